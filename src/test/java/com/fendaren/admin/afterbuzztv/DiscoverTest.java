/*
 * Exercises the Discover list against the test catalogue of 7 shows served 5 per page. It covers
 * appending page 2 when the list is scrolled to its end, skipping a page whose first show is
 * already listed, and the letter bar. For a letter already loaded the bar only scrolls; for one
 * not loaded it searches and appends; for one with no show it shows a toast. It also checks the
 * favourite toggle on a row, both on the server and in the row's icon.
 */
package com.fendaren.admin.afterbuzztv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.fendaren.admin.afterbuzztv.Activities.HomeActivity;
import com.fendaren.admin.afterbuzztv.Fragments.HomeFragmentNew;
import com.fendaren.admin.afterbuzztv.Helper.Constant;

import org.junit.Before;
import org.junit.Test;

import webapi.ApiServer;

/** Paging, the letter bar and the favourite on a Discover row. */
public class DiscoverTest extends AppTestBase {
    HomeActivity activity;
    ListView list, letters;

    @Before
    public void open() {
        activity = launch();
        list = activity.findViewById(R.id.playlistItemView);
        letters = activity.findViewById(R.id.letterBar);
        // launch only waits for the static list. This second wait makes sure the ListView's
        // adapter also shows page 1 before any test touches rows.
        waitFor(() -> list.getCount() == ApiServer.PAGE_SIZE);
    }

    void scrollToEnd() {
        row(list, list.getCount() - 1);
        // The scroll listener is called by hand with SCROLL_STATE_IDLE after the last row is
        // visible, because that idle-at-end event is what the tests rely on to load more.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    void letter(char c) {
        // Letter rows are indexed with '#' at 0 and 'A' at 1, so c - 'A' + 1 maps 'C' to 3 and 'M'
        // to 13.
        shadowOf(letters).performItemClick(c == '#' ? 0 : c - 'A' + 1);
    }

    @Test
    public void scrollingToTheLastRowAppendsTheNextPage() {
        scrollToEnd();
        // Page 2 holds the remaining 7 - 5 = 2 shows, appended after the first five at positions 5
        // and 6.
        waitFor(() -> list.getCount() == 7);
        assertEquals("Mike Show", name(list, 5));
        assertEquals("Xray Show", name(list, 6));
    }

    @Test
    public void aPageWhoseFirstShowIsListedIsDropped() {
        HomeFragmentNew discover = (HomeFragmentNew) shown(activity);
        // Page 1 is requested again, then page 2. Page 1's first show is already listed, so that
        // page is dropped and only page 2's two shows are added, giving 7 rather than 12.
        discover.setPlayListData(1, false);
        discover.setPlayListData(2, false);
        waitFor(() -> list.getCount() >= 7);
        assertEquals(7, Constant.homePlayListBeen.size());
    }

    @Test
    public void aLoadedLetterScrollsToItsFirstShowWithoutSearching() {
        letter('C');
        // The Charlie row sits at index 2 of the loaded page, and the expected smooth-scroll
        // target is 2 + 5 = 7.
        waitFor(() -> shadowOf(list).getSmoothScrolledPosition() == 2 + 5);
        // The count stays at the page size, which shows that no search result was appended for a
        // letter already on screen.
        assertEquals(ApiServer.PAGE_SIZE, list.getCount());
    }

    @Test
    public void anUnloadedLetterIsSearchedAndAppended() {
        letter('M');
        // No show starting with M is on page 1, so the search result is appended as the sixth row,
        // at position 5, and the list then scrolls to 5 + 5 = 10.
        waitFor(() -> list.getCount() == 6);
        assertEquals("Mike Show", name(list, 5));
        waitFor(() -> shadowOf(list).getSmoothScrolledPosition() == 5 + 5);
    }

    @Test
    public void aLetterWithNoShowSaysSoAndTheListsEndSearchesTheNextLetter() {
        letter('W');
        waitForToast("there is no playlist of this series");
        // After a letter with no shows, reaching the end of the list searches the next letter, X.
        // Its one show is appended at position 5.
        scrollToEnd();
        waitFor(() -> list.getCount() == 6);
        assertEquals("Xray Show", name(list, 5));
    }

    @Test
    public void favouriteOnARowFlipsOnTheServerAndTheIcon() {
        // Row 1 is the show with term id 102. The first tap adds it to this device's favourites on
        // the server and the second tap removes it, with each result shown as a toast and a change
        // of icon.
        row(list, 1).findViewById(R.id.addTofav).performClick();
        waitForToast("Successfully Added in Favorite");
        assertTrue(server.favouritesOf(DEVICE).contains("102"));
        assertEquals(R.drawable.like_, icon(1));
        row(list, 1).findViewById(R.id.addTofav).performClick();
        waitForToast("Successfully Removed from Favorite");
        assertFalse(server.favouritesOf(DEVICE).contains("102"));
        assertEquals(R.drawable.unlike_, icon(1));
    }

    int icon(int position) {
        // getCreatedFromResId returns the resource id the ImageView's current drawable was loaded
        // from, so the liked and unliked icons can be told apart.
        return shadowOf(((ImageView) row(list, position).findViewById(R.id.addTofav)).getDrawable()).getCreatedFromResId();
    }
}
