/*
 * Wraps one MediaPlayer for the song at the head of CurrentSongHolder's list and tracks its
 * progress in an int that callers read through getState. prepare replaces any earlier player and
 * prepares asynchronously. onPrepared then moves the state to paused and tells the listener, which
 * decides whether to start. play only acts once the player is prepared, pause toggles, and release
 * frees the player and returns the state to 0.
 */
package com.selverio.galaxy.module.creation.editcontent.music.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.module.creation.editcontent.music.entity.Song;
import com.selverio.galaxy.module.creation.editcontent.music.util.CurrentSongHolder;

import java.util.List;

/**
 * Plays the current song (CurrentSongHolder) with a MediaPlayer. States: 0 created, 1 preparing,
 * 2 paused, 3 playing, 4 completed. pause() toggles: a playing song pauses, a paused or completed
 * one plays again.
 */
public class MusicPlayerManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_COMPLETED = 4;

    public interface PlayerListener {
        void onPrepared();

        void onCompletion();
    }

    private Context context;
    private MediaPlayer player;
    private PlayerListener listener;
    private int state = STATE_IDLE;

    public MusicPlayerManager(Context context) {
        this.context = context;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    /**
     * Loads the current song; the listener's onPrepared follows once it can play.
     */
    public void prepare() {
        List<Song> songs = CurrentSongHolder.getSongList(context);
        // Only the first song of the list is played; an empty list returns before any current
        // player is touched.
        Song song = songs.isEmpty() ? null : songs.get(0);
        if (song == null) {
            return;
        }
        // The earlier player is freed before a new one is made, so two never sound at once, and
        // the state goes back to 0.
        release();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        try {
            player.setDataSource(song.getPath());
            // The state stays 0 until onPrepared: ReadHistoryActivity takes 0 to mean that
            // onPrepared will start the song, and toggles it otherwise.
            player.prepareAsync();
        } catch (Exception e) {
            // When the data source or preparation call fails, the new player is freed and the
            // state stays 0, so play and pause do nothing until the next prepare.
            LogUtils.error(e.toString());
            release();
        }
    }

    public void play() {
        // Calling play right after prepare does nothing, because the state stays 0 until
        // onPrepared; starting must wait for that callback.
        if (player != null && state != STATE_IDLE && state != STATE_PREPARING) {
            player.start();
            state = STATE_PLAYING;
        }
    }

    public void pause() {
        if (player == null) {
            return;
        }
        if (state == STATE_PLAYING) {
            player.pause();
            state = STATE_PAUSED;
        } else if (state == STATE_PAUSED || state == STATE_COMPLETED) {
            // A completed song is started again on the same player, which replays it from the
            // beginning.
            play();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        state = STATE_IDLE;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Marked paused rather than playing, so a later play or the toggle in pause is what starts
        // the song.
        state = STATE_PAUSED;
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completed is handled like paused by pause, so the next toggle replays the song.
        state = STATE_COMPLETED;
        if (listener != null) {
            listener.onCompletion();
        }
    }
}
