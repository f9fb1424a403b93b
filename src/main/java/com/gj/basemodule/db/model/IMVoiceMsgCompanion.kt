package com.gj.basemodule.db.model

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Room fills the column defaults (empty path, read 0, downloadTimeMills -1), and inserting id 0
 * lets it generate the key.
 */
@Entity(tableName = "im_voice_msg_cmp")
@Parcelize
data class IMVoiceMsgCompanion(
        @SerializedName("id")
        @ColumnInfo(name = "id")
        @PrimaryKey(autoGenerate = true)
        val id: Int = 0,
        @SerializedName("mid")
        @ColumnInfo(name = "mid")
        val mid: Int,
        @SerializedName("uid")
        @ColumnInfo(name = "uid")
        val uid: String,
        @SerializedName("path")
        @ColumnInfo(name = "path", defaultValue = "")
        var path: String,
        @SerializedName("url")
        @ColumnInfo(name = "url")
        val url: String,
        @SerializedName("read")
        @ColumnInfo(name = "read", defaultValue = "0")
        var read: Int,
        @SerializedName("downloadTimeMills")
        @ColumnInfo(name = "downloadTimeMills", defaultValue = "-1")
        var downloadTimeMills: Long
) : Parcelable {

    // Playing and loading are mutually exclusive states.
    @Ignore
    var isPlaying: Boolean = false
        set(value) {
            field = value
            // Setting true clears isLoading, whose setter sees false and stops, so the two setters
            // never recurse.
            if (field) {
                isLoading = false
            }
        }

    @Ignore
    var isLoading: Boolean = false
        set(value) {
            field = value
            if (field) {
                isPlaying = false
            }
        }

    @Ignore
    var hasReadTemp = false

    /**
     * 语音时长（秒），只在内存中，随下载完成的事件带回
     */
    @Ignore
    var duration: Long = 0

    /**
     * copy() takes only constructor properties, so the copy's playback, loading, temporary read
     * and duration fields restart at their defaults.
     */
    fun duplicate(): IMVoiceMsgCompanion {
        return copy()
    }

}
