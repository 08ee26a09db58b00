/*
 * Builds one label and one seek bar per equalizer band on PlayService's current audio session, and
 * writes each bar's position back as that band's level. The equalizer is created in onCreate and
 * released in onDestroy, and the activity keeps the only reference to it.
 */
package com.soltatia.hipmusic.activityvv.equalizer;

import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soltatia.hipmusic.R;
import com.soltatia.hipmusic.controllervv.PlayService;
import com.soltatia.hipmusic.util.Utils;

/** One bar per band of the playing song's equalizer. */
public class EqualizerActivity extends AppCompatActivity {
    public Equalizer equalizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen);
        LinearLayout layout = findViewById(R.id.lnBackground);
        Utils.applyBackground(layout, this);
        // Priority 0 is passed. When no player exists, audio session 0 is used instead of a
        // player's session.
        equalizer = new Equalizer(0, PlayService.player != null ? PlayService.player.getAudioSessionId() : 0);
        equalizer.setEnabled(true);
        // Band levels are in millibels, and a seek bar only runs from 0 to max, so the bar holds
        // the level shifted by -lowest. For a range of -1500 to 1500 the bar runs 0 to 3000, and
        // progress 1500 stands for 0 mB.
        final short lowest = equalizer.getBandLevelRange()[0];
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            TextView label = new TextView(this);
            // getCenterFreq returns milliHertz, and integer division by 1000 turns 60000 into 60
            // Hz.
            label.setText(equalizer.getCenterFreq(band) / 1000 + " Hz");
            SeekBar bar = new SeekBar(this);
            bar.setMax(equalizer.getBandLevelRange()[1] - lowest);
            bar.setProgress(-lowest); // a new equalizer starts flat, at 0 mB
            final short current = band;
            // The listener is attached after setProgress, so placing the bar at its start does not
            // write a level. Later changes, from the user or otherwise, map back as progress +
            // lowest.
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    equalizer.setBandLevel(current, (short) (progress + lowest));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(label);
            layout.addView(bar);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        equalizer.release();
    }
}
