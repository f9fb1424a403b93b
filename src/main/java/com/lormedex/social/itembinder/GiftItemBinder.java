/*
 * MultiType binder that turns LiveGift items into grid cells of a gift list. The binder keeps the
 * click listener and display options, passes them into each new GiftViewHolder, and on every bind
 * hands the holder the current gift and page. The holder shows the name, price and image and
 * toggles between a selected marker and an optional corner badge. A tap reports the adapter
 * position, the bound gift, the selected-marker view and the page back through GiftClickListener.
 */
package com.lormedex.social.itembinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lormedex.calridex.live.model.LiveGift;
import com.lormedex.social.gift.GiftClickListener;
import com.gj.basemodule.image2.ImageLoader2;

import com.lormedex.calridex.R;

import me.drakeet.multitype.ItemViewBinder;

import tv.zenlemex.core.util.AppUtils;

public class GiftItemBinder extends ItemViewBinder<LiveGift, GiftItemBinder.GiftViewHolder> {

    private GiftClickListener listener;
    private boolean showCount;
    private int giftType = 0;
    private int page = 0;

    public GiftItemBinder(GiftClickListener listener, boolean showCount, int type,int page) {
        this.listener = listener;
        this.showCount = showCount;
        this.giftType = type;
        this.page = page;
    }

    @Override
    protected void onBindViewHolder(@NonNull GiftViewHolder holder, @NonNull LiveGift gift) {
        // The page is passed on every bind, so recycled holders always carry the binder's page
        // value.
        holder.bind(gift,page);
    }

    @NonNull
    @Override
    protected GiftViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View itemView = inflater.inflate(R.layout.gift_item, parent, false);
        return new GiftViewHolder(itemView, listener, showCount, giftType);
    }

    static class GiftViewHolder extends RecyclerView.ViewHolder {
        private LiveGift gift;
        private ImageView cornerMarkView;
        private ImageView giftImage;
        private TextView nameView;
        private TextView priceView;
        private TextView selectedView;
        private boolean showCount;
        private RelativeLayout itemLayout;
        private int page = 0;

        public GiftViewHolder(View itemView, GiftClickListener listener, boolean showCount, int type) {
            super(itemView);
            this.showCount = showCount;
            cornerMarkView = itemView.findViewById(R.id.corner_mark_view);
            giftImage = itemView.findViewById(R.id.gift_image);
            nameView = itemView.findViewById(R.id.name_view);
            priceView = itemView.findViewById(R.id.price_view);
            selectedView = itemView.findViewById(R.id.selected_view);
            itemLayout = itemView.findViewById(R.id.item_layout);
            // The lambda reads the gift and page fields at click time, so it reports whatever was
            // bound last, not what was bound at creation.
            itemView.setOnClickListener(view -> onItemClick(listener, view));
        }

        private void onItemClick(GiftClickListener listener, View view) {
            // The listener is called without a null check, so the binder must be given a non-null
            // listener; getAdapterPosition can return -1 (NO_POSITION) while the adapter is
            // changing.
            listener.onGiftClick(getAdapterPosition(), gift, selectedView, page);
        }

        public void bind(LiveGift gift,int page) {
            this.gift = gift;
            this.page = page;
            // A non-empty pkgItemsetId marks a package item, whose name is formatted together with
            // its count num.
            if (!TextUtils.isEmpty(gift.pkgItemsetId)) {
                nameView.setText(AppUtils.getFormattedString(R.string.live_gift_name_pkg_format, gift.name, gift.num));
            } else {
                nameView.setText(gift.name);
            }
            priceView.setText(AppUtils.getFormattedString(R.string.live_gift_price_format, gift.price));
            String cornerMark = gift.cornerMark;
            ImageLoader2.getInstance().loadImage(itemView.getContext(), giftImage, gift.imgPreview);
            // Both branches set every visibility explicitly, so a recycled cell never keeps the
            // previous gift's marker; a selected gift hides the corner mark as INVISIBLE, keeping
            // its space.
            if (gift.isSelected) {
                cornerMarkView.setVisibility(View.INVISIBLE);
                selectedView.setVisibility(View.VISIBLE);
            } else {
                selectedView.setVisibility(View.INVISIBLE);
                // An empty corner-mark URL removes the badge with GONE instead of loading an
                // image.
                if (TextUtils.isEmpty(cornerMark)) {
                    cornerMarkView.setVisibility(View.GONE);
                } else {
                    cornerMarkView.setVisibility(View.VISIBLE);
                    // Any exception from Glide is swallowed so a failed badge load does not break
                    // binding; the badge view stays VISIBLE.
                    try {
                        Glide.with(cornerMarkView).load(cornerMark).into(cornerMarkView);
                    } catch (Exception e) {
                    }
                }
            }
            // The row's selected state is reset on every bind to match isSelected, so recycled
            // rows do not inherit another gift's selection.
            itemLayout.setSelected(gift.isSelected);
        }
    }
}
