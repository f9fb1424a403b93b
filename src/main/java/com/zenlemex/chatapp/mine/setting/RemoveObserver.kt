/*
 * When a removeBlack request succeeds, shows a toast and deletes the row at the stored position
 * from the activity's adapter, then switches to the empty state if no rows remain.
 */
package com.zenlemex.chatapp.mine.setting

import android.widget.TextView
import com.chat.bfsapp.R
import com.gj.basemodule.observer.ResponseObserver
import com.gj.basemodule.ui.widget.SuperLoadingLayout
import app.security.trust.response.ApiResponse
import tv.zenlemex.core.util.UIUtils

class RemoveObserver(private val mActivity: BlackListActivity, private val uid: String, private val pos: Int) : ResponseObserver<ApiResponse>() {
    public override fun onNext(`object`: ApiResponse) {
        UIUtils.showToast(R.string.person_remove_black_success)
        // Edits the adapter's list in place and notifies only that row, instead of resetting the
        // whole list as updateAdapter does.
        mActivity.adapter.items.removeAt(pos)
        mActivity.adapter.notifyItemRemoved(pos)
        if (mActivity.adapter.items.size == 0) {
            mActivity.findViewById<SuperLoadingLayout>(R.id.super_loading_layout).setStatus(SuperLoadingLayout.STATE_EMPTY)
            mActivity.findViewById<SuperLoadingLayout>(R.id.super_loading_layout).emptyView.findViewById<TextView>(R.id.tvEmpty)
                    .text = UIUtils.getString(R.string.me_black_list_no_data)
        }
    }

}
