package com.dalsarix.relaxingmusic.adapter;

/**
 * A saved mix: its fullmusic name, and the number of its distinct sounds, which sets how many
 * tiles its icon shows.
 */
public class FolderPlayer {

    private String title;
    int count;

    public FolderPlayer(String title, int count) {
        this.title = title;
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }
}
