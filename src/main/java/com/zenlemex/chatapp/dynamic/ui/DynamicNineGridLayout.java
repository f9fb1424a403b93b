/*
 * Shows a post's media thumbnails in a grid of one to three rows and loads each one with Glide.
 * setImagesData drives the work: computeGrid picks rows and columns from the item count, and child
 * ImageViews are added or removed to match the list. layoutChildren then sets this view's height
 * and places each child with layout(), using getPosition to turn an index into a row and column.
 * Cells are square, a third of the available width less the gaps, except a lone item, which gets
 * 192dp. Taps go to the listener from setOnItemClickListener with the item's index.
 */
package com.zenlemex.chatapp.dynamic.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.gj.basemodule.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zenlemex.chatapp.dynamic.model.DynamicMedia;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

import tv.zenlemex.core.util.AppUtils;

public class DynamicNineGridLayout extends ViewGroup {

    private int rows;  // 行数
    private int columns; // 列数
    /**
     * Space between cells in pixels; the constructor overwrites this starting value with 3dp
     * converted to pixels.
     */
    private int gap = 5; // 横向与纵向间隔
    /**
     * The last list passed to setImagesData; it stays null until the first non-empty call, which
     * then creates every child.
     */
    private List images;
    private int availableWidth;
    private AdapterView.OnItemClickListener onItemClickListener;

    public DynamicNineGridLayout(Context context) {
        this(context, null);
    }

    public DynamicNineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        availableWidth = ScreenUtils.getScreenWidth(context) - DensityUtil.dp2px(28);
        gap = DensityUtil.dp2px(3);

    }

    /**
     * 获得子控件应该显示的位置
     *
     * @param childNum 子控件序号
     * @return int[] {row, column}
     */
    private int[] getPosition(int childNum) {
        int[] position = new int[2];
        // Scans the cells row by row for the one where row*columns+col equals the index, e.g.
        // index 4 with 3 columns gives {1, 1}; an index outside the grid gives {0, 0}.
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if ((i * columns + j) == childNum) {
                    position[0] = i; // row
                    position[1] = j; // column
                    break;
                }
            }
        }
        return position;
    }

    /**
     * 计算显示的行列数
     *
     * @param length 元素个数
     */
    private void computeGrid(int length) {
        // Up to three items share one row; four form a 2x2 grid, five or six a 2x3 grid, and more
        // than six a 3x3 grid.
        if (length <= 3) {
            rows = 1;
            columns = length;
        } else if (length <= 6) {
            rows = 2;
            columns = 3;
            if (length == 4) {
                columns = 2;
            }
        } else {
            rows = 3;
            columns = 3;
        }
    }

    private ImageView createImageView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Placeholder; layoutChildren replaces it with a listener that reports the item's index.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        return imageView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void layoutChildren() {

        // Needs images to be set and one child ImageView per item, which setImagesData arranges
        // before it calls this method.
        int size = images.size();
        // 计算每个imageView的layout信息
        int width, height; // childView的宽高
        if (size == 1) {// 只有一个时单独情况处理
            width = AppUtils.dpToPx(192);
            height = AppUtils.dpToPx(192);
        } else {
            // Three cells and two gaps share the width, e.g. 332px with 6px gaps gives (332-12)/3
            // = 106px; four items also use this size.
            width = (availableWidth - (gap * 2)) / 3;
            height = width;
        }
        // 根据行数改变高度
        ViewGroup.LayoutParams params = getLayoutParams();
        // Covers every row plus the gaps between rows, e.g. two rows of 106px and one 6px gap give
        // 218px.
        params.height = (rows * height) + (gap * (rows - 1));
        setLayoutParams(params);
        int l, r, t, b;
        for (int i = 0; i < size; i++) {
            final ImageView imageView = (ImageView) getChildAt(i);
            DynamicMedia imageData = (DynamicMedia) images.get(i);
            // Falls back to the full image when the thumbnail URL is null or empty.
            String imgUrl = TextUtils.isEmpty(imageData.getThumbUrl()) ? imageData.getImgUrl() : imageData.getThumbUrl();
            Glide.with(getContext())
                    .load(imgUrl)
                    .apply(new RequestOptions()
                            .transforms(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(6)))
                            .placeholder(R.drawable.dynamic_img_error)
                            .error(R.drawable.dynamic_img_error)
                    )
                    .into(imageView);
            // 根据序号求所在的行和列
            int[] position = getPosition(i);
            // 左上角由列号、行号算出，右下角再加上宽高
            l = (width + gap) * position[1];
            t = (height + gap) * position[0];
            r = l + width;
            b = t + height;
            final int index = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The parent is passed as null and the id as 0; only the view and the
                        // position carry data.
                        onItemClickListener.onItemClick(null, imageView, index, 0);
                    }
                }
            });
            // Children are positioned here, when new data arrives, because onLayout places
            // nothing.
            imageView.layout(l, t, r, b);

        }
    }

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setImagesData(List<? extends DynamicMedia> imagesData) {
        // Null or empty input leaves the previous children and images untouched.
        if (imagesData == null || imagesData.isEmpty()) {
            return;
        }
        computeGrid(imagesData.size());
        // 判断两次传过来的size是否发生改变,改变重新渲染
        if (null == images) { //  初始化时
            for (int i = 0; i < imagesData.size(); i++) {
                addView(createImageView(), generateDefaultLayoutParams());
            }
        } else {
            int size = images.size();
            int newSize = imagesData.size();
            // 删除
            if (size > newSize) {
                // Removes the surplus views so the child count equals the new size.
                removeViews(newSize - 1, size - newSize);
                // 增加
            } else if (size < newSize) {
                for (int i = 0; i < newSize - size; i++) {
                    addView(createImageView(), generateDefaultLayoutParams());
                }
            }
        }
        images = imagesData;

        layoutChildren();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
