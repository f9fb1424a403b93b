/*
 * Bottom sheet that lists preset quick replies and hands the chosen text to a ReplyListener.
 * initViews builds the list from MFConfig's replyList through QuickReplyHelper and wires the
 * cancel and send buttons. Tapping a row goes through onReplySelected, which marks that row chosen
 * and stores its text. Send passes the stored text to the listener and closes the sheet. Dismissal
 * is also forwarded to an optional outside listener.
 */
package com.gj.rong.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.base.BaseBottomSheetDialogFragment;
import com.gj.rong.itembinder.QuickItemDecoration;
import com.gj.rong.itembinder.TabItemBinder;
import com.gj.rong.model.QuickReplyModel;
import com.gj.rong.model.QuickReplyHelper;
import com.zenlemex.login.model.MFConfig;
import com.gyf.immersionbar.ImmersionBar;

import com.lormedex.calridex.R;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.util.AppUtils;

public class QuickReplyBottomSheetFragment extends BaseBottomSheetDialogFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TextView sendButton;

    private MultiTypeAdapter adapter;
    private List<QuickReplyModel> replyItems;
    private String selectedText;

    private ReplyListener listener;
    private DialogInterface.OnDismissListener dismissListener;

    public void setReplyListener(ReplyListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initWidgets() {
    }

    @Override
    protected void initListeners() {

    }

    /**
     * 沉浸式状态栏
     */
    private void initImmersionBar() {
        // Tints both the status bar and the navigation bar with the quick-reply bar color, and
        // lets the library choose dark or light status-bar icons.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.quick_reply_bar_color)
                .autoStatusBarDarkModeEnable(true, 1)
                .navigationBarColor(R.color.quick_reply_bar_color)
                .init();
    }

    private void onCancelClick(View v) {
        this.dismiss();
    }

    private void onSendClick(View v) {
        // Nothing happens until a reply is chosen and a listener is set; in that case the sheet
        // stays open.
        if (selectedText != null && listener != null) {
            listener.onReplySend(selectedText);
            this.dismiss();
        }
    }

    private void updateSendColor() {
        // The send button is only ever switched to its enabled color; nothing in this class
        // switches it back.
        sendButton.setTextColor(AppUtils.getColor(R.color.quick_reply_send_enabled));
    }

    private void onReplySelected(int position) {
        // Negative positions are ignored, leaving the current choice unchanged.
        if (position < 0) {
            return;
        }
        for (int i = 0; i < replyItems.size(); i++) {
            // Exactly one row stays marked as chosen, and selectedText always holds that row's
            // text.
            replyItems.get(i).chosen = i == position;
            selectedText = replyItems.get(position).text;
        }
        // The whole list is refreshed so the previously chosen row is redrawn unmarked.
        adapter.notifyDataSetChanged();
        updateSendColor();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quick_reply;
    }

    @Override
    protected void initViews(View view) {
        view.findViewById(R.id.quick_reply_cancel).setOnClickListener(v -> onCancelClick(v));
        sendButton = view.findViewById(R.id.quick_reply_send);
        sendButton.setOnClickListener(v -> onSendClick(v));
        recyclerView = view.findViewById(R.id.quick_reply_list);
        adapter = new MultiTypeAdapter();
        adapter.register(QuickReplyModel.class,
                new TabItemBinder(this::onReplySelected));
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView.setAdapter(adapter);
        // Reply rows come from the shared MFConfig instance each time the views are built, so any
        // earlier choice is lost.
        replyItems = QuickReplyHelper.createQuickReplies(MFConfig.getInstance()
                .replyList);
        adapter.setItems(replyItems);
        recyclerView.addItemDecoration(new QuickItemDecoration());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The outside listener is called after the base class has handled the dismissal.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bar styling is applied only once the view exists.
        initImmersionBar();
    }

    public interface ReplyListener {
        void onReplySend(String text);
    }

}
