/*
 * Ad helpers: an extras bundle with npa set to "1", and a loader that fills an ad layout. The
 * loader empties the given layout, then either hides it when Prefs says ads were removed, or adds
 * an AdView with the drawer or main placement string and shows it.
 */
package com.soltatia.hipmusic.util;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;

public class AdHelper {
    public static Bundle getNonPersonalizedExtras() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    public static void loadNativeAd(LinearLayout layout, Context context, boolean inDrawer) {
        // Clearing first keeps repeated calls from stacking several ad views in one layout.
        layout.removeAllViews();
        if (Prefs.isAdsRemoved(context)) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.addView(new AdView(context, inDrawer ? "native_drawer" : "native_main"));
        layout.setVisibility(View.VISIBLE);
    }
}
