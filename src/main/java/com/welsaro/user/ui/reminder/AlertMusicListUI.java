/*
 * Lists device songs from MusicLibrary with a bundled default at the top, and previews a tapped
 * song in a looping MediaPlayer. playSong resets the player, points it at either a media-store
 * track (type 0) or a raw resource (type 1) and prepares it asynchronously; onPrepared then starts
 * looped playback. The player is created at the end of loadData through findViews, stopped in
 * afterStop and released in afterDestroy.
 */
package com.welsaro.user.ui.reminder;

import android.content.ContentUris;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.base.BaseActivity;
import com.welsaro.user.speedtools.adapter.MusicListAdapter;
import com.welsaro.user.speedtools.musicNav.MusicLibrary;
import com.welsaro.user.speedtools.musicNav.Song;

import java.io.IOException;
import java.util.ArrayList;

public class AlertMusicListUI extends BaseActivity implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {
    private ListView listView;
    private ImageView backButton;
    private ImageView homeButton;
    private TextView titleText;

    /**
     * The adapter's list; the default entry is inserted at index 0.
     */
    ArrayList<Song> songs;
    MusicListAdapter adapter;
    /**
     * One player is reused for every preview, and playSong resets it first.
     */
    private MediaPlayer player;

    /**
     * Creates the player and registers this activity as its prepared, error and completion
     * listener; the partial wake lock keeps the CPU running during playback and needs the
     * WAKE_LOCK permission.
     */
    private void findViews() {
        player = new MediaPlayer();
        player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
    }

    /**
     * A raw resource lives inside the package rather than as a file of its own, so it is passed to
     * the player as a descriptor plus start offset and length.
     */
    private void setRawDataSource(Resources res, MediaPlayer mp, int resid)
            throws IOException {
        AssetFileDescriptor assetFileDescriptor = res.openRawResourceFd(resid);
        if (assetFileDescriptor != null) {
            mp.setDataSource(assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            // The player no longer needs this descriptor once setDataSource returns, so it is
            // closed straight away.
            assetFileDescriptor.close();
        }
    }

    void playSong(Song song) {
        // reset returns the player to the idle state that setDataSource requires, and stops any
        // preview still playing.
        player.reset();

        long songId = song.getId();

        // Type 0 is a media-store track addressed by its id; id 42 becomes the external audio
        // content URI with /42 appended.
        if (song.getType() == 0) {
            Uri trackUri = ContentUris.withAppendedId(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    songId);

            try {
                player.setDataSource(getApplicationContext(), trackUri);
            } catch (IOException e) {
                Log.e("SLEEP MUSIC", "Error setting data source", e);
                // On failure it logs and returns before prepareAsync, leaving the player idle and
                // silent.
                return;
            }
        } else if (song.getType() == 1) {
            try {
                // Type 1 uses the song id itself as the raw resource id, narrowed to int.
                setRawDataSource(getResources(), player, (int) songId);
            } catch (IOException e) {
                Log.e("SLEEP MUSIC", "Error setting data source", e);
                return;
            }
        }

        // Preparing asynchronously keeps the UI thread free; playback begins in onPrepared.
        player.prepareAsync();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_music_list);
    }

    @Override
    public void onBundleReceived(Bundle savedInstanceState) {
    }

    @Override
    protected void bindViews() {
        listView = (ListView) findViewById(R.id.lv_music);
        backButton = (ImageView) findViewById(R.id.iv_back);
        homeButton = (ImageView) findViewById(R.id.iv_home);
        titleText = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void setListeners() {
        listView.setOnItemClickListener(new AlertMusicItemClickListener(this));
        backButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        homeButton.setVisibility(View.GONE);
        titleText.setText("闹钟铃声");

        songs = new MusicLibrary(this).getSongs();
        // bundled default ringtone, played from a raw resource (type 1)
        Song ringdroid = new Song(2131034112L, "(默认)fallbackring", null, 1);
        // Inserted at index 0 so it stays first in the list; its id is the same value
        // AddReminderUI uses as its default ringtone.
        songs.add(0, ringdroid);
        adapter = new MusicListAdapter(this, songs);
        listView.setAdapter(adapter);

        // The player is created after the adapter is set, so playSong, reached from row taps,
        // finds it ready.
        findViews();
    }

    @Override
    protected void afterRestart() {
    }

    @Override
    protected void afterStart() {
    }

    @Override
    protected void afterResume() {
    }

    @Override
    protected void afterPause() {
    }

    @Override
    protected void afterStop() {
        // Stopping when the screen is left ends the preview; the reset at the next playSong makes
        // the player usable again.
        player.stop();
    }

    @Override
    protected void afterDestroy() {
        // reset and then release frees the player's native resources; the player cannot be used
        // after this.
        player.reset();
        player.release();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With looping on, completion does not fire during a normal preview; reset returns the
        // player to idle when it does come, for example after an error.
        mp.reset();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mp.reset();
        // Returning false makes MediaPlayer also call onCompletion, which resets the player a
        // second time.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Looping keeps the preview repeating until another row is tapped or the screen stops.
        mp.setLooping(true);
        mp.start();
    }
}
