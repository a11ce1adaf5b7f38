package com.dalsarix.relaxingmusic.adapter;

import android.media.MediaPlayer;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so that ArraylistGetter can carry a list of folders; a player is not kept.
 */
public class Folder implements Serializable {

    private String title;
    int icon;
    int raw;
    transient MediaPlayer mediaPlayer;
    boolean playing;
    int volume;


    /**
     * icon is loaded by Glide; raw is handed to MediaPlayer.create as a resource id; volume is a
     * 0–100 seekbar value.
     */
    public Folder(String title, int icon, int raw, MediaPlayer mediaPlayer, boolean playing,int volume) {
        this.title = title;
        this.icon = icon;
        this.raw = raw;
        this.mediaPlayer = mediaPlayer;
        this.playing = playing;
        this.volume =volume;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * geticon/seticon and getIcon/setIcon read and write the same icon field.
     */
    public int geticon() {
        return icon;
    }

    public void seticon(int icon) {
        this.icon = icon;
    }

    public int getRaw() {
        return raw;
    }

    public void setRaw(int raw) {
        this.raw = raw;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * The playing flag chooses between the adapter's play and stop buttons.
     */
    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * The 0–100 volume on a log curve; a player's gain is 1 minus this value.
     */
    public static float attenuation(int volume) {
        return (float) (Math.log(Math.max(1, 100 - volume)) / Math.log(100.0));
    }

    /**
     * Releases every player the folders hold, playing or not.
     */
    public static void releasePlayers(List<Folder> folders) {
        for (Folder folder : folders) {
            if (folder.getMediaPlayer() != null) {
                folder.getMediaPlayer().release();
            }
        }
    }
}
