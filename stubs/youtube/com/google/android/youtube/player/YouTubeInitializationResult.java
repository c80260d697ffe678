/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), a jar that no
 * package registry here serves. It holds only the members that the app calls; the player shows
 * which video it was asked to play instead of streaming it.
 */
package com.google.android.youtube.player;

/**
 * No constants here, unlike the library's enum.
 */
public enum YouTubeInitializationResult {
}
