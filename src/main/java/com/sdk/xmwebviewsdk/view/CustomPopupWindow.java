/*
 * Shows a full-screen popup with a title, a list of PopupItem rows (each with a title and a
 * description) and a cancel button. Each constructor stores the title, the items and the
 * listeners, then calls initView. initView inflates the layout, binds the list through the inner
 * adapter and wires the clicks. Tapping a row hands its position and this popup to the item
 * listener but does not close the popup. Cancel notifies the optional cancel listener and then
 * dismisses the popup.
 */
package com.sdk.xmwebviewsdk.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.xmwebviewsdk.R;
import com.sdk.xmwebviewsdk.adapter.CommonAdapter;
import com.sdk.xmwebviewsdk.adapter.CommonViewHolder;
import com.sdk.xmwebviewsdk.interf.OnCancelClickListener;
import com.sdk.xmwebviewsdk.interf.OnItemPopupWindowClickListener;
import com.sdk.xmwebviewsdk.resource.PopupItem;

import java.util.List;

public class CustomPopupWindow extends PopupWindow {

    private String title;
    private List<PopupItem> popupItems;
    private OnItemPopupWindowClickListener listener;
    private OnCancelClickListener onCancelClickListener;

    /**
     * This form leaves onCancelClickListener null, so the cancel button only dismisses the popup.
     */
    public CustomPopupWindow(Context context
            , String title
            , List<PopupItem> popupItems
            , OnItemPopupWindowClickListener listener) {
        this.title = title;
        this.popupItems = popupItems;
        this.listener = listener;
        // initView copies title and popupItems into the views, so both fields must be assigned
        // before this call.
        initView(context);
    }

    private void initView(final Context context) {
        final View view = View.inflate(context, R.layout.popupwindow_custom, null);
        RelativeLayout rl_bg = view.findViewById(R.id.rl_popupwindow_custom);
        TextView tv_title = view.findViewById(R.id.tv_title_popupwindow_custom);
        ListView mListView = view.findViewById(R.id.mListView_popupwindow_custom);
        Button bt_cancel = view.findViewById(R.id.bt_cancel_popupwindow_custom);
        tv_title.setText(title);
        // Each PopupItem becomes one row inflated from item_popupwindow_custom, so the position a
        // click reports is the item's index in popupItems.
        mListView.setAdapter(new MyListViewAdapter(context, popupItems, R.layout.item_popupwindow_custom));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener, a row tap does nothing. Nothing here dismisses the popup, so
                // the listener gets the window and must close it itself if it wants to.
                if(listener != null){
                    listener.onItemClick(position,CustomPopupWindow.this);
                }
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel callback runs before dismiss, so it still sees the popup showing.
                if(onCancelClickListener != null){
                    onCancelClickListener.onCancelClick();
                }
                dismiss();
            }
        });
        //设置弹出窗体的View
        this.setContentView(view);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(new BitmapDrawable());
        //点击弹出窗体外部可关闭
        this.setOutsideTouchable(true);
    }



    /**
     * Fills each row by looking up its two TextViews through CommonViewHolder and setting the
     * item's title and description.
     */
    private class MyListViewAdapter extends CommonAdapter<PopupItem> {

        public MyListViewAdapter(Context context, List<PopupItem> list, int itemLayout) {
            super(context, list, itemLayout);
        }

        @Override
        public void setView(CommonViewHolder holder, int position, PopupItem popupItem) {
            TextView tv_title = (TextView) holder.getView(R.id.tv_title_item_popupwindow_custom);
            TextView tv_desc = (TextView) holder.getView(R.id.tv_desc_item_popupwindow_custom);
            tv_title.setText(popupItem.getTitle());
            tv_desc.setText(popupItem.getDesc());
        }
    }

    /**
     * Same as the first constructor but also stores the cancel listener. The cancel click reads
     * that field when the button is tapped.
     */
    public CustomPopupWindow(Context context
            , String title
            , List<PopupItem> popupItems
            , OnItemPopupWindowClickListener listener
            , OnCancelClickListener onCancelClickListener) {
        this.title = title;
        this.popupItems = popupItems;
        this.listener = listener;
        this.onCancelClickListener = onCancelClickListener;
        initView(context);
    }
}
