package com.zenlemex.chatapp.widgets.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlemex.chatapp.R
import com.zenlemex.chatapp.model.FamilyMemberModel
import image.loader.request.ImageLoader
import me.drakeet.multitype.ItemViewBinder

/**
 * 入会申请的一行：申请人头像、昵称、签名，待审核时显示“同意”，否则显示已同意 / 已拒绝
 *
 * @param onApprove 点击“同意”
 */
class FamilyApplyItemBinder(private val onApprove: (FamilyMemberModel) -> Unit) :
    ItemViewBinder<FamilyMemberModel, FamilyApplyItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_family_apply, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: FamilyMemberModel) {
        ImageLoader.getInstance().newBuilder()
            .placeholder(R.drawable.tuhao_baview_tuhao_bgview)
            .error(R.drawable.tuhao_baview_tuhao_bgview)
            .load(item.headPic)
            .into(holder.itemView.context, holder.avatarImage)
        holder.nameText.text = item.nickname
        holder.reasonText.text = item.signature
        when (item.status) {
            0 -> {
                holder.approveText.visibility = View.VISIBLE
                holder.statusText.visibility = View.GONE
                holder.approveText.setOnClickListener { onApprove(item) }
            }
            else -> {
                holder.approveText.visibility = View.GONE
                holder.statusText.visibility = View.VISIBLE
                holder.statusText.setText(if (item.status == 1) R.string.family_apply_passed else R.string.family_apply_rejected)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarImage: ImageView = itemView.findViewById(R.id.ivAvatar)
        val nameText: TextView = itemView.findViewById(R.id.tvNickName)
        val reasonText: TextView = itemView.findViewById(R.id.tvReason)
        val approveText: TextView = itemView.findViewById(R.id.tvApprove)
        val statusText: TextView = itemView.findViewById(R.id.tvStatus)
    }
}
