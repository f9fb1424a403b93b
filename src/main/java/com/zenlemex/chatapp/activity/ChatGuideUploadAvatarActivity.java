/*
 * Hosts the avatar-upload fragment in a screen that callers open for a result. The fragment
 * already in the container is reused, so a recreated screen does not add a second copy. The
 * fragment is passed to a RedEnvelopeHelper, and every activity result is forwarded to it.
 */
package com.zenlemex.chatapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.utils.FragmentUtils;
import com.zenlemex.chatapp.fragments.ChatGuideUploadAvatarFragment;
import com.zenlemex.chatapp.redenvelope.RedEnvelopeHelper;

/**
 * 上传头像界面
 */
public class ChatGuideUploadAvatarActivity extends BaseMFragmentActivity {

    public static final String EXTRA_UPLOAD_SUCCESS = "extra_upload_success";
    private static final String EXTRA_UPLOAD_AGAIN = "extra_upload_again";

    private ChatGuideUploadAvatarFragment avatarFragment;


    /**
     * The caller gets this screen's result in its own onActivityResult under reqCode.
     */
    public static void launch(Activity activity, int reqCode) {
        activity.startActivityForResult(new Intent(activity, ChatGuideUploadAvatarActivity.class), reqCode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_chat_guide_upload_avatar;
    }

    @Override
    protected void initImmersion() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        new RedEnvelopeHelper(avatarFragment);
    }

    @Override
    public void initWidgets() {
        avatarFragment = (ChatGuideUploadAvatarFragment) getSupportFragmentManager().findFragmentById(R.id.container_chat_guide_upload_avatar);
        // A non-null lookup means a fragment was restored into the container, so adding another
        // would stack duplicates.
        if (avatarFragment == null) {
            avatarFragment = ChatGuideUploadAvatarFragment.newInstance();
            FragmentUtils.addFragment(getSupportFragmentManager(), avatarFragment, R.id.container_chat_guide_upload_avatar);
        }
    }

    @Override
    protected void setEventsListeners() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super so the fragment also receives results for activities started
        // through this activity.
        avatarFragment.onActivityResult(requestCode, resultCode, data);
    }
}
