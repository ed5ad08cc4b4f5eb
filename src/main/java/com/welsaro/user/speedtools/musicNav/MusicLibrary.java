/*
 * Builds an in-memory list of songs from the device's external audio media store as soon as it is
 * constructed, then answers title lookups by media id and hands out that list. Each row's id,
 * title and artist become a Song whose last argument is always 0.
 */
package com.welsaro.user.speedtools.musicNav;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class MusicLibrary {
    private ArrayList<Song> songs;
    private Context context;



    public MusicLibrary(Context context) {
        songs = new ArrayList<Song>();
        this.context = context;
        loadSongs();
    }

    /**
     * Linear scan for the first song with a matching id; returns null when none matches or the
     * list is empty.
     */
    public String getTitleById(long id) {
        String name = null;
        for (int i = 0; i < songs.size(); i++) {
            if (id == songs.get(i).getId()) {
                name = songs.get(i).getTitle();
                break;
            }
        }

        return name;
    }

    /**
     * Queries all columns of every external audio row, with no filter or sort order, and appends
     * one Song per row. Returns true only if at least one row was read. The list is never cleared
     * here, so a second call appends the same rows again.
     */
    public boolean loadSongs() {
        boolean result = false;
        String title;
        String artist;
        long id;
        Cursor cursor;
        ContentResolver theResolver = context.getContentResolver();
        cursor = theResolver.query(android.provider.
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            //get columns
            int titleColumn = cursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.TITLE);
            int idColumn = cursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media._ID);
            int artistColumn = cursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.ARTIST);
            //add songs to list
            do {
                title = cursor.getString(titleColumn);
                artist = cursor.getString(artistColumn);
                id = cursor.getLong(idColumn);

                songs.add(new Song(id, title, artist, 0));
            }
            while (cursor.moveToNext());
            result = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    public ArrayList<Song> getSongs() {
        return songs;
    }
}
