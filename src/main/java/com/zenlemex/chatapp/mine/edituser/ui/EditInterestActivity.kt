/*
 * Shows five interest groups and lets the user edit each one in a separate tag editor opened for a
 * result. Each group's tags come from the shared user info config. The request code is the row's
 * position plus a fixed base. When the editor returns OK, the activity stores a numeric extra into
 * the config, marks its own result OK, rebuilds every row from the config and refreshes the edited
 * row. In initViews, the binder is registered before items are loaded and the adapter is attached.
 */
package com.zenlemex.chatapp.mine.edituser.ui

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.chatapp.bfsapp.R
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.model.Tag
import com.gj.basemodule.model.UserInfoConfig
import image.loader.log.DebugLog
import com.gj.basemodule.utils.Utils
import com.zenlemex.chatapp.mine.edituser.viewbinder.EditInterestViewBinder
import com.zenlemex.chatapp.mine.model.InterestItem as TagGroup

import kotlinx.android.synthetic.main.activity_edit_interest.*

import me.drakeet.multitype.MultiTypeAdapter

import tv.zenlemex.core.util.UIUtils

/**
 * 兴趣标签管理
 */
class EditInterestActivity : BaseMFragmentActivity() {
    /**
     * Base added to a row position to form the request code. For example, row 3 gives 1003, and
     * onActivityResult subtracts the base to get 3 back.
     */
    private val _interestMovement = 1000
    /**
     * Key of the string extra read from the editor's result intent.
     */
    private val _extraFull = "extra_full"

    val multiTypeAdapter = MultiTypeAdapter()
    override fun getLayoutRes(): Int {
        return R.layout.activity_edit_interest
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initViews() {
        tvTitle.text = UIUtils.getString(com.lormedex.calridex.R.string.interest_tag)
        rl_back.setOnClickListener { onBackPressed() }

        rv.layoutManager = LinearLayoutManager(this)
        // Each row click opens the editor with the group's type. Clicks that Utils reports as fast
        // double clicks are dropped.
        multiTypeAdapter.register(TagGroup::class.java,
            EditInterestViewBinder { tagGroup, position ->
                if (Utils.isFastDoubleClick()) {
                    return@EditInterestViewBinder
                }
                EditUserTagsActivity.startForResult(mActivity, true, tagGroup.type, _interestMovement + position)
            })
        loadInterestTags()
        rv.adapter = multiTypeAdapter
    }

    /**
     * Rows are added with type ids 2 to 6 in a fixed order, so each position matches the
     * request-code offset. A missing interest object or a null list gives an empty list, so every
     * group still appears.
     */
    private fun loadInterestTags() {
        val list = ArrayList<TagGroup>()
        list.add(
            TagGroup(2, UIUtils.getString(R.string.edit_interest1),
                if (UserInfoConfig.getInstance().interestNew?.sport == null) ArrayList<Tag>() else UserInfoConfig.getInstance().interestNew.sport
            )
        )
        list.add(
            TagGroup(3, UIUtils.getString(R.string.edit_interest2),
                if (UserInfoConfig.getInstance().interestNew?.music == null) ArrayList<Tag>() else UserInfoConfig.getInstance().interestNew.music
            )
        )
        list.add(
            TagGroup(4, UIUtils.getString(R.string.edit_interest3),
                if (UserInfoConfig.getInstance().interestNew?.food == null) ArrayList<Tag>() else UserInfoConfig.getInstance().interestNew.food
            )
        )
        list.add(
            TagGroup(5, UIUtils.getString(R.string.edit_interest4),
                if (UserInfoConfig.getInstance().interestNew?.movie == null) ArrayList<Tag>() else UserInfoConfig.getInstance().interestNew.movie
            )
        )
        list.add(
            TagGroup(6, UIUtils.getString(R.string.edit_interest5),
                if (UserInfoConfig.getInstance().interestNew?.travel == null) ArrayList<Tag>() else UserInfoConfig.getInstance().interestNew.travel
            )
        )
        // Assigning items does not notify the adapter by itself, so callers follow up with a
        // notify or attach the adapter afterwards.
        multiTypeAdapter.items = list
    }

    override fun initMembers() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && data != null) {
            var intExtra = 0
            var string = data.getStringExtra(_extraFull)
            // A null or non-numeric extra makes parsing throw, which is caught, so full is set to
            // 0.
            try {
                intExtra = Integer.parseInt(string)

            } catch (e: Exception) {
            }
            DebugLog.log("FULL-LEO", string)
            UserInfoConfig.getInstance().full = intExtra
            val index = requestCode - _interestMovement

            setResult(RESULT_OK)
            //重新加载列表  数据发生改变
            loadInterestTags()
            // Refreshes the row at the position recovered from the request code, after the items
            // were rebuilt.
            multiTypeAdapter.notifyItemChanged(index)
        }
        // The base class receives every result, whatever the result code.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Closes the screen directly, bypassing the base back handling.
        finish()
    }
}
