/*
 * Default values shared by widgets; as interface fields they are implicitly public, static and
 * final.
 */
package com.gj.basemodule.ui.widget;

import android.graphics.Color;

/**
 *
 * 常用的widget默认属性接口
 */
public interface WidgetDefaults
{
	int DEFAULT_ANIM_DURATION = 60;

	int DEFAULT_OFFSET = 0;

	int DEFAULT_MAX_VALUE = 60;

	float DEFAULT_SCALE = 1.0f;

	float DEFAULT_MIN_VALUE = 0f;

	int DEFAULT_DELAY = 800;

	String DEFAULT_TEXT = "";

	int DEFAULT_TEXT_SIZE = 16;

	int DEFAULT_TEXT_COLOR = Color.BLACK;
}
