package image.loader.request.entity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.TransitionFactory;
import com.gj.basemodule.image2.ImageSize;

import java.util.ArrayList;
import java.util.List;

import image.loader.request.listener.ImageLoadingListener;

import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 一次图片加载请求的参数，由 {@link image.loader.request.ImageRequestBuilder} 填写，
 * 由 {@link image.loader.request.glide.ImageEngine} 执行
 */
public class ImageOptions {
    /**
     * 图片来源：地址、Uri、File、资源 id 等
     */
    public Object url;
    public ImageView imageView;
    public ImageLoadingListener listener;
    /**
     * 没有 imageView 时（预加载、回调、同步获取）使用的尺寸
     */
    public ImageSize size = new ImageSize(ImageSize.SIZE_ORIGINAL, ImageSize.SIZE_ORIGINAL);
    /**
     * 变换（见 GlideImageEngine）：1 裁剪，2 圆形，3 正方形，4 圆角，5 颜色滤镜，6 灰度，7 模糊，8 遮罩，
     * 9 居中裁剪+圆角；含 0 时 scaleType 的缩放为可选
     */
    public List<Integer> transformations = new ArrayList<>();

    public int placeholderResId;
    public Drawable placeholderDrawable;
    public int errorResId;
    public Drawable errorDrawable;

    public CropTransformation.CropType cropType = CropTransformation.CropType.CENTER;
    public int cropWidth;
    public int cropHeight;

    public RoundedCornersTransformation.CornerType cornerType = RoundedCornersTransformation.CornerType.ALL;
    public int radius;

    public int colorFilter;
    public int filterValue;

    public ImageView.ScaleType scaleType;
    /**
     * 0 Drawable，1 Bitmap，2 Gif，3 File（见 GlideImageEngine）
     */
    public int imageType;
    public DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
    public boolean crossFade;
    public TransitionFactory transitionFactory;
}
