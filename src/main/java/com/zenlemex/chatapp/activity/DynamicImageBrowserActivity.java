package com.zenlemex.chatapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lormedex.calridex.imagebrowser.ImageBrowserActivity;
import com.zenlemex.chatapp.dynamic.model.DynamicBean;
import com.zenlemex.chatapp.dynamic.model.DynamicImageBean;

import java.util.ArrayList;

/**
 * 动态图片浏览：浏览一条动态的全部图片
 */
public class DynamicImageBrowserActivity extends ImageBrowserActivity {

    public static final String EXTRA_DYNAMIC = "dynamic_bean";

    public static void start(Activity activity, DynamicBean bean, int position, boolean showDelete) {
        ArrayList<String> urls = new ArrayList<>();
        if (bean.getPic() != null) {
            for (DynamicImageBean pic : bean.getPic()) {
                String url = TextUtils.isEmpty(pic.getImgUrl()) ? pic.getThumbUrl() : pic.getImgUrl();
                if (!TextUtils.isEmpty(url)) urls.add(url);
            }
        }
        Intent intent = new Intent(activity, DynamicImageBrowserActivity.class);
        intent.putExtra(EXTRA_DYNAMIC, bean);
        intent.putStringArrayListExtra(EXTRA_IMAGE_URL, urls);
        intent.putExtra(EXTRA_POSITION, Math.max(position, 0));
        intent.putExtra(EXTRA_SHOW_DELETE, showDelete);
        activity.startActivity(intent);
    }
}
