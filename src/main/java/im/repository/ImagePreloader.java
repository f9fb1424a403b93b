package im.repository;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 预先把图片（头像）载入 Glide 缓存，列表展示时直接命中
 */
final class ImagePreloader {

    private ImagePreloader() {
    }

    static void preload(FragmentActivity activity, List<String> urls) {
        for (String url : urls) {
            Glide.with(activity.getApplicationContext()).load(url).preload();
        }
    }
}
