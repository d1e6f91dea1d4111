/*
 * Shows one episode's video by loading YouTube's embed page for the video id in a WebView, and
 * fills the title, show and duration labels from the intent. The WebView is set up in onCreate and
 * destroyed in onDestroy.
 */
package com.fendaren.admin.afterbuzztv.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendaren.admin.afterbuzztv.R;

/**
 * Plays one episode's video. EpisodeAdapter hands the YouTube video id ("playListCode"), the
 * episode title, the show and the duration. No YouTube player library is served, so the video
 * plays in a WebView on YouTube's embed page for that id.
 */
public class YouTubeActivity extends AppCompatActivity {
    WebView youtubePlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tube);
        ((TextView) findViewById(R.id.titleOfPost)).setText(getIntent().getStringExtra("titleOfPost"));
        ((TextView) findViewById(R.id.catName)).setText(getIntent().getStringExtra("CatName"));
        ((TextView) findViewById(R.id.duration)).setText(getIntent().getStringExtra("duration"));
        youtubePlayer = (WebView) findViewById(R.id.youtubePlayer);
        // The embed page's player is driven by JavaScript and will not run with it off.
        youtubePlayer.getSettings().setJavaScriptEnabled(true);
        // A default WebChromeClient gives the page's chrome-level requests, such as JavaScript
        // dialogs, a handler instead of having them dropped.
        youtubePlayer.setWebChromeClient(new WebChromeClient());
        // The id is appended to the embed path unchanged. For the id abcdefghijk the page loaded
        // is the embed path followed by abcdefghijk. A missing extra appends the text "null".
        youtubePlayer.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("playListCode"));
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView frees its page and renderer when the screen closes. The view must
        // not be used after this.
        youtubePlayer.destroy();
        super.onDestroy();
    }
}
