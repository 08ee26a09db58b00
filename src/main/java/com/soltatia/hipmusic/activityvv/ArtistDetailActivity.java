/*
 * Shows either the songs of one album or the albums of one artist. The choice comes from the TYPE
 * extra: FirstTabFragment sends 1 with an Album, and FifthTabFragment sends 0 with an artist name.
 * The rows come from Utils.loadSongs, filtered on the album or artist column. Tapping a song hands
 * the whole list to PlayService from that position. Tapping an album sends a
 * move_album_from_artist broadcast that carries the Album.
 */
package com.soltatia.hipmusic.activityvv;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.soltatia.hipmusic.R;
import com.soltatia.hipmusic.controllervv.PlayService;
import com.soltatia.hipmusic.model.Album;
import com.soltatia.hipmusic.util.Utils;

import java.util.List;

/** TYPE 1: an album's songs; TYPE 0: an artist's albums. */
public class ArtistDetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen);
        LinearLayout layout = findViewById(R.id.lnBackground);
        Utils.applyBackground(layout, this);
        // A missing TYPE counts as 1, so the album case is the default, and object_extra must then
        // hold an Album.
        final boolean album = getIntent().getIntExtra("TYPE", 1) == 1;
        final List<?> rows;
        if (album) {
            String name = ((Album) getIntent().getSerializableExtra("object_extra")).getName();
            setTitle(name);
            rows = Utils.loadSongs(this, MediaStore.Audio.Media.ALBUM, name, MediaStore.Audio.Media.TITLE);
        } else {
            String artist = getIntent().getStringExtra("object_extra");
            setTitle(artist);
            // The songs are sorted by album first, so albumsOf, which keeps insertion order,
            // returns the albums in album-name order.
            rows = Utils.albumsOf(Utils.loadSongs(this, MediaStore.Audio.Media.ARTIST, artist, MediaStore.Audio.Media.ALBUM));
        }
        ListView listView = new ListView(this);
        layout.addView(listView);
        // Each row shows its toString: "title - artist" for a Song and "name - artist" for an
        // Album.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (album) {
                    PlayService.play(ArtistDetailActivity.this, rows, position);
                } else {
                    sendBroadcast(new Intent("move_album_from_artist").putExtra("move_album_from_artist", (Album) rows.get(position)));
                }
            }
        });
    }
}
