/*
 * Plays a fixed list of ten bundled tracks on a screen with a track list, play/pause, next,
 * previous and a seek bar. Tapping a row or pressing next or previous releases the current
 * MediaPlayer, creates one for the chosen track, updates the title and time labels and starts it
 * through playSound. While a track plays, a background thread feeds its position into the seek
 * bar, whose change listener refreshes the time labels and seeks on user drags. Audio focus is
 * requested at creation, pauses playback on loss and resumes it on regain. An interstitial ad is
 * shown on some pauses and reloaded after each close.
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

public class mp3_anime extends AppCompatActivity implements AudioManager.OnAudioFocusChangeListener {

    ListView listView;
    private AudioManager mAudioManager;
    private SeekBar seekBar;
    ImageButton btn_play,btn_next,btn_befor;
    TextView tvCurrentTime,tvTitle,tvTotalTime,txt_bar,txtrow;
    /**
     * Requested at creation and again after every close; playSound shows it only when isLoaded
     * reports true.
     */
    private InterstitialAd interstitialAd;

    /**
     * Filled in onCreate by pairing Title and MP3Sounds entry by entry; the adapter holds this
     * same list.
     */
    ArrayList<listitem> listitems=new ArrayList<listitem>();
    /**
     * Must line up index for index with MP3Sounds and have at least as many entries, since the
     * fill loop runs over MP3Sounds.length.
     */
    String[] Title={
            "Arslan S1 Ending",
            "Tower of God",
            "Weathering With You OST",
            "Tokyo Ghoul-Remix",
            "Attack on Titan Op S2",
            "Attack on Titan Ending S3",
            "Fate Zero Ending s2",
            "هزيم الرعد Remix",
            "القناص Remix",
            "Hyouka OP"
    };
    int[] MP3Sounds={
            R.raw.arslan,R.raw.twor,R.raw.weathering,
            R.raw.tokyo_ghoul_remix,R.raw.atts2,R.raw.atts3e
            ,R.raw.fatee,R.raw.hazim_remix,R.raw.hunter_remix,R.raw.hyouka
    };
    /**
     * Reassigned in onCreate to the first track's player and again on every track change; the
     * polling threads read the field on each access, so they see the current instance.
     */
    MediaPlayer sound=new MediaPlayer();
    /**
     * currentIndex is the index used by next, listPosition the index used by previous,
     * mSelectedItem the highlighted row, and adCounter counts pauses.
     */
    int currentIndex=0,listPosition=0,adCounter=0,mSelectedItem =0;
    /** True while a loss of audio focus has paused the track, so that regaining it resumes it. */
    boolean pausedForFocus;

    /**
     * Unit id given to the interstitial ad before its first request.
     */
    public final String UNIT_Id_Full="YOUR_AD_UNIT_ID";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp3_sound);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        // The unit id must be set before the first load request below.
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(UNIT_Id_Full);
        requestNewInterstitail();
        // Requests the next interstitial as soon as one is closed.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                requestNewInterstitail();
            }
        });

        listView=findViewById(R.id.list_mp3);
        seekBar=findViewById(R.id.seekBar);
        btn_play=findViewById(R.id.btn_play);
        btn_next=findViewById(R.id.btn_next);
        btn_befor=findViewById(R.id.btn_befor);
        tvCurrentTime=findViewById(R.id.tvCurrentTime);
        tvTitle=findViewById(R.id.tvTitle);
        tvTotalTime=findViewById(R.id.tvTotalTime);
        txt_bar=findViewById(R.id.txt_bar);
        txtrow=findViewById(R.id.txtrow);

        // Matches the first entry, which onCreate loads into the player below before any tap.
        tvTitle.setText("Arslan S1 Ending");
        txt_bar.setText("أغــاني أنميـات");
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Focus is requested once, for the music stream; changes arrive in onAudioFocusChange, and
        // the focus is given up in onDestroy.
        mAudioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        ImageButton bBack=findViewById(R.id.btn_back);


        // Stopping before finish halts the audio at once; the player itself is released later in
        // onDestroy.
        bBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sound.stop();
                finish();
            }
        });

        for(int i=0;i<MP3Sounds.length;i++){
            listitems.add(new listitem(Title[i],MP3Sounds[i]));
        }
        final listAdapter listAdapter=new listAdapter(listitems);
        listView.setAdapter(listAdapter);

        // Prepared but not started, so the first tap on play starts track 0.
        sound=MediaPlayer.create(this,MP3Sounds[0]);

        // Both index fields jump to the tapped row, so next and previous continue from it. The old
        // player is stopped, reset and released before the field is replaced. Because the new
        // player is idle, playSound starts it rather than pausing it.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelectedItem =position;
                listAdapter.notifyDataSetChanged();
                listPosition=position;
                currentIndex=position;
                btn_play.setImageResource(R.drawable.play);
                sound.stop();
                sound.reset();
                sound.release();
                sound=MediaPlayer.create(mp3_anime.this,listitems.get(position).sound);
                tvTitle.setText(listitems.get(position).getTitle());
                // Refreshes the seek bar maximum and the labels for the new track before playback
                // starts.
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
                // Wraps around at the last track. With 10 tracks, currentIndex=9 becomes -1, and
                // the increment below makes it 0. mSelectedItem follows the same -1 to 0 path.
                if(currentIndex==MP3Sounds.length-1){
                    mSelectedItem =-1;
                    currentIndex=-1;
                    listPosition=0;
                }else{
                    // Keeps listPosition equal to the new currentIndex after the increment below.
                    listPosition++;

                }
                // After the branch above, currentIndex is at most one below the last index, so
                // this holds and the new track loads; listPosition already equals the new index.
                if(currentIndex<MP3Sounds.length-1){
                    currentIndex++;
                    mSelectedItem++;
                    sound.stop();
                    sound.reset();
                    sound.release();
                    sound=MediaPlayer.create(mp3_anime.this,listitems.get(currentIndex).sound);
                    tvTitle.setText(listitems.get(currentIndex).getTitle());
                    SoundTime();
                    playSound();
                }
                // Redraws the rows so the highlight moves to mSelectedItem.
                listAdapter.notifyDataSetChanged();
            }
        });

        btn_befor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps around at the first track. listPosition is set to length (10), and the
                // decrement below gives 9, the last index. currentIndex is set to match.
                if (listPosition==0){
                    mSelectedItem =MP3Sounds.length;
                    listPosition=MP3Sounds.length;
                    currentIndex=MP3Sounds.length-1;
                }else{
                    // Keeps currentIndex equal to the new listPosition after the decrement below.
                    currentIndex--;
                }
                // After the branch above, listPosition is at least 1, so the track one below it is
                // loaded.
                if(listPosition>0){
                    mSelectedItem--;
                    listPosition--;
                    sound.stop();
                    sound.reset();
                    sound.release();
                    sound=MediaPlayer.create(mp3_anime.this,listitems.get(listPosition).sound);
                    tvTitle.setText(listitems.get(listPosition).getTitle());
                    SoundTime();
                    playSound();
                }

                listAdapter.notifyDataSetChanged();
            }
        });

        // Fires for user drags and for the polling thread's setProgress calls alike; only user
        // drags seek the player, but both refresh the time labels.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser){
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
     * Toggles playback. Starting it spawns a thread that polls the position every 100 ms until
     * playback stops or it reaches the duration, and pushes it to the seek bar.
     */
    public void playSound() {
        // Any explicit toggle clears the focus flag, so a later focus gain will not restart a
        // track the user paused or started by hand.
        pausedForFocus=false;

        if(!sound.isPlaying()){
            btn_play.setImageResource(R.drawable.pause);
            // Each start spawns a new thread; the thread from a previous track exits on its next
            // poll, through the isPlaying check or the IllegalStateException.
            Thread thread=new Thread(){
                @Override
                public void run() {
                    int Total=sound.getDuration();
                    int cu=0;
                    seekBar.setMax(Total);
                    while (cu<Total){
                        try {
                            sleep(100);
                            cu=sound.getCurrentPosition();
                            seekBar.setProgress(cu);
                            if(!sound.isPlaying()){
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
            // sound.start runs before thread.start, so the loop's first isPlaying check, 100 ms
            // later, comes after playback has begun.
            sound.start();
            thread.start();
        }else{
            sound.pause();
            btn_play.setImageResource(R.drawable.play);
            // Shows the interstitial on the 1st, 5th, 9th… pause (adCounter = 0, 4, 8…), but only
            // if one has already loaded. The counter grows on every pause regardless.
            if(adCounter==0||adCounter%4==0){
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
            }
            adCounter++;

        }
    }
    /**
     * Sets the seek bar maximum to the current track's duration, then shows total and elapsed time
     * as minutes:seconds without zero padding. For a 245000 ms track at progress 65000 it shows
     * 4:5 and 1:5. When both whole-second values match, the play icon is shown, marking the track
     * as ended.
     */
    public void SoundTime() {

        seekBar.setMax(sound.getDuration());

        int total = seekBar.getMax() / 1000;
        int minutes = total / 60;
        int Second = total % 60;

        int elapsed = seekBar.getProgress() / 1000;
        int min = elapsed / 60;
        int Sec = elapsed % 60;

        tvTotalTime.setText(minutes+":"+Second);
        tvCurrentTime.setText(min+":"+Sec);

        if(minutes==min&&Second==Sec){
            btn_play.setImageResource(R.drawable.play);
        }
    }

    /**
     * Pairs a display title with the raw resource id of its track; the list and the adapter read
     * both through this class.
     */
    public static class listitem {
        String Title;
        int sound;
        listitem(String title,int sound){
            Title=title;
            this.sound=sound;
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
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Values ≤ 0 are focus losses (permanent, transient or duckable) and pause a playing
        // track. A gain restarts it with a new polling thread only if a loss paused it.
        if(focusChange<=0){
            if(sound.isPlaying()){
                pausedForFocus=true;
                sound.pause();
                btn_play.setImageResource(R.drawable.play);
            }
        }else if(pausedForFocus){
            pausedForFocus=false;
            btn_play.setImageResource(R.drawable.pause);
            // The same polling loop as in playSound, started again because the previous thread
            // exited once the pause made isPlaying false.
            Thread thread=new Thread(){
                @Override
                public void run() {
                    int Total=sound.getDuration();
                    int cu=0;
                    seekBar.setMax(Total);
                    while (cu<Total){
                        try {
                            sleep(100);
                            cu=sound.getCurrentPosition();
                            seekBar.setProgress(cu);
                            if(!sound.isPlaying()){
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
     * Builds a default request and loads it into the single interstitial; called at creation and
     * after every close.
     */
    private void requestNewInterstitail() {
        AdRequest adRequest=new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Stops playback before finishing, so the track does not keep sounding while the screen
     * closes; the release follows in onDestroy.
     */
    @Override
    public void onBackPressed() {
        sound.stop();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Gives up the focus requested in onCreate, so this listener receives no more changes.
        mAudioManager.abandonAudioFocus(this);
        // The player goes with the screen, however it is destroyed.
        sound.release();
        super.onDestroy();
    }

    /**
     * Adapter over the shared listitems list; it reads mSelectedItem from the activity for each
     * row it builds, so notifyDataSetChanged after an index change moves the highlight.
     */
    class listAdapter extends BaseAdapter {
        ArrayList<listitem> lis;

        listAdapter(ArrayList<listitem> listitems) {
            lis = listitems;
        }

        @Override
        public int getCount() {
            return lis.size();
        }

        @Override
        public Object getItem(int position) {
            return lis.get(position);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row every time instead of reusing convertView, so a row never carries
            // a highlight from a different position.
            View v = getLayoutInflater().inflate(R.layout.row_item, null);
            TextView txtrow = v.findViewById(R.id.txtrow);
            txtrow.setText(lis.get(position).getTitle());
            // Highlight the currently selected track
            if (position == mSelectedItem ) {
                // No row matches while mSelectedItem is -1 or the list length, values it holds
                // only briefly inside the next and previous handlers.
                v.setBackgroundColor(getResources().getColor(R.color.gradient_end_color));
            }
            return v;
        }
    }
}
