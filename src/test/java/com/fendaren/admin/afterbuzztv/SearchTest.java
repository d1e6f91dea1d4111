/*
 * Robolectric tests of the home screen's search. openSearch runs before each test: it opens
 * search, types "ch" and waits for a single result row. Each test then uses that row at index 0 to
 * check its name and the TERM_ID a tap sends, its favourite button and full-size image, and the
 * cancel button.
 */
package com.fendaren.admin.afterbuzztv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fendaren.admin.afterbuzztv.Activities.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Search. */
public class SearchTest extends AppTestBase {
    HomeActivity activity;
    EditText input;
    ListView results;

    @Before
    public void openSearch() {
        activity = launch();
        activity.findViewById(R.id.searchMusic).performClick();
        waitFor(() -> activity.findViewById(R.id.searchEditText) != null);
        input = activity.findViewById(R.id.searchEditText);
        results = activity.findViewById(R.id.list_view);
        input.setText("ch");
        // Exactly one row is required, so that index 0 in every test means this single match.
        waitFor(() -> results.getAdapter() != null && results.getCount() == 1);
    }

    @Test
    public void typingListsMatchesAndATapOpensTheShow() {
        assertEquals("Charlie Show", name(results, 0));
        shadowOf(results).performItemClick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("103", intent.getStringExtra("TERM_ID"));
    }

    @Test
    public void favouriteFlipsAndTheImageOpensFullSize() {
        row(results, 0).findViewById(R.id.addTofav).performClick();
        waitForToast("Successfully Added in Favorite");
        // The server's own favourites for DEVICE are checked, so the toast alone can't pass the
        // test.
        assertTrue(server.favouritesOf(DEVICE).contains("103"));
        row(results, 0).findViewById(R.id.musicImage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.musicImage));
    }

    @Test
    public void cancelClearsTheFieldAndTheList() {
        activity.findViewById(R.id.cancelSearch).performClick();
        // The list count is waited on, and the field is checked only once the list has emptied.
        waitFor(() -> results.getCount() == 0);
        assertEquals("", input.getText().toString());
    }
}
