package app.im.common.config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 消息点击跳转的配置：当前版本能处理的跳转类型（ClickMessage.jumpType / 消息 extra.jumpKey）
 */
public final class JumpConfig {

    private JumpConfig() {
    }

    public static final class Types {

        private Types() {
        }

        /**
         * 当前版本支持的全部跳转类型；不在其中的类型提示用户升级版本
         */
        public static final Set<String> SUPPORTED = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
                "moment_detail", "comment_moment_detail", "videoDatingList", "url", "user", "uploadUserHeaderPic",
                "image", "un_login", "truePersonAuth", "videoDating", "uploadRecord", "audio", "video", "mfChat",
                "mfChatGift", "familyApply", "familyRoom", "familyPlaza", "createFamily", "family", "familyAnn",
                "mfOfflineRemind", "messageList", "mount", "familyInvite", "vip_center", "personal_dress",
                "loveStoryEdit", "userReportDetail", "live")));
    }
}
