/*
 * Presents a home screen of three cards, each of which plays a short click sound, runs a
 * scale-down animation and opens its own screen. A banner ad is loaded at start when a mobile or
 * Wi-Fi network is connected, and reloaded whenever it is closed. The banner is also paused,
 * resumed and destroyed along with the activity. Pressing back asks for confirmation before
 * finishing. The click player is created in onCreate and released in onDestroy, so the card
 * listeners rely on onCreate having run first.
 */
package com.music.the.joker.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class Home extends AppCompatActivity {
    /**
     * Cards found in onCreate; each one's listener animates that same card before opening its
     * screen.
     */
    private CardView spactoon,anime,social;
    /**
     * One scale-down animation, loaded once and shared by all three cards.
     */
    private Animation anim;
    /**
     * Replaced in onCreate by the click player from MediaPlayer.create; this first instance is
     * never used, and is released there.
     */
    private MediaPlayer sound=new MediaPlayer();
    private AdView mAdView;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);


        // The completion listener is empty, so nothing here waits for initialisation to finish
        // before the banner request below is made.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = findViewById(R.id.adView);
        // The network is checked only once, at creation; with no connection no banner request is
        // made here.
        if(Connected()){
            mAdViewLoead();
        }
        // Loads a fresh banner each time the current one is closed, without checking the network
        // again.
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                mAdViewLoead();
            }
        });
        anim= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_scale_down);
        spactoon=findViewById(R.id.spactoon_card);
        anime=findViewById(R.id.anime_card);
        social=findViewById(R.id.social_card);
        sound.release();
        // A player created this way comes back already prepared, so the card listeners below can
        // call start on it directly.
        sound=MediaPlayer.create(Home.this,R.raw.click);
        spactoon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                spactoon.startAnimation(anim);
                sound.start();
                Intent i=new Intent(Home.this,mp3_sound.class);
                startActivity(i);
            }
        });
        anime.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                anime.startAnimation(anim);
                sound.start();
                Intent i=new Intent(Home.this,mp3_anime.class);
                startActivity(i);
            }
        });
        social.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                social.startAnimation(anim);
                sound.start();
                Intent i=new Intent(Home.this,social.class);
                startActivity(i);
            }
        });
    }


    /**
     * Shared by the initial load and the ad-closed listener; sets the view visible, then requests
     * a new ad with a default request.
     */
    private void mAdViewLoead() {
        AdRequest adRequest=new AdRequest.Builder().build();
        mAdView.setVisibility(View.VISIBLE);
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {

        // Back does not finish directly: the dialog's positive button calls finish, and the
        // negative one only closes the dialog.
        AlertDialog.Builder builder1 =new AlertDialog.Builder(this);
        builder1.setTitle("هل تريد الخـروج ؟");
        builder1.setIcon(R.mipmap.ic_launcher);
        builder1.setMessage("لا تنسى زيارتنا المرة القادمة");
        builder1.setPositiveButton("نعـم", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder1.setNegativeButton("لا", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder1.show();
    }

    /**
     * True if either the mobile or the Wi-Fi network reports CONNECTED.
     */
    private boolean Connected() {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        // Either network type may be absent on a device (e.g. no mobile radio)
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return  (mobile != null && mobile.getState()== NetworkInfo.State.CONNECTED) ||
                (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
    }

    /** Called when leaving the activity */
    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    protected void onResume() {
        if (mAdView != null) {
            mAdView.resume();
        }
        super.onResume();
    }

    /** Called before the activity is destroyed */
    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Frees the click player created in onCreate; the card listeners must not run after this.
        sound.release();
        super.onDestroy();
    }
}
