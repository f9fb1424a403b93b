/*
 * Shows a bottom-anchored web page dialog whose body lives in the child container
 * R.id.containerUrl. newInstance packs the url, live flag and pay type into arguments, and
 * onCreate turns them into a UrlFragment on first creation. showRecharge can later swap that page
 * for a recharge screen in the same container. The window size and position are applied once, from
 * onStart, when the dialog window exists.
 */
package com.zenlemex.chatapp.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lormedex.calridex.R;
import com.lormedex.calridex.recharge.RechargeFragment;
import com.lormedex.calridex.recharge.RechargePresenter;
import com.lormedex.calridex.recharge.RechargeRepository;
import com.gj.basemodule.utils.FragmentUtils;
import com.gj.basemodule.utils.Utils;
import com.zenlemex.chatapp.common.jsbridge.JsBridgeCallbacks;
import com.zenlemex.chatapp.common.jsbridge.UrlFragment;

import tv.zenlemex.core.util.AppUtils;

public class LiveHalfWebViewDialog extends DialogFragment {
    public static final String TAG = "LiveActivityDialogFragment";
    private JsBridgeCallbacks callback;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Set after the first setupWindow pass; onStart runs on every return to the foreground, and
     * this keeps the window from being set up again.
     */
    private boolean layoutApplied;

    /**
     * 窗口相关的设置
     */
    private void setupWindow() {
        if (layoutApplied) {
            return;
        }
        layoutApplied = true;
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setDimAmount(0.0f);
        int[] mScreenWidthAndHeight = Utils.getScreenWH(AppUtils.getApplicationContext());
        // Width -1 is MATCH_PARENT; the height is the screen height less 230dp, e.g. 2000px at
        // density 3 gives 2000 - 690 = 1310px.
        window.setLayout(-1, mScreenWidthAndHeight[1] - AppUtils.dpToPx(230));
    }

    /**
     * The three values are stored under the keys that onCreate reads back, so they survive
     * fragment recreation.
     */
    public static LiveHalfWebViewDialog newInstance(String url, boolean isLive, int payType) {
        Bundle args = new Bundle();
        args.putString("extra_url", url);
        args.putBoolean("extra_is_live", isLive);
        args.putInt("extra_pay_type", payType);
        LiveHalfWebViewDialog fragment = new LiveHalfWebViewDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    public boolean isDialogShowing() {
        // Returns false before the dialog is created as well as after it is hidden.
        return getDialog() != null && getDialog().isShowing();
    }

    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    public void setCallback(JsBridgeCallbacks callback) {
        this.callback = callback;
    }

    /**
     * Wires the presenter to a new repository, with the fragment as its view, then replaces
     * whatever the container holds, including the url page.
     */
    public void showRecharge() {
        RechargeFragment rechargeFragment = RechargeFragment.newInstance();

        RechargeRepository rechargeRepository = RechargeRepository.newInstance();
        RechargePresenter rechargePresenter = new RechargePresenter(rechargeRepository, rechargeFragment);
        rechargeFragment.setPresenter(rechargePresenter);
        FragmentUtils.replaceFragment(getChildFragmentManager(), rechargeFragment, R.id.containerUrl);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, com.yanzhenjie.album.R.style.BottomDialogTheme);
        // On recreation the child fragment manager restores the existing page, so adding another
        // here would stack a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        Bundle arguments = getArguments();
        String url = arguments.getString("extra_url");
        int payType = arguments.getInt("extra_pay_type");
        boolean isLive = arguments.getBoolean("extra_is_live");
        UrlFragment fragment = UrlFragment.newInstance(url, payType, isLive);
        FragmentUtils.addFragment(getChildFragmentManager(), fragment, R.id.containerUrl);
        // Passes whatever setCallback stored before onCreate ran, which is null if it was never
        // called.
        fragment.setCallback(callback);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_live_activity, container, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        DialogInterface.OnDismissListener onDismissListener = this.dismissListener;
        if (onDismissListener != null) {
            // Called after super.onDismiss, so the dialog is already torn down when the listener
            // runs.
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setupWindow();
    }
}
