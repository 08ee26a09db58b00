// Stand-in for the Facebook Audience Network SDK: a blank test ad view.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, String placementId) {
        super(context);
        // Only shows fixed text; the SDK's view loads a real ad through loadAd().
        setText("Test ad");
    }
}
