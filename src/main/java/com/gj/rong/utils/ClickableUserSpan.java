/*
 * Span for chat text that reports taps on a user name or a link through SpanClickListener. The
 * two-argument constructor sets only a URL, so taps go to onUrlClick. The five-argument
 * constructor stores user data and a color, so taps go to onUserClick. Opaque white is the "no
 * color" value: it leaves the paint unchanged.
 */
package com.gj.rong.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ClickableUserSpan extends ClickableSpan {
    SpanClickListener listener;
    String username;
    String uid;
    String url;

    /**
     * 0xffffffff means no override. updateDrawState skips setting the color for this value, so
     * opaque white cannot be forced.
     */
    int textColor = 0xffffffff;

    public ClickableUserSpan(SpanClickListener listener,String username, String type, String uid, int textColor) {
        this.username = username;
        this.uid = uid;
        this.textColor = textColor;
        this.type = type;
        this.listener = listener;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    String type;
    @Override
    public void onClick(View widget) {
        if(listener != null){
            if (url != null){
                listener.onUrlClick(url);
            }else {
                listener.onUserClick(this.username, this.uid);
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if(0xffffffff != textColor)
        ds.setColor(textColor);
    }

    public ClickableUserSpan(SpanClickListener listener,String url) {
        this.url = url;
        this.listener = listener;
    }


    public interface SpanClickListener{
        void onUserClick(String username, String uid);
        void onUrlClick(String url);
    }
}
