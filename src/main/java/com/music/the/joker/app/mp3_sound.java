/*
 * Plays a fixed list of bundled raw audio tracks on one screen with play/pause, next, previous and
 * a seek bar, and shows an interstitial ad on some pauses. onCreate pairs each title with the raw
 * resource at the same index, builds the list adapter and wires the controls. Every track change
 * stops, resets and releases the shared static player, creates a new one for the chosen resource,
 * and then calls SoundTime and playSound. playSound and onAudioFocusChange start the player
 * together with a background thread that copies the player position into the seek bar, and each
 * seek bar change refreshes the time labels through SoundTime. The fields currentIndex,
 * listPosition and mSelectedItem move together, and the adapter highlights the row equal to
 * mSelectedItem.
 */
package com.music.the.joker.app;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public class mp3_sound extends AppCompatActivity implements AudioManager.OnAudioFocusChangeListener {
    ListView listView;
    /**
     * Static, so one player field is shared by the class. onCreate replaces this initial player
     * with one made for the first track, and each track change replaces it again after releasing
     * the old one.
     */
    static MediaPlayer sound = new MediaPlayer();
    ImageButton btn_play, btn_next, btn_befor;
    TextView tvTitle, txtrow, tvTotalTime, tvCurrentTime;
    ArrayList<listitem> listitems = new ArrayList<>();
    /**
     * Entry i names the track at MP3Sounds[i], so both arrays must keep the same length and order.
     * Otherwise the loop in onCreate mislabels tracks or indexes past the end of Title.
     */
    String[] Title = {"أبطال الديجيتال الجزء الثالث اغنية النهاية",
            "أبطال الديجيتال الجزء الثالث",
            "أبطال الديجيتال الجزء الثاني",
            "أبطال الديجيتال",
            "ابناء توم وجيرى ",
            "أدغال الديجيتال",
            "آراغاي ",
            "أرض الخيول",
            "أسرار المحيط",
            "اغنية ابطال الديجيتال الجزء الرابع النهاية",
            "اغنية العيد اتانا بالفرحة ",
            "أغنية الكابتن ماجد ( الشبح ) الجزء الخامس",
            "أغنية الكابتن ماجد الجزء الرابع",
            "اغنية فلة والاقزام السبعة",
            "أكاديمية الشرطة",
            "الحديقة السرية",
            "الرمية الملتهبة",
            "الصياد الجريء",
            "الطاقة الزرقاء",
            "القط الأسود",
            "القناص",
            "الكابتن ماجد الجزء الثالث",
            "المحقق كونان",
            "المقاتل النبيل",
            "أمي ضمي يدي ضمي",
            "أمي كم أهواها ",
            "أنا و أخي",
            "أنا وأختي",
            "أنا وأخواتي",
            "أنت الأمان  ريمي",
            "إيروكا",
            "إيميلي",
            "بابار",
            "باباي",
            "بات مان",
            "بائعة الكبريت",
            "بلاستر",
            "بليزين تينز",
            "بيدامان",
            "بينكي وبرين",
            "حكايات لاتنسى",
            "حكايات ما أحلاها",
            "دايس",
            "دروبي مع دو ري مي ",
            "دراغـون بول z",
            "روميو",
            "ريمي",
            "سالي",
            "سبنر",
            "سلام دانك",
            "سمبا",
            "سندريلا",
            "سوسان",
            "في جعبتي حكايات",
            "كابتن ماجد الجزء الثاني",
            "كيربيرز",
            "لا تبكي يا صغيري",
            "لادي لادي",
            "لحن الحياة",
            "ماروكو",
            "ماوكلي ",
            "مدينة الصفصاف",
            "مدينة النخيل",
            "هزيم الرعد",
            "همتارو"};
    /**
     * Raw audio resources in list order. Its length drives the list-building loop and the
     * wrap-around in the next and previous buttons.
     */
    int MP3Sounds[] = {
            R.raw.s1, R.raw.s2, R.raw.s3, R.raw.s4,
            R.raw.s5, R.raw.s6, R.raw.s7, R.raw.s8,
            R.raw.s10, R.raw.s12, R.raw.s13, R.raw.s14,
            R.raw.s15, R.raw.s16, R.raw.s17, R.raw.s19,
            R.raw.s20, R.raw.s22, R.raw.s24, R.raw.s25,
            R.raw.s26, R.raw.s28, R.raw.s30, R.raw.s31,
            R.raw.s32, R.raw.s33, R.raw.s34, R.raw.s35,
            R.raw.s36, R.raw.s37, R.raw.s39, R.raw.s40,
            R.raw.s41, R.raw.s42, R.raw.s43, R.raw.s44,
            R.raw.s45, R.raw.s46, R.raw.s48, R.raw.s49,
            R.raw.s51, R.raw.s52, R.raw.s54, R.raw.s55,
            R.raw.drbz, R.raw.s57, R.raw.s58, R.raw.s59,
            R.raw.s61, R.raw.s62, R.raw.s63, R.raw.s64,
            R.raw.s67, R.raw.s68, R.raw.s70, R.raw.s73,
            R.raw.s74, R.raw.s75, R.raw.s76, R.raw.s77,
            R.raw.s78, R.raw.s79, R.raw.s80, R.raw.s83,
            R.raw.s84
    };
    /**
     * currentIndex and listPosition both hold the index of the loaded track: the next button steps
     * by currentIndex and the previous button by listPosition. mSelectedItem is the row the
     * adapter highlights, and adCounter counts pauses for the ad rule in playSound.
     */
    int currentIndex = 0, mSelectedItem = 0, listPosition = 0, adCounter = 0;
    /** True while a loss of audio focus has paused the track, so that regaining it resumes it. */
    boolean pausedForFocus;
    private InterstitialAd interstitialAd;
    private AudioManager mAudioManager;
    public final String UNIT_Id_Full = "ca-app-pub-0000000000000000/0000000000";
    private SeekBar seekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp3_sound);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // The interstitial is loaded here, and the listener below requests a new one each time a
        // shown ad is closed.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(UNIT_Id_Full);
        requestNewInterstitail();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitail();
            }
        });

        listView = findViewById(R.id.list_mp3);
        seekBar = findViewById(R.id.seekBar);
        btn_play = findViewById(R.id.btn_play);
        btn_next = findViewById(R.id.btn_next);
        btn_befor = findViewById(R.id.btn_befor);
        tvCurrentTime = findViewById(R.id.tvCurrentTime);
        tvTitle = findViewById(R.id.tvTitle);
        tvTotalTime = findViewById(R.id.tvTotalTime);
        txtrow = findViewById(R.id.txtrow);
        // Matches the first track, which is the one loaded below before any row is picked.
        tvTitle.setText("أبطال الديجيتال الجزء الثالث اغنية النهاية");


        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Focus is requested once per screen. Later losses and regains arrive in
        // onAudioFocusChange, and focus is given back in onDestroy.
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        ImageButton bBack = findViewById(R.id.btn_back);
        bBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sound.stop();
                finish();
            }
        });

        // Pairs Title[i] with MP3Sounds[i], so list positions match the indexes of both arrays.
        for (int i = 0; i < MP3Sounds.length; i++) {
            listitem listitem = new listitem(Title[i], MP3Sounds[i]);
            listitems.add(listitem);
        }

        final listAdapter listAdapter = new listAdapter(listitems);
        listView.setAdapter(listAdapter);

        // The first track is loaded but not started, so the first press of the play button starts
        // it.
        sound = MediaPlayer.create(this, MP3Sounds[0]);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // All three indexes are set to the tapped row before the track changes, so the
                // next and previous buttons step from here and the adapter highlights this row.
                mSelectedItem = position;
                listAdapter.notifyDataSetChanged();
                listPosition = position;
                currentIndex = position;
                // Set to the play icon because the new player is not playing yet. playSound then
                // finds it stopped, starts it and switches the icon to pause.
                btn_play.setImageResource(R.drawable.play);
                // The current player is stopped, reset and released before it is replaced, so the
                // old track does not keep sounding or holding the decoder.
                sound.stop();
                sound.reset();
                sound.release();
                sound = MediaPlayer.create(mp3_sound.this, listitems.get(position).getSound());
                tvTitle.setText(listitems.get(position).getTitle());
                SoundTime();
                playSound();
            }
        });

        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSound();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At the last track the indexes are set to one before the first, so the increment
                // below lands on 0 and playback wraps. With 65 tracks, index 64 goes to 0; from
                // index 3, listPosition becomes 4 here and currentIndex becomes 4 below.
                if (currentIndex == MP3Sounds.length - 1) {
                    mSelectedItem = -1;
                    currentIndex = -1;
                    listPosition = 0;
                } else {
                    listPosition++;
                }

                // Holds on every press after the step above, because currentIndex is then at most
                // length - 2.
                if (currentIndex < MP3Sounds.length - 1) {
                    currentIndex++;
                    mSelectedItem++;
                    sound.stop();
                    sound.reset();
                    sound.release();
                    sound = MediaPlayer.create(mp3_sound.this, listitems.get(currentIndex).getSound());
                    tvTitle.setText(listitems.get(currentIndex).getTitle());
                    SoundTime();
                    playSound();
                }
                listAdapter.notifyDataSetChanged();
            }
        });

        btn_befor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At the first track the indexes are put one past the end, so the decrements below
                // land on the last track: listPosition goes from 0 to 65 and then to 64. Otherwise
                // currentIndex drops here and listPosition drops in the block below, for example
                // from 5 to 4.
                if (listPosition == 0) {
                    mSelectedItem = MP3Sounds.length;
                    listPosition = MP3Sounds.length;
                    currentIndex = MP3Sounds.length - 1;

                } else {
                    currentIndex--;
                }

                // Holds after the step above. The track is chosen by listPosition, which these
                // handlers keep equal to currentIndex.
                if (listPosition > 0) {
                    mSelectedItem--;
                    listPosition--;
                    sound.stop();
                    sound.reset();
                    sound.release();
                    sound = MediaPlayer.create(mp3_sound.this, listitems.get(listPosition).getSound());
                    tvTitle.setText(listitems.get(listPosition).getTitle());
                    SoundTime();
                    playSound();
                }
                listAdapter.notifyDataSetChanged();
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set by the polling thread also arrives here with fromUser false, so it
                // only refreshes the labels. Only a drag by the user moves the player.
                if (fromUser) {
                    sound.seekTo(progress);
                }
                SoundTime();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Toggles playback. Starting also launches a thread that moves the seek bar every 100 ms until
     * playback stops or the position reaches the duration.
     */
    public void playSound() {
        // Cleared on each call, so a later focus gain does not restart a track that the user has
        // since started or paused.
        pausedForFocus = false;
        if (!sound.isPlaying()) {
            btn_play.setImageResource(R.drawable.pause);
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // The duration and the seek bar maximum are read once when the thread starts,
                    // so the loop bound belongs to the player that was current at that moment.
                    int time = sound.getDuration();
                    seekBar.setMax(time);

                    int current = 0;
                    while (current < time) {
                        try {
                            sleep(100);
                            current = sound.getCurrentPosition();
                            seekBar.setProgress(current);
                            // Checked after the progress update, so the last position before a
                            // pause still reaches the seek bar.
                            if (!sound.isPlaying()) {
                                break;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            // The player was released while this thread slept.
                            break;
                        }
                    }
                }
            };
            sound.start();
            thread.start();

        } else {
            sound.pause();
            btn_play.setImageResource(R.drawable.play);
            // show an interstitial on the first pause and on every fourth one after it
            if (adCounter == 0 || adCounter % 4 == 0) {
                // adCounter counts pauses from 0, so an ad is tried on the 1st, 5th and 9th pauses
                // (adCounter 0, 4 and 8). If no ad has loaded yet, that pause shows nothing but
                // still counts.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
            adCounter++;
        }
    }

    /**
     * Sets the seek bar maximum to the player's duration and writes total and elapsed time as
     * minutes:seconds without zero padding. A 185000 ms track at progress 62000 shows 3:5 and 1:2.
     * When both read the same whole second, as at the end of a track, the play icon is restored.
     */
    public void SoundTime() {
        seekBar.setMax(sound.getDuration());
        int total = seekBar.getMax() / 1000;
        int minutes = total / 60;
        int seconds = total % 60;
        int elapsed = seekBar.getProgress() / 1000;
        int elapsedMinutes = elapsed / 60;
        int elapsedSeconds = elapsed % 60;
        tvTotalTime.setText(minutes + ":" + seconds);
        tvCurrentTime.setText(elapsedMinutes + ":" + elapsedSeconds);

        if (minutes == elapsedMinutes && seconds == elapsedSeconds) {
            btn_play.setImageResource(R.drawable.play);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Loss values (LOSS, LOSS_TRANSIENT, LOSS_TRANSIENT_CAN_DUCK) are negative and gain values
        // are positive, so any loss pauses a playing track, and a gain resumes it with a new
        // progress thread only if a loss paused it.
        if(focusChange<=0) {
            // Only a playing track is paused and flagged. A loss that arrives while the user has
            // the track paused leaves the next gain with nothing to do.
            if (sound.isPlaying()) {
                pausedForFocus = true;
                sound.pause();
                btn_play.setImageResource(R.drawable.play);
            }
        }
        else if (pausedForFocus) {
            // Resumes the same way as the start branch of playSound, but leaves adCounter and the
            // ad alone. Clearing the flag first means a second gain does not start another thread.
            pausedForFocus = false;
            btn_play.setImageResource(R.drawable.pause);
            Thread thread = new Thread() {
                @Override
                public void run() {
                    int time = sound.getDuration();
                    seekBar.setMax(time);

                    int current = 0;
                    while (current < time) {
                        try {
                            sleep(100);
                            current = sound.getCurrentPosition();
                            seekBar.setProgress(current);
                            if (!sound.isPlaying()) {
                                break;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            // The player was released while this thread slept.
                            break;
                        }
                    }
                }
            };

            sound.start();
            thread.start();
        }
    }

    /**
     * Builds a default request and loads it into the single interstitial. Called from onCreate and
     * after each close.
     */
    private void requestNewInterstitail() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // Stops the shared player before leaving, as the screen's own back button does; the player
        // is released in onDestroy.
        sound.stop();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Focus is abandoned before the player is released.
        mAudioManager.abandonAudioFocus(this);
        // Released with its screen, so that a player left playing, as when the screen is
        // recreated, does not outlive it.
        sound.release();
        super.onDestroy();
    }

    /**
     * Pairs a display title with the raw resource id that MediaPlayer.create receives for that
     * track.
     */
    public static class listitem {
        String Title;
        int sound;

        listitem(String title, int sound) {
            Title = title;
            this.sound = sound;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public int getSound() {
            return sound;
        }

        public void setSound(int sound) {
            this.sound = sound;
        }
    }

    /**
     * Turns the list items into rows and highlights the row at mSelectedItem, which is why each
     * track change calls notifyDataSetChanged.
     */
    class listAdapter extends BaseAdapter {

        ArrayList<listitem> lis;

        listAdapter(ArrayList<listitem> lis) {
            this.lis = lis;
        }

        @Override
        public int getCount() {
            return lis.size();
        }

        @Override
        public Object getItem(int i) {
            return lis.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on each call instead of reusing the passed view, so a row
            // highlighted earlier never carries its background to another position.
            View myview = getLayoutInflater().inflate(R.layout.row_item, null);

            TextView txtrow = myview.findViewById(R.id.txtrow);

            txtrow.setText(lis.get(position).getTitle());

            // Only the row equal to mSelectedItem is colored; every other row keeps the layout's
            // default background.
            if (position == mSelectedItem) {
                myview.setBackgroundColor(getResources().getColor(R.color.gradient_end_color));
            }
            return myview;
        }


    }
}
