package app.data.remote.repository.model;

import com.google.gson.annotations.SerializedName;

/**
 * 最新安卓版本（getLatestAndroidVersion）：版本号、版本名、下载地址、更新说明与更新方式 updateFlag
 */
public class AppLatestVersion {
    @SerializedName("versionCode")
    public Integer versionCode;
    @SerializedName("versionName")
    public String versionName;
    @SerializedName("downloadUrl")
    public String downloadUrl;
    @SerializedName("fixLog")
    public String fixLog;
    @SerializedName("updateFlag")
    public String updateFlag;
}
