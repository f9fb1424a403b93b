/*
 * Refreshable list of family applications, where each row is bound by FamilyApplyItemBinder with a
 * FamilyApplyFunction built from this fragment. An approval from a row reaches onMemberApprove and
 * is forwarded to acceptMember. The other public methods forward to start and rejectAll, or finish
 * the activity. The Unit-returning methods fit Kotlin function types but return null.
 */
package com.zenlemex.chatapp.fragments;

import androidx.recyclerview.widget.RecyclerView;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.calridex.audiochat.onevone.fragment.OVOBaseRefreshFragment;
import com.zenlemex.chatapp.model.FamilyMemberModel;
import com.zenlemex.chatapp.presenter.FamilyApplyPresenter;
import com.zenlemex.chatapp.widgets.item.FamilyApplyItemBinder;

import kotlin.Unit;

import me.drakeet.multitype.MultiTypeAdapter;

public class FamilyApplyFragment extends OVOBaseRefreshFragment<FamilyMemberModel, FamilyApplyPresenter> {

    public static FamilyApplyFragment newInstance() {
        return new FamilyApplyFragment();
    }

    @Override
    protected void setupAdapter(MultiTypeAdapter adapter) {
        // The binder's actions reach this fragment through the FamilyApplyFunction wrapper rather
        // than through direct references.
        adapter.register(FamilyMemberModel.class, new FamilyApplyItemBinder(new FamilyApplyFunction(this)));
    }

    /**
     * 审核成员
     * */
    private Unit approveMember(FamilyMemberModel model) {
        // Uses the presenter created in createPresenter, so this runs only after the base fragment
        // has set it up.
        presenter.acceptMember(model);
        return null;
    }

    @Override
    protected void setupRecyclerView(RecyclerView recyclerView) {

    }

    @Override
    protected int getEmptyViewRes() {
        return R.layout.pager_empty_apply;
    }

    @Override
    protected FamilyApplyPresenter createPresenter() {
        return new FamilyApplyPresenter(this);
    }

    public void startLoading() {
        presenter.start();
    }

    public Unit onMemberApprove(FamilyMemberModel model) {
        approveMember(model);
        return null;
    }

    /**
     * Forwards to rejectAll; nothing in this method reloads the list.
     */
    public void loadMembers() {
        presenter.rejectAll();
    }

    public void closePage() {
        mActivity.finish();
    }
}
