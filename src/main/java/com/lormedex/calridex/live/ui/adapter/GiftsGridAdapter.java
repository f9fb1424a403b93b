/*
 * Feeds a grid of gift cells from a list of LiveGift items supplied through setData. getView
 * inflates a cell or reuses one, keeps its views in a GiftViewHolder stored as the view's tag, and
 * binds the gift's corner badge, preview image, name and price text. A click on a cell is passed
 * back, with the parent, the cell, the position and the gift, to the listener given at
 * construction. drawProgress draws a ring with an orange arc onto a new bitmap and sets that
 * bitmap on a given ImageView.
 */
package com.lormedex.calridex.live.ui.adapter;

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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormedex.calridex.R;
import com.lormedex.calridex.live.model.LiveGift;
import com.gj.basemodule.image2.ImageLoadCallback;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.basemodule.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;

/**
 * 礼物网格适配器
 */
public class GiftsGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null; the click handler in getView checks for null before calling it.
     */
    private OnGridItemClickListener itemClickListener;
    public interface OnGridItemClickListener {
        void onGridItemClick(ViewGroup parent, View item, int position, LiveGift gift);
    }
    public static final int GRID_COLUMNS = 3;
    public static final int GRID_ROWS = 2;

    /**
     * With 3 columns and 2 rows this is 3 * 2 + 2 = 8.
     */
    public static final int PAGE_SIZE = GRID_COLUMNS * GRID_ROWS + 2;
    /**
     * With the same grid this is 3 * 2 + 1 = 7.
     */
    public static final int MAX_VISIBLE_ITEMS = GRID_COLUMNS * GRID_ROWS + 1;

    private static final int PROGRESS_SIZE_DP = 60;
    /**
     * Starts null, so setData must run before getCount, getItem or getView is called.
     */
    private List<LiveGift> giftList;
    private List unusedList = new ArrayList<>();

    private static String FREE_PRICE_TEXT = "免费";
    private static String BALANCE_SUFFIX = " " + AppUtils.getFormattedString(R.string.me_balance_text);
    private static String POINT_SUFFIX = " 点点";
    /**
     * Appended to each gift price in getView; its leading space keeps it apart from the number.
     */
    private String priceSuffix = BALANCE_SUFFIX;

    public GiftsGridAdapter(Context context, OnGridItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    private void setItemClickListener(OnGridItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 绘制进度条，canvas
     *
     * @param count 进度数值
     */
    private void drawProgress(float count, ImageView progess) {
        // A square bitmap 60 dp on each side, converted to pixels; every call makes a new bitmap.
        Bitmap bm = Bitmap.createBitmap(Utils.dip2px(PROGRESS_SIZE_DP), Utils.dip2px(PROGRESS_SIZE_DP), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint();
        // 清除画布
        canvas.drawColor(Color.TRANSPARENT);
        //空心圆环
        int center = bm.getWidth() / 2;
        int centerY = bm.getHeight() / 2;
        // The 6 px stroke is centred on the radius and spreads 3 px each way, so subtracting 3
        // keeps the outer edge of the ring inside the bitmap.
        int radius = bm.getWidth() / 2 - 3;
        paint.setColor(context.getResources().getColor(R.color.light_blue));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setAntiAlias(true);
        canvas.drawCircle(center, centerY, radius, paint);

        paint.setColor(context.getResources().getColor(R.color.a_bg_color_ffa200));
        // Inset by 3 px so the arc follows the same circle as the ring drawn above.
        RectF oval = new RectF(3, 3, bm.getWidth() - 3, bm.getHeight() - 3);
        // The arc starts at 45 degrees and sweeps count percent of a full turn, so a count of 25
        // gives 25 * 360 / 100 = 90 degrees.
        canvas.drawArc(oval, 45, count * 360 / 100, false, paint);
        progess.setImageBitmap(bm);
    }

    public void setData(List<LiveGift> gifts) {
        this.giftList = gifts;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.giftList.size();
    }

    public Object getItem(int position) {
        return this.giftList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    public void clear() {
    }

    /**
     * Holds the four views found in a cell, so a recycled cell does not call findViewById again.
     */
    class GiftViewHolder {
        ImageView typeImage;
        ImageView bottomInfoImage;
        TextView nameText;
        TextView priceText;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        final LiveGift gift = this.giftList.get(position);
        GiftViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gift_grid_item, null);

            holder = new GiftViewHolder();
            holder.typeImage = (ImageView) convertView.findViewById(R.id.gifts_tyte);
            holder.bottomInfoImage = (ImageView) convertView.findViewById(R.id.gifts_bottom_info_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.gifts_bottom_info_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.gifts_bottom_info_price);
            convertView.setTag(holder);
        } else {
            // A recycled cell carries the holder that was set as its tag when it was first
            // inflated.
            holder = (GiftViewHolder) convertView.getTag();
        }

        // A new listener is set on every bind, so a recycled cell reports its current position and
        // gift and not the ones it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (null != itemClickListener) {
                    itemClickListener.onGridItemClick(parent, v, position, gift);
                }
            }
        });

        String priceText = gift.price + priceSuffix;

        if (TextUtils.isEmpty(gift.cornerMark)) {
            // Clears any badge left on a reused cell by the gift it showed before.
            holder.typeImage.setImageBitmap(null);
        } else {
            // holder is assigned in both branches and so is not effectively final; the anonymous
            // callback needs a final copy of it.
            final GiftViewHolder finalHolder = holder;
            ImageLoader2.getInstance().displayUrlWithCallbackDefault(context, gift.cornerMark, new ImageLoadCallback() {
                @Override
                public void onResourceReady(Drawable resource) {
                    if (resource != null) {
                        ViewGroup.LayoutParams lp = finalHolder.typeImage.getLayoutParams();
                        // Scales the width to keep the badge's aspect ratio at the layout height:
                        // a 40 x 20 drawable with a height of 30 px gives a width of 2 * 30 = 60
                        // px.
                        lp.width = (int) ((1.0f * resource.getIntrinsicWidth() / resource.getIntrinsicHeight()) * lp.height);
                        finalHolder.typeImage.setLayoutParams(lp);
                        finalHolder.typeImage.setImageDrawable(resource);
                    }
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // A failed load leaves the badge empty.
                    finalHolder.typeImage.setImageBitmap(null);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });

        }


        // A cell without a name hides its preview, name and price; INVISIBLE keeps their space, so
        // the cell keeps the same size.
        if (!TextUtils.isEmpty(this.giftList.get(position).name)) {
            holder.bottomInfoImage.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);
            // An item with a pkgItemsetId shows its count after the name: a name of Rose with num
            // 3 gives "Rose x3".
            if (!TextUtils.isEmpty(gift.pkgItemsetId)) {
                holder.nameText.setText(gift.name + " x" + gift.num);
            } else {
                holder.nameText.setText(gift.name);
            }
            ImageLoader2.getInstance().loadImage(context, holder.bottomInfoImage, this.giftList.get(position).imgPreview);
            holder.priceText.setText(priceText);
        } else {
            holder.bottomInfoImage.setVisibility(View.INVISIBLE);
            holder.nameText.setVisibility(View.INVISIBLE);
            holder.priceText.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
