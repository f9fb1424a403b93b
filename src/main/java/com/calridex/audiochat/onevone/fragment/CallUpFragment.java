package com.calridex.audiochat.onevone.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.calridex.audiochat.onevone.R;
import com.calridex.audiochat.onevone.activity.CallExtras;
import com.calridex.audiochat.onevone.contract.CallUpContract;
import com.calridex.audiochat.onevone.presenter.CallUpPresenter;

import tv.zenlemex.core.util.AppUtils;

/**
 * 呼出等待接听的页面：{@link CallUpPresenter} 的视图（响铃超时、取消呼叫、呼叫失败）
 */
public class CallUpFragment extends OVOBaseFragment implements CallUpContract.CallUpView {

    private CallUpContract.CallUpListener presenter;
    private String uid;
    private String userName;
    private boolean videoCall;

    public static CallUpFragment newInstance(String uid, String userName, boolean videoCall) {
        CallUpFragment fragment = new CallUpFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ChatUserExtrasKt.getUidKey(), uid);
        bundle.putString(ChatUserExtrasKt.getUserNameKey(), userName);
        bundle.putBoolean(CallExtras.VIDEO_CALL, videoCall);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_call_up;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        uid = arguments.getString(ChatUserExtrasKt.getUidKey());
        userName = arguments.getString(ChatUserExtrasKt.getUserNameKey());
        videoCall = arguments.getBoolean(CallExtras.VIDEO_CALL);
    }

    @Override
    protected void initViews() {
        ((TextView) rootView.findViewById(R.id.tvCallUpPeer)).setText(userName);
    }

    @Override
    protected void initListeners() {
        rootView.findViewById(R.id.btnCallUpCancel).setOnClickListener(v -> cancel(null));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        presenter = new CallUpPresenter(this, videoCall);
        presenter.onRingingStarted(uid);
    }

    /**
     * 取消呼叫（页面在取消确认 onCancelCall 后关闭）
     */
    public void cancel(String extra) {
        presenter.refusePhone(uid, extra);
    }

    @Override
    public void showError(String msg) {
        AppUtils.showTextToast(msg);
        mActivity.finish();
    }

    @Override
    public void onTimeout() {
        handler.post(() -> {
            AppUtils.showToastRes(R.string.call_no_answer_tip);
            cancel("timeout");
        });
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
