package com.gj.basemodule.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseKotlinFragment : BaseLazyFragment() {


    /** 复用已有的 mRootView 时，先将其从原父布局中移除 */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (mRootView == null) {
            mRootView = inflater.inflate(layoutId, container, false)
        } else {
            if (mRootView!!.parent != null) {
                (mRootView!!.parent as ViewGroup).removeView(mRootView)
            }
        }
        return mRootView
    }

    override fun initArguments(bundle: Bundle?) {
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        initListener()
        initData3()
        initArguments(arguments)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initView() {

    }

    override fun initListener() {

    }

    override fun initData3() {

    }




    override fun onDestroyView() {
        super.onDestroyView()
    }
}
