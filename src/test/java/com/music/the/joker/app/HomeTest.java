/*
 * Robolectric tests of Home. Clicking a card animates it, plays the click sound and starts that
 * card's screen. The ad banner shows and is requested only while mobile or Wi-Fi reports
 * connected. Back asks first and closes only on the positive button. setUp calls Host.start before
 * any Home is built, so the player list is empty and fake durations are in place; Host.player()
 * then returns the click player that Home made.
 */
package com.music.the.joker.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void setUp() {
        Host.start();
    }

    private static Home home() {
        // setup() takes the activity through create, start and resume, so the layout, its click
        // listeners and the network check have all run when it returns.
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    @Test
    public void eachCardPlaysTheClickAndOpensItsScreen() {
        Home home = home();
        MediaPlayer click = Host.player();
        int[] cards = {R.id.spactoon_card, R.id.anime_card, R.id.social_card};
        Class<?>[] screens = {mp3_sound.class, mp3_anime.class, social.class};
        for (int i = 0; i < cards.length; i++) {
            View card = home.findViewById(cards[i]);
            card.performClick();
            assertNotNull(card.getAnimation());
            assertTrue(click.isPlaying());
            // getNextStartedActivity removes the oldest started intent each time, so every pass of
            // the loop sees only the screen its own card opened.
            assertEquals(screens[i].getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            // Pausing clears isPlaying, so the next card's assertTrue shows that this card's click
            // started the sound again rather than it still playing.
            click.pause();
        }
    }

    private static void network(int type, NetworkInfo.State state) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets the info for this one network type only; the other type keeps what an earlier call
        // gave it, so each call changes one side.
        shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, true, state));
    }

    private static long bannerRequests() {
        // Counts every banner request logged so far in this test, so the expected values below add
        // up: 1, then 2, then still 2.
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals("banner requested")).count();
    }

    @Test
    public void bannerIsShownAndRequestedOnlyWhenMobileOrWifiIsConnected() {
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        assertEquals(View.VISIBLE, home().findViewById(R.id.adView).getVisibility());
        assertEquals(1, bannerRequests());

        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        assertEquals(View.VISIBLE, home().findViewById(R.id.adView).getVisibility());
        assertEquals(2, bannerRequests());

        // Mobile is still DISCONNECTED from the step above, so now neither network is connected
        // and no new request may be logged.
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        assertEquals(View.GONE, home().findViewById(R.id.adView).getVisibility());
        assertEquals(2, bannerRequests());
    }

    @Test
    public void backAsksAndOnlyYesCloses() {
        Home home = home();
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("هل تريد الخـروج ؟",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idles the main looper so any work the button click posted has run before the dialog and
        // activity are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.isFinishing());
    }
}
