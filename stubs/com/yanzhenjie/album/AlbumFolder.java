/*
 * Stand-in for Album (com.yanzhenjie:album, a modified copy the app was built with): the served
 * 2.1.3 is built on the old support library and lacks the copy's API. A folder of media files.
 */
package com.yanzhenjie.album;

import java.util.ArrayList;

public class AlbumFolder {
    private String name;
    private final ArrayList<AlbumFile> mAlbumFiles = new ArrayList<>();
    private boolean isChecked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<AlbumFile> getAlbumFiles() {
        return mAlbumFiles;
    }

    public void addAlbumFile(AlbumFile albumFile) {
        mAlbumFiles.add(albumFile);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
