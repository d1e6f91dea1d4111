/*
 * Runs the whole app once inside Robolectric against a local web API server, then prints the
 * result instead of asserting anything. It points the app at the server, prepares the emulated
 * phone, builds HomeActivity and polls until the first Discover page has been stored in
 * Constant.homePlayListBeen.
 */
package com.fendaren.admin.afterbuzztv;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.fendaren.admin.afterbuzztv.Activities.HomeActivity;
import com.fendaren.admin.afterbuzztv.BeanCollection.HomePlayListBean;
import com.fendaren.admin.afterbuzztv.Helper.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import webapi.ApiServer;

/**
 * The app's start (see README): starts the web API stand-in on 127.0.0.1 with the catalogue given
 * by -Dcatalogue (the shipped sample by default), gives the emulated phone a numeric device id and
 * READ_PHONE_STATE, launches HomeActivity and prints the shows that Discover lists after page 1.
 * Its name keeps it out of the test run; the README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    /**
     * It is written as a test only so that RobolectricTestRunner sets up the emulated Android
     * environment before start runs.
     */
    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer(0, new File(System.getProperty("catalogue", "stubs/server/catalogue.json")));
        // Set before the activity is built, so that every request the app makes after launch goes
        // to this server's custom-api/ path.
        Constant.BaseURL = server.url() + "custom-api/";
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted up front so that HomeActivity can read the device id without a
        // user answering a dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Polls for up to 20000 ms and stops as soon as one show is stored. Each pass runs the
        // main looper's pending tasks, so callbacks posted from network work get delivered, then
        // sleeps 20 ms. If nothing arrives in time, the loop ends and the launcher prints 0 shows
        // rather than failing.
        for (long end = System.currentTimeMillis() + 20000; Constant.homePlayListBeen.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("Discover lists " + Constant.homePlayListBeen.size() + " shows:");
        for (HomePlayListBean show : Constant.homePlayListBeen) {
            // The count comes from the server's epicode_count text, so it is printed exactly as
            // sent.
            System.out.println("  " + show.getTerm_Name() + " (" + show.getEpicode_count() + " episodes)");
        }
        server.stop();
    }
}
