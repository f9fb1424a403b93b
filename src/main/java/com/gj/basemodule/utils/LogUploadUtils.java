/*
 * Gathers recent log files from up to three directories (a liteav directory chosen by a stored
 * version string, an imsdk directory and the app's own "log" directory) into a flat "logzip"
 * staging directory, zips it and hands the archive to StatReporter. Each source is screened by
 * LogFileFilter on extension and age in days, with the day limit read from the MMKV "cfg" store.
 * upload() is the entry point, and collectAndZipLogs() ends by calling uploadZip(), whose
 * callbacks delete files once the request finishes. Any exception during collection is caught and
 * logged, which stops the run with nothing uploaded.
 */
package com.gj.basemodule.utils;

import android.text.TextUtils;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.network.EmptyObserver;
import com.gj.basemodule.network.StatReporter;

import image.loader.log.DebugLog;

import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.FileUtils;
import tv.zenlemex.core.util.MmkvHelper;
import tv.zenlemex.core.util.ZipUtils;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LogUploadUtils {
    public static final int VALUE_0 = 0;
    public static final int VALUE_1 = 1;
    public static final int VALUE_2 = 2;
    public static final int VALUE_3 = 3;
    public static final int VALUE_4 = 4;

    private static final String TAG = "LogUploadUtils";
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
    /**
     * Computed once when the class loads, so file ages are measured against that day rather than
     * the day upload() is called.
     */
    private static String TODAY = DATE_FORMAT.format(new Date());

    /**
     * Accepts log-type files whose last-modified day lies fewer than maxAgeDays calendar days
     * before TODAY.
     */
    public static class LogFileFilter implements FileFilter {

        private int maxAgeDays = 3;

        private boolean operationLog = true;

        public LogFileFilter(int maxAgeDays, boolean operationLog) {
            this.maxAgeDays = maxAgeDays;
            this.operationLog = operationLog;
        }

        @Override
        public boolean accept(File file) {
            boolean isFilterFile = false;
            try {

                String fileName = file.getName();
                String targetDate = DATE_FORMAT.format(new Date(file.lastModified()));
                // Both dates are cut to whole days, and their millisecond difference is divided by
                // one day and rounded. For example, yesterday's file gives 1, which passes with
                // maxAgeDays 3, and a file from three days ago gives 3, which fails; rounding
                // absorbs 23- or 25-hour days.
                boolean isDateFile = Math.round((DATE_FORMAT.parse(TODAY).getTime()
                        - DATE_FORMAT.parse(targetDate).getTime()) / 86400000.0) < maxAgeDays;
                // Substring test, so names such as "a.log.1" also match.
                boolean isLogFile = fileName.contains(".xlog") || fileName.contains(".txt")
                        || fileName.contains(".log");
                isFilterFile = isDateFile && isLogFile;

            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure rejects the file instead of aborting the listing.
                isFilterFile = false;
            }
            return isFilterFile;
        }
    }

    private static void collectAndZipLogs() {
        try {

            MmkvHelper mmkvHelper = MmkvHelper.INSTANCE;
            String liteavVersion = mmkvHelper.getStringById("liteav_sdk_version", "cfg");
            String dayCountKey = mmkvHelper.getStringById("log_day_count_key", "cfg");
            // A missing key defaults to 3 days; a non-numeric value throws, and the outer catch
            // then ends the whole run.
            int dayCount = TextUtils.isEmpty(dayCountKey)? 3:Integer.parseInt(dayCountKey);

            DebugLog.log(TAG, "腾讯直播sdk version" + liteavVersion);

            File liteavLogPath = null;

            // With no stored version, liteavLogPath stays null, so the liteav step is skipped and
            // uploadZip deletes nothing there.
            if (!TextUtils.isEmpty(liteavVersion)) {
                // Plain string comparison, not numeric: "9.0" sorts above "8.5", but "10.0" sorts
                // below it because '1' < '8', and "8.5" itself returns 0 and takes the next
                // branch.
                if (liteavVersion.compareToIgnoreCase("8.5") > 0) {
                    liteavLogPath = FileUtils.getAppSubDirectory(AppUtils.getApplicationContext(), "files/log/liteav");
                } else if (liteavVersion.compareToIgnoreCase("6.8") > 0){
                    liteavLogPath = FileUtils.getAppSubDirectory(AppUtils.getApplicationContext(),"files/log/tencent/liteav");
                }else{
                    liteavLogPath = FileUtils.getPublicDirectory("log/tencent/liteav");
                }
            }

            DebugLog.log(TAG, "腾讯直播sdk 日志目录" + liteavLogPath);

            // Every source copies into this one directory by bare file name.
            String zipDirPath = FileUtils.getAppSubDirectory(AppUtils.getApplicationContext(),"logzip").getPath();

            //腾讯播放日志
            File[] liteavFiles = liteavLogPath == null ? null : liteavLogPath.listFiles();
            if (liteavFiles != null && liteavLogPath.listFiles().length > 0) {
                for (File logFile : liteavLogPath.listFiles(new LogFileFilter(dayCount,false))) {
                    if (logFile == null || !logFile.isFile()) {
                        continue;
                    }
                    FileUtils.copyFile(logFile, new File(zipDirPath + "/" + logFile.getName()), false);
                }
            }

            DebugLog.log(TAG, "腾讯直播sdk 日志拷贝完成");

            //腾讯im 日志
            File timLogDir = FileUtils.getAppSubDirectory(AppUtils.getApplicationContext(),"files/log/tencent/imsdk");
            if (timLogDir.listFiles() != null && timLogDir.listFiles().length > 0) {
                for (File logFile : timLogDir.listFiles(new LogFileFilter(dayCount,false))) {

                    if (logFile == null || !logFile.isFile()) {
                        continue;
                    }
                    FileUtils.copyFile(logFile, new File(zipDirPath + "/" + logFile.getName()), false);
                }
            }

            DebugLog.log(TAG, "腾讯tim日志拷贝完成");

            //操作日志
            File logPath = FileUtils.getAppSubDirectory(AppUtils.getApplicationContext(), "log");
            if (logPath.listFiles() != null && logPath.listFiles().length > 0) {
                List<File> fileList = Arrays.asList(logPath.listFiles(new LogFileFilter(dayCount,true)));
                // Orders newest first: when o1 is newer, diff > 0 gives -1, so o1 comes before o2.
                Collections.sort(fileList, (o1, o2) -> {
                    long diff;
                    int res = 1;

                    if (o1.isFile() && o2.isFile()) {

                        diff = o1.lastModified() - o2.lastModified();
                        res = diff > 0 ? -1 : (diff >= 0 ? 0 : 1);
                    }

                    return res;
                });


                for (int i = 0; i < fileList.size(); i++) {
                    File file = fileList.get(i);
                    // Copies at most the 30 newest operation logs, and stops at the first entry
                    // that is not a regular file.
                    if (i >= 30 || file == null || !file.isFile()) {
                        break;
                    }
                    File targetFle = new File(zipDirPath + "/" + file.getName());
                    FileUtils.copyFile(file, targetFle, false);
                }
            }

            DebugLog.log(TAG, "操作日志拷贝完成");

            //压缩
            String zipFileName = UserInfoConfig.getInstance().id ;
            if(TextUtils.isEmpty(zipFileName))
            {
                zipFileName = System.currentTimeMillis()/1000+"";
            }


            zipFileName+=".zip";
            // The zip goes into the parent of the log directory, outside the staging directory it
            // compresses.
            String zipFilePath = logPath.getParent() + "/" + zipFileName;

            File logDirFile = new File(zipDirPath);

            // With nothing staged, no zip is made and no upload is attempted.
            if (logDirFile.listFiles() == null || logDirFile.listFiles().length < 1) {
                DebugLog.log(TAG, "没有日志文件");
                return;
            }

            if (logDirFile.listFiles() == null || logDirFile.listFiles().length < 1) {
                DebugLog.log(TAG, "没有日志文件");
                return;
            }

            ZipUtils.zipFile(zipDirPath, zipFilePath);

            //上传完成后删除本地日志
            uploadZip(zipFilePath, logPath, liteavLogPath, logDirFile);

        }catch (Exception e)
        {
            e.printStackTrace();

            DebugLog.log(TAG,e.getMessage());
        }
    }

    /**
     * Copying and zipping run on the calling thread.
     */
    public static void upload() {

        collectAndZipLogs();
    }


    public static void uploadZip(String zipFilePath, File logPath,File liteavLogPath,File logDirFile) {

        DebugLog.log(TAG, "日志压缩文件" + zipFilePath);

        // The subscribe call starts the request; the success branch removes the sources, the
        // staging directory and the upload flag.
        StatReporter.uploadUserInfo(null, zipFilePath, VALUE_1).doOnNext(s -> {

            //删除操作日志文件
            FileUtils.deleteRecursively(logPath);

            //删除腾讯sdk日志
            if (liteavLogPath != null) {
                FileUtils.deleteRecursively(liteavLogPath);
            }

            //删除中间日志、压缩文件
            FileUtils.deleteRecursively(logDirFile);
            MmkvHelper mmkvHelper = MmkvHelper.INSTANCE;
            // The flag is cleared only after a successful upload.
            mmkvHelper.putValueById("need_upload_log_key", "false", "cfg");

        }).doOnError(throwable -> {

            // On failure, only the staging copies are removed; the source logs remain so a later
            // run can collect them again.
            FileUtils.deleteRecursively(logDirFile);

        }).subscribe(new EmptyObserver<>());
    }

    public static class OperationResult {
        private boolean success;

        private OperationResult(boolean success) {
            this.success = success;
        }

        public boolean getSuccess() {
            return success;
        }
    }

}
