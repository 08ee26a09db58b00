/*
 * Base for the library tabs. A subclass supplies loadRows and open; the base keeps the loaded
 * rows, the subset shown on screen, and one broadcast receiver. reload fills rows and shows all of
 * them. A search broadcast's text narrows shown to the rows whose toString contains it, ignoring
 * case. The receiver is registered on the activity in onActivityCreated and removed in onDestroy.
 */
package com.soltatia.hipmusic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/** A library tab: a plain list of rows, narrowed by the search. */
public abstract class LibraryFragment extends ListFragment {
    static final String SEARCH = "chickenegg.mp3.search";
    List<?> rows = new ArrayList<>();
    /**
     * The adapter wraps this very list, so show changes it in place and then notifies the adapter;
     * assigning a new list would leave the adapter on the old one. Click positions index this
     * list, not rows.
     */
    List<Object> shown = new ArrayList<>();
    private BroadcastReceiver receiver;

    abstract List<?> loadRows();

    abstract void open(int position);

    /** The broadcast this tab follows (null: none). */
    String followed() {
        return SEARCH;
    }

    void onFollowed(Intent intent) {
        show(intent.getStringExtra(SEARCH));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before reload, because show casts getListAdapter() and notifies
        // it.
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_activated_1, shown));
        reload();
        // A subclass returning null, such as SecondTabFragment, gets no receiver, and onDestroy
        // then skips unregistering.
        if (followed() != null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onFollowed(intent);
                }
            };
            getActivity().registerReceiver(receiver, new IntentFilter(followed()));
        }
    }

    void reload() {
        rows = loadRows();
        show("");
    }

    void show(String query) {
        shown.clear();
        for (Object row : rows) {
            // Matching uses toString, so the artist part counts too: the query "bea" keeps the row
            // "Abbey Road - The Beatles".
            if (row.toString().toLowerCase().contains(query.toLowerCase())) {
                shown.add(row);
            }
        }
        ((ArrayAdapter<?>) getListAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        open(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }
}
