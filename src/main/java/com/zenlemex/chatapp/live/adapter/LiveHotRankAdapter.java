/*
 * Shows a ranked list of anchors, numbered from 1, with avatar, verified badge, nickname and a
 * status line. It keeps its rows in its own anchors list and overrides the base class's data and
 * count methods so they all use that list instead of the inherited one. resetData sets the display
 * mode, clears and appends in one call. The mode decides whether the status line shows each
 * anchor's hot count, or shows whether the anchor is the current user or is streaming.
 */
package com.zenlemex.chatapp.live.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.basemodule.model.UserInfoConfig;
import com.zenlemex.chatapp.live.model.AnchorBean;

import java.util.ArrayList;
import java.util.List;

public class LiveHotRankAdapter extends BaseAdapter {

    /**
     * When true, the status line shows hot counts; when false, it shows owner or streaming state.
     */
    private boolean showAll = false;
    private List<AnchorBean> anchors = new ArrayList<>();

    public LiveHotRankAdapter(Context context) {
        super(context);
    }

    @Override
    public void addData(List datas) {
        // Unlike the base version, a null list neither changes the rows nor refreshes.
        if (datas != null) {
            anchors.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public void clear() {
        anchors.clear();
    }

    @Override
    public List<AnchorBean> getData() {
        return anchors;
    }

    public void resetData(List datas, boolean isAll) {
        showAll = isAll;
        // clear does not refresh; addData refreshes afterwards, but only when datas is non-null.
        clear();
        addData(datas);
    }

    @Override
    public int getCount() {
        return anchors.size();
    }

    @Override
    public Object getItem(int position) {
        return anchors.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_hot_rank, null);
            holder = new RankViewHolder();
            holder.rankNum = (TextView) convertView.findViewById(R.id.item_hot_rank_num);
            holder.nickName = (TextView) convertView.findViewById(R.id.item_hot_rank_nick_name);
            holder.statusView = (TextView) convertView.findViewById(R.id.item_hot_rank_status);
            holder.headPic = (ImageView) convertView.findViewById(R.id.item_hot_rank_headpic);
            holder.verifiedIcon = (ImageView) convertView.findViewById(R.id.item_hot_rank_headpic_v);
            convertView.setTag(holder);
        } else {
            holder = (RankViewHolder) convertView.getTag();
        }

        AnchorBean anchorBean = anchors.get(position);

        ImageLoader2.getInstance().displayImage(context, holder.headPic, anchorBean.headPic);
        holder.verifiedIcon.setVisibility(anchorBean.verified ? View.VISIBLE : View.GONE);
        holder.nickName.setText(anchorBean.nickname);
        // The rank is the position plus one, so the first row reads "1".
        holder.rankNum.setText(String.valueOf(position + 1));

        if (showAll) {
            holder.statusView.setTextColor(context.getResources().getColor(com.yanzhenjie.album.R.color.a_text_color_999999));
            // For example, a hotCount of 12 gives the resource text, then " 12" inside a font tag,
            // then 次. Html.fromHtml turns the tag into coloured text.
            String tip = context.getResources().getString(R.string.live_hot_rank_count)
                    + "<font color='#7166F9'> " + String.valueOf(anchorBean.hotCount) + "</font>次";
            holder.statusView.setText(Html.fromHtml(tip));
        } else {
            holder.statusView.setTextColor(context.getResources().getColor(com.lormedex.calridex.R.color.a_text_color_chat_main));
            // Compares the logged-in user's id string with mid turned into a string, so the user's
            // own row shows the owner label instead of a streaming state.
            if (UserInfoConfig.getInstance().id.equals(String.valueOf(anchorBean.mid))) {
                holder.statusView.setText(R.string.live_hot_rank_is_owner);
            } else {
                if (anchorBean.isPlaying) {
                    holder.statusView.setText(R.string.string_state_streaming);
                } else {
                    // Empty text is set explicitly so a recycled row drops the previous row's
                    // status.
                    holder.statusView.setText("");
                }
            }
        }

        return convertView;
    }

    class RankViewHolder {
        TextView rankNum;
        TextView nickName;
        ImageView headPic;
        TextView statusView;
        ImageView verifiedIcon;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
