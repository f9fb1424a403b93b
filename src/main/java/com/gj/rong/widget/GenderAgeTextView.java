package com.gj.rong.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 性别 + 年龄标签：男 ♂ 蓝色，女 ♀ 粉色，年龄未知时只显示性别符号
 */
public class GenderAgeTextView extends AppCompatTextView {
    private static final int COLOR_MALE = 0xFF4DA1FF;
    private static final int COLOR_FEMALE = 0xFFFF0071;

    public GenderAgeTextView(Context context) {
        super(context);
    }

    public GenderAgeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GenderAgeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param age 年龄，不大于 0 时不显示
     * @param sex 1 男，2 女
     */
    public void setAge(int age, int sex) {
        boolean female = sex == 2;
        String symbol = female ? "\u2640" : "\u2642";
        setText(age > 0 ? symbol + " " + age : symbol);
        setTextColor(female ? COLOR_FEMALE : COLOR_MALE);
        setSelected(female);
    }
}
