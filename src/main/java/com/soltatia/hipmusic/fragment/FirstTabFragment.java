/*
 * Lists one Album per album name in album order and opens ArtistDetailActivity in album mode (TYPE
 * 1) with the tapped Album. Album is Serializable, so it fits in the intent extra.
 */
package com.soltatia.hipmusic.fragment;

import android.content.Intent;
import android.provider.MediaStore;

import com.soltatia.hipmusic.activityvv.ArtistDetailActivity;
import com.soltatia.hipmusic.model.Album;
import com.soltatia.hipmusic.util.Utils;

import java.util.List;

/** Albums. */
public class FirstTabFragment extends LibraryFragment {
    @Override
    List<?> loadRows() {
        return Utils.albumsOf(Utils.loadSongs(getActivity(), null, null, MediaStore.Audio.Media.ALBUM));
    }

    @Override
    void open(int position) {
        Intent intent = new Intent(getActivity(), ArtistDetailActivity.class);
        intent.putExtra("TYPE", 1);
        intent.putExtra("object_extra", (Album) shown.get(position));
        startActivity(intent);
    }
}
