/*
 * Stand-in for Album (com.yanzhenjie:album, a modified copy the app was built with): the served
 * 2.1.3 is built on the old support library. There is no picker screen here: start() reads the
 * device's media store (newest first, mime filter applied), keeps the already checked files and
 * picks the newest ones up to the allowed count, then answers onResult, or onCancel when nothing
 * can be picked. Options that only shape the picker screen are accepted and have no effect.
 */
package com.yanzhenjie.album.api;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.Filter;
import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;

public class ChoiceWrapper {

    private final Context context;
    private final int mediaType;
    private final boolean multiple;

    private int selectCount = Integer.MAX_VALUE;
    private Filter<String> mimeFilter;
    private ArrayList<AlbumFile> checkedList;
    private Action<ArrayList<AlbumFile>> result;
    private Action<String> cancel;

    public ChoiceWrapper(Context context, int mediaType, boolean multiple) {
        this.context = context;
        this.mediaType = mediaType;
        this.multiple = multiple;
    }

    public ChoiceWrapper selectCount(int count) {
        this.selectCount = count;
        return this;
    }

    public ChoiceWrapper filterMimeType(Filter<String> filter) {
        this.mimeFilter = filter;
        return this;
    }

    public ChoiceWrapper checkedList(ArrayList<AlbumFile> checkedList) {
        this.checkedList = checkedList;
        return this;
    }

    public ChoiceWrapper onResult(Action<ArrayList<AlbumFile>> result) {
        this.result = result;
        return this;
    }

    public ChoiceWrapper onCancel(Action<String> cancel) {
        this.cancel = cancel;
        return this;
    }

    /* Picker-screen options: no screen here. */

    public ChoiceWrapper columnCount(int count) {
        return this;
    }

    public ChoiceWrapper camera(boolean hasCamera) {
        return this;
    }

    public ChoiceWrapper widget(Widget widget) {
        return this;
    }

    public ChoiceWrapper afterFilterVisibility(boolean visibility) {
        return this;
    }

    public ChoiceWrapper viewType(int viewType) {
        return this;
    }

    public ChoiceWrapper fromWay(String fromWay) {
        return this;
    }

    public ChoiceWrapper cameraVideoQuality(int quality) {
        return this;
    }

    public ChoiceWrapper cameraVideoLimitDuration(long duration) {
        return this;
    }

    public ChoiceWrapper cameraVideoLimitBytes(long bytes) {
        return this;
    }

    public void start() {
        int limit = multiple ? selectCount : 1;
        ArrayList<AlbumFile> picked = new ArrayList<>();
        if (checkedList != null) {
            for (AlbumFile file : checkedList) {
                if (file.getPath() != null && picked.size() < limit) { // a checked file is one of the store's
                    picked.add(file);
                }
            }
        }
        if (mediaType != AlbumFile.TYPE_VIDEO) {
            read(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, AlbumFile.TYPE_IMAGE, picked, limit);
        }
        if (mediaType != AlbumFile.TYPE_IMAGE) {
            read(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, AlbumFile.TYPE_VIDEO, picked, limit);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!picked.isEmpty()) {
                if (result != null) {
                    result.onAction(picked);
                }
            } else if (cancel != null) {
                cancel.onAction("cancel");
            }
        });
    }

    private void read(Uri uri, int type, ArrayList<AlbumFile> picked, int limit) {
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE};
        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext() && picked.size() < limit) {
                String path = cursor.getString(0);
                String mimeType = cursor.getString(1);
                if (mimeFilter != null && mimeFilter.filter(mimeType)) {
                    continue;
                }
                if (contains(picked, path)) {
                    continue;
                }
                AlbumFile file = new AlbumFile();
                file.setPath(path);
                file.setMimeType(mimeType);
                file.setMediaType(type);
                picked.add(file);
            }
        } catch (RuntimeException e) {
            // no media store on this device: nothing to pick
        }
    }

    private static boolean contains(ArrayList<AlbumFile> files, String path) {
        for (AlbumFile file : files) {
            if (path != null && path.equals(file.getPath())) {
                return true;
            }
        }
        return false;
    }
}
