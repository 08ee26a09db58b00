/*
 * Shows PlayService.queue with the row at PlayService.index marked. Instead of the search
 * broadcast it follows the play-song broadcast and reloads on every new song. A tap replays the
 * same queue from the tapped position.
 */
package com.soltatia.hipmusic.fragment;

import android.content.Intent;
import android.widget.ListView;

import com.soltatia.hipmusic.controllervv.PlayService;

import java.util.List;

/** Now playing: the play queue with its current song marked. */
public class FourthTabFragment extends LibraryFragment {
    @Override
    List<?> loadRows() {
        return PlayService.queue;
    }

    @Override
    String followed() {
        return PlayService.PLAY_SONG;
    }

    @Override
    void onFollowed(Intent intent) {
        reload();
    }

    @Override
    void reload() {
        super.reload();
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Single choice mode lets setItemChecked highlight exactly one row, using the activated
        // list item layout that the base class sets up.
        getListView().setItemChecked(PlayService.index, true);
    }

    @Override
    void open(int position) {
        PlayService.play(getActivity(), PlayService.queue, position);
    }
}
