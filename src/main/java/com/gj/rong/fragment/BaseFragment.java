/*
 * Base fragment that inflates its layout once and reuses it when the view is recreated. The four
 * init hooks run only on that first inflation, in the order view, data, listener, then arguments.
 * It also stores the host activity on attach and gives an empty default for touch events passed in
 * by the host.
 */
package com.gj.rong.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gj.basemodule.base.TouchEventListener;

public abstract class BaseFragment extends Fragment implements TouchEventListener {
    protected Activity mActivity;
    protected View mRootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the fragment is attached to a context that is not an Activity.
        this.mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached root view is returned as it is, so subclasses must not expect the init hooks to
        // run again after the view is recreated.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
            initView();
            initData();
            initListener();
            // Arguments are read last, after views, data and listeners are set up.
            initArguments(getArguments());
        }
        return mRootView;
    }

    public abstract int getLayoutId();

    protected abstract void initArguments(@Nullable Bundle bundle);

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    @Override
    public void onDispatchTouchEvent(MotionEvent ev) {

    }
}
