/*
 * Shows only the shared screen layout with the saved theme's background, which Utils picks as the
 * drawable named background_ followed by the theme number.
 */
package com.soltatia.hipmusic.activityvv;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.soltatia.hipmusic.R;
import com.soltatia.hipmusic.util.Utils;

public class SettingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen);
        Utils.applyBackground(findViewById(R.id.lnBackground), this);
    }
}
