package app.chat.im.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.gj.basemodule.model.UserInfoConfig;

/**
 * 私聊页的本地记录（按当前登录用户分文件）：已处理过的回复消息 id、和对方的互相关注状态
 */
public class ChatLocalStore {
    private static final String KEY_REPLY = "handled_reply_";
    private static final String KEY_ATTENTION = "attention_together_";
    private static final ChatLocalStore INSTANCE = new ChatLocalStore();

    public static ChatLocalStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("chat_local_" + UserInfoConfig.getInstance().id, Context.MODE_PRIVATE);
    }

    public void saveHandledReply(Context context, String msgId) {
        prefs(context).edit().putBoolean(KEY_REPLY + msgId, true).apply();
    }

    public boolean isReplyHandled(Context context, String msgId) {
        return prefs(context).getBoolean(KEY_REPLY + msgId, false);
    }

    public void saveAttentionState(Context context, String targetId, boolean attentionTogether) {
        prefs(context).edit().putBoolean(KEY_ATTENTION + targetId, attentionTogether).apply();
    }

}
