/*
 * Keeps one root view, inflated once and reused each time the fragment's view is rebuilt, and runs
 * the setup hooks in a fixed order once the view exists.
 */
package com.gj.basemodule.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseKotlinFragment : BaseLazyFragment() {


    /** 复用已有的 rootView 时，先将其从原父布局中移除 */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            rootView = inflater.inflate(layoutId, container, false)
        } else {
            // A view can have only one parent, so returning it still attached to its old container
            // would make re-adding it fail.
            if (rootView!!.parent != null) {
                (rootView!!.parent as ViewGroup).removeView(rootView)
            }
        }
        return rootView
    }

    override fun initArguments(bundle: Bundle?) {
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        initListener()
        initData()
        // Arguments are handled after initData, so data loading cannot rely on anything set here.
        initArguments(arguments)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initView() {

    }

    override fun initListener() {

    }

    override fun initData() {

    }




    override fun onDestroyView() {
        super.onDestroyView()
    }
}
