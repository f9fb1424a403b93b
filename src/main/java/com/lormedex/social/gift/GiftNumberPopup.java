/*
 * Popup that lists gift quantity options, each row showing a number and a tag. GiftCountSelector
 * creates it with a NumberSelectListener. A row tap travels through NumberViewHolder and
 * GiftNumberBinder to submitNumber, which dismisses the popup before passing the row's LiveGiftNum
 * on. Rows whose num is null hide the number, and rows whose targetPid is "0" use the custom
 * colours.
 */
package com.lormedex.social.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lormedex.calridex.live.model.LiveGiftNum;

import com.lormedex.calridex.R;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.util.AppUtils;

public class GiftNumberPopup extends BaseGiftPopupWindow {
    private NumberSelectListener listener;

    public GiftNumberPopup(Context context, @NonNull NumberSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    private void submitNumber(LiveGiftNum num) {
        // The popup is dismissed before the listener runs, which also holds for the custom entry,
        // for which the listener opens a separate dialog.
        dismiss();
        listener.onNumberChosen(num);
    }

    @Override
    protected int[] getPopupSize() {
        // Returns 133 and 229 dp converted to pixels, in the order the base window expects.
        return new int[]{AppUtils.dpToPx(133), AppUtils.dpToPx(229)};
    }

    @Override
    protected void setupRecyclerView(@NonNull RecyclerView recyclerView, @NonNull MultiTypeAdapter adapter) {
        // Only LiveGiftNum rows are registered, and the binder's clicks go to submitNumber.
        adapter.register(LiveGiftNum.class, new GiftNumberBinder(this::submitNumber));
    }

    private static final class GiftNumberBinder extends ItemViewBinder<LiveGiftNum, GiftNumberBinder.NumberViewHolder> {
        private NumberSelectListener listener;

        public GiftNumberBinder(NumberSelectListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onBindViewHolder(@NonNull NumberViewHolder holder, @NonNull LiveGiftNum item) {
            holder.bindData(item);
        }

        @NonNull
        @Override
        protected NumberViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new NumberViewHolder(inflater.inflate(R.layout.item_gift_number, parent, false), listener);
        }

        static class NumberViewHolder extends RecyclerView.ViewHolder {
            private final TextView numText;
            private final TextView tagText;

            /**
             * Holds the item last bound to this holder. The click listener is set once in the
             * constructor and reports whichever item is bound at tap time, which matters because
             * holders are recycled.
             */
            private LiveGiftNum data;

            public NumberViewHolder(View itemView, NumberSelectListener listener) {
                super(itemView);
                numText = itemView.findViewById(R.id.tvGiftNumber);
                tagText = itemView.findViewById(R.id.tvGiftNumberTag);
                itemView.setOnClickListener(v -> onItemClicked(listener, v));
            }

            private void onItemClicked(NumberSelectListener listener, View v) {
                listener.onNumberChosen(data);
            }

            public void bindData(LiveGiftNum data) {
                this.data = data;
//                自定义输入
                if (data.num == null) {
                    numText.setVisibility(View.GONE);
                } else {
                    // Visibility is restored here because a recycled holder may have hidden it for
                    // a custom row.
                    numText.setVisibility(View.VISIBLE);
                    numText.setText(data.num);
                }

                tagText.setText(data.tag);
                // Colours are set in both branches so a recycled holder never keeps the other
                // style.
                if ("0".equals(data.targetPid)) { // 自定义
                    numText.setTextColor(AppUtils.getColor(R.color.giftNumberCustomText));
                    tagText.setTextColor(AppUtils.getColor(R.color.giftNumberCustomTag));
                } else {
                    numText.setTextColor(AppUtils.getColor(R.color.giftNumberText));
                    tagText.setTextColor(AppUtils.getColor(R.color.giftNumberText));
                }
            }
        }
    }

    interface NumberSelectListener {
        /**
         * 选择了新的数量
         *
         * @param gift 包含数量和次数
         */
        void onNumberChosen(LiveGiftNum gift);
    }
}
