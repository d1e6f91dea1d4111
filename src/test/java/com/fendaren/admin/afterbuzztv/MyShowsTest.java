/*
 * Checks the My Shows tab against favourites stored on the server for this device. It lists them,
 * removes one through its heart button, opens the episode screen for another with that show's id
 * and name, and shows the empty view when there are none.
 */
package com.fendaren.admin.afterbuzztv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fendaren.admin.afterbuzztv.Activities.HomeActivity;

import org.junit.Test;

/** My Shows lists this device's favourites. */
public class MyShowsTest extends AppTestBase {
    HomeActivity openMyShows() {
        HomeActivity activity = launch();
        activity.findViewById(R.id.myShows).performClick();
        // The RecyclerView exists only once the My Shows fragment has been shown, so its presence
        // marks the switch as done.
        waitFor(() -> activity.findViewById(R.id.playListView) != null);
        return activity;
    }

    @Test
    public void listsFavouritesRemovesOneAndOpensAnother() {
        // Favourites are seeded on the server before launch, so they are in place when the tab
        // first requests the list.
        server.favouritesOf(DEVICE).add("101");
        server.favouritesOf(DEVICE).add("103");
        HomeActivity activity = openMyShows();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.myShowsView).getVisibility());
        RecyclerView shows = activity.findViewById(R.id.playListView);
        // The count of child views equals the number of favourites only because both rows fit on
        // screen.
        waitFor(() -> shows.getChildCount() == 2);
        assertEquals("Charlie Show", ((TextView) shows.getChildAt(1).findViewById(R.id.musicName)).getText().toString());

        shows.getChildAt(0).findViewById(R.id.addTofav).performClick();
        waitForToast("Successfully Removed from Favorite");
        assertFalse(server.favouritesOf(DEVICE).contains("101"));
        // Removing 101 on the server also removes its row, leaving only Charlie Show (103).
        waitFor(() -> shows.getChildCount() == 1);

        shows.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent carries the show's term id and name for the episode screen.
        assertEquals("103", intent.getStringExtra("TERM_ID"));
        assertEquals("Charlie Show", intent.getStringExtra("CatName"));
    }

    @Test
    public void noFavouritesShowsTheEmptyView() {
        HomeActivity activity = openMyShows();
        waitFor(() -> activity.findViewById(R.id.isItemsAvailable).getVisibility() == View.VISIBLE);
    }
}
