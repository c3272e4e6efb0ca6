/*
 * Checks that social shows its own three rows, track title and bar text. It also checks that the
 * newest player holds R.raw.social_1, so the screen loads track zero before play is ever pressed.
 */
package com.music.the.joker.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    @Test
    public void showsItsOwnListBarTitleAndTrackZero() {
        Host.start();
        social screen = Robolectric.buildActivity(social.class).setup().get();
        ListView list = screen.findViewById(R.id.list_mp3);
        assertEquals(3, list.getCount());
        for (int i = 0; i < 3; i++) {
            // getView with a null convertView inflates a fresh row, so the adapter's text is read
            // without the list having to be laid out.
            assertEquals("Social " + (i + 1), ((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        assertEquals("Social 1", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(screen.getString(R.string.social_songs), ((TextView) screen.findViewById(R.id.txt_bar)).getText().toString());
        assertEquals(R.raw.social_1, shadowOf(Host.player()).getSourceResId());
    }
}
