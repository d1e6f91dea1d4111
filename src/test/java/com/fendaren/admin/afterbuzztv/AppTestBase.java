/*
 * Shared setup for the app's Robolectric tests. Before each test it starts a fresh ApiServer on
 * the test catalogue, points Constant.BaseURL at it, clears the app's static state and sets the
 * phone's device id. After each test it stops the server. Its helpers launch HomeActivity, pump
 * the main looper until a condition holds, find list rows by adapter position and follow an intent
 * the app started into the next activity.
 */
package com.fendaren.admin.afterbuzztv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fendaren.admin.afterbuzztv.Activities.HomeActivity;
import com.fendaren.admin.afterbuzztv.Helper.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import webapi.ApiServer;

/**
 * Starts the web API stand-in with the tests' catalogue (7 shows, 5 a page) and gives the emulated
 * phone the device id 12345. The app's static state is reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Kept as a string for the telephony shadow and the server's favourites map. launch parses it
     * to a long when storing it.
     */
    protected static final String DEVICE = "12345";
    protected ApiServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // A new server for each test means favourites added in one test never leak into another.
        server = new ApiServer(0, new File("src/test/resources/catalogue.json"));
        Constant.BaseURL = server.url() + "custom-api/";
        // Clearing the singleton and the static show list matters because launch waits on that
        // list's size. Shows left over from an earlier test could satisfy the wait before this
        // test's page has loaded.
        Constant._instance = null;
        Constant.homePlayListBeen.clear();
        app = RuntimeEnvironment.getApplication();
        // The device id is set before any activity is built, so any read of the telephony id
        // during launch sees it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A later launch: the device id is stored, so Discover loads at once. */
    protected HomeActivity launch() {
        // commit writes synchronously, so the stored id is in place before HomeActivity reads it.
        // With a stored id the permission path is skipped.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong(Constant.getInstance().DEVICE_ID, Long.parseLong(DEVICE)).commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waiting for exactly PAGE_SIZE shows means page 1 has arrived and no further page has
        // been appended yet.
        waitFor(() -> Constant.homePlayListBeen.size() == ApiServer.PAGE_SIZE);
        return activity;
    }

    /** Runs the main looper until the condition holds, failing after 10 seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is checked once per pass before the looper is pumped again, so a condition
        // that never holds fails with "timed out" about 10 s after the call.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor advances the emulated clock by 20 ms and runs the tasks due in that window,
            // including delayed posts. The real 10 ms sleep gives background network threads time
            // to deliver their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more pump after the condition holds lets work posted alongside the change, such as
        // an adapter refresh or layout pass, finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    protected static void waitForToast(String text) {
        // Before any toast has been shown the latest text is null. text.equals(null) is false, so
        // the wait simply goes on.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Fragment shown(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Positions are adapter positions. A row below the last visible one is first scrolled into
     * view with setSelection, then the looper is pumped until layout has caught up.
     */
    protected static View row(ListView list, int position) {
        if (position > list.getLastVisiblePosition()) {
            list.setSelection(position);
        }
        waitFor(() -> list.getLastVisiblePosition() >= position);
        // ListView children hold only the visible rows, so the index is offset by the first
        // visible position. For example, position 6 with rows 2 onward visible gives child index
        // 4.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    protected static String name(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.musicName)).getText().toString();
    }

    /** Starts the activity that the app last asked for. */
    protected static <T extends android.app.Activity> ActivityController<T> follow(Class<T> type, Intent intent) {
        // The intent must name a component. This check makes navigation to the wrong screen fail
        // here, before the wrong activity is built.
        assertTrue(intent.getComponent().getClassName().equals(type.getName()));
        // setup runs the activity through create, start, resume and making it visible, so its
        // views are ready when this returns.
        return Robolectric.buildActivity(type, intent).setup();
    }
}
