package com.lormedex.calridex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.d.a_2;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class MClassicsFooter extends ClassicsFooter {

    public MClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MClassicsFooter(Context context) {
        super(context);
    }

    @Override
    public boolean d(boolean success) {
        if (r != success) {
            r = success;
            if (success){
                i.setText("暂时没有更多了哦~");
            }else{
                i.setText(ClassicsFooter.b);
            }
            a_2 m = this.m;
            if (m!=null) {
                m.stop();
            } else {
                k.animate().rotation(0).setDuration(300);
            }
            k.setVisibility(GONE);
            j.setVisibility(GONE);
        }
        return true;
    }
}
