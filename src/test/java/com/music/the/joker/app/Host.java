/*
 * Shared setup for the app's tests. start() must run before an activity is built, because the info
 * provider and create listener only reach players made after it. player() then returns the newest
 * player, and stop() in tearDown ends them all. The list is static and shared by every test, which
 * is why start() clears it first.
 */
package com.music.the.joker.app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of a run under Robolectric. The device's decoder, which Robolectric's
 * MediaPlayer asks for each sound, answers 185 s for each (the raw files are silent
 * placeholders), and each player the app makes is kept, so a run sees what plays.
 */
final class Host {
    static final int DURATION = 185000;
    static final List<MediaPlayer> players = new ArrayList<>();

    static void start() {
        players.clear();
        // The 0 is the preparation delay, so prepare completes with no simulated wait.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** The player made last: a track list screen's current track. */
    static MediaPlayer player() {
        // Throws IndexOutOfBoundsException if no player has been made since start().
        return players.get(players.size() - 1);
    }

    /** The activity that the given one started, waiting up to 5 s of real time for it. */
    static Intent started(Activity activity) throws InterruptedException {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // 100 tries 50 ms apart make the 5 s limit; the loop ends as soon as an intent appears.
        for (int i = 0; intent == null && i < 100; i++) {
            Thread.sleep(50);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(intent);
        return intent;
    }

    /** Ends every track, so that the app's polling threads reach the duration and stop. */
    static void stop() {
        for (MediaPlayer player : players) {
            ShadowMediaPlayer shadow = shadowOf(player);
            shadow.doStop();
            shadow.setCurrentPosition(DURATION);
        }
    }
}
