package com.fendaren.admin.afterbuzztv.Activities;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendaren.admin.afterbuzztv.R;
import com.squareup.picasso.Picasso;

/**
 * Plays one episode's audio. EpisodeAdapter hands the image ("previewImage"), the audio URL
 * ("playListCode"), the episode title, the show and the duration. The player is prepared without
 * blocking, starts once prepared and is released when the screen closes.
 */
public class SampleAudioPlayer extends AppCompatActivity implements MediaPlayer.OnPreparedListener {
    MediaPlayer mediaPlayer;
    Button playPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_audio_player);
        ((TextView) findViewById(R.id.titleOfPost)).setText(getIntent().getStringExtra("titleOfPost"));
        ((TextView) findViewById(R.id.catName)).setText(getIntent().getStringExtra("CatName"));
        ((TextView) findViewById(R.id.duration)).setText(getIntent().getStringExtra("duration"));
        // Picasso's load and into run inside try because a missing or bad image extra must not
        // stop the screen from opening. Any exception is only printed, and the image view stays
        // empty.
        try {
            Picasso.with(this).load(getIntent().getStringExtra("previewImage")).into((ImageView) findViewById(R.id.previewImage));
        } catch (Exception e) {
            e.printStackTrace();
        }
        playPause = (Button) findViewById(R.id.playPause);
        // The button stays disabled until onPrepared runs, so onClick never calls isPlaying or
        // start before preparation has finished. If setDataSource or prepareAsync throws, the
        // button stays disabled for the screen's life.
        playPause.setEnabled(false);
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label always shows the action the next tap will take. While playing it reads
                // "Pause" and a tap pauses; while paused it reads "Play" and a tap resumes from
                // the same position.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playPause.setText("Play");
                } else {
                    mediaPlayer.start();
                    playPause.setText("Pause");
                }
            }
        });
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The listener is registered before prepareAsync, so the prepared callback cannot fire
        // before a listener is there to receive it.
        mediaPlayer.setOnPreparedListener(this);
        try {
            mediaPlayer.setDataSource(getIntent().getStringExtra("playListCode"));
            // prepareAsync returns at once and keeps the main thread free while the stream is
            // fetched. A null or unreachable URL throws here or never reaches onPrepared; either
            // way the screen shows its labels with a dead button.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        // The text is set to "Pause" because playback has just been started by mp.start().
        playPause.setText("Pause");
        playPause.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // The player is released before the superclass call. After release it must not be touched
        // again.
        mediaPlayer.release();
        super.onDestroy();
    }
}
