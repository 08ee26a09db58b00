/*
 * Describes one audio file from MediaStore: title, artist, album, file path and optional cover
 * bytes. It is Serializable because single songs and song lists travel in intent extras between
 * the tabs, PlayService and PlayBackActivity. Its toString gives the "title - artist" text that
 * lists show and search.
 */
package com.soltatia.hipmusic.model;

import java.io.Serializable;

public class Song implements Serializable {
    private final String title, artist, album, path;
    /**
     * Null until setAlbumArt is called, and then PlayBackActivity shows the default song icon.
     */
    private byte[] albumArt;

    public Song(String title, String artist, String album, String path) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getPath() {
        return path;
    }

    public byte[] getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(byte[] albumArt) {
        this.albumArt = albumArt;
    }

    @Override
    public String toString() {
        return title + " - " + artist;
    }
}
