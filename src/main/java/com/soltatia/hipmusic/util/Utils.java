/*
 * Static helpers shared by the screens: theme backgrounds, a connectivity check, feedback and
 * share intents, and the MediaStore query that every library list builds on. loadSongs returns
 * Songs for music files, optionally filtered on one column and sorted by a given order. albumsOf
 * folds such a list into albums.
 */
package com.soltatia.hipmusic.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;

import com.soltatia.hipmusic.R;
import com.soltatia.hipmusic.model.Album;
import com.soltatia.hipmusic.model.Song;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Utils {
    public static void setStatusBarColor(Activity activity, int colorRes) {
        // Window.setStatusBarColor exists from API 21, so a device at that level or higher is
        // needed.
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    private static int background(Context context) {
        // Looks a drawable up by name, so theme 2 gives background_2. getIdentifier returns 0 when
        // no such drawable exists, and setBackgroundResource(0) then leaves the view with no
        // background.
        return context.getResources().getIdentifier("background_" + Prefs.getTheme(context), "drawable", context.getPackageName());
    }

    public static void applyBackground(LinearLayout layout, Context context) {
        layout.setBackgroundResource(background(context));
    }

    public static void applyNavigationTheme(NavigationView navigationView, Context context) {
        navigationView.getHeaderView(0).setBackgroundResource(background(context));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the manager returns null, which counts as unavailable.
        return info != null && info.isConnected();
    }

    public static void sendFeedback(Context context) {
        // A mailto URI with ACTION_SENDTO offers only apps that handle email, with the app name as
        // the subject.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        context.startActivity(intent);
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name)));
    }

    /** The device's music; where column is given, only the songs whose column equals value. */
    public static ArrayList<Song> loadSongs(Context context, String column, String value, String order) {
        // IS_MUSIC is non-zero for music files, so ringtones and other non-music audio are left
        // out.
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != ?";
        String[] args = {"0"};
        if (column != null) {
            selection += " AND " + column + " = ?";
            // Values go in as bound arguments, so an artist or album name containing a quote needs
            // no escaping.
            args = new String[]{"0", value};
        }
        ArrayList<Song> songs = new ArrayList<>();
        // The projection order fixes the cursor indexes read below: 0 title, 1 artist, 2 album, 3
        // file path. order is passed through as the sort clause, for example DATE_ADDED DESC.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.DATA}, selection, args, order);
        // A null cursor gives an empty list instead of an error.
        if (cursor == null) {
            return songs;
        }
        while (cursor.moveToNext()) {
            songs.add(new Song(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        return songs;
    }

    public static List<Album> albumsOf(List<Song> songs) {
        Map<String, Album> albums = new LinkedHashMap<>();
        for (Song song : songs) {
            // The first song seen wins. If songs by A and then B share album X, album X shows
            // artist A, and songs by different artists on albums with the same name merge into one
            // Album.
            if (!albums.containsKey(song.getAlbum())) {
                albums.put(song.getAlbum(), new Album(song.getAlbum(), song.getArtist()));
            }
        }
        return new ArrayList<>(albums.values());
    }
}
