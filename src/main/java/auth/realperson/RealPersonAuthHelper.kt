/*
 * Starts real-person verification in a web page or the in-app screen, chosen from config and the
 * user's auth state.
 */
package auth.realperson

import com.alibaba.android.arouter.launcher.ARouter
import com.gj.basemodule.common.WebConstants
import com.gj.basemodule.danmu.UrlLauncher
import com.gj.basemodule.model.UserInfoConfig
import com.zenlemex.login.model.MFConfig

object RealPersonAuthHelper {
    /**
     * 实名认证
     */
    fun startRealVerify() {
        // Web page only when rpCheckPlan is 2 and isTPAuth is neither 1 nor 2; otherwise the
        // activity opens.
        if (MFConfig.getInstance().rpCheckPlan == 2
            && UserInfoConfig.getInstance().isTPAuth != 2
            && UserInfoConfig.getInstance().isTPAuth != 1
        ) { // 打开网页认证
            val url = WebConstants.getFullWebMDomain(WebConstants.REAL_PERSON_AUTHENTICATION)
            UrlLauncher.openUrl(null, url)
        } else { // 打开认证页面
            ARouter.getInstance()
                .build("/chat/RealVerifyActivity")
                .navigation()
        }
    }
}
