/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), a jar that no
 * package registry here serves. It holds only the members that the app calls; the player shows
 * which video it was asked to play instead of streaming it.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /**
     * Only DEFAULT; the library also has MINIMAL and CHROMELESS.
     */
    enum PlayerStyle { DEFAULT }

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    void setPlayerStyle(PlayerStyle style);

    void loadVideo(String videoId);
}
