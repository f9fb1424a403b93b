/*
 * Shows a centered dialog, 285 dp wide and as tall as its content, with a close button and a
 * verify button. The verify button starts real-person verification through RealPersonAuthHelper
 * unless UIUtils reports a fast double click, and both buttons close the dialog.
 */
package cn.lormedex.calridex.ui.dialog

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import auth.realperson.RealPersonAuthHelper
import com.basemodule.resources.R
import com.gj.basemodule.ui.dialog.AbstractDialog
import com.scwang.smartrefresh.layout.util.DensityUtil
import image.loader.log.DebugLog
import tv.zenlemex.core.util.UIUtils

class DynamicGuideDialog : AbstractDialog(){




    companion object {
        fun newInstance(): DynamicGuideDialog {
            return DynamicGuideDialog()
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.dialog_dynamic_guide;
    }

    override fun getGravity(): Int {
        return Gravity.CENTER;
    }

    override fun getWindowWidth(): Int {
        return DensityUtil.dp2px(285f);
    }

    override fun getWindowHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    override fun initViews() {
        super.initViews()
        // The view can be null here, and then no listeners are attached, so neither button
        // responds.
        val contentView: View? = view;
        if (null != contentView) {
            contentView.findViewById<ImageView>(R.id.iv_close).setOnClickListener({
                dismiss();
            });

            contentView.findViewById<TextView>(R.id.tv_verify).setOnClickListener({
                verifyRealPerson();
                dismiss();
            });
        }
    }



    private fun verifyRealPerson() {
        DebugLog.info("DynamicGuideDialog", "点击真人认证")
        // A quick second tap skips starting verification again, but the dialog still closes on the
        // next line.
        if (!UIUtils.isFastDoubleClick()) {
            RealPersonAuthHelper.startRealVerify()
        }
        dismiss()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
