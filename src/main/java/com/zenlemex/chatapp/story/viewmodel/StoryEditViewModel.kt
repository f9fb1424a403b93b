package com.zenlemex.chatapp.story.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.security.trust.response.ApiResponse
import com.gj.basemodule.observer.ResponseObserver
import com.yanzhenjie.album.AlbumFile
import com.zenlemex.chatapp.dynamic.publish.DynamicPublisher
import com.zenlemex.chatapp.friends.model.AlbumBean
import com.zenlemex.chatapp.request.StoryApi
import com.zenlemex.chatapp.story.model.StoryDraft
import com.zenlemex.chatapp.story.model.StoryUserInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import tv.zenlemex.core.util.ZipUtils
import java.io.File

/**
 * 爱情故事投稿：另一半(按 id 搜索)、封面、相册图片(末尾一格为"添加")和投稿
 */
class StoryEditViewModel : ViewModel() {

    private val disposables = CompositeDisposable()

    private val _photoCover = MutableLiveData<MutableList<AlbumBean>>(mutableListOf(AlbumBean()))
    val photoCover: LiveData<MutableList<AlbumBean>> = _photoCover

    private val _photoAlbums = MutableLiveData<MutableList<AlbumBean>>(mutableListOf(AlbumBean()))
    val photoAlbums: LiveData<MutableList<AlbumBean>> = _photoAlbums

    private val _storySearchIdBean = MutableLiveData<StoryUserInfo?>()
    val storySearchIdBean: LiveData<StoryUserInfo?> = _storySearchIdBean

    private val _contributeResult = MutableLiveData<Boolean>()
    val contributeResult: LiveData<Boolean> = _contributeResult

    fun searchUser(id: String) {
        StoryApi.searchLover(id)
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : ResponseObserver<StoryUserInfo>() {
                override fun onNext(t: StoryUserInfo) {
                    _storySearchIdBean.value = t
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    _storySearchIdBean.value = null
                }
            })
    }

    fun clearSearchResult() {
        _storySearchIdBean.value = null
    }

    /**
     * 选图：isCover 为 true 时选封面(1 张)，否则选相册图片(最多 count 张)
     */
    fun pickPhotos(count: Int, activity: Activity, isCover: Boolean) {
        val target = if (isCover) _photoCover else _photoAlbums
        val checked = ArrayList<AlbumFile>()
        target.value?.forEach {
            if (it.path != null) {
                val file = AlbumFile()
                file.path = it.path
                file.mediaType = it.mediaType
                checked.add(file)
            }
        }
        DynamicPublisher.getInstance().openAlbum("", checked, count, activity, object : DynamicPublisher.AlbumPickCallback {
            override fun onResult2(result: ArrayList<AlbumFile>) {
                if (result.isEmpty()) return
                val list = mutableListOf<AlbumBean>()
                for (file in result) {
                    list.add(AlbumBean(-1, null, file.path, 0, file.mediaType))
                }
                if (!isCover && list.size < count) {
                    list.add(AlbumBean())
                }
                target.value = list
            }

            override fun onCancel2(result: String) {
            }
        })
    }

    /**
     * 删除一张图：封面删除后留空；相册删除后保证末尾有"添加"格
     */
    fun editPhoto(position: Int, max: Int = 1, isCover: Boolean = true) {
        if (isCover) {
            _photoCover.value = mutableListOf(AlbumBean())
            return
        }
        val list = _photoAlbums.value ?: mutableListOf()
        if (position in list.indices) {
            list.removeAt(position)
        }
        ensureAddSlot(list, max)
        _photoAlbums.value = list
    }

    /**
     * 图片浏览页返回：移除在浏览页删掉的图片(mDelUrls)
     */
    fun onPickedPhotos(data: Intent, max: Int = 1, isCover: Boolean = true) {
        val deleted = data.getStringArrayListExtra("mDelUrls") ?: return
        val names = deleted.map { File(it).name }
        if (isCover) {
            val cover = _photoCover.value
            if (cover != null && cover.isNotEmpty() && cover[0].path != null && names.contains(File(cover[0].path).name)) {
                _photoCover.value = mutableListOf(AlbumBean())
            }
            return
        }
        val list = (_photoAlbums.value ?: mutableListOf()).filterTo(mutableListOf()) {
            it.path == null || !names.contains(File(it.path).name)
        }
        ensureAddSlot(list, max)
        _photoAlbums.value = list
    }

    private fun ensureAddSlot(list: MutableList<AlbumBean>, max: Int) {
        list.removeAll { it.path == null }
        if (list.size < max) {
            list.add(AlbumBean())
        }
    }

    /**
     * 投稿：图片(封面在前)打包成 zip 后和内容、另一半 id 一起上传；封面若也在相册里只打包一次(zip 里的名字不能重复)
     */
    fun contributeStory(context: Context, content: String, photos: List<String>, id: String) {
        Observable.fromCallable {
            val files = photos.distinct().map { File(it) }.filter { it.exists() }
            ZipUtils.zipFiles(files, File(context.cacheDir, "story/story.zip").absolutePath)
        }
            .subscribeOn(Schedulers.io())
            .flatMap { StoryApi.saveStory(content, it, id) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : ResponseObserver<ApiResponse>() {
                override fun onNext(t: ApiResponse) {
                    _contributeResult.value = true
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    _contributeResult.value = false
                }
            })
    }

    fun restoreDraft(draft: StoryDraft) {
        _storySearchIdBean.value = draft.a
        if (!draft.c.isNullOrEmpty() && File(draft.c).exists()) {
            val cover = AlbumBean()
            cover.path = draft.c
            _photoCover.value = mutableListOf(cover)
        }
        val list = mutableListOf<AlbumBean>()
        draft.b?.forEach {
            if (File(it).exists()) {
                val bean = AlbumBean()
                bean.path = it
                list.add(bean)
            }
        }
        ensureAddSlot(list, 9)
        _photoAlbums.value = list
    }

    override fun onCleared() {
        disposables.clear()
    }
}
