/*
 * Binds a list of gifts to grid cells, each showing a corner badge, a preview image, a name and a
 * price with a currency suffix. setGifts stores the caller's list and refreshes; getCount, getItem
 * and getView all read from that list, so setGifts must run before the grid asks for rows. Each
 * bound cell gets a click handler that passes the parent, the cell, the position and the gift to
 * the OnGiftClickListener given to the constructor. Cells are recycled through a GiftViewHolder
 * kept in the view's tag.
 */
package com.zenlemex.chatapp.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.lormedex.calridex.live.model.LiveGift;
import com.gj.basemodule.image2.ImageLoadCallback;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.basemodule.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;

public class GiftsGridAdapter extends android.widget.BaseAdapter {
    private static String DEFAULT_LABEL = "免费";
    /**
     * Built once, when the class loads, from a resource string, with a leading space so that a
     * price of 10 reads as "10" followed by a space and the coin word.
     */
    private static String COIN_SUFFIX = " " + AppUtils.getFormattedString(R.string.gold_coin);
    private static String ALT_SUFFIX = " 点点";
    public static final int GRID_SPAN = 3;
    public static final int GRID_SPAN_SMALL = 2;
    public static final int MIN_VISIBLE_ITEMS = 7;
    public static final int MAX_VISIBLE_ITEMS = 8;
    private static final int ICON_SIZE_DP = 60;
    /**
     * Appended to every price in getView.
     */
    private String priceSuffix = COIN_SUFFIX;
    private List<LiveGift> gifts;
    private Context context;
    private OnGiftClickListener clickListener;
    private List cachedItems = new ArrayList();

    public GiftsGridAdapter(Context context, OnGiftClickListener lisGridItemOnClick){
        this.context = context;
        clickListener = lisGridItemOnClick;
    }

    private void setClickListener(OnGiftClickListener lisGridItemOnClick){
        clickListener = lisGridItemOnClick;
    }

    /**
     * Draws into a new square bitmap ICON_SIZE_DP on a side and sets it on the given view: first a
     * full base circle, then an arc for the percentage over it. Each call allocates a fresh
     * bitmap.
     */
    private void drawProgressRing(float pfPercent, ImageView moVProgress) {

        Bitmap bitmap = Bitmap.createBitmap(Utils.dip2px(ICON_SIZE_DP),
                                            Utils.dip2px(ICON_SIZE_DP),
                                            Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        canvas.drawColor(Color.TRANSPARENT);
        /**计算中心点和半径**/
        int iCirclate = bitmap.getWidth() / 2; //中心点的x，y值
        // The radius is half the width minus 3, which keeps the 6-pixel stroke, centred on the
        // circle line, inside the bitmap edge.
        int iStroke = bitmap.getWidth() / 2 - 3; //半径

        /**绘制N度圆：底色**/
        paint.setColor(this.context.getResources().getColor(com.yanzhenjie.album.R.color.light_blue));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setAntiAlias(true);
        canvas.drawCircle(iCirclate, iCirclate, iStroke, paint);

        /**绘制C度圆：进度**/
        paint.setColor(this.context.getResources().getColor(com.yanzhenjie.album.R.color.a_bg_color_ffa200));
        /**得到绘制圆的工具RectF**/
        RectF rectF = new RectF(3, 3, bitmap.getWidth() - 3,
                bitmap.getHeight() - 3);
        // The arc starts at 45 degrees and sweeps 360 * pfPercent / 100 degrees, so 25 gives a
        // 90-degree arc. The rect is inset by 3 on every side so the arc lies on the same circle
        // as the base ring.
        canvas.drawArc(rectF, 45, (float)360 * pfPercent / 100, false, paint);
        moVProgress.setImageBitmap(bitmap);
    }

    public void setGifts(List<LiveGift> pvData){
        // Keeps the caller's list reference, so later changes to that list show at the next
        // refresh.
        this.gifts = pvData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return this.gifts.get(position);
    }

    @Override
    public long getItemId(int id){
        // The position is returned as the id.
        return id;
    }

    class GiftViewHolder{
        ImageView cornerImage;
        ImageView giftImage;
        TextView nameView;
        TextView priceView;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent){

        View viewInner = null;
        final LiveGift gift = this.gifts.get(position);
        final GiftViewHolder holder;

        // The four child views are looked up only when a new cell is inflated; a recycled cell
        // reuses the holder stored in its tag.
        if(null == convertView) {
            viewInner = LayoutInflater.from(this.context).inflate(R.layout.gift_grid_item, null);
            holder = new GiftViewHolder();

            holder.cornerImage = (ImageView) viewInner.findViewById(R.id.gifts_tyte);
            holder.giftImage = (ImageView) viewInner.findViewById(R.id.gifts_bottom_info_img);
            holder.nameView = (TextView) viewInner.findViewById(R.id.gifts_bottom_info_name);
            holder.priceView = (TextView) viewInner.findViewById(R.id.gifts_bottom_info_price);
            viewInner.setTag(holder);
        }else{
            viewInner = convertView;
            holder = (GiftViewHolder) viewInner.getTag();
        }

        // The handler is replaced on every bind so a click reports the position and gift of the
        // current row, not the row the recycled cell showed before.
        viewInner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null != clickListener) {
                    clickListener.onItemClick(parent, view, position, gift);
                }
            }
        });

        // For example, a price of 10 becomes "10" followed by priceSuffix.
        final String price = gift.price + this.priceSuffix;

        // Clearing the badge when cornerMark is empty stops a recycled cell from keeping an
        // earlier row's badge.
        if (TextUtils.isEmpty(gift.cornerMark)) {
            holder.cornerImage.setImageBitmap(null);
        } else {
            ImageLoader2.getInstance().displayUrlWithCallbackDefault(context, gift.cornerMark, new ImageLoadCallback() {
                @Override
                public void onResourceReady(Drawable resource) {
                    if (resource != null) {
                        // 按角标图片宽高比和固定高度计算宽度
                        ViewGroup.LayoutParams layoutpara = holder.cornerImage.getLayoutParams();
                        // For example, a 40x20 image in a badge with a fixed height of 16 pixels
                        // gets a width of 32. Dividing as floats keeps the aspect ratio from being
                        // cut to a whole number.
                        layoutpara.width = (int) (resource.getIntrinsicWidth() * 1.0F / resource.getIntrinsicHeight() * layoutpara.height);
                        holder.cornerImage.setLayoutParams(layoutpara);
                        holder.cornerImage.setImageDrawable(resource);
                    }
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // A failed load clears the badge so no earlier image stays on the cell.
                    holder.cornerImage.setImageBitmap(null);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }

        // An empty name hides the contents with INVISIBLE rather than GONE, so the cell keeps its
        // size and the grid stays aligned.
        if(!TextUtils.isEmpty(gift.name)){
            holder.giftImage.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.priceView.setVisibility(View.VISIBLE);

            // When pkgItemsetId is set, the name also shows the count, for example "Rose x3".
            if (!TextUtils.isEmpty(gift.pkgItemsetId)) {
                holder.nameView.setText(gift.name + " x" + gift.num);
            } else {
                holder.nameView.setText(gift.name);
            }
            final String strUrl = gift.imgPreview;
            ImageLoader2.getInstance().displayUrlDefault(context, holder.giftImage, strUrl);
            holder.priceView.setText(price);

        }else{
            holder.giftImage.setVisibility(View.INVISIBLE);
            holder.nameView.setVisibility(View.INVISIBLE);
            holder.priceView.setVisibility(View.INVISIBLE);
        }
        return viewInner;
    }

    public interface OnGiftClickListener {
        public void onItemClick(ViewGroup parent, View view, int position, LiveGift gift);
    }

    public void release(){
    }
}
