/*
 * Lists the distinct parent folders of all music files in path order. A tap plays, from the first
 * one, every loaded song whose parent folder equals the tapped one. The songs from loadRows are
 * kept so a tap needs no new query.
 */
package com.soltatia.hipmusic.fragment;

import android.provider.MediaStore;

import com.soltatia.hipmusic.controllervv.PlayService;
import com.soltatia.hipmusic.model.Song;
import com.soltatia.hipmusic.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Folders that hold songs; a tap plays the folder's songs. */
public class SixthTabFragment extends LibraryFragment {
    private List<Song> songs;

    @Override
    List<?> loadRows() {
        // Set on every reload; open relies on loadRows having run at least once.
        songs = Utils.loadSongs(getActivity(), null, null, MediaStore.Audio.Media.DATA);
        Set<String> folders = new LinkedHashSet<>();
        for (Song song : songs) {
            folders.add(new File(song.getPath()).getParent());
        }
        return new ArrayList<>(folders);
    }

    @Override
    void open(int position) {
        List<Song> inFolder = new ArrayList<>();
        for (Song song : songs) {
            // The parent path must match exactly, so songs in subfolders of the tapped folder are
            // not included.
            if (new File(song.getPath()).getParent().equals(shown.get(position))) {
                inFolder.add(song);
            }
        }
        PlayService.play(getActivity(), inFolder, 0);
    }
}
