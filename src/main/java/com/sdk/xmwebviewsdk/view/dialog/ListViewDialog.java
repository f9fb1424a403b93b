/*
 * Builds a list dialog through the nested Builder. The setters collect a title, string rows and
 * two listeners. onCreate inflates dialog_listview, creates a ListViewDialog, sets its width and
 * wires the clicks. Because the dialog is not cancelable, back presses and outside taps do not
 * close it; it closes only through the cancel text or a listener calling dismiss. The listeners
 * are read from the Builder fields at click time, while the title and rows are read only once,
 * inside onCreate.
 */
package com.sdk.xmwebviewsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.xmwebviewsdk.R;
import com.sdk.xmwebviewsdk.adapter.CommonAdapter;
import com.sdk.xmwebviewsdk.adapter.CommonViewHolder;
import com.sdk.xmwebviewsdk.interf.OnFinishListener;
import com.sdk.xmwebviewsdk.interf.OnItemSelectListener;
import com.sdk.xmwebviewsdk.utils.CommonUtils;

import java.util.List;

public class ListViewDialog extends Dialog {
    public ListViewDialog(Context context) {
        super(context);
    }

    /**
     * Lets callers pick a theme; the Builder uses the one-argument form.
     */
    public ListViewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder{

        private Context context;
        private String title;
        private List<String> datas;
        private OnFinishListener finishListener;
        private OnItemSelectListener listener;

        public Builder(Context context){
            this.context = context;
        }

        /**
         * Call the setters first: the title and datas are copied into the views here, and later
         * changes to them do not reach an already built dialog.
         */
        public ListViewDialog onCreate(){
            View view = View.inflate(context,R.layout.dialog_listview,null);
            TextView tv_title = view.findViewById(R.id.tv_title_ListViewDialog);
            ListView mListView = view.findViewById(R.id.mListView_ListViewDialogs);
            TextView tv_cancel = view.findViewById(R.id.tv_cancel_ListViewDialog);

            tv_title.setText(title);
            // Each string becomes one row inflated from item_tv_40, so a clicked position is that
            // string's index in datas.
            mListView.setAdapter(new MyListViewAdapter(context,datas,R.layout.item_tv_40));
            final ListViewDialog dialog = new ListViewDialog(context);
            dialog.setContentView(view);
            dialog.setCancelable(false);


            Window dialogWindow = dialog.getWindow();
            // If the dialog has no window, the width step is skipped and the default width stays.
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // The integer division happens before the multiplication. For example, a
                // 1080-pixel-wide screen gives 1080 / 7 = 154, and 154 * 5 = 770 pixels.
                int screenWidth = (context.getResources().getDisplayMetrics().widthPixels) / 7 * 5;

                lp.width = screenWidth;  //设置对话框宽度
                // Changing the width in lp alone does not resize the window; setAttributes applies
                // the change.
                dialogWindow.setAttributes(lp); // 将属性设置给窗体
            }

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position and the dialog go to the listener, and the dialog is not
                    // dismissed here.
                    if(listener != null){
                        listener.onItemClick(position,dialog);
                    }
                }
            });

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The finish callback runs before dismiss, while the dialog is still showing.
                    if(finishListener != null){
                        finishListener.onFinish();
                    }
                    dialog.dismiss();
                }
            });

            return dialog;
        }

        /**
         * Sets each row's text and colors it hollycrm_deepblue, taking the color through
         * CommonUtils with the Builder's context.
         */
        private class MyListViewAdapter extends CommonAdapter<String>{

            public MyListViewAdapter(Context context, List<String> list, int itemLayout) {
                super(context, list, itemLayout);
            }

            @Override
            public void setView(CommonViewHolder holder, int position, String s) {
                TextView textView = (TextView) holder.getView(R.id.tv_title_item_tv_40);
                textView.setText(s);
                textView.setTextColor(CommonUtils.getColor(Builder.this.context,R.color.hollycrm_deepblue));
            }

        }

        /**
         * Each setter returns the Builder so calls can be chained before onCreate.
         */
        public Builder setDatas(List<String> datas) {
            this.datas = datas;
            return this;
        }

        public Builder setOnFinishListener(OnFinishListener finishListener) {
            this.finishListener = finishListener;
            return this;
        }

        public Builder setOnItemClickListener(OnItemSelectListener listener){
            this.listener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * dp转px
         */
        private int dip2px(float dpValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds positive results to the nearest integer. For
            // example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
            return (int) (dpValue * scale + 0.5f);
        }
    }
}
