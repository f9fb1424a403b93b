/*
 * Opens the Album library's image picker with a four-column grid, camera enabled and a dark themed
 * widget. Multiple-choice mode is used, but the selection is capped at one file. Items whose MIME
 * type is empty or contains "gif" are filtered out and hidden. The chosen files are passed
 * unchanged to the caller's action.
 */
package com.gj.rong.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.Filter;
import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;

public class AlbumPicker {
    public static void pickImages(Activity activity, Action<ArrayList<AlbumFile>> result) {
        Album.image(activity)
                .multipleChoice()
                .viewType(1)
                .filterMimeType(new Filter<String>() {
                    @Override
                    public boolean filter(String s) {
                        return TextUtils.isEmpty(s) || s.contains("gif");
                    }
                })
                .afterFilterVisibility(false)
                .selectCount(1)
                .columnCount(4)
                .camera(true)
                .widget(
                        Widget.newDarkBuilder(activity)
                                .title("相册")
                                .build()
                )
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> list) {
                        result.onAction(list);
                    }
                })
                .start();
    }
}
