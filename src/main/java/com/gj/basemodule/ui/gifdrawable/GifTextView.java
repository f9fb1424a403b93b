package com.gj.basemodule.ui.gifdrawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 能显示动态 GIF 图文（ImageSpan 中的 {@link RefreshListenerHost} Drawable）的 TextView：
 * 显示期间监听这些 Drawable 的帧刷新并重绘。
 */
public class GifTextView extends AppCompatTextView implements RefreshListener {
    private List<RefreshListenerHost> hosts;

    public GifTextView(Context context) {
        super(context);
    }

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        detachHosts();
        super.setText(text, type);
        if (isAttachedToWindow()) {
            attachHosts();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachHosts();
    }

    @Override
    protected void onDetachedFromWindow() {
        detachHosts();
        super.onDetachedFromWindow();
    }

    @Override
    public void onRefresh() {
        postInvalidate();
    }

    private void attachHosts() {
        detachHosts();
        CharSequence text = getText();
        if (!(text instanceof Spanned)) {
            return;
        }
        hosts = new ArrayList<>();
        Spanned spanned = (Spanned) text;
        for (Object span : spanned.getSpans(0, spanned.length(), Object.class)) {
            RefreshListenerHost host = null;
            if (span instanceof RefreshHostProvider) {
                host = ((RefreshHostProvider) span).getRefreshHost();
            } else if (span instanceof ImageSpan) {
                Drawable drawable = ((ImageSpan) span).getDrawable();
                if (drawable instanceof RefreshListenerHost) {
                    host = (RefreshListenerHost) drawable;
                }
            }
            if (host != null) {
                host.addRefreshListener(this);
                hosts.add(host);
            }
        }
    }

    private void detachHosts() {
        // 父类构造函数里调用 setText 时字段尚未初始化
        if (hosts == null) {
            return;
        }
        for (RefreshListenerHost host : hosts) {
            host.removeRefreshListener(this);
        }
        hosts = null;
    }
}
