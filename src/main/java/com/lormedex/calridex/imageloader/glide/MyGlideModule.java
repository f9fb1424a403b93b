/*
 * Configures Glide at startup. Only the view tag key changes, and registerComponents adds nothing,
 * so Glide's default components stay in place.
 */
package com.lormedex.calridex.imageloader.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;

import com.lormedex.calridex.R;

/**
 * 自己用于项目中的某些配置类
 */
public class MyGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
		// Glide keeps each view's pending request under this resource id instead of the plain view
		// tag, which leaves setTag free for other code.
		ViewTarget.setTagId(R.id.viewTargetTag);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}
