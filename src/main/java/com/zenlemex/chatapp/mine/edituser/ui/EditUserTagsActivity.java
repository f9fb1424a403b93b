/*
 * Hosts tag editing in an EditUserTagsFragment. startForResult packs the interest flag and tag
 * type into extras, and initViews reuses an existing fragment in the container or creates one from
 * those extras. It then builds an EditTagsPresenter for it.
 */
package com.zenlemex.chatapp.mine.edituser.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.utils.FragmentUtils;
import com.zenlemex.chatapp.mine.editprofile.presenter.EditTagsPresenter;

public class EditUserTagsActivity extends BaseMFragmentActivity {
    public static final String EXTRA_TAG_INTEREST = "tag_interest";
    public static final String EXTRA_TAG_TYPE = "tag_type";
    private EditUserTagsFragment fragment;

    /**
     * The caller chooses requestCode and gets the result in its own onActivityResult.
     */
    public static void startForResult(Activity activity, boolean interestTags, int tagType, int requestCode) {
        Intent intent = new Intent(activity, EditUserTagsActivity.class);
        intent.putExtra(EXTRA_TAG_INTEREST, interestTags);
        intent.putExtra(EXTRA_TAG_TYPE, tagType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_edit_user_tags;
    }

    @Override
    protected void setEventsListeners() {
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    public void initViews() {
        EditUserTagsFragment editUserTagsFragment = (EditUserTagsFragment) getSupportFragmentManager().findFragmentById(R.id.container_edit_user_tags);
        this.fragment = editUserTagsFragment;
        if (editUserTagsFragment == null) {
            // The whole extras bundle, including both tag keys, is passed unchanged to the new
            // fragment.
            this.fragment = EditUserTagsFragment.newInstance(getIntent().getExtras());
            FragmentUtils.addFragment(getSupportFragmentManager(), this.fragment, R.id.container_edit_user_tags);
        }
        new EditTagsPresenter(this.fragment);
    }
}
