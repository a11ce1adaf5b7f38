package com.dalsarix.relaxingmusic.adapter;

/**
 * A saved mix: its fullmusic name, and as icon the number of its distinct sounds.
 */
public class FolderPlayer {

    private String title;
    int icon;

    public FolderPlayer(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int geticon() {
        return icon;
    }
}
