/*
 * Downloads one material file on an AsyncTask worker into a temporary file in the target
 * directory, then on the main thread renames it to the final path and reports the outcome. The
 * final path is fixed at construction from the URL; if a file already exists there, no download
 * runs and its length is reported instead. ProgressTracker sums the byte counts reported through
 * ProgressListener, forwards a fraction to the listener, and its total becomes the cache size
 * passed to DownloadCallback. Cancellation deletes the temporary file, and failure is reported
 * with error code -5.
 */
package com.sensetime.sensearsourcemanager;

import android.os.AsyncTask;

import com.sensetime.sensearsourcemanager.e.FileUtil;
import com.sensetime.sensearsourcemanager.e.Logger;
import com.sensetime.sensearsourcemanager.f.ApiHttpClient;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public class DownloadTask extends AsyncTask<Void, Void, Boolean> {

    private static String TAG = "DownloadTask";
    private DownloadCallback callback;
    private SenseArMaterialService.DownloadListener2 listener;
    private URL url;
    private SenseArMaterial material;
    private String directory;
    private File tempFile;
    private ProgressTracker progressTracker = new ProgressTracker();
    private String localPath = null;

    public SenseArMaterial getMaterial() {
        return material;
    }

    public DownloadTask(SenseArMaterial material, URL url, String directory,
                        SenseArMaterialService.DownloadListener2 listener, DownloadCallback callback) {
        this.listener = listener;
        this.callback = callback;
        this.url = url;
        this.material = material;
        this.directory = directory;
        if (null != url) {
            // localPath stays null when url is null, which makes doInBackground fail at once.
            localPath = this.directory + File.separator + FileUtil.getFileName(url.getFile());
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (null == url || null == localPath) {
            return false;
        }
        File f = new File(localPath);
        // An existing file counts as success and tempFile stays null, which is how handleResult
        // tells this case from a fresh download.
        if (f.exists()) {
            return true;
        }
        try {
            // A failed createTempFile leaves tempFile null and is only printed.
            tempFile = File.createTempFile("temp", null, new File(directory));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reports zero progress before any bytes arrive; with total 0 the fraction is 0.
        progressTracker.onProgress(0, 0);

        return ApiHttpClient.download(url, material, tempFile, progressTracker);
    }

    public void setListener(SenseArMaterialService.DownloadListener2 listener) {
        // Lets a repeated loadMaterial call for the same file take over progress and result
        // reporting; the previous listener hears nothing further.
        if (this.listener == listener) {
            return;
        }
        this.listener = listener;
    }

    @Override
    protected void onCancelled(Boolean res) {
        // AsyncTask calls this instead of onPostExecute after cancel, so the partial temp file is
        // removed and no listener or callback is invoked.
        deleteTempFile(res);
    }

    @Override
    protected void onPostExecute(Boolean res) {
        handleResult(res);
    }

    protected void deleteTempFile(Boolean res) {
        if (null != tempFile) {
            Logger.debug(TAG, "delete tmp file:" + tempFile.getAbsolutePath());
            tempFile.delete();
            return;
        }
    }

    protected void handleResult(Boolean res) {
        // Failure reaches both the listener, with code -5, and the callback, which in
        // MaterialCacheImpl drops the running-task entry so a later request starts a new task.
        if (!res) {
            if (null != listener) {
                listener.onError(material, -5, "Download failed!");
            }
            if (null != callback) {
                callback.onDownloadFailed(material);
            }
            return;
        }

        if (null != tempFile) {
            // The temp file was created in the same directory as localPath, so renameTo moves the
            // finished download into place.
            boolean r = tempFile.renameTo(new File(localPath));
            if (!r) {
                if (null != listener) {
                    listener.onError(material, -5, "Rename file failed!");
                }
                if (null != callback) {
                    callback.onDownloadFailed(material);
                }
                return;
            }

            if (null != callback && null != material) {
                // The cache size is the byte count summed by progressTracker, and only the file
                // name, not the full path, is passed on.
                callback.onDownloaded(material.materialFileId, FileUtil.getFileName(localPath), progressTracker.getDownloaded());
            }
        } else {
            // Already-downloaded case: the size comes from the file length, cast to int.
            File file = new File(localPath);
            if (file.exists()) {
                if (null != callback) {
                    callback.onDownloaded(material.materialFileId, FileUtil.getFileName(localPath), (int)file.length());
                }
            }
        }
        // Success is reported after the callback, so the cache entry and material.cachedPath are
        // already set when the listener runs.
        if (null != listener) {
            listener.onSuccess(material);
        }
    }

    /**
     * Sums the delta values into downloaded; with total 1000 and deltas 200 then 300, downloaded
     * becomes 500 and the fraction sent is 0.5.
     */
    private class ProgressTracker implements ProgressListener {
        private int downloaded = 0;

        public int getDownloaded() {
            return downloaded;
        }

        @Override
        public void onProgress(int total, int delta) {
            downloaded += delta;
            if (null != listener) {
                // Checking for total 0 keeps the fraction at 0 instead of NaN or infinity when the
                // total is not known.
                float p = total == 0 ? 0 : ((float) downloaded) / total;
                listener.onProgress(material, p, downloaded);
            }
        }
    }

    public interface ProgressListener {
        void onProgress(int total, int delta);
    }

    public interface DownloadCallback {
        /**
         * localPath receives a bare file name from DownloadTask, not a full path.
         */
        void onDownloaded(String materialFileId, String localPath, int cacheSize);
        void onDownloadFailed(SenseArMaterial material);
    }
}
