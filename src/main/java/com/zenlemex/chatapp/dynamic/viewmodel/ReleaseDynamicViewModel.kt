/*
 * Holds the media chosen for a new post as a LiveData list, plus a video path and a one-shot
 * finish signal. While fewer than the limit are chosen, the list ends with an AlbumBean whose path
 * is null, which the code treats as the empty add slot. Picker results, deletions and path lists
 * each edit the list in place and then reassign it so that observers are notified. openAlbum hands
 * the current items to DynamicPublisher, and its callback later replaces the list or raises the
 * finish signal.
 */
package com.zenlemex.chatapp.dynamic.viewmodel

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenlemex.chatapp.dynamic.publish.DynamicPublisher
import com.zenlemex.chatapp.event.PhotoAlbumsEvent
import com.zenlemex.chatapp.friends.model.AlbumBean
import com.yanzhenjie.album.AlbumFile
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * @Description: 发动态 ViewModel
 */
class ReleaseDynamicViewModel : ViewModel() {
    var releaseDynamicViewModel: DynamicPublisher = DynamicPublisher.getInstance()

    private val _photoAlbums = MutableLiveData<MutableList<AlbumBean>>()
    val photoAlbums : LiveData<MutableList<AlbumBean>> = _photoAlbums

    private val _videoLiveData = MutableLiveData<String>()
    var videoLiveData : LiveData<String> = _videoLiveData

    private val _finishCmd = MutableLiveData<Boolean>()
    val finishCmd : LiveData<Boolean> = _finishCmd

    init {
        // Starts with only the empty add slot.
        _photoAlbums.value = mutableListOf(AlbumBean())
    }

    /**
     * Example: count 9 with nine photos, the last having a path, appends a slot to make ten, then
     * removes one to leave eight photos plus the slot.
     */
    fun removePhotoAt(position: Int, count: Int = 9) {
        // A count of 0 returns without any change.
        if (count == 0) return
        // a full list has no empty "add" slot; restore it before removing
        if (_photoAlbums.value!!.size == count) {
            if (_photoAlbums.value?.get(count - 1)?.path != null) {
                _photoAlbums.value?.add(AlbumBean())
            }
        }
        _photoAlbums.value?.removeAt(position)
        // Reassigning the same list is what notifies observers, because in-place edits do not.
        _photoAlbums.value = _photoAlbums.value
    }

    fun removeDeletedPhotos(data: Intent) {
        val list = java.util.ArrayList<AlbumBean>()
        val delIds = data.getStringArrayListExtra("mDelUrls")
        if (delIds != null) {
            for (id in delIds) {
                for (photo in _photoAlbums.value!!) {
                    // Matches by file name only, ignoring folders.
                    if (photo.path != null && File(photo.path).name == File(id).name) {
                        list.add(photo)
                    }
                }
            }
        }
        // Uses a fixed limit of 9 rather than a parameter.
        if (_photoAlbums.value!!.size == 9) {
            if (_photoAlbums.value?.get(8)?.path != null) {
                _photoAlbums.value?.add(AlbumBean())
            }
        }
        for (photo in list) {
            _photoAlbums.value?.remove(photo)
        }
        // Emptying the list still leaves the add slot.
        if (_photoAlbums.value!!.size == 0) {
            _photoAlbums.value?.add(AlbumBean())
        }

        _photoAlbums.value = _photoAlbums.value
    }

    fun openAlbum(count: Int, activity: Activity, autoFinish: Boolean, fromWay: String) {
        // Every current item, including the empty slot, is passed to the picker as the prior
        // selection.
        val oldArrayList = ArrayList<AlbumFile>()
        _photoAlbums.value?.let {list ->
            if (!list.isEmpty()) {
                for (albumsBean in list) {
                    val oldAlbumFile = AlbumFile()
                    oldAlbumFile.path = albumsBean.path
                    oldAlbumFile.mediaType = albumsBean.mediaType
                    oldArrayList.add(oldAlbumFile)
                }
            }
        }

        releaseDynamicViewModel.openAlbum(fromWay, oldArrayList, count, activity, object :
            DynamicPublisher.AlbumPickCallback {
            override fun onResult2(albumFiles: ArrayList<AlbumFile>?) {
                // A null or empty result leaves the list untouched.
                if (albumFiles != null && albumFiles.size > 0) {
                    _photoAlbums.value?.clear()
                    for (index in albumFiles.indices) {
                        val imagePath = albumFiles[index].path
                        val albumType = albumFiles[index].mediaType
                        val albumsBean = AlbumBean(-1, null, imagePath, 0, albumType)
                        _photoAlbums.value?.add(albumsBean)
                    }
                    // Example: count 9 with 4 picked appends the slot; with 9 picked it does not.
                    if (_photoAlbums.value!!.size < count) {
                        _photoAlbums.value?.add(AlbumBean())
                    }
                    _photoAlbums.value = _photoAlbums.value
                }
            }

            override fun onCancel2(result: String) {
                // A cancel sets the finish signal only when autoFinish is true.
                if (autoFinish) {
                    _finishCmd.value = true
                }
            }
        })
    }

    fun postPhotoAlbumsEvent(msg: String) {
        // The copy keeps later edits out of the posted event.
        val list = _photoAlbums.value!!.toList()
        EventBus.getDefault().post(PhotoAlbumsEvent(list, msg))
    }

    fun setVideoPath(path: String?) {
        // A null or empty path resets the list to just the add slot; the path itself is posted
        // either way.
        if (path == null || path.isEmpty()) {
            _photoAlbums.value?.clear()
            _photoAlbums.value?.add(AlbumBean())
            _photoAlbums.value = _photoAlbums.value
        }
        // postValue delivers the value asynchronously on the main thread.
        _videoLiveData.postValue(path)
    }

    fun setPhotoPaths(list: List<String>, max: Int) {
        _photoAlbums.value?.clear()
        for (path in list) {
            // Paths to files that do not exist are skipped.
            if (File(path).exists()) {
                val albumsBean = AlbumBean()
                albumsBean.path = path
                _photoAlbums.value?.add(albumsBean)
            }
        }
        // The add slot is appended only while below max.
        if (_photoAlbums.value!!.size < max) {
            _photoAlbums.value?.add(AlbumBean())
        }
        _photoAlbums.value = _photoAlbums.value
    }
}
