/*
 * Lists the distinct artist names of all music, in ARTIST order, and opens ArtistDetailActivity in
 * artist mode (TYPE 0) with the tapped name. The LinkedHashSet drops repeated names but keeps the
 * query's sort order.
 */
package com.soltatia.hipmusic.fragment;

import android.content.Intent;
import android.provider.MediaStore;

import com.soltatia.hipmusic.activityvv.ArtistDetailActivity;
import com.soltatia.hipmusic.model.Song;
import com.soltatia.hipmusic.util.Utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Artists. */
public class FifthTabFragment extends LibraryFragment {
    @Override
    List<?> loadRows() {
        Set<String> artists = new LinkedHashSet<>();
        for (Song song : Utils.loadSongs(getActivity(), null, null, MediaStore.Audio.Media.ARTIST)) {
            artists.add(song.getArtist());
        }
        return new ArrayList<>(artists);
    }

    @Override
    void open(int position) {
        Intent intent = new Intent(getActivity(), ArtistDetailActivity.class);
        intent.putExtra("TYPE", 0);
        // Reads from shown, not rows, so the position matches the search-filtered list on screen.
        intent.putExtra("object_extra", (String) shown.get(position));
        startActivity(intent);
    }
}
