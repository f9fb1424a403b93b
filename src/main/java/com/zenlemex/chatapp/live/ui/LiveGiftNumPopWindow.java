/*
 * Shows a popup above an anchor view with a list of gift quantities, each with a tag line, and
 * reports the tapped entry to a listener. The quantity list is a static field shared by every
 * instance and by the static getNextNum. show() rebuilds it from the caller's list (or the
 * built-in defaults) and always ends it with a custom entry, then hands it to NumberAdapter and
 * positions the popup. NumberAdapter's holders dismiss the popup before calling the listener.
 */
package com.zenlemex.chatapp.live.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.lormedex.calridex.live.model.LiveGiftNum;
import com.gj.basemodule.utils.DeviceUtils;
import com.zenlemex.chatapp.live.adapter.GiftsNumAdapter;

import java.util.ArrayList;
import java.util.List;

import image.loader.log.DebugLog;
import tv.zenlemex.core.util.AppUtils;

/**
 * @describe 礼物数量选择窗口
 */

public class LiveGiftNumPopWindow extends PopupWindow {

    /**
     * Static, so the list set by the most recent show() is also what getNextNum steps through.
     */
    private static List<LiveGiftNum> giftNums = new ArrayList<>();

    private int popupHeight;

    private RecyclerView numberList;

    private NumberAdapter numberAdapter;

    private GiftsNumAdapter.OnGiftNumClickListener listener;

    public LiveGiftNumPopWindow(Activity context, GiftsNumAdapter.OnGiftNumClickListener listener) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_gift_num_select_layout, null);

        this.listener = listener;

        float density = DeviceUtils.getDisplayMetrics().density;
        this.setContentView(view);
        // The size scales with display density. At density 3.0, this gives a width of (int) 396.99
        // = 396 px and a height of 268 * 3 + 8 = 812 px.
        this.setWidth((int) (density * 132.33));
        popupHeight = (int) (density * 268 + 8);
        this.setHeight(popupHeight);
        // A background drawable is set so that outside touches can dismiss the popup.
        this.setBackgroundDrawable(new ColorDrawable(0));

        numberList = view.findViewById(R.id.send_gifts_num_lv);
        numberList.setLayoutManager(new LinearLayoutManager(context));
        numberList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        numberAdapter = new NumberAdapter(this);
        numberList.setAdapter(numberAdapter);
        numberList.setFocusableInTouchMode(true);
        numberList.setFocusable(true);

        // 设置弹出窗体动画效果
        this.setAnimationStyle(com.lormedex.calridex.R.style.Popup_Animation_Above_UpDown);
    }

    /**
     * Returns the quantity after lastNum in the shared list, and falls back to 1 when the next
     * entry would be the trailing custom entry. With the defaults (8 entries), 66 is at index 3
     * and returns 188, while 1314 is at index 6 and 7 >= 7 returns 1. A value not in the list
     * leaves lastIndex at -1, so the first entry's num is returned.
     */
    public static int getNextNum(int lastNum) {

        String lastNumStr = String.valueOf(lastNum);

        if (giftNums == null || giftNums.size() == 0) giftNums = defaultGiftNums();

        int lastIndex = -1;

        for (int i = 0; i < giftNums.size(); i++) {
            if (lastNumStr.equals(giftNums.get(i).num)) {
                lastIndex = i;
                break;
            }
        }

        if (lastIndex + 1 >= giftNums.size() - 1) return 1;

        return Integer.valueOf(giftNums.get(lastIndex + 1).num);


    }

    /**
     * Builds the default preset quantities followed by the custom entry. The custom entry has an
     * empty num and targetPid "0", which onBindViewHolder uses to style it.
     */
    private static List<LiveGiftNum> defaultGiftNums() {
        List<LiveGiftNum> giftNums = new ArrayList<>();

        LiveGiftNum num1 = new LiveGiftNum();
        num1.num = "1";
        num1.tag = "一心一意";
        giftNums.add(num1);

        LiveGiftNum num10 = new LiveGiftNum();
        num10.num = "10";
        num10.tag = "十全十美";
        giftNums.add(num10);

        LiveGiftNum num30 = new LiveGiftNum();
        num30.num = "30";
        num30.tag = "想你";
        giftNums.add(num30);

        LiveGiftNum num66 = new LiveGiftNum();
        num66.num = "66";
        num66.tag = "一切顺利";
        giftNums.add(num66);

        LiveGiftNum num188 = new LiveGiftNum();
        num188.num = "188";
        num188.tag = "要抱抱";
        giftNums.add(num188);

        LiveGiftNum num520 = new LiveGiftNum();
        num520.num = "520";
        num520.tag = "我爱你";
        giftNums.add(num520);

        LiveGiftNum num1314 = new LiveGiftNum();
        num1314.num = "1314";
        num1314.tag = "一生一世";
        giftNums.add(num1314);

        LiveGiftNum diy = new LiveGiftNum();
        diy.num = "";
        diy.targetPid = "0";
        diy.tag = "自定义";
        giftNums.add(diy);
        return giftNums;
    }

    private void showPopup(View parent) {
        int[] location = new int[2];
        parent.getLocationOnScreen(location);

        DebugLog.debug("", "showPopUp height:" + popupHeight);
        // Centres the popup horizontally over the anchor and places its bottom 20 px above the
        // anchor's top. For example, a 300 px anchor and a 396 px popup give xOffset -48.
        int xOffset = (parent.getWidth() - getWidth()) / 2;
        this.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] + xOffset,
                location[1] - popupHeight - 20);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setOutsideTouchable(true);
        this.update();
    }

    public void show(View parent, String giftId, List<LiveGiftNum> giftNums) {
        numberAdapter.setGiftId(giftId);
        // Clears the shared static list in place before refilling it, so any earlier reference to
        // this list sees the new contents.
        LiveGiftNumPopWindow.giftNums.clear();

        if (giftNums == null || giftNums.size() == 0) {
            LiveGiftNumPopWindow.giftNums = defaultGiftNums();
        } else {
            // Caller-supplied quantities get the same custom entry appended that defaultGiftNums
            // adds, so the list always ends with it.
            LiveGiftNum diy = new LiveGiftNum();
            diy.num = "";
            diy.targetPid = "0";
            diy.tag = "自定义";
            LiveGiftNumPopWindow.giftNums.addAll(giftNums);
            LiveGiftNumPopWindow.giftNums.add(diy);
        }
        // The adapter keeps a reference to the shared static list rather than a copy of it.
        numberAdapter.setNumbers(LiveGiftNumPopWindow.giftNums);
        showPopup(parent);
    }

    public class NumberAdapter extends RecyclerView.Adapter<NumberAdapter.NumberViewHolder> {


        private LiveGiftNumPopWindow popWindow;
        private List<LiveGiftNum> numbers;
        private String giftId;

        public NumberAdapter(
                LiveGiftNumPopWindow popWindow) {
            this.popWindow = popWindow;
        }

        @Override
        public NumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(AppUtils.getApplicationContext(), R.layout.item_send_gifts_num, null);
            return new NumberViewHolder(view, popWindow);

        }

        @Override
        public void onBindViewHolder(NumberViewHolder holder, final int position) {

            LiveGiftNum number = numbers.get(position);
            holder.numView.setText(number.num);
            holder.nameView.setText(number.tag);
            // An entry with targetPid "0" (the custom entry) is drawn in the 333333 and 666666
            // colours, and every other entry in ff0071.
            if ("0".equals(number.targetPid)) {
                holder.numView.setTextColor(AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_333333));
                holder.nameView.setTextColor(AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_666666));
            } else {
                holder.numView.setTextColor(AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_ff0071));
                holder.nameView.setTextColor(AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_ff0071));
            }
            // Stores the bound entry on the holder, so the click listener created in the
            // constructor reports whichever entry is currently bound to that recycled view.
            holder.boundNum = number;
            holder.boundGiftId = giftId;
        }

        public void setNumbers(List<LiveGiftNum> numbers) {
            this.numbers = numbers;
            notifyDataSetChanged();
        }

        public void setGiftId(String giftId) {
            this.giftId = giftId;
        }

        @Override
        public int getItemCount() {
            // numbers is only set by setNumbers, so show() has to run before the list asks for a
            // count.
            return numbers.size();
        }

        class NumberViewHolder extends RecyclerView.ViewHolder {
            TextView numView;
            TextView nameView;
            String boundGiftId;
            LiveGiftNum boundNum;

            public NumberViewHolder(View view, LiveGiftNumPopWindow popWindow) {
                super(view);

                numView = (TextView) view.findViewById(R.id.sen_gifts_num);
                nameView = (TextView) view.findViewById(R.id.sen_gifts_num_name);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses the popup first, then passes the tapped entry to the listener
                        // given to the popup's constructor, if there is one.
                        popWindow.dismiss();
                        if (listener != null) {
                            listener.onGiftNumClick(boundNum);
                        }
                    }
                });
            }
        }
    }
}
