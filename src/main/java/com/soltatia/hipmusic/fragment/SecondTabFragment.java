/*
 * Lists all music newest first by DATE_ADDED. It follows no broadcast, so search never narrows it,
 * and a tap plays the shown list from the tapped song.
 */
package com.soltatia.hipmusic.fragment;

import android.provider.MediaStore;

import com.soltatia.hipmusic.controllervv.PlayService;
import com.soltatia.hipmusic.util.Utils;

import java.util.List;

/** Recently added songs, newest first. */
public class SecondTabFragment extends LibraryFragment {
    @Override
    List<?> loadRows() {
        return Utils.loadSongs(getActivity(), null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
    }

    @Override
    String followed() {
        return null;
    }

    @Override
    void open(int position) {
        PlayService.play(getActivity(), shown, position);
    }
}
