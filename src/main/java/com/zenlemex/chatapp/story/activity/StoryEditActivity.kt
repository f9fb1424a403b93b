/*
 * Drives a screen for composing a story submission: the user looks up another user by the text in
 * etId, picks one cover photo and a grid of album photos, and writes text before contributing. UI
 * state lives in StoryEditViewModel LiveData (photoCover, photoAlbums, storySearchIdBean,
 * contributeResult), which the observers set up in initWidgets and initRecyclerView render. Photo
 * pickers and ImageBrowserActivity report back through onActivityResult, which routes by request
 * code into the view model. Drafts are restored from LoveStoryCache in initData, saved as JSON on
 * a confirmed back press, and cleared after a successful contribution.
 */
package com.zenlemex.chatapp.story.activity

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.lormedex.calridex.ui.dialog.CommonDialogs
import cn.lormedex.calridex.ui.dialog.DialogActionListener

import com.lormedex.calridex.imagebrowser.ImageBrowserActivity
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.image2.ImageLoader2
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.prefs.LoveStoryCache
import com.zenlemex.chatapp.dynamic.viewbinder.DynamicPhotoBinder
import com.zenlemex.chatapp.friends.model.AlbumBean
import com.zenlemex.chatapp.story.itembinder.StoryEditItemBinder
import com.zenlemex.chatapp.story.model.StoryDraft
import com.zenlemex.chatapp.story.viewmodel.StoryEditViewModel
import com.app.bfsapp.R
import com.yanzhenjie.album.widget.LoadingDialog

import kotlinx.android.synthetic.main.activity_story_edit.*

import image.loader.log.DebugLog

import me.drakeet.multitype.MultiTypeAdapter

import tv.zenlemex.core.keyboard.KeyboardUtils
import tv.zenlemex.core.util.AppUtils
import tv.zenlemex.core.util.GsonUtils

/**
 * Hosts the story editor; layout widgets come from synthetic view bindings, so view access is only
 * valid after getLayoutRes has been inflated by the base class.
 */
class StoryEditActivity : BaseMFragmentActivity() {
    //cover
    private val coverRequestCode = 1003

    /**
     * Request codes let onActivityResult tell a cover result from an album result; the two are
     * handled with different arguments to onPickedPhotos.
     */
    private val photoRequestCode = 1002
    /**
     * Limit handed to pickPhotos, editPhoto and onPickedPhotos for the album grid.
     */
    private val maxPhotoSize = 9

    private var etContentFocused: Boolean = false  // 内容输入框是否聚焦，默认失去焦点

    private lateinit var adapter: MultiTypeAdapter
    /**
     * Scoped to this activity through ViewModelProvider, so the same instance is returned across
     * configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(StoryEditViewModel::class.java)
    }
    private val loadingDialog by lazy { LoadingDialog(this) }

    override fun getLayoutRes(): Int {
        return R.layout.activity_story_edit
    }

    override fun initMembers() {

    }

    override fun initWidgets() {
        // The counter starts at 0; the content InputFilter keeps it updated while typing.
        tvTitle3.text = AppUtils.getFormattedString(R.string.story_love_story_contribute_title3, 0)
        // The cover is shown only when the first item has a non-empty path; an empty list or blank
        // path falls back to the add button.
        viewModel.photoCover.observe(this, Observer {
            if (it.size > 0 && !TextUtils.isEmpty(it[0].path) && "" != it[0].path) {
                ImageLoader2.getInstance().loadRoundImage(AppUtils.getApplicationContext(), ivPhoto, it[0].path, 10)
                ivPhoto.visibility = View.VISIBLE
                btnPhotoDelete.visibility = View.VISIBLE
                ivPhotoAdd.visibility = View.GONE
            } else {
                ivPhoto.visibility = View.GONE
                btnPhotoDelete.visibility = View.GONE
                ivPhotoAdd.visibility = View.VISIBLE
            }
        })
        // The loading dialog is dismissed on any result, but only true clears the cached draft,
        // returns RESULT_OK and closes the screen; false keeps the screen open for another
        // attempt.
        viewModel.contributeResult.observe(this, Observer {
            dismissLoadingDialog()
            if (it) {
                LoveStoryCache.setLoveStoryCache("")
                setResult(RESULT_OK)
                finish()
            }
        })
        viewModel.storySearchIdBean.observe(this, Observer {
            if (it != null) {
                ImageLoader2.getInstance().loadRoundImage(AppUtils.getApplicationContext(), ivHead, it.b, 10)
                tvName.text = it.c
                tvName.visibility = View.VISIBLE
                ivHead.visibility = View.VISIBLE
                // Setting the text fires the etId TextWatcher, but since the text now equals it.a
                // the watcher leaves the search result in place.
                etId.setText(it.a)
            } else {
                tvName.visibility = View.GONE
                ivHead.visibility = View.GONE
            }
        })
        ivBack.setOnClickListener {
            onBackPressed()
        }
        // Checks run on the untrimmed text while the search itself sends the trimmed text.
        tvSearch.setOnClickListener {
            if (AppUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (etId.text.toString().isEmpty()) {
                AppUtils.showToastRes(R.string.story_love_story_tips_noid)
                return@setOnClickListener
            }
            if (etId.text.toString() == UserInfoConfig.getInstance().id) {
                AppUtils.showToastRes(R.string.story_love_story_tips_myid)
                return@setOnClickListener
            }
            viewModel.searchUser(etId.text.trim().toString())
        }
        initRecyclerView()
        ivPhoto.setOnClickListener {
            if (AppUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Reached only while ivPhoto is visible, which the cover observer allows only for a
            // non-empty cover list.
            openImageBrowser(viewModel.photoCover.value!!, 0, coverRequestCode)
        }
        ivPhotoAdd.setOnClickListener {
            if (AppUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Asks for a single photo with the trailing true flag.
            viewModel.pickPhotos(1, this, true)
        }
        btnPhotoDelete.setOnClickListener {
            if (AppUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Visibility is updated here directly instead of waiting for the cover observer.
            viewModel.editPhoto(0)
            btnPhotoDelete.visibility = View.GONE
            ivPhoto.visibility = View.GONE
            ivPhotoAdd.visibility = View.VISIBLE
        }
        ivContributeTip.setOnClickListener {
            if (AppUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            showContributeTip()
        }
        // Validation stops at the first failing rule, in this order: search result, cover path,
        // album photos, non-empty content, content of at least 200 characters.
        tvContribute.setOnClickListener {
            if (AppUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (viewModel.storySearchIdBean.value == null) {
                AppUtils.showToastRes(R.string.story_contribute_tips1)
                return@setOnClickListener
            }
            if (viewModel.photoCover.value == null || viewModel.photoCover.value!![0].path == null || "" == viewModel.photoCover.value!![0].path) {
                AppUtils.showToastRes(R.string.story_contribute_tips2)
                return@setOnClickListener
            }
            // A one-item album list is rejected the same way as a missing list.
            if (viewModel.photoAlbums.value == null || viewModel.photoAlbums.value!!.size == 1) {
                AppUtils.showToastRes(R.string.story_contribute_tips3)
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(etContent.text)) {
                AppUtils.showToastRes(R.string.story_contribute_tips4)
                return@setOnClickListener
            }
            if (etContent.text.toString().length < 200) {
                AppUtils.showToastRes(R.string.story_contribute_tips5)
                return@setOnClickListener
            }
            // the cover goes first, followed by the album photos
            val photos = ArrayList<String>()
            // The cover path always comes first; album items with a null path are skipped.
            photos.add(viewModel.photoCover.value!![0].path)
            for (album in viewModel.photoAlbums.value!!) {
                if (album.path != null) {
                    photos.add(album.path)
                }
            }
            // Shown before the request starts; the contributeResult observer dismisses it.
            showLoadingDialog()
            viewModel.contributeStory(this, etContent.text.toString(), photos, viewModel.storySearchIdBean.value!!.a)
        }
        // keep the focused content input above the soft keyboard
        cLayout.viewTreeObserver.addOnGlobalLayoutListener {
            // Keyboard height is the root view height minus the bottom of the visible frame: root
            // 2000 and visible bottom 1200 give 800, above the 200 threshold, so the layout is
            // shifted only while etContent has focus; otherwise llContent scroll is reset to 0.
            val rect = Rect()
            cLayout.getWindowVisibleDisplayFrame(rect)
            val keyboardHeight = cLayout.rootView.height - rect.bottom
            if (keyboardHeight > 200 && etContentFocused) {
                val location = IntArray(2)
                llContent.getLocationOnScreen(location)
                scrollView.fullScroll(View.FOCUS_DOWN)
                llContent.scrollTo(0, keyboardHeight - location[1])
            } else {
                llContent.scrollTo(0, 0)
            }
        }
        // Keeps the flag read by the global layout listener in step with the content field's
        // focus.
        etContent.setOnFocusChangeListener { _, hasFocus ->
            etContentFocused = hasFocus
        }
        // Caps the content at maxLength characters and rewrites the tvTitle3 counter on each
        // accepted edit.
        etContent.filters = arrayOf(object : InputFilter {
            val maxLength = 1000

            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                DebugLog.d(TAG, " source = $source    dest = $dest   size = ${etContent.text.length}")
                // blank input is dropped at the start and next to an identical character
                if (source.trim() == "" || source.toString().contentEquals("\n")) {
                    if (dstart == 0) {
                        tvTitle3.text = AppUtils.getFormattedString(R.string.story_love_story_contribute_title3, 0)
                        return ""
                    }
                    val previous = dstart - 1
                    if (previous > 0 && source == dest[previous].toString()) {
                        return ""
                    }
                    if (dstart < dest.length && source == dest[dstart].toString()) {
                        return ""
                    }
                }
                // Room left after this edit: maxLength minus the length that remains once the
                // replaced range is removed; dest of 990 characters with nothing replaced gives
                // keep 10.
                var keep = maxLength - (dest.length - (dend - dstart))
                DebugLog.d(TAG, "keep = $keep ")
                if (keep > 0) {
                    // With keep 10 and 3 typed characters starting at 0, the edit is accepted
                    // unchanged by returning null and the counter shows 1000 - 10 + 3 = 993.
                    if (keep >= end - start) {
                        DebugLog.d(TAG, "keep = $keep  end = $end  start = $start ")
                        tvTitle3.text = AppUtils.getFormattedString(R.string.story_love_story_contribute_title3, maxLength - keep + end)
                        return null
                    } else {
                        // keep becomes an end index into source; pasting 15 characters with keep
                        // 10 cuts source to indices 0 until 10 and the counter shows the full
                        // 1000.
                        keep += start
                        // do not cut a surrogate pair in half
                        if (Character.isHighSurrogate(source[keep - 1])) {
                            --keep
                            if (keep == start) {
                                return ""
                            }
                        }
                        DebugLog.d(TAG, "keep = $keep  start = $start ")
                        tvTitle3.text = AppUtils.getFormattedString(R.string.story_love_story_contribute_title3, maxLength)
                        return source.subSequence(start, keep)
                    }
                }
                // No room left, so the whole input is rejected.
                return ""
            }
        })
        etId.addTextChangedListener(object : TextWatcher {
            // Editing the text away from the value returned by the last search clears that result,
            // so a contribution cannot go out with a stale result; tvSearch is highlighted only
            // while the field is non-empty.
            override fun afterTextChanged(s: Editable?) {
                val searchResult = viewModel.storySearchIdBean.value
                if (searchResult != null && s.toString() != searchResult.a) {
                    viewModel.clearSearchResult()
                }
                tvSearch.isSelected = !TextUtils.isEmpty(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Builds the album grid: the adapter is fed by the photoAlbums observer, item actions go back
     * to the view model or the image browser, and an item decoration spaces the four-column grid.
     */
    private fun initRecyclerView() {
        adapter = MultiTypeAdapter()
        viewModel.photoAlbums.observe(this, object : Observer<List<AlbumBean>> {
            override fun onChanged(it: List<AlbumBean>?) {
                // Each change replaces the whole item list and redraws every cell.
                adapter.setItems(it!!)
                adapter.notifyDataSetChanged()
                recyclerPhoto.visibility = View.VISIBLE
            }
        })
        adapter.register(AlbumBean::class.java,
                StoryEditItemBinder("", object : DynamicPhotoBinder.PhotoActionListener {
                    override fun onPhotoClick(position: Int) {
                        //open ImageBrowserActivity
                        //创建数据
                        val datas = viewModel.photoAlbums.value!!
                        openImageBrowser(datas, position, photoRequestCode)
                    }

                    override fun onAddPhoto() {
                        viewModel.pickPhotos(maxPhotoSize, this@StoryEditActivity, false)
                    }

                    override fun onDeletePhoto(position: Int) {
                        viewModel.editPhoto(position, maxPhotoSize, false)
                    }
                }))
        val spanCount = 4
        recyclerPhoto.layoutManager = GridLayoutManager(this, spanCount)
        recyclerPhoto.setNestedScrollingEnabled(false)
        recyclerPhoto.setHasFixedSize(true)
        recyclerPhoto.setFocusable(false)
        // Adds a 5dp gap to the left of every cell not in the first column and above every cell
        // past the first row; position 5 is column 1, row 1, so it gets both gaps.
        recyclerPhoto.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val space = (5 * view.resources.displayMetrics.density).toInt()
                val position = parent.getChildAdapterPosition(view)
                if (position % spanCount != 0) {
                    outRect.left = space
                }
                if (position >= spanCount) {
                    outRect.top = space
                }
            }
        })
        recyclerPhoto.adapter = adapter
    }

    private fun openImageBrowser(adapterData: List<AlbumBean>, position: Int, requestCode: Int) {
        val datas: MutableList<String> = ArrayList()
        for (item in adapterData) {
            var path: String? = null
            if (!TextUtils.isEmpty(item.url)) {
                path = item.url
            } else if (!TextUtils.isEmpty(item.path)) {
                path = item.path
            }
            if (!TextUtils.isEmpty(path)) {
                if (path!!.indexOf("://") == -1) {
                    path = "file://$path"
                }
                datas.add(path)
            }
        }
        startActivityForResult(Intent(this, ImageBrowserActivity::class.java).apply {
            // The cast holds because datas was created as an ArrayList.
            putExtra("image_url", datas as ArrayList<String>)
            putExtra("init_show_position", position)
            putExtra(ImageBrowserActivity.EXTRA_SHOW_DELETE, true)
            putExtra(ImageBrowserActivity.EXTRA_NEED_RESULT, true)
        }, requestCode)
    }

    /**
     * Snapshots the editor into a StoryDraft: search result into a, album paths into b, cover path
     * into c and content text into d.
     */
    private fun collectStoryDraft(): StoryDraft {
        val storyDraft = StoryDraft()
        viewModel.storySearchIdBean.value?.let {
            storyDraft.a = it
        }
        // An empty cover list leaves c untouched; a null list or a null first path stores an empty
        // string.
        if (viewModel.photoCover.value == null || viewModel.photoCover.value!!.size != 0) {
            storyDraft.c = if (viewModel.photoCover.value == null || viewModel.photoCover.value!![0] == null || viewModel.photoCover.value!![0].path == null) "" else viewModel.photoCover.value!![0].path
        }
        storyDraft.d = etContent.text.toString()
        viewModel.photoAlbums.value?.let {
            val cover = mutableListOf<String>()
            for (album in it) {
                album.path?.apply {
                    cover.add(this)
                }
            }
            storyDraft.b = cover
        }
        return storyDraft
    }

    /**
     * Explains the contribution rules in a cancelable dialog; it is also shown automatically once
     * from initData.
     */
    private fun showContributeTip() {
        CommonDialogs.showCancelableDialog(this, AppUtils.getFormattedString(R.string.story_contribute_one),
                AppUtils.getFormattedString(R.string.story_contribute_one_content), AppUtils.getFormattedString(R.string.story_contribute_one_yes), true, true, null)
    }

    private fun showLoadingDialog() {
        if (!loadingDialog.isShowing) {
            loadingDialog.show()
        }
    }

    /**
     * On each ACTION_DOWN KeyboardUtils gets the focused view and the event; the event is still
     * dispatched normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.shouldHideKeyboardOnTouch(currentFocus, ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Only RESULT_OK results with data are handled; unknown request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            if (data == null) return

            when (requestCode) {
                coverRequestCode -> {
                    viewModel.onPickedPhotos(data)
                }
                photoRequestCode -> {
                    viewModel.onPickedPhotos(data, maxPhotoSize, false)
                }
                else -> {
                }

            }
        }

    }

    /**
     * Counterpart of showLoadingDialog; the isShowing check makes repeated calls harmless.
     */
    fun dismissLoadingDialog() {
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    /**
     * Leaves at once when the draft holds nothing; otherwise asks whether to keep it, storing the
     * JSON draft on confirm and clearing the cache on cancel, and both choices close the screen.
     */
    override fun onBackPressed() {
        //指示并保存草稿
        val storyDraft = collectStoryDraft()
        if (storyDraft.a == null && TextUtils.isEmpty(storyDraft.c) && TextUtils.isEmpty(storyDraft.d) && storyDraft.b.isEmpty()) {
            super@StoryEditActivity.onBackPressed()
        } else {
            CommonDialogs.showDialog(this, AppUtils.getFormattedString(R.string.story_contribute_save),
                    null, AppUtils.getFormattedString(R.string.story_contribute_save_no),
                    AppUtils.getFormattedString(R.string.story_contribute_save_yes), true, true, object : DialogActionListener {
                override fun onConfirmClick() {
                    LoveStoryCache.setLoveStoryCache(GsonUtils.getInstance().toJson(storyDraft))
                    finish()
                }

                override fun onCancelClick() {
                    LoveStoryCache.setLoveStoryCache("")
                    finish()
                }
            })
        }
    }

    /**
     * Shows the contribution tip only on the first visit, then restores any cached draft: the text
     * goes straight into etContent and the other fields go to restoreDraft.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (!LoveStoryCache.isLoveStoryOne()) {
            showContributeTip()
            LoveStoryCache.markLoveStoryOne()
        }
        val cache = LoveStoryCache.getLoveStoryCache()
        if (!cache.isNullOrEmpty()) {
            val storyDraft = GsonUtils.getInstance().fromJson(cache, StoryDraft::class.java)
            storyDraft.d?.apply {
                etContent.setText(this)
            }
            viewModel.restoreDraft(storyDraft)
        }
    }
}
