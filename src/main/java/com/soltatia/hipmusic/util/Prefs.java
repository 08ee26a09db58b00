/*
 * Reads and writes two settings in the private "hipmusic" preferences: the theme number, default
 * 0, and whether ads were removed, default false. Writes use apply, so they reach disk in the
 * background, while a read right after already sees the new value.
 */
package com.soltatia.hipmusic.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("hipmusic", Context.MODE_PRIVATE);
    }

    public static void saveTheme(Context context, int theme) {
        prefs(context).edit().putInt("theme", theme).apply();
    }

    public static int getTheme(Context context) {
        // Utils builds the background drawable's name from this number, so the default 0 picks
        // background_0.
        return prefs(context).getInt("theme", 0);
    }

    public static boolean isAdsRemoved(Context context) {
        return prefs(context).getBoolean("ads_removed", false);
    }

    public static void setAdsRemoved(Context context, boolean removed) {
        prefs(context).edit().putBoolean("ads_removed", removed).apply();
    }
}
