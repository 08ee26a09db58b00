/*
 * Shows a rate-the-app prompt on the shared activity_screen layout, using its message text and its
 * two buttons. Rate opens the store details page for this package through a market URI and then
 * closes the screen. Later only closes it.
 */
package com.soltatia.hipmusic.activityvv;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soltatia.hipmusic.R;
import com.soltatia.hipmusic.util.Utils;

public class CloseApp_RateApp extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen);
        Utils.applyBackground(findViewById(R.id.lnBackground), this);
        ((TextView) findViewById(R.id.tvMessage)).setText("Enjoying " + getString(R.string.app_name) + "? Please rate it.");
        Button rate = findViewById(R.id.btPrimary);
        rate.setText("Rate");
        // Visibility is set here because the same layout also serves ExitScreenActivity and
        // SettingActivity, which never touch these buttons.
        rate.setVisibility(View.VISIBLE);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                // finish() after startActivity takes this prompt off the back stack, so coming
                // back from the store does not show it again.
                finish();
            }
        });
        Button later = findViewById(R.id.btSecondary);
        later.setText("Later");
        later.setVisibility(View.VISIBLE);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
