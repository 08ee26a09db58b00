/*
 * Shows the current song's title, artist and cover with a play/pause button, and forwards taps on
 * play, next and previous to PlayService as start-service actions. The first song comes from the
 * id_song extra. After that, a receiver for PlayService's play-song and play-state broadcasts
 * keeps the views in step, and it is limited to senders holding the INTERNAL permission. The
 * receiver lives from onCreate to onDestroy, so updates arrive even while the screen is in the
 * background.
 */
package com.soltatia.hipmusic.activityvv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltatia.hipmusic.R;
import com.soltatia.hipmusic.controllervv.PlayService;
import com.soltatia.hipmusic.model.Song;
import com.soltatia.hipmusic.util.Utils;

public class PlayBackActivity extends AppCompatActivity {
    TextView titleText, artistText;
    ImageView artImage, playButton;
    BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback);
        Utils.applyBackground(findViewById(R.id.lnBackground), this);
        titleText = findViewById(R.id.tvTitle);
        artistText = findViewById(R.id.tvArtist);
        artImage = findViewById(R.id.imgArt);
        playButton = findViewById(R.id.imgPlay);
        showSong((Song) getIntent().getSerializableExtra("id_song"));
        // The first icon is read straight from the shared static player, because a state broadcast
        // sent before this screen existed would never reach it.
        showState(PlayService.player != null && PlayService.player.isPlaying());
        control(playButton, PlayService.TOGGLE);
        control(findViewById(R.id.imgNext), PlayService.NEXT);
        control(findViewById(R.id.imgPre), PlayService.PREVIOUS);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Play-song broadcasts carry id_song, and the only other action followed is the
                // state broadcast. Anything without id_song is therefore read as a play state,
                // with a missing flag meaning paused.
                if (intent.hasExtra("id_song")) {
                    showSong((Song) intent.getSerializableExtra("id_song"));
                } else {
                    showState(intent.getBooleanExtra("id_state_button", false));
                }
            }
        };
        IntentFilter filter = new IntentFilter(PlayService.PLAY_SONG);
        filter.addAction("chicken.egg.music.mp3.change_state_button_play");
        registerReceiver(receiver, filter, PlayService.INTERNAL, null);
    }

    private void control(View button, final String action) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts the service with its action. PlayService.onStartCommand routes
                // it to toggle or step, which do nothing when no song is loaded or the step would
                // leave the queue.
                startService(new Intent(PlayBackActivity.this, PlayService.class).setAction(action));
            }
        });
    }

    private void showSong(Song song) {
        titleText.setText(song.getTitle());
        artistText.setText(song.getArtist());
        // A null cover falls back to the default song icon; otherwise the stored bytes are decoded
        // into a bitmap.
        if (song.getAlbumArt() != null) {
            artImage.setImageBitmap(BitmapFactory.decodeByteArray(song.getAlbumArt(), 0, song.getAlbumArt().length));
        } else {
            artImage.setImageResource(R.drawable.ic_song_default);
        }
    }

    private void showState(boolean playing) {
        playButton.setImageResource(playing ? R.drawable.ic_pause_circle_v : R.drawable.ic_play_circle_v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
