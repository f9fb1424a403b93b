package com.gj.basemodule.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lormedex.calridex.common.cookie.CookieHelper;
import com.lormedex.calridex.ui.MyWebView;

/**
 * 显示 H5 页面的 Fragment
 */
public class WebFragment extends Fragment {
    public static final String EXTRA_URL = "extra_url";

    private MyWebView webView;

    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new MyWebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments() == null ? null : getArguments().getString(EXTRA_URL);
        if (url != null) {
            CookieHelper.syncCookies();
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    @Nullable
    protected MyWebView getWebView() {
        return webView;
    }

    /**
     * 当前显示的页面地址
     */
    @Nullable
    public String getUrl() {
        if (webView != null && webView.getUrl() != null) {
            return webView.getUrl();
        }
        return getArguments() == null ? null : getArguments().getString(EXTRA_URL);
    }
}
