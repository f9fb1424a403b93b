/*
 * Classic load-more footer that shows its own text once no more data is available.
 */
package com.lormedex.calridex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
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
    public boolean setNoMoreData(boolean success) {
        // Acts only on a real change, so repeated calls with the same flag leave the views alone.
        if (mNoMoreData != success) {
            mNoMoreData = success;
            if (success){
                mTitleText.setText("暂时没有更多了哦~");
            }else{
                mTitleText.setText(ClassicsFooter.REFRESH_FOOTER_PULLING);
            }
            // Stops the spinner, whether it is the progress drawable or a rotating view, then
            // hides it; the arrow is shown again only when more data may load.
            ProgressDrawable m = this.mProgressDrawable;
            if (m!=null) {
                m.stop();
            } else {
                mProgressView.animate().rotation(0).setDuration(300);
            }
            mProgressView.setVisibility(GONE);
            mArrowView.setVisibility(success ? GONE : VISIBLE);
        }
        return true;
    }
}
