/*
 * Hosts FourthTabFragment, the play-queue list, as the whole content view under the now-playing
 * title.
 */
package com.soltatia.hipmusic.activityvv;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.soltatia.hipmusic.R;
import com.soltatia.hipmusic.fragment.FourthTabFragment;

public class NowPlayingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.main_5);
        // On recreation the fragment manager restores the existing fragment. Adding one only when
        // there is no saved state avoids two stacked copies.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FourthTabFragment()).commit();
        }
    }
}
