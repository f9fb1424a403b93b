/*
 * Shows a refreshable list of families for one rank type and runs the flow for applying to join a
 * family. newInstance stores the rank type and the onlyRank flag as arguments. initMembers reads
 * them back before the item binder and the presenter are built from them. Nothing loads until
 * requestFirstLoad opens the onRetry gate. To apply, cancelRequest shows a reason dialog, and
 * confirming it shows a progress spinner and calls presenter.showRequest. finishRequest or
 * loadRequest then closes the dialogs. Each non-empty page has its duplicates removed before it
 * reaches the base list.
 */
package com.zenlemex.chatapp.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormedex.calridex.R;
import com.calridex.audiochat.onevone.fragment.OVOBaseRefreshFragment;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.ui.dialog.CommonDialog;
import com.zenlemex.chatapp.activity.FamilyDetailActivity;
import com.zenlemex.chatapp.contract.ChatRequestContract;
import com.zenlemex.chatapp.model.response.FamilyCreateResponse;
import com.zenlemex.chatapp.presenter.FamilySquareListPresenter;
import com.zenlemex.chatapp.widgets.item.FamilySquareItemBinder;

import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Unit;

import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.util.AppUtils;

public class FamilySquareListFragment extends OVOBaseRefreshFragment<FamilyCreateResponse, ChatRequestContract.ChatRequestView<FamilyCreateResponse>> implements ChatRequestContract.ChatRequestPresenter<FamilyCreateResponse> {
    /**
     * Argument keys shared by newInstance and initMembers, so the values survive fragment
     * recreation.
     */
    public static final String RANK_TYPE_KEY = "rank_type";
    public static final String ONLY_RANK_KEY = "only_rank";
    private CommonDialog applyDialog;
    private AlertDialog progressDialog;
    private String rankType;
    /**
     * Passed to the presenter unchanged; stays 0 when no arguments were set.
     */
    private int onlyRank;
    /**
     * Gate for onRetry; it is false until requestFirstLoad runs, so earlier retry or refresh calls
     * do nothing.
     */
    private boolean loaded = false;

    /**
     * Bound as the binder's first callback; it returns null instead of a Unit instance.
     */
    public Unit onOpenFamilyRequested(FamilyCreateResponse familyCreateResponse) {
        openFamilyDetailChecked(familyCreateResponse);
        return null;
    }

    public Unit onFamilyClickRequested(FamilyCreateResponse familyCreateResponse) {
        handleFamilyItemClick(familyCreateResponse);
        return null;
    }

    private void openFamilyDetail(FamilyCreateResponse familyCreateResponse) {
        FamilyDetailActivity.Companion.start(mActivity, familyCreateResponse.fid);
    }

    private Unit openFamilyDetailChecked(FamilyCreateResponse familyCreateResponse) {
        // Drops taps that come too soon after the previous one, so one tap can't open two detail
        // screens.
        if (AppUtils.isFastDoubleClick()) return null;

        openFamilyDetail(familyCreateResponse);
        return null;
    }

    private Unit handleFamilyItemClick(FamilyCreateResponse familyCreateResponse) {
        if (AppUtils.isFastDoubleClick())
            return null;

        // When the tapped family is the user's current one and the host is already a
        // FamilyDetailActivity, a toast is shown instead of stacking another detail screen.
        if (familyCreateResponse.fid.equals(UserInfoConfig.getInstance().getCurrentFid()) && mActivity instanceof FamilyDetailActivity) {
            AppUtils.showTextToast("\u5df2\u5728\u5f53\u524d\u5bb6\u65cf");
        } else {
            FamilyDetailActivity.Companion.start(mActivity, familyCreateResponse.fid);
        }

        return null;
    }

    public static FamilySquareListFragment newInstance(String rankType, int onlyRank) {
        FamilySquareListFragment familyListFragment = new FamilySquareListFragment();
        Bundle args = new Bundle();
        args.putString(RANK_TYPE_KEY, rankType);
        args.putInt(ONLY_RANK_KEY, onlyRank);
        familyListFragment.setArguments(args);
        return familyListFragment;
    }

    @Override
    protected void initMembers() {
        super.initMembers();
        Bundle arguments = getArguments();
        // With no arguments, rankType stays null and onlyRank stays 0.
        if (arguments != null) {
            rankType = arguments.getString(RANK_TYPE_KEY);
            onlyRank = arguments.getInt(ONLY_RANK_KEY);
        }
    }

    // Deliberately skips the base class RecyclerView setup.
    @Override
    protected void setupRecyclerView(RecyclerView recyclerView) {
    }

    @Override
    protected void setupAdapter(MultiTypeAdapter recyclerAdapter) {
        // The binder gets the rank type and two callbacks: the first opens details after only the
        // double-click check, the second also checks for the current family.
        recyclerAdapter.register(FamilyCreateResponse.class, new FamilySquareItemBinder(
                rankType,
                this::onOpenFamilyRequested,
                this::onFamilyClickRequested
        ));
    }

    @Override
    protected ChatRequestContract.ChatRequestView<FamilyCreateResponse> createPresenter() {
        // Reads rankType and onlyRank, so initMembers must already have filled them from the
        // arguments.
        return new FamilySquareListPresenter(this, rankType, onlyRank);
    }

    @Override
    protected int getEmptyViewRes() {
        return com.SHtianjai3v9jydjpl.bfsapp.R.layout.fragment_empty_family_list;
    }

    // Loading only starts once requestFirstLoad() has been called.
    @Override
    protected void onRetry() {
        if (loaded) {
            super.onRetry();
        }
    }

    /**
     * Sets the flag before calling onRetry so that the gate in onRetry passes; later calls do
     * nothing.
     */
    public void requestFirstLoad() {
        if (!loaded) {
            loaded = true;
            onRetry();
        }
    }

    @Override
    public void acceptRequest(Context context, String s) {
        // Opens the detail screen for the given id using mActivity; the context parameter is not
        // used.
        FamilyDetailActivity.Companion.start(mActivity, s);
    }

    @Override
    public void loadRequest() {
        // Only hides the progress spinner; the apply dialog is left open.
        dismissProgressDialog();
    }

    private static AlertDialog createProgressDialog(Activity activity) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.BaseAlertDialog).create();
        LayoutInflater inflater = activity.getLayoutInflater();
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_background);
        alertDialog.setView(inflater.inflate(R.layout.dialog_progress, null));
        // show() comes before findViewById because AlertDialog installs its content view when
        // first shown; otherwise the spinner lookup would return null.
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        ImageView imageView = (ImageView) alertDialog.findViewById(R.id.dialog_progress_iv);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.rotate_clockwise);
        // A linear interpolator keeps the rotation at a constant speed instead of easing at each
        // loop.
        animation.setInterpolator(new LinearInterpolator());

        imageView.startAnimation(animation);
        return alertDialog;
    }

    private void submitFamilyApply(String gid, String reason) {
        // The spinner is shown before the request, and finishRequest or loadRequest hides it
        // again.
        showProgressDialog();
        presenter.showRequest(mActivity, gid, reason);
    }

    private void dismissApplyDialog(View v) {
        applyDialog.dismiss();
    }

    private void submitApplyReason(String gid, EditText editText, View v) {
        submitFamilyApply(gid, editText.getText().toString());
    }

    @Override
    public void cancelRequest(String fid) {
        // Builds a new apply dialog on each call and replaces the applyDialog field; close
        // dismisses it, and confirm submits the typed reason for this fid.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.v_family_apply, null);
        applyDialog = new CommonDialog.Builder(mActivity)
                .setContentView(view)
                .setCancelable(true)
                .setTitle(R.string.family_submit_apply)
                .build();

        EditText et = view.findViewById(R.id.etReason);
        view.findViewById(com.yanzhenjie.album.R.id.ivClose).setOnClickListener(v -> dismissApplyDialog(v));
        view.findViewById(com.yanzhenjie.album.R.id.btnConfirm).setOnClickListener(v -> submitApplyReason(fid, et, v));
        applyDialog.show();
    }

    protected void showProgressDialog() {
        // Created once and reused; createProgressDialog already shows it, and the isShowing check
        // stops a second show on later calls.
        if (null == progressDialog) {
            progressDialog = createProgressDialog(mActivity);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void finishRequest() {
        // Nulling the field after dismissal lets the next cancelRequest build a fresh dialog; the
        // check also covers a finish with no dialog open.
        if (null != applyDialog && applyDialog.isShowing()) {
            applyDialog.dismiss();
            applyDialog = null;
        }

        dismissProgressDialog();
    }

    public void refreshData() {
        onRetry();
    }

    @Override
    public void showList(List<FamilyCreateResponse> familyCreateResponses) {
        // An empty page only marks that there is no more data; super.showList is skipped, so the
        // rows already shown stay.
        if (familyCreateResponses.size() == 0) {
            // 无更多数据
            if (null != refreshLayout) {
                refreshLayout.setNoMoreData(true);
            }
        } else {
            // Removes duplicates in place, as judged by FamilyCreateResponse's equals and
            // hashCode, keeping first-seen order: [A, B, A] becomes [A, B]; the caller's list is
            // changed.
            LinkedHashSet<FamilyCreateResponse> linkedHashSet = new LinkedHashSet<>(familyCreateResponses);
            familyCreateResponses.clear();
            familyCreateResponses.addAll(linkedHashSet);
            super.showList(familyCreateResponses);
        }
    }

    protected void dismissProgressDialog() {
        if (null != progressDialog && progressDialog.isShowing()) progressDialog.dismiss();
    }
}
