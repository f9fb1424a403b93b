/*
 * Shows a popup list of gift receivers that mixes room members with String section titles, using a
 * fixed 142 by 319 dp size and its own background. Tapping a member row passes that member to the
 * block set through setMemberClickBlock. Scrolling to the bottom of the list calls the listener
 * set through setRoomListener. Both callbacks are read when the event happens, so they can be set
 * after the list is built.
 */
package com.lormedex.social.gift

import android.graphics.drawable.Drawable
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.social.itembinder.GiftReceiverItemBinder
import com.lormedex.social.itembinder.GiftReceiverTitleViewBinder
import com.gj.rong.R
import com.gj.rong.room.model.RoomMember
import com.gj.rong.utils.OnBottomListener
import com.gj.rong.utils.addOnBottomListener
import com.gj.rong.utils.dpToPx
import tv.zenlemex.core.util.AppUtils
import me.drakeet.multitype.MultiTypeAdapter

class GiftReceiverPanel(private val context: FragmentActivity) : BaseGiftPopupWindow(context) {

    private var roomListener: OnBottomListener? = null

    override fun getPopupBackground(): Drawable? {
        return AppUtils.getResources().getDrawable(R.drawable.bg_gift_receiver_popup)
    }

    override fun getPopupSize(): IntArray {
        return intArrayOf(142.dpToPx(), 319.dpToPx())
    }

    override fun setupRecyclerView(recyclerView: RecyclerView, adapter: MultiTypeAdapter) {
        // The lambda reads memberClickBlock on each tap, so it uses the block set most recently;
        // if none is set, the tap does nothing.
        adapter.register(RoomMember::class.java, GiftReceiverItemBinder{
            memberClickBlock?.invoke(it)
        })
        adapter.register(String::class.java, GiftReceiverTitleViewBinder())

        // Bottom events go through roomListener, which stays null until setRoomListener is called,
        // so events before that are dropped.
        recyclerView.addOnBottomListener(object : OnBottomListener {
            override fun onBottom() {
                roomListener?.onBottom()
            }

        })
        recyclerView.setBackgroundColor(AppUtils.getColor(R.color.gift_receiver_bg))
    }

    fun setRoomListener(listener: OnBottomListener) {
        roomListener = listener
    }

    private var memberClickBlock: ((RoomMember) -> Unit)? = null
    fun setMemberClickBlock(block: (RoomMember) -> Unit) {
        memberClickBlock = block
    }
}
