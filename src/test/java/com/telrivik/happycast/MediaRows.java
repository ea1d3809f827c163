/*
 * Answers content queries for the "media" authority from an in-memory list, using a row's position
 * plus one as its _id. query returns the rows whose kind matches the URI's second path segment
 * and, for a single-row URI, also the id. insert appends a row for a new file in the app's files
 * directory and registers an output stream for the returned URI, so anything written to that URI
 * lands in the file. update and delete change nothing.
 */
package com.telrivik.happycast;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The device's MediaStore ("media") for tests: rows of kind (images, video, audio) and file path. */
public class MediaRows extends ContentProvider {
    /**
     * Each entry is {kind, path}; entry i is served as _id i + 1.
     */
    private final List<String[]> rows = new ArrayList<>();
    /** A full storage: insert saves nothing. */
    public boolean full;

    public void add(String kind, String path) {
        rows.add(new String[]{kind, path});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "_display_name", "album", "artist", "_size", "duration"});
        for (int i = 0; i < rows.size(); i++) {
            String[] r = rows.get(i);
            boolean one = uri.getPathSegments().size() > 3;
            if (r[0].equals(uri.getPathSegments().get(1)) && (!one || ContentUris.parseId(uri) == i + 1)) {
                // Every row gets the same album, artist, size 1 and duration 1000; only the id,
                // path and file name vary.
                c.addRow(new Object[]{i + 1, r[1], new File(r[1]).getName(), "album", "artist", 1, 1000});
            }
        }
        return c;
    }

    /** The new row's file is written through Robolectric's stream hook (closing a ParcelFileDescriptor fails on Java 17). */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (full) {
            return null;
        }
        // The name uses the count taken before add, so the first insert writes insert0.jpg and
        // returns a URI ending in /1.
        File file = new File(getContext().getFilesDir(), "insert" + rows.size() + ".jpg");
        add(uri.getPathSegments().get(1), file.getPath());
        Uri row = ContentUris.withAppendedId(uri, rows.size());
        shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(row, () -> {
            try {
                return new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return row;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }
}
