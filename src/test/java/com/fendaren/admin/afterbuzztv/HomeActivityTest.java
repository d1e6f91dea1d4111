/*
 * Checks HomeActivity's shell: it opens on Discover with only that tab's indicator shown and the
 * whole bottom bar present. Share opens a chooser around a text send. Rate opens the store link,
 * or the web page when no store app can answer. Contact shows its form and hands the message to a
 * mail app. A tab opened while offline shows the network error screen, whose button returns to
 * that tab once the network is back.
 */
package com.fendaren.admin.afterbuzztv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fendaren.admin.afterbuzztv.Activities.HomeActivity;
import com.fendaren.admin.afterbuzztv.Fragments.ContactUs;
import com.fendaren.admin.afterbuzztv.Fragments.HomeFragmentNew;
import com.fendaren.admin.afterbuzztv.Fragments.MyShow;
import com.fendaren.admin.afterbuzztv.Helper.NetDiconnectCheckView;

import org.junit.Test;

/** The start, Share, Rate, Contact and the offline screen. */
public class HomeActivityTest extends AppTestBase {
    int icon(HomeActivity activity, int id) {
        // The resource id the ImageView's drawable came from shows which icon, for example the
        // blue share icon, is being displayed.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startsOnDiscoverWithItsIndicatorAndTheBottomBar() {
        HomeActivity activity = launch();
        assertTrue(shown(activity) instanceof HomeFragmentNew);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.discoverView).getVisibility());
        for (int id : new int[]{R.id.myShowsView, R.id.searchMusicView, R.id.settingOptionView}) {
            assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
        }
        for (int id : new int[]{R.id.myShows, R.id.searchMusic, R.id.settingOption, R.id.shareWith, R.id.contactUs, R.id.rateUs}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void shareOpensTheChooserWithTheShareText() {
        HomeActivity activity = launch();
        activity.findViewById(R.id.shareWith).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, so the text is read from
        // that inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://www.showsite.example", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(R.drawable.blueshare, icon(activity, R.id.shareImage));
        // Tapping Share moves the highlight: its icon turns blue and the Discover indicator is
        // hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.discoverView).getVisibility());
    }

    @Test
    public void rateOpensTheStorePageOrTheBrowserPageWhenNoStoreAnswers() {
        HomeActivity activity = launch();
        activity.findViewById(R.id.rateUs).performClick();
        // With no activity checks on, the store URI is recorded as started even though no app
        // claims it.
        assertEquals("market://details?id=com.fendaren.admin.afterbuzztv", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(R.drawable.staricon, icon(activity, R.id.rateIcon));

        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        // checkActivities(true) makes startActivity throw when no activity matches. The
        // market-scheme intent now fails, and only the http filter registered above can answer, so
        // the app must fall back to the web page.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.rateUs).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.fendaren.admin.afterbuzztv", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void contactShowsItsScreenAndSendsTheMessageByMail() {
        HomeActivity activity = launch();
        activity.findViewById(R.id.contactUs).performClick();
        waitFor(() -> shown(activity) instanceof ContactUs);
        assertEquals(R.drawable.blueenvolope, icon(activity, R.id.contactIcon));
        ((EditText) activity.findViewById(R.id.message)).setText("Hello");
        activity.findViewById(R.id.send).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@showsite.example", mail.getDataString());
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aTabOpenedOfflineShowsTheNetworkErrorWhoseButtonGoesBack() {
        HomeActivity activity = launch();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored before tapping the retry button.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes ConnectionDetector report offline, so opening My Shows shows
        // the error screen instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.myShows).performClick();
        waitFor(() -> shown(activity) instanceof NetDiconnectCheckView);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        ((Button) activity.findViewById(R.id.checkNetNow)).performClick();
        // With the network restored, the error screen's button opens the tab that was asked for.
        waitFor(() -> shown(activity) instanceof MyShow);
    }
}
