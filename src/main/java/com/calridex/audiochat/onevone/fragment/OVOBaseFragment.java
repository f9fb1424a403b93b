/*
 * Abstract fragment base that returns itself as the LifecycleOwner, so data observers in the
 * one-to-one screens follow this fragment's lifecycle.
 */
package com.calridex.audiochat.onevone.fragment;

import androidx.lifecycle.LifecycleOwner;

import com.gj.basemodule.base.BaseFragment;
import com.gj.basemodule.base.LifecycleProvider;

/**
 * 一对一功能使用的Fragment基类，作用类似于{@link BaseFragment}
 * <p>
 * 1. 实现{@link LifecycleProvider}接口，使得一对一功能中的Fragment对象，可以作为数据监听的生命源
 * </p>
 */
public abstract class OVOBaseFragment extends BaseFragment implements LifecycleProvider {
    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }
}
