/*
 * Shows a splash screen with blinking text, then after four seconds opens the home screen and
 * finishes itself.
 */
package com.music.the.joker.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Splach_screen extends AppCompatActivity{
    TextView mtxt;
    Animation blink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splach_screen);
        mtxt=findViewById(R.id.txt_splach);
        blink=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.blinking);
        mtxt.startAnimation(blink);
        // The wait runs on a separate thread so the main thread keeps animating the text; finish
        // removes the splash, so pressing back from Home does not return to it.
        new Thread(){
            public void run(){
                try {
                    sleep(4000);
                    Intent i=new Intent(getApplicationContext(),Home.class);
                    startActivity(i);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }
}
