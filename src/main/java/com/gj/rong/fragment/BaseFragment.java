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
    protected Activity activity;
    protected View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initViews();
            initListeners();
            initWidgets();
            initData(getArguments());
        }
        return rootView;
    }

    public abstract int getLayoutId();

    protected abstract void initData(@Nullable Bundle savedInstanceState);

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void initWidgets();

    @Override
    public void onDispatchTouchEvent(MotionEvent ev) {

    }
}
