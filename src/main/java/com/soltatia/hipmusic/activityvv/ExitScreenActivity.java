/*
 * Shows a thank-you message built from the app name on the theme background, then finishes itself
 * 1.5 seconds later.
 */
package com.soltatia.hipmusic.activityvv;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.soltatia.hipmusic.R;
import com.soltatia.hipmusic.util.Utils;

/** A thank-you screen that closes itself. */
public class ExitScreenActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen);
        Utils.applyBackground(findViewById(R.id.lnBackground), this);
        ((TextView) findViewById(R.id.tvMessage)).setText("Thank you for listening with " + getString(R.string.app_name) + "!");
        // A Handler made with no arguments posts to the creating thread's looper, here the UI
        // thread, so finish() runs there after 1500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1500);
    }
}
