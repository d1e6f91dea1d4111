/*
 * Follows a show from Discover into its episode list, then into the video and audio screens. Setup
 * taps the first Discover row (Alpha Show), builds the EpisodsList the app asked for and waits for
 * its rows: a header plus three episodes. The tests check episode order, that only the tapped row
 * shows its play buttons, the video id handed to YouTubeActivity, the toast shown when none can be
 * cut, and SampleAudioPlayer's labels and Play/Pause switching.
 */
package com.fendaren.admin.afterbuzztv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fendaren.admin.afterbuzztv.Activities.EpisodsList;
import com.fendaren.admin.afterbuzztv.Activities.HomeActivity;
import com.fendaren.admin.afterbuzztv.Activities.SampleAudioPlayer;
import com.fendaren.admin.afterbuzztv.Activities.YouTubeActivity;
import com.fendaren.admin.afterbuzztv.Helper.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** A show's episodes from Discover, and an episode's video and audio. */
public class EpisodesTest extends AppTestBase {
    HomeActivity home;
    EpisodsList episodes;
    ListView list;

    @Before
    public void openAlphaShow() {
        home = launch();
        ListView discover = home.findViewById(R.id.playlistItemView);
        // row brings position 0 into view and waits for layout, so the item click below lands on a
        // real child view.
        row(discover, 0);
        shadowOf(discover).performItemClick(0);
        // The intent HomeActivity started must target EpisodsList. follow asserts this and builds
        // that activity from the intent.
        episodes = follow(EpisodsList.class, shadowOf(home).getNextStartedActivity()).get();
        list = episodes.findViewById(R.id.episodeList);
        // 4 rows means the header at position 0 and Alpha Show's three episodes at positions 1 to
        // 3.
        waitFor(() -> list.getCount() == 4);
    }

    String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    View button(int episode, int id) {
        // Episode indexes skip the header, so episode 0 is at row 1 and episode 2 at row 3.
        return row(list, episode + 1).findViewById(id);
    }

    @Test
    public void showsTitleHeaderAndEpisodesOldestFirstAndTheTappedRowsButtons() {
        assertEquals("Alpha Show", text(episodes, R.id.header_text));
        // The header row shows the episode total, which is why the count reads 3 while the list
        // holds 4 rows.
        assertEquals("3 Episodes", text(row(list, 0), R.id.totalEpisodes));
        assertEquals("Alpha One", text(row(list, 1), R.id.episodeName));
        assertEquals("Alpha Three", text(row(list, 3), R.id.episodeName));
        assertEquals(View.VISIBLE, button(0, R.id.videoPlay).getVisibility());
        assertEquals(View.GONE, button(1, R.id.audioPlay).getVisibility());
        // Position 2 is episode 1. After the tap, only that row shows its audio and video buttons
        // and episode 0's buttons are hidden.
        shadowOf(list).performItemClick(2);
        waitFor(() -> button(1, R.id.audioPlay).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, button(1, R.id.videoPlay).getVisibility());
        assertEquals(View.GONE, button(0, R.id.videoPlay).getVisibility());
        episodes.findViewById(R.id.ll_back).performClick();
        // The back control finishes the activity rather than starting another one.
        assertTrue(episodes.isFinishing());
    }

    @Test
    public void videoPlaysTheIdCutOutOfTheEmbedCodeOrSaysThereIsNone() {
        button(0, R.id.videoPlay).performClick();
        Intent intent = shadowOf(episodes).getNextStartedActivity();
        // The extra holds only the 11-character id cut from the episode's embed code, not the
        // whole markup.
        assertEquals("abcdefghijk", intent.getStringExtra("playListCode"));
        YouTubeActivity video = follow(YouTubeActivity.class, intent).get();
        assertEquals("https://www.youtube.com/embed/abcdefghijk", shadowOf((WebView) video.findViewById(R.id.youtubePlayer)).getLastLoadedUrl());
        assertEquals("Alpha One", text(video, R.id.titleOfPost));
        assertEquals("Alpha Show", text(video, R.id.catName));

        // Position 3 is episode 2, whose server data gives no id, so tapping its video button
        // shows the toast instead of starting an activity.
        shadowOf(list).performItemClick(3);
        waitFor(() -> button(2, R.id.videoPlay).getVisibility() == View.VISIBLE);
        button(2, R.id.videoPlay).performClick();
        waitForToast("Sorry This Video is Not Available Now");

        // A link that ends at the id still plays; one the id can't be cut from has none, not the last id played.
        Constant.getInstance().episodeLiseBeen.get(2).setYoutube("https://www.youtube.com/embed/ABCDEFGHIJK");
        button(2, R.id.videoPlay).performClick();
        assertEquals("ABCDEFGHIJK", shadowOf(episodes).getNextStartedActivity().getStringExtra("playListCode"));
        Constant.getInstance().episodeLiseBeen.get(2).setYoutube("<iframe src=\"https://player.example.org/1\"></iframe>");
        // The toast text is cleared first because the same message was already the latest one;
        // without this the wait would match the earlier toast at once.
        ShadowToast.reset();
        button(2, R.id.videoPlay).performClick();
        waitForToast("Sorry This Video is Not Available Now");
        // A null result shows that no activity was started at all.
        assertNull(shadowOf(episodes).getNextStartedActivity());
    }

    @Test
    public void audioPlaysTheEpisodesUrlAndPauses() {
        String audio = server.url() + "audio/episode-1.mp3";
        // The shadow player knows only the sources registered here. MediaInfo(60000, 0) gives a
        // 60-second track that finishes preparing with no delay, so onPrepared follows quickly.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
        button(0, R.id.audioPlay).performClick();
        Intent intent = shadowOf(episodes).getNextStartedActivity();
        assertEquals(audio, intent.getStringExtra("playListCode"));
        SampleAudioPlayer player = follow(SampleAudioPlayer.class, intent).get();
        assertEquals("Alpha One", text(player, R.id.titleOfPost));
        // The duration reaches the screen exactly as the server's text, 21:30.
        assertEquals("21:30", text(player, R.id.duration));
        Button playPause = player.findViewById(R.id.playPause);
        // Enabled means onPrepared has run. At that point playback has started and the label reads
        // Pause.
        waitFor(() -> playPause.isEnabled());
        assertEquals("Pause", playPause.getText().toString());
        playPause.performClick();
        assertEquals("Play", playPause.getText().toString());
    }
}
