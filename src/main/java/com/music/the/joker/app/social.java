/*
 * Third track list screen: mp3_anime's player and list, given three social titles and sounds and
 * its own bar text. The arrays are set in an instance initializer, so they are already filled when
 * onCreate runs.
 */
package com.music.the.joker.app;

import android.os.Bundle;

/**
 * The third track list screen, opened by Home's social card: mp3_anime's player on its own list
 * and bar title.
 */
public class social extends mp3_anime {
    {
        Title = new String[]{"Social 1", "Social 2", "Social 3"};
        MP3Sounds = new int[]{R.raw.social_1, R.raw.social_2, R.raw.social_3};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText(Title[0]);
        txt_bar.setText(R.string.social_songs);
    }
}
