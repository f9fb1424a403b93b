/*
 * Draws a collapsible "pinned chats" bar over a RecyclerView of conversations. getItemOffsets
 * reserves a bar-height gap, either above adapter position 0 or below the last pinned item.
 * onDrawOver paints the background, label, icon and arrow into that gap, or sticks the bar to the
 * list's bottom edge while the pinned block runs past the screen. Both read the same topBean
 * positions, isUpTop and minSize. getItemOffsets also copies child padding into viewLeft and
 * viewRight, which the drawing code uses. toggleUpTop flips the mode and reports it to the
 * listener.
 */
package com.gj.rong.conversations

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.text.TextPaint
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.R
import com.gj.rong.model.TopBean
import image.loader.log.DebugLog
import tv.zenlemex.core.util.AppUtils
import kotlin.math.abs

class TopItemDecoration(
    isUpTop: Boolean,
    val linearLayoutManager: LinearLayoutManager
) :
    RecyclerView.ItemDecoration() {
    /**
     * Called by toggleUpTop with the new isUpTop value; when null, toggling only changes the
     * field.
     */
    var onClickListener: OnUpTopChangeListener? = null
    private val logTag: String = "TopItemDecoration"
    /**
     * When true, the label shows topBean.displayCount() and the openup arrow is drawn; when false,
     * a fixed collapsed label and the packup arrow are used.
     */
    var isUpTop: Boolean = isUpTop
    /**
     * Bar height in pixels; it is both the gap size reserved in getItemOffsets and the height of
     * the painted band.
     */
    var height: Int = AppUtils.dpToPx(33)
    var rect: Rect = Rect()
    private var iconWidth: Int = AppUtils.dpToPx(18)
    private val imageSrcRect = Rect()
    private var arrowW: Int = AppUtils.dpToPx(13)
    private val upSrcRect = Rect()
    /**
     * These defaults for viewLeft and viewRight are replaced by child padding on every
     * getItemOffsets call.
     */
    private var viewLeft: Int = AppUtils.dpToPx(15)
    private var viewRight: Int = AppUtils.dpToPx(15)
    private var avatarW: Int = AppUtils.dpToPx(58)
    private var nameMarginLeft: Int = AppUtils.dpToPx(10)
    private var textSize: Float = AppUtils.sp2px(15f)
    /**
     * The bar is offset and drawn only when topCount() is greater than this, so five or fewer
     * pinned items get no bar from the main path.
     */
    private var minSize: Int = 5
    var topBean: TopBean = TopBean()
    private var textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val bgPaint: Paint = Paint()
    private var textColor: Int? = AppUtils.getColor(R.color.topTextColor)
    private var bgColor: Int? = AppUtils.getColor(R.color.topBgColor)
    /**
     * These initializers need iconWidth and arrowW, which works only because Kotlin runs property
     * initializers in declaration order and those fields come earlier.
     */
    private var imagBitmap: Bitmap? = loadScaledBitmap(R.drawable.top_icon, iconWidth)
    private var openupBitmap: Bitmap? = loadScaledBitmap(R.drawable.openup_arrow, arrowW)
    private var packupBitmap: Bitmap? = loadScaledBitmap(R.drawable.packup_arrow, arrowW)

    interface OnUpTopChangeListener {
        fun onUpTopChanged(isUpTop: Boolean)
    }

    /**
     * Runs after the bitmaps above are loaded, so the source rects cover each whole scaled bitmap;
     * upSrcRect, sized from openupBitmap, is also the source rect for packupBitmap.
     */
    init {
        //设置图标图片矩形范围
        imageSrcRect.right = imagBitmap!!.width
        imageSrcRect.bottom = imagBitmap!!.height
        upSrcRect.right = openupBitmap!!.width
        upSrcRect.bottom = openupBitmap!!.height
    }
    /*     * 画header     * @param canvas     */
    private fun drawHeaderBar(c: RecyclerView, canvas: Canvas) {
        bgColor?.let {
            bgPaint.color = it
            rect.left = 0
            rect.top = 0
            rect.right = c.width
            rect.bottom = height
            canvas.drawRect(rect, bgPaint)
        }
        textPaint.textSize = textSize
        textColor?.let { textPaint.color = it }
        val metrics = textPaint.fontMetrics
        // Centers text vertically in the bar, e.g. height 99, ascent -42, descent 11 gives (99 +
        // 42 - 11) / 2 = 65.
        val baseline = (height + abs(metrics.ascent) - metrics.descent) / 2
        canvas.drawText(if (isUpTop) "" + topBean.displayCount() + "个置顶聊天" else "折叠置顶聊天", (viewLeft + avatarW + nameMarginLeft).toFloat(), baseline.toFloat(), textPaint)
        imagBitmap?.let {
            // Centers the icon in the avatar column, e.g. viewLeft 45, avatarW 174, iconWidth 54
            // gives 45 + 60 = 105.
            val left: Int = viewLeft + (avatarW - iconWidth) / 2

            val distancenTop: Int = (height - iconWidth) / 2
            canvas.drawBitmap(
                it,
                imageSrcRect,
                Rect(left, distancenTop, left + iconWidth, height - distancenTop),
                bgPaint
            )
        }
        drawArrow(c, height, canvas, openupBitmap)
    }
    /**
     * position is the bar's bottom edge; the arrow is right-aligned at width minus viewRight and
     * centered, e.g. height 99, bitmap height 39, position 99 draws from 30 to 69.
     */
    private fun drawArrow(c: RecyclerView, position: Int, canvas: Canvas, bitmap:Bitmap?) {
        if(bitmap == null){
            return
        }
        val right: Int = c.width - viewRight
        val offset: Int = (height - bitmap.height) / 2
        val top = position - offset
        canvas.drawBitmap(bitmap, upSrcRect, Rect(right - arrowW, top - bitmap.height, right, top), bgPaint)
    }

    /*判断是否是 header部分绘制*/
    private fun isHeaderPosition(position: Int): Boolean {
        // True only for adapter position 0 while the first pinned item is at 0, the list is
        // expanded and topBean reports a header.
        return (topBean.firstTopPosition() == 0 && position == 0
                && isUpTop && topBean.hasHeader())
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun loadScaledBitmap(resId: Int, width: Int): Bitmap {
        val drawable = AppUtils.getResources().getDrawable(resId)
        val bitmap = (drawable as BitmapDrawable).bitmap
        val matrix = Matrix()
        // Uniform scale from the width ratio keeps the aspect ratio, e.g. a 60px-wide source at
        // target 54 scales by 0.9; a drawable that is not a BitmapDrawable throws
        // ClassCastException on the cast above.
        val sx = width.toFloat() / bitmap.width
        matrix.postScale(sx, sx)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        // The header check comes first, so a header gap is reserved even when the minSize test
        // below would give no offset.
        if (isHeaderPosition(childAdapterPosition)) {
            outRect.top = height
            outRect.bottom = 0
        } else if (topBean.lastTopPosition() == -1 || topBean.firstTopPosition() == -1 || topBean.topCount() <= minSize) {
            outRect.top = 0
            outRect.bottom = 0
        } else if (topBean.lastTopPosition() == childAdapterPosition) {
            outRect.top = 0
            outRect.bottom = height
        } else {
            outRect.top = 0
            outRect.bottom = 0
        }
        // The most recently offset child's padding wins; onDrawOver uses it to place text, icon
        // and arrow.
        viewLeft = view.paddingLeft
        viewRight = view.paddingRight
    }

    /*     * 切换功能     */
    fun toggleUpTop() {
        // Only flips state and notifies; nothing here triggers a redraw or relayout.
        isUpTop = !isUpTop
        onClickListener?.onUpTopChanged(isUpTop)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // This matches the offset condition in getItemOffsets, so the bar is drawn only where
        // space can have been reserved.
        if (topBean.lastTopPosition() != -1 && topBean.firstTopPosition() != -1 && topBean.topCount() > minSize) {
            val count = parent.childCount
            //rv 第一个item
            val childAt0 = parent.getChildAt(0)
            // Falls back to 0 when the list has no child.
            var childAdapterPosition0 = 0
            if (childAt0 != null) {
                childAdapterPosition0 = parent.getChildAdapterPosition(childAt0)
            }
            //rv 最后一个item
            val childAt1 = parent.getChildAt(count - 1)
            var childAdapterPosition1 = 0
            if (childAt1 != null) {
                childAdapterPosition1 = parent.getChildAdapterPosition(childAt1)
            }
            DebugLog.d(
                logTag,
                "childAdapterPosition0 $childAdapterPosition0   childAdapterPosition1 $childAdapterPosition1"
            )
            var top: Int
            //isHeaderPosition 当前最顶部的position = 0 表示需要绘制置顶item和折叠item
            if (isHeaderPosition(childAdapterPosition0)) {
                val view = linearLayoutManager.findViewByPosition(0)
                if (view == null) {
                    DebugLog.d(logTag, "获取的View为null")
                    return
                }
                top = view.top + height
            } else {
                //在rv的中间 判断置顶是否在当前可见的View上
                if (topBean.lastTopPosition() in childAdapterPosition0..childAdapterPosition1) {
                    DebugLog.d(logTag, "在rv中间")
                    //获取折叠在上一个位置
                    val view = linearLayoutManager.findViewByPosition(topBean.lastTopPosition())
                    if (view == null) {
                        DebugLog.d(logTag, "获取的View为null")
                        return
                    }
                    // The band's bottom edge sits one bar height below the last pinned item's
                    // bottom, capped at parent.bottom.
                    top = view.bottom + height
                    //如果踢不动 说明绘制高度超出rv，则绘制到rv的底部
                    if (top > parent.bottom) {
                        top = parent.bottom
                    }
                } else if (topBean.firstTopPosition() <= childAdapterPosition1 && topBean.lastTopPosition() + 1 > childAdapterPosition1) {
                    DebugLog.d(logTag, "在rv下面")
                    //在rv的下面
                    top = parent.bottom
                } else {
                    // Here the pinned block is wholly scrolled above the visible items, so nothing
                    // is drawn.
                    DebugLog.d(logTag, "其他情况 隐藏")
                    //其他情况 不绘制
                    return
                }
            }
            //绘制top 和 折叠 既然执行到这来了 一定是 拥有记录 且 记录当前参与折叠人数 高于 minSize
            //1.绘制item 折叠顶
            bgColor?.let {
                bgPaint.color = it
                rect.left = 0
                rect.top = top - height

                rect.right = parent.width
                rect.bottom = if (isHeaderPosition(childAdapterPosition0)) 0 else top
                c.drawRect(rect, bgPaint)
            }

            //2.绘制 折叠顶文案
            textPaint.textSize = textSize
            textColor?.let { textPaint.color = it }
            val metrics = textPaint.fontMetrics
            // Same centering as drawHeaderBar, measured up from the bottom edge, e.g. top 500,
            // height 99, ascent -42, descent 11 gives 500 - 34 = 466.
            val baseline: Float =
                (top
                        - (height - abs(metrics.ascent) + metrics.descent) / 2
                        - (if (isHeaderPosition(childAdapterPosition0)) height else 0))
            c.drawText(if (isUpTop) "" + topBean.displayCount() + "个置顶聊天" else "折叠置顶聊天", (viewLeft + avatarW + nameMarginLeft).toFloat(), baseline, textPaint)
            imagBitmap?.let {
            //3.绘制 图标
                val left: Int = viewLeft + (avatarW - iconWidth) / 2
                // Bottom edge of the icon; centering uses the scaled bitmap height, while the
                // drawn rect is iconWidth tall.
                val distancenTop: Int = (top - (height - it.height) / 2
                        - (if (isHeaderPosition(childAdapterPosition0)) height else 0))
                c.drawBitmap(
                    it,
                    imageSrcRect,
                    Rect(
                        left, distancenTop - iconWidth,
                        left + iconWidth,
                        distancenTop
                    ),
                    bgPaint
                )
            }
            //4 绘制箭头
            val y: Int =
                top - (if (isHeaderPosition(childAdapterPosition0)) height else 0)
            drawArrow(parent, y, c, (if (isUpTop) openupBitmap else packupBitmap))
        } else {
            //绘制top
            if (topBean.lastTopPosition() == -1 && topBean.firstTopPosition() == 0 && isUpTop) {
                drawHeaderBar(parent, c)
            }
        }

    }

}
