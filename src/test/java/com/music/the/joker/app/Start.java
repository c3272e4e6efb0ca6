/*
 * Its only check is that Host.started finds an intent. Home is built from the splash's own intent,
 * as the app would start it, and the text is printed for a person to read.
 */
package com.music.the.joker.app;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host (mvn test -Dtest=Start): Robolectric runs the launcher activity,
 * Splach_screen, then the Home that it opens 4 s later, and prints what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws InterruptedException {
        Host.start();
        Splach_screen splash = Robolectric.buildActivity(Splach_screen.class).setup().get();
        System.out.println("Splach_screen: " + ((TextView) splash.findViewById(R.id.txt_splach)).getText());
        Intent intent = Host.started(splash);
        Home home = Robolectric.buildActivity(Home.class, intent).setup().get();
        for (int card : new int[]{R.id.spactoon_card, R.id.anime_card, R.id.social_card}) {
            // Takes each card's first child as its label; a card whose first child is not a
            // TextView would throw ClassCastException.
            System.out.println("Home card: " + ((TextView) ((ViewGroup) home.findViewById(card)).getChildAt(0)).getText());
        }
    }
}
