package com.welsaro.user.speedtools.musicNav;

import java.io.Serializable;

/**
 * A ring sound: type 0 is a MediaStore audio id, type 1 a raw resource id.
 */
public class Song implements Serializable {

    private long id;
    private String title;
    private String artist;
    private int type;

    public Song(long id, String title, String artist, int type) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
