package util.image.ninepatch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * 把下载到的气泡图做成可拉伸的 .9 图：
 * 带编译好的 9-patch 信息时直接使用；未编译的 .9.png（四周 1px 黑色标记）按标记解析拉伸区和内容边距；
 * 普通图片以中间一像素为拉伸区。
 */
public class NinePatchHelper {

    private static final int NO_COLOR = 0x00000001;

    public static NinePatchDrawable createDrawable(Resources res, Bitmap bitmap, String srcName) {
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            return new NinePatchDrawable(res, bitmap, chunk, new Rect(), srcName);
        }
        if (isRawNinePatch(bitmap)) {
            Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, bitmap.getWidth() - 2, bitmap.getHeight() - 2);
            int[] xDivs = readDivs(bitmap, true, 0);
            int[] yDivs = readDivs(bitmap, false, 0);
            int[] xPadding = readDivs(bitmap, true, bitmap.getHeight() - 1);
            int[] yPadding = readDivs(bitmap, false, bitmap.getWidth() - 1);
            Rect padding = new Rect(
                    xPadding.length > 0 ? xPadding[0] : 0,
                    yPadding.length > 0 ? yPadding[0] : 0,
                    xPadding.length > 0 ? content.getWidth() - xPadding[1] : 0,
                    yPadding.length > 0 ? content.getHeight() - yPadding[1] : 0);
            return new NinePatchDrawable(res, content, buildChunk(xDivs, yDivs, padding), padding, srcName);
        }
        int[] xDivs = {bitmap.getWidth() / 2, bitmap.getWidth() / 2 + 1};
        int[] yDivs = {bitmap.getHeight() / 2, bitmap.getHeight() / 2 + 1};
        Rect padding = new Rect();
        return new NinePatchDrawable(res, bitmap, buildChunk(xDivs, yDivs, padding), padding, srcName);
    }

    private static boolean isRawNinePatch(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width < 3 || height < 3) {
            return false;
        }
        boolean hasMark = false;
        for (int x = 0; x < width; x++) {
            int top = bitmap.getPixel(x, 0);
            if (!isMarkOrClear(top)) {
                return false;
            }
            hasMark |= top == Color.BLACK;
        }
        for (int y = 0; y < height; y++) {
            if (!isMarkOrClear(bitmap.getPixel(0, y))) {
                return false;
            }
        }
        return hasMark;
    }

    private static boolean isMarkOrClear(int pixel) {
        return pixel == Color.BLACK || Color.alpha(pixel) == 0;
    }

    /**
     * 读取一条边上的黑色标记区间，坐标相对去掉边框后的内容图
     */
    private static int[] readDivs(Bitmap bitmap, boolean horizontal, int line) {
        List<Integer> divs = new ArrayList<>();
        int length = horizontal ? bitmap.getWidth() : bitmap.getHeight();
        boolean inMark = false;
        for (int i = 1; i < length - 1; i++) {
            int pixel = horizontal ? bitmap.getPixel(i, line) : bitmap.getPixel(line, i);
            boolean mark = pixel == Color.BLACK;
            if (mark != inMark) {
                divs.add(i - 1);
                inMark = mark;
            }
        }
        if (inMark) {
            divs.add(length - 2);
        }
        int[] result = new int[divs.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = divs.get(i);
        }
        return result;
    }

    /**
     * 按 Res_png_9patch 的序列化格式生成 chunk
     */
    private static byte[] buildChunk(int[] xDivs, int[] yDivs, Rect padding) {
        int numColors = (xDivs.length + 1) * (yDivs.length + 1);
        ByteBuffer buffer = ByteBuffer.allocate(32 + (xDivs.length + yDivs.length + numColors) * 4)
                .order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        buffer.put((byte) xDivs.length);
        buffer.put((byte) yDivs.length);
        buffer.put((byte) numColors);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(padding.left);
        buffer.putInt(padding.right);
        buffer.putInt(padding.top);
        buffer.putInt(padding.bottom);
        buffer.putInt(0);
        for (int x : xDivs) {
            buffer.putInt(x);
        }
        for (int y : yDivs) {
            buffer.putInt(y);
        }
        for (int i = 0; i < numColors; i++) {
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }
}
