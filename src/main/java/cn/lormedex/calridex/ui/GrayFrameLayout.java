package cn.lormedex.calridex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 可将内容显示为灰色的自定义FrameLayout
 */

public class GrayFrameLayout extends FrameLayout {

    private Paint grayPaint = new Paint();

    public GrayFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 将paint的效果应用到canvas中，根据paint是否是灰画笔确定下面的内容显示为灰色还是正常内容
        canvas.saveLayer(null, grayPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        // 将paint的效果应用到canvas中，根据paint是否是灰画笔确定下面的内容显示为灰色还是正常内容
        canvas.saveLayer(null, grayPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();

    }

    /**
     * 将内容显示设置为灰色
     */
    public void setGray() {
        ColorMatrix matrix = new ColorMatrix();
        // 将饱和度设置为0
        matrix.setSaturation(0);
        grayPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
        invalidate();
    }
}
