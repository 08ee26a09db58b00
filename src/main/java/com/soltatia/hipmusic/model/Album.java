/*
 * Holds an album name and one artist. It is Serializable so it can travel in intent extras, and
 * its toString is the row text that is shown and searched.
 */
package com.soltatia.hipmusic.model;

import java.io.Serializable;

public class Album implements Serializable {
    private final String name, artist;

    public Album(String name, String artist) {
        this.name = name;
        this.artist = artist;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name + " - " + artist;
    }
}
