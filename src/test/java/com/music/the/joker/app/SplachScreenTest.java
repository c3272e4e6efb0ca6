/*
 * Works in real time rather than on the looper clock, because the splash opens Home from its own
 * thread. The test sleeps 3 s and expects nothing yet, then lets Host.started wait up to 5 s more.
 * The started activity must be Home, and the splash must finish.
 */
package com.music.the.joker.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.animation.Animation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplachScreenTest {
    @Test
    public void blinksThenOpensHomeAfterFourSecondsAndFinishes() throws InterruptedException {
        Splach_screen splash = Robolectric.buildActivity(Splach_screen.class).setup().get();
        Animation blink = splash.findViewById(R.id.txt_splach).getAnimation();
        assertNotNull(blink);
        // An INFINITE repeat count is what makes the text keep blinking instead of running once.
        assertEquals(Animation.INFINITE, blink.getRepeatCount());

        Thread.sleep(3000);
        // Nothing started by 3 s gives the lower bound on the delay; Host.started gives the upper
        // bound of about 8 s.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        Intent intent = Host.started(splash);
        assertEquals(Home.class.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < 20 && !splash.isFinishing(); i++) {
            Thread.sleep(50); // the splash's thread finishes it right after startActivity
        }
        assertTrue(splash.isFinishing());
    }
}
