// Stand-in for the device's media provider ("media"), which Robolectric lacks: serves the audio
// table of stubs/media.tsv (header: MediaStore columns) from in-memory SQLite.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MediaProvider extends ContentProvider {
    private static final String TABLE = "stubs/media.tsv";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        try {
            List<String> lines = Files.readAllLines(Paths.get(TABLE), StandardCharsets.UTF_8);
            String[] columns = lines.get(0).split("\t");
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE audio (" + String.join(" NUMERIC, ", columns) + " NUMERIC)");
            String marks = String.join(",", Collections.nCopies(columns.length, "?"));
            for (String line : lines.subList(1, lines.size())) {
                db.execSQL("INSERT INTO audio VALUES (" + marks + ")", Arrays.copyOf(line.split("\t"), columns.length));
            }
            return true;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Ignores the URI and always reads the one audio table, unlike the device's MediaProvider,
        // which picks the table from the URI.
        return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stores nothing and returns null, where the device's provider inserts the row and returns
        // its URI.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
