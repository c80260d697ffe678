/*
 * Plays one YouTube video in a YouTubePlayerView, taking the video id from the "link" extra that
 * TutorialsActivity sets; the player starts up asynchronously and the video is loaded in its
 * success callback.
 */
package com.gartaro.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.gartaro.R;

/**
 * Extends YouTubeBaseActivity because the YouTube Android Player API requires a YouTubePlayerView
 * to be hosted in one.
 */
public class TutorialsWebviewActivity extends YouTubeBaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorials_webview);

        YouTubePlayerView youTubePlayerView = findViewById(R.id.tutorials_web);

        youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                // wasRestored is true when the player was restored; the video is loaded only on a
                // fresh start, so a restored player is not reset to the beginning.
                if (!wasRestored) {
                    youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                    // The extra must be a bare video id, not a full link; loadVideo starts
                    // playback as soon as the video is ready.
                    youTubePlayer.loadVideo(getIntent().getStringExtra("link"));
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                // On failure the player area stays empty apart from this toast, and the activity
                // stays open.
                Toast.makeText(TutorialsWebviewActivity.this, "Unable to load video", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
