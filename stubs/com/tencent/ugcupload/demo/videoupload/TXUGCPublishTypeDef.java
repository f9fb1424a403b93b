/*
 * Stand-in for the Tencent VOD upload demo's type definitions (com.tencent.ugcupload.demo.videoupload.TXUGCPublishTypeDef):
 * the publish parameters, the result and the listener.
 */
package com.tencent.ugcupload.demo.videoupload;

public class TXUGCPublishTypeDef {
    public static final int PUBLISH_RESULT_OK = 0;
    public static final int PUBLISH_RESULT_UPLOAD_FAILED = 1001;
    public static final int PUBLISH_RESULT_CANCELLED = 1005;
    public static final int PUBLISH_RESULT_BUSY = 1009;
    public static final int PUBLISH_RESULT_INVALID_PARAM = 1012;
    public static final int PUBLISH_RESULT_INVALID_SIGNATURE = 1013;
    public static final int PUBLISH_RESULT_FILE_NOT_EXIST = 1017;

    public static final class TXPublishParam {
        public String signature;
        public String videoPath;
        public String coverPath;
        public boolean enableResume = true;
        public boolean enableHttps = false;
        public String fileName;
    }

    public static final class TXPublishResult {
        public int retCode;
        public String descMsg;
        public String videoId;
        public String videoURL;
        public String coverURL;
    }

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }
}
