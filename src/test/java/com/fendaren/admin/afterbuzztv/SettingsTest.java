/*
 * One Robolectric test of the episode-order setting. It opens settings and checks the label starts
 * at oldest first. It shows that done with nothing chosen only gives a toast, then picks newest
 * first and checks that the dialog closes, the label changes and "DESC" is stored under
 * ORDER_TYPE. It then opens the first discover show and checks the order of its episodes.
 */
package com.fendaren.admin.afterbuzztv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.fendaren.admin.afterbuzztv.Activities.EpisodsList;
import com.fendaren.admin.afterbuzztv.Activities.HomeActivity;
import com.fendaren.admin.afterbuzztv.Helper.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import webapi.ApiServer;

/** The episode order, stored and used by the episode list. */
public class SettingsTest extends AppTestBase {
    @Test
    public void newestOnTopIsStoredAndOrdersTheEpisodes() {
        HomeActivity activity = launch();
        activity.findViewById(R.id.settingOption).performClick();
        waitFor(() -> activity.findViewById(R.id.sortTypeIs) != null);
        TextView label = activity.findViewById(R.id.sortTypeIs);
        assertEquals("Oldest on Top >", label.getText().toString());
        label.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.done).performClick();
        waitForToast("Please select any option");
        dialog.findViewById(R.id.newestOnTop).performClick();
        dialog.findViewById(R.id.done).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Newest on Top >", label.getText().toString());
        // With "" as the default, a missing key fails here, as does any value other than DESC.
        assertEquals("DESC", PreferenceManager.getDefaultSharedPreferences(app).getString(Constant.getInstance().ORDER_TYPE, ""));

        activity.findViewById(R.id.discover).performClick();
        waitFor(() -> activity.findViewById(R.id.playlistItemView) != null);
        ListView discover = activity.findViewById(R.id.playlistItemView);
        // ApiServer sorts shows by name and pages them PAGE_SIZE at a time, so a full first page
        // makes row 0 the alphabetically first show.
        waitFor(() -> discover.getCount() == ApiServer.PAGE_SIZE);
        row(discover, 0);
        shadowOf(discover).performItemClick(0);
        EpisodsList episodes = follow(EpisodsList.class, shadowOf(activity).getNextStartedActivity()).get();
        ListView list = episodes.findViewById(R.id.episodeList);
        waitFor(() -> list.getCount() == 4);
        // Row 1 holds this name only when the episodes come back newest first, which ApiServer
        // does when the posted orderby is DESC.
        assertEquals("Alpha Three", ((TextView) row(list, 1).findViewById(R.id.episodeName)).getText().toString());
    }
}
