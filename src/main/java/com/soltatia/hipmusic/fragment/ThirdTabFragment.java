/*
 * Lists all music by title and plays the shown list, possibly search-filtered, from the tapped
 * row.
 */
package com.soltatia.hipmusic.fragment;

import android.provider.MediaStore;

import com.soltatia.hipmusic.controllervv.PlayService;
import com.soltatia.hipmusic.util.Utils;

import java.util.List;

/** All songs by title. */
public class ThirdTabFragment extends LibraryFragment {
    @Override
    List<?> loadRows() {
        return Utils.loadSongs(getActivity(), null, null, MediaStore.Audio.Media.TITLE);
    }

    @Override
    void open(int position) {
        PlayService.play(getActivity(), shown, position);
    }
}
