/*
 * Runs every test twice, once for each screen class, because mp3_sound and mp3_anime each have
 * their own player code. setUp builds a fresh screen after Host.start, so Host.player() is the
 * current track's player. tearDown's Host.stop ends every track so the screen's seek bar threads
 * exit instead of outliving the test. click idles the main looper so posted UI updates are done
 * before anything is checked.
 */
package com.music.the.joker.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

/**
 * Rows, play/pause and seek, next and previous, the interstitial, audio focus and Back, on both
 * track list screens, whose player code is separate.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class TrackListTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        // The name pattern {0} labels each run with its screen class.
        return Arrays.asList(new Object[][]{{mp3_sound.class}, {mp3_anime.class}});
    }

    private final Class<? extends Activity> screen;
    private ActivityController<? extends Activity> controller;
    private Activity activity;

    public TrackListTest(Class<? extends Activity> screen) {
        this.screen = screen;
    }

    @Before
    public void setUp() {
        Host.start();
        controller = Robolectric.buildActivity(screen).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    private String[] titles() {
        // Reads Title from whichever of the two classes the screen is; the same applies to
        // MP3Sounds below.
        return activity instanceof mp3_sound ? ((mp3_sound) activity).Title : ((mp3_anime) activity).Title;
    }

    private int[] sounds() {
        return activity instanceof mp3_sound ? ((mp3_sound) activity).MP3Sounds : ((mp3_anime) activity).MP3Sounds;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks a control that changes the track, and checks that the player it replaced is released. */
    private void skip(int id) {
        MediaPlayer replaced = Host.player();
        click(id);
        // END is the shadow's state after release(), so a replaced player that was only stopped
        // would fail here.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(replaced).getState());
    }

    private int icon() {
        Drawable drawable = ((ImageButton) activity.findViewById(R.id.btn_play)).getDrawable();
        // getCreatedFromResId gives the drawable resource the button was set from, which is
        // compared with R.drawable.play or R.drawable.pause.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private ListView list() {
        return activity.findViewById(R.id.list_mp3);
    }

    private TextView row(int position) {
        return (TextView) list().getAdapter().getView(position, null, list());
    }

    /** Track i is playing, titled, and its row alone is highlighted. */
    private void assertPlaying(int track) {
        assertTrue(Host.player().isPlaying());
        assertEquals(sounds()[track], shadowOf(Host.player()).getSourceResId());
        assertEquals(titles()[track], text(R.id.tvTitle));
        int highlight = activity.getColor(R.color.gradient_end_color);
        for (int i = 0; i < titles().length; i++) {
            Drawable background = row(i).getBackground();
            // A row counts as highlighted only if its background is a ColorDrawable of
            // gradient_end_color; any other background counts as not highlighted.
            assertEquals(i == track, background instanceof ColorDrawable
                    && ((ColorDrawable) background).getColor() == highlight);
        }
    }

    @Test
    public void listsEveryTitleLoadsTrackZeroAndPlaysATappedRow() {
        // mp3_sound is expected to list 65 tracks and mp3_anime 10.
        assertEquals(activity instanceof mp3_sound ? 65 : 10, list().getCount());
        for (int i = 0; i < titles().length; i++) {
            assertEquals(titles()[i], row(i).getText().toString());
        }
        assertEquals(titles()[0], text(R.id.tvTitle));
        click(R.id.btn_play);
        assertPlaying(0);

        MediaPlayer first = Host.player();
        // Position 3 with id 3 and no view runs the list's item click listener as a tap on row 3
        // would.
        list().performItemClick(null, 3, 3);
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertPlaying(3);
        // Every fake track lasts 185000 ms, which is 185 s or 3 min 5 s. It shows as "3:5", so
        // minutes and seconds are printed with no zero padding.
        assertEquals("3:5", text(R.id.tvTotalTime));
        assertEquals("0:0", text(R.id.tvCurrentTime));
    }

    @Test
    public void playPauseTogglesAndTheSeekBarFollowsAndSeeks() throws InterruptedException {
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        click(R.id.btn_play);
        assertTrue(Host.player().isPlaying());
        assertEquals(R.drawable.pause, icon());

        // Moves the looper clock on 65 s. A playing shadow's position follows that clock, giving
        // 65000 ms, which is 1 min 5 s and shows as "1:5".
        ShadowLooper.idleMainLooper(65000, TimeUnit.MILLISECONDS);
        // The label is updated from the screen's own thread through posted UI work, so this waits
        // up to 100 × 20 ms of real time, idling each time so posted updates run.
        for (int i = 0; i < 100 && !text(R.id.tvCurrentTime).equals("1:5"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("1:5", text(R.id.tvCurrentTime));

        // Calls the listener as a user drag to 120000 ms would, with fromUser true; the player
        // must then stand at 120000 / 1000 = 120 s.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 120000, true);
        ShadowLooper.idleMainLooper();
        assertEquals(120, Host.player().getCurrentPosition() / 1000);

        click(R.id.btn_play);
        assertFalse(Host.player().isPlaying());
        assertEquals(R.drawable.play, icon());
        // After a pause the polling thread is expected to end by itself; this waits up to 40 × 50
        // ms for it.
        for (int i = 0; i < 40 && pollingThreads() > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, pollingThreads());
    }

    /** The threads that the screen started to move its seek bar, still running. */
    private long pollingThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getClass().getEnclosingClass() == screen).count();
    }

    @Test
    public void nextAndPreviousMoveOneTrackAndWrapAtBothEnds() {
        // With 10 tracks starting at 0: back goes to 9, back to 8, next to 9, next wraps to 0,
        // next to 1, and back returns to 0.
        int last = titles().length - 1;
        skip(R.id.btn_befor);
        assertPlaying(last);
        skip(R.id.btn_befor);
        assertPlaying(last - 1);
        skip(R.id.btn_next);
        assertPlaying(last);
        skip(R.id.btn_next);
        assertPlaying(0);
        skip(R.id.btn_next);
        assertPlaying(1);
        skip(R.id.btn_befor);
        assertPlaying(0);
    }

    private static long adLogs(String start) {
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.startsWith(start)).count();
    }

    @Test
    public void interstitialIsRequestedAtStartAndAfterEachCloseAndShownOnEveryFourthPause() {
        assertEquals(1, adLogs("interstitial requested"));
        // Each pair of clicks is one play and then one pause. The counts mean an ad shows on
        // pauses 1, 5 and 9: the first pause and then every fourth. The stub's show() closes the
        // ad at once, so each show is followed by one new request; the requests therefore always
        // number shown + 1.
        long[] shownAfterPause = {1, 1, 1, 1, 2, 2, 2, 2, 3};
        for (long shown : shownAfterPause) {
            click(R.id.btn_play);
            click(R.id.btn_play);
            assertEquals(shown, adLogs("interstitial shown"));
            assertEquals(shown + 1, adLogs("interstitial requested"));
        }
    }

    @Test
    public void audioFocusIsHeldWhilePlayingAndGivenUpOnDestroy() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The request made during setup; the activity itself must be the focus listener, asking
        // for full AUDIOFOCUS_GAIN.
        AudioManager.OnAudioFocusChangeListener listener = shadowOf(audioManager).getLastAudioFocusRequest().listener;
        assertSame(activity, listener);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, shadowOf(audioManager).getLastAudioFocusRequest().durationHint);

        click(R.id.btn_play);
        // A transient loss must pause playback and turn the button back to play; regaining focus
        // must resume it.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(Host.player().isPlaying());
        assertEquals(R.drawable.play, icon());
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(Host.player().isPlaying());
        assertEquals(R.drawable.pause, icon());

        click(R.id.btn_play);
        // This time the user paused first, so regaining focus must leave the track paused.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(Host.player().isPlaying());
        assertEquals(R.drawable.play, icon());

        // Destroying the screen must abandon focus with the same listener it requested with.
        controller.pause().stop().destroy();
        assertSame(activity, shadowOf(audioManager).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void recreatingTheScreenReleasesThePlayingTrack() {
        click(R.id.btn_play);
        MediaPlayer playing = Host.player();
        // recreate destroys this instance; its playing player must be released rather than left
        // running.
        controller.recreate();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
    }

    @Test
    public void backButtonAndSystemBackStopPlaybackAndClose() {
        click(R.id.btn_play);
        click(R.id.btn_back);
        assertFalse(Host.player().isPlaying());
        assertTrue(activity.isFinishing());

        // A new screen, because the first one is finishing; Host.player() now refers to the new
        // screen's track.
        activity = Robolectric.buildActivity(screen).setup().get();
        click(R.id.btn_play);
        activity.onBackPressed();
        assertFalse(Host.player().isPlaying());
        assertTrue(activity.isFinishing());
    }
}
