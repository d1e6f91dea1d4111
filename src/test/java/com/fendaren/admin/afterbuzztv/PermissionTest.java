/*
 * Covers how Discover's first page waits on the device id. With no stored id the app asks for
 * READ_PHONE_STATE, after showing a rationale dialog first when the system says one is due. A
 * grant with a numeric id stores that id and loads page 1 with it. A denial shows an alert whose
 * button loads with id 0, and so does a grant whose id is not numeric. A stored id skips the
 * request. Each test seeds a favourite under the expected id, and the loaded show's my_fav "1"
 * proves which id the request used.
 */
package com.fendaren.admin.afterbuzztv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.fendaren.admin.afterbuzztv.Activities.HomeActivity;
import com.fendaren.admin.afterbuzztv.Helper.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import webapi.ApiServer;

/** Discover's first page behind the READ_PHONE_STATE flow. */
public class PermissionTest extends AppTestBase {
    static final String[] PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};

    HomeActivity firstLaunch() {
        // No id is stored here, unlike launch, so the permission path runs.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    long storedId() {
        // 0 is also the default when nothing is stored, so a result of 0 cannot tell "never
        // stored" apart from "stored 0".
        return PreferenceManager.getDefaultSharedPreferences(app).getLong(Constant.getInstance().DEVICE_ID, 0);
    }

    @Test
    public void firstLaunchGrantedReadsAndStoresTheIdThenLoadsPageOneAndTheLetterBar() {
        // Favouriting 101 under the real id makes Alpha Show, the first row, report my_fav "1"
        // only if the request used 12345.
        server.favouritesOf(DEVICE).add("101");
        HomeActivity activity = firstLaunch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(PHONE_STATE, request.requestedPermissions);
        // The permission is granted in the shadow before the callback is delivered, so any later
        // permission check agrees with the GRANTED result.
        shadowOf(app).grantPermissions(PHONE_STATE);
        // The shadow only records the request; the test delivers the user's answer itself by
        // calling onRequestPermissionsResult.
        activity.onRequestPermissionsResult(request.requestCode, PHONE_STATE, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> Constant.homePlayListBeen.size() == ApiServer.PAGE_SIZE);
        assertEquals("Alpha Show", Constant.homePlayListBeen.get(0).getTerm_Name());
        assertEquals("1", Constant.homePlayListBeen.get(0).getMy_fav());
        assertEquals(12345L, storedId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.letterBar).getVisibility());
    }

    @Test
    public void rationaleDialogAsksBeforeTheRequest() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        HomeActivity activity = firstLaunch();
        // When a rationale is due, no request is made until the dialog has been answered.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Access Phone State", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        assertArrayEquals(PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void deniedShowsTheAlertWhoseButtonLoadsWithDeviceIdZero() {
        // The favourite is seeded under "0", so only a load made with device id 0 marks show 102,
        // the second row, as a favourite.
        server.favouritesOf("0").add("102");
        HomeActivity activity = firstLaunch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, PHONE_STATE, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission Request", shadowOf(alert).getTitle());
        // Nothing loads after a denial until the alert's button is tapped.
        assertEquals(0, Constant.homePlayListBeen.size());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> Constant.homePlayListBeen.size() == ApiServer.PAGE_SIZE);
        assertEquals("1", Constant.homePlayListBeen.get(1).getMy_fav());
        // The fallback id 0 is used for the request but not stored.
        assertEquals(0L, storedId());
    }

    @Test
    public void grantedButNoNumericIdStillLoadsWithDeviceIdZero() {
        // An id that does not parse as a number gives the same result as a denial: the request
        // uses id 0 and nothing is stored.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("A1000012345678");
        server.favouritesOf("0").add("102");
        HomeActivity activity = firstLaunch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(PHONE_STATE);
        activity.onRequestPermissionsResult(request.requestCode, PHONE_STATE, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> Constant.homePlayListBeen.size() == ApiServer.PAGE_SIZE);
        assertEquals("1", Constant.homePlayListBeen.get(1).getMy_fav());
        assertEquals(0L, storedId());
    }

    @Test
    public void storedIdSkipsThePermission() {
        // A stored 777 is used directly, so no permission request is made. Show 103, the third
        // row, comes back as a favourite.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong(Constant.getInstance().DEVICE_ID, 777L).commit();
        server.favouritesOf("777").add("103");
        HomeActivity activity = firstLaunch();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        waitFor(() -> Constant.homePlayListBeen.size() == ApiServer.PAGE_SIZE);
        assertEquals("1", Constant.homePlayListBeen.get(2).getMy_fav());
        assertNotNull(activity.findViewById(R.id.playlistItemView));
    }
}
