/*
 * Serves a test phone's media through a ContentProvider that install registers under
 * MediaStore.AUTHORITY. It is backed by two static lists, which install empties for each test. add
 * writes a real PNG and registers a stream for its content Uri. query returns song rows for audio
 * paths and image rows for image paths, filtered by id when the Uri ends in one. call with
 * "scan_file" adds a file the way the media scanner would, and file maps an image Uri back to its
 * path. Image ids are list positions plus 1, and song ids are positions plus 101, so queries,
 * scans and file all depend on that numbering.
 */
package com.welsaro.user.other;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/** The phone's media for tests: MediaStore images (no thumbnails), each a real PNG file, and songs. */
public class DeviceMedia extends ContentProvider {

    /**
     * Each image row holds id, bucket id, bucket name, path and display name, in the same order as
     * the all columns in query.
     */
    private static final List<Object[]> IMAGES = new ArrayList<Object[]>();
    private static final List<String> SONGS = new ArrayList<String>();

    /** Installs an empty media store for this test. */
    public static void install() {
        IMAGES.clear();
        SONGS.clear();
        // The lists are emptied before registration, so ids start again at 1 and 101 for each
        // test.
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    /** Writes a w×h PNG and adds it to the album; returns its content Uri. */
    public static Uri add(String album, String name, int w, int h) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), album);
        dir.mkdirs();
        File f = new File(dir, name);
        png(f, w, h);
        // The id is one more than the count so far: the first image gets 1 and the second gets 2,
        // the numbering that file depends on.
        long id = IMAGES.size() + 1;
        // The bucket id is the album name's hashCode, so images added to the same album share one
        // bucket.
        IMAGES.add(new Object[]{id, album.hashCode(), album, f.getPath(), name});
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        // Each open of the Uri reads the file again; a file that has gone missing raises
        // IllegalStateException.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(f);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return uri;
    }

    /** Adds a song to the phone's music; returns its id. */
    public static long song(String title) {
        SONGS.add(title);
        // The first song returns 101, which matches the 101 + i that query gives it.
        return 100 + SONGS.size();
    }

    public static void png(File f, int w, int h) throws Exception {
        f.getParentFile().mkdirs();
        // Writes a blank RGB image of the given size, creating missing parent folders first.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String[] all = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        // Audio paths are answered first with their own three columns, whatever projection was
        // asked for, and the artist is always "<unknown>".
        if (uri.getPath().contains("/audio/media")) {
            MatrixCursor songs = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST});
            for (int i = 0; i < SONGS.size(); i++) {
                songs.addRow(new Object[]{101 + i, SONGS.get(i), "<unknown>"});
            }
            return songs;
        }
        // A null projection means all five image columns.
        MatrixCursor c = new MatrixCursor(projection == null ? all : projection);
        // Paths other than images or audio get an empty cursor that still has the columns.
        if (!uri.getPath().contains("/images/media")) {
            return c;
        }
        for (Object[] image : IMAGES) {
            // A numeric last segment selects one image, for example .../images/media/2 returns
            // only id 2; a collection Uri such as EXTERNAL_CONTENT_URI returns every image.
            if (uri.getLastPathSegment().matches("\\d+") && !uri.getLastPathSegment().equals(String.valueOf(image[0]))) {
                continue;
            }
            Object[] row = new Object[c.getColumnCount()];
            // Each requested column is filled from the image field of the same name; a column not
            // in all stays null.
            for (int i = 0; i < row.length; i++) {
                for (int j = 0; j < all.length; j++) {
                    if (all[j].equals(c.getColumnName(i))) {
                        row[i] = image[j];
                    }
                }
            }
            c.addRow(row);
        }
        return c;
    }

    /** The media scanner: a file handed to another app (e.g. the camera's output) gets its content Uri. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        if ("scan_file".equals(method)) {
            File f = new File(arg);
            // A scanned file's bucket id is the hashCode of its parent path and its bucket name is
            // the parent folder's name; its id is the next position, stored as a long.
            IMAGES.add(new Object[]{(long) IMAGES.size() + 1, f.getParent().hashCode(), f.getParentFile().getName(), arg, f.getName()});
            // IMAGES.size() is now the new row's id, so the returned Uri resolves to the scanned
            // file.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(IMAGES.size())));
        }
        // Any other method gets an empty Bundle.
        return out;
    }

    /** The file behind a content Uri of this store. */
    public static File file(Uri uri) {
        // The last path segment, minus 1, is the list index: .../3 reads IMAGES.get(2); a
        // non-numeric segment throws NumberFormatException.
        return new File((String) IMAGES.get(Integer.parseInt(uri.getLastPathSegment()) - 1)[3]);
    }

    @Override
    public String getType(Uri uri) {
        // Every Uri reports image/png, song Uris included.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts add nothing and return a null Uri.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Deletes and updates change nothing and report zero rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
