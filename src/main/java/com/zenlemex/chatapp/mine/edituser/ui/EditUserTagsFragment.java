/*
 * Lets the user pick up to three tags of one category from a recommended list, shows the picks in
 * a second list, and saves them through the presenter. initViews reads the category from the
 * arguments and seeds the picked list from UserInfoConfig through showTagOptions. It then asks the
 * presenter for recommended tags, which arrive in showTags and are flagged as selected when they
 * equal a picked tag. Clicking a recommended tag appends it to selectedTags, and removing a picked
 * tag clears the flag on the equal recommended entry; each change edits the backing list first and
 * then notifies the matching adapter. After a save, onTagsSaved writes the result back into
 * UserInfoConfig and finishes the activity with RESULT_OK.
 */
package com.zenlemex.chatapp.mine.edituser.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.SHtianjai3v9jydjpl.bfsapp.R;
import com.gj.basemodule.base.BaseMvpFragment;
import com.gj.basemodule.model.Tag;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.utils.Utils;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.zenlemex.chatapp.mine.edituser.viewbinder.RecommendTagViewBinder;
import com.zenlemex.chatapp.mine.edituser.viewbinder.SelectedTagViewBinder;
import com.zenlemex.chatapp.mine.editprofile.contract.EditTagsContract;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.util.AppUtils;

public class EditUserTagsFragment extends BaseMvpFragment implements EditTagsContract.View {
    RecyclerView recommendRecycler;
    RecyclerView selectedRecycler;
    TextView selectedCountView;

    TextView titleView;
    TextView rightTextView;
    RelativeLayout rightLayout;
    TextView tagsHintView;

    /**
     * Set through onDataReceived and must be non-null before initViews runs, because initViews
     * calls loadLocalTags on it.
     */
    private EditTagsContract.Presenter presenter;
    private MultiTypeAdapter selectedAdapter, recommendAdapter;
    /**
     * Backs selectedAdapter and is passed as-is to the presenter on save. Clicks add to it only
     * while it holds fewer than three tags, but showTagOptions copies whatever the config holds
     * without that limit.
     */
    private List<Tag> selectedTags = new ArrayList<>();
    /**
     * Backs recommendAdapter once showTags has set it; each Tag's selected flag decides how the
     * binder draws it.
     */
    private List<Tag> recommendTags = new ArrayList<>();

    // 是否是兴趣爱好
    private boolean isInterest;
    // 当前编辑的标签
    private int tagType;

    private AlertDialog loadingDialog;

    public static EditUserTagsFragment newInstance(Bundle args) {
        EditUserTagsFragment fragment = new EditUserTagsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Items flow left to right and wrap onto a new line when a row is full, aligned to the top of
     * each line.
     */
    private FlexboxLayoutManager createFlexLayoutManager() {
        final FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mActivity);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setAlignItems(AlignItems.FLEX_START);
        return layoutManager;
    }

    private void setupSelectedTags() {
        selectedAdapter = new MultiTypeAdapter();
        selectedAdapter.register(Tag.class, new SelectedTagViewBinder(tagType, new SelectedTagViewBinder.SelectedTagRemoveListener() {
            @Override
            public void onRemove(int position) {
                // -1 is the position RecyclerView reports for a holder that is no longer bound, so
                // there is nothing to remove.
                if (position == -1) return;

                // The tag is read before removal so that its counterpart in the recommended list
                // can be found afterwards.
                Tag tag = selectedTags.get(position);
                selectedTags.remove(position);
                selectedAdapter.notifyItemRemoved(position);
                int index = -1;
                // Linear search using Tag.equals, because the removed tag may sit at any index
                // among the recommended tags. Only the first equal entry has its flag cleared.
                for (int i = 0; i < recommendTags.size(); i++) {
                    Tag t = recommendTags.get(i);
                    if (t.equals(tag)) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    recommendTags.get(index).selected = false;
                    recommendAdapter.notifyItemChanged(index);
                }
                updateSelectedCount();
            }
        }));
        FlexboxLayoutManager selectedLayoutManager = createFlexLayoutManager();
        selectedLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        selectedRecycler.setAdapter(selectedAdapter);
        selectedRecycler.setLayoutManager(selectedLayoutManager);
    }

    private void onBackClick(View v) {
        closePage();
    }

    private void onEditClick(View v) {
        onEdit();
    }

    private void onSaveClick(View v) {
        saveTags();
    }

    private void updateSelectedCount() {
        selectedCountView.setText(getResources().getString(R.string.selected_tags_count, this.selectedTags.size()));
    }

    private void setupRecommendTags() {
        recommendAdapter = new MultiTypeAdapter();
        recommendAdapter.register(Tag.class, new RecommendTagViewBinder(new RecommendTagViewBinder.RecommendTagClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores a second tap that lands too soon after the first.
                if (Utils.isFastDoubleClick()) return;

                // The cap is three: with three tags picked, a fourth click only shows a toast and
                // changes nothing.
                if(selectedTags.size() >= 3){
                    AppUtils.showToastRes(R.string.at_most_3_tags);
                    return;
                }
                Tag tag = recommendTags.get(position);
                // The same Tag object goes into both lists, so its selected flag is shared by the
                // two views.
                tag.selected = true;
                recommendAdapter.notifyItemChanged(position);

                selectedTags.add(tag);
                // The tag is appended, so its index is size minus one; with two tags already
                // picked, the new one is inserted at index 2.
                selectedAdapter.notifyItemInserted(selectedTags.size() - 1);
                updateSelectedCount();
            }
        }));
        FlexboxLayoutManager recommendLayoutManager = createFlexLayoutManager();
        recommendLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recommendRecycler.setAdapter(recommendAdapter);
        recommendRecycler.setLayoutManager(recommendLayoutManager);
    }

    public void closePage() {
        mActivity.finish();
    }

    public void onEdit() {
    }

    public void saveTags() {
        // Sends the live selected list; the presenter reports the result back through onTagsSaved.
        presenter.saveTags(isInterest, selectedTags, tagType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_user_tags;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void onDataReceived(EditTagsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void showTagOptions(List<Tag> tags) {
        // Refills the existing list instead of replacing it, so the adapters and the remove
        // listener keep working on the same object. A null input leaves the list empty.
        selectedTags.clear();
        if (tags != null) {
            selectedTags.addAll(tags);
        }
        selectedAdapter.setItems(selectedTags);
        selectedAdapter.notifyDataSetChanged();
        updateSelectedCount();
    }

    @Override
    public void showTags(List<Tag> tags) {
        // A null result keeps the previous recommended list and its flags unchanged.
        if (tags == null) return;
        recommendTags.clear();
        recommendTags.addAll(tags);
        // Matching uses Tag.equals, so any recommended tag equal to a picked one is flagged, even
        // when it is a different object.
        if (selectedTags.size() > 0) {
            for (Tag tag : recommendTags) {
                if (selectedTags.contains(tag))
                    tag.selected = true;
            }
        }
        recommendAdapter.setItems(recommendTags);
        recommendAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTagsSaved(List<Tag> selectedTags, String tipTags) {
        // The parameter shadows the field and holds the list the presenter saved. For interests,
        // only tagType 2 to 6 update a field and any other value writes nothing; for the other
        // case, the list always goes to character.
        if (isInterest) {
            switch (tagType) {
                case 2:
                    UserInfoConfig.getInstance().interestNew.sport = selectedTags;
                    break;
                case 3:
                    UserInfoConfig.getInstance().interestNew.music = selectedTags;
                    break;
                case 4:
                    UserInfoConfig.getInstance().interestNew.food = selectedTags;
                    break;
                case 5:
                    UserInfoConfig.getInstance().interestNew.movie = selectedTags;
                    break;
                case 6:
                    UserInfoConfig.getInstance().interestNew.travel = selectedTags;
                    break;
                default:
            }
        } else {
            UserInfoConfig.getInstance().character = selectedTags;
        }
        // tipTags is handed back to the caller under the "extra_full" key.
        Intent intent = new Intent();
        intent.putExtra("extra_full",tipTags);
        mActivity.setResult(Activity.RESULT_OK,intent);
        mActivity.finish();
    }

    @Override
    protected void initViews() {
        titleView = rootView.findViewById(com.yanzhenjie.album.R.id.tvTitle);
        rightTextView = rootView.findViewById(com.yanzhenjie.album.R.id.tvRightText);
        rightLayout = rootView.findViewById(R.id.rlRightText);
        tagsHintView = rootView.findViewById(R.id.tv_tags_hint);
        recommendRecycler = rootView.findViewById(R.id.recyclerView_recommend_tags);
        selectedRecycler = rootView.findViewById(R.id.recyclerView_selected_tags);
        selectedCountView = rootView.findViewById(R.id.tv_selected_count);

        rightLayout.setVisibility(View.VISIBLE);
        Bundle bundle = getArguments();
        // Assumes the arguments exist and carry "tag_interest" and "tag_type", as passed to
        // newInstance.
        isInterest = bundle.getBoolean("tag_interest");
        tagType = bundle.getInt("tag_type");
        // tagType is used directly as an index into the TagConstants arrays, so it must be within
        // their bounds.
        titleView.setText(TagConstants.tagTitleIds[tagType]);
        tagsHintView.setText(TagConstants.myTagTitleIds[tagType]);
        rightTextView.setText(com.lormedex.calridex.R.string.save);
        // Both adapters must exist before showTagOptions below, which calls setItems on
        // selectedAdapter.
        setupSelectedTags();
        setupRecommendTags();

        // This empty list remains when isInterest is set and tagType falls outside 2 to 6.
        List<Tag> selected = new ArrayList<>(); // 首次进来显示已选
        if (isInterest) {
            switch (tagType) {
                case 2:
                    selected = UserInfoConfig.getInstance().interestNew.sport;
                    break;
                case 3:
                    selected = UserInfoConfig.getInstance().interestNew.music;
                    break;
                case 4:
                    selected = UserInfoConfig.getInstance().interestNew.food;
                    break;
                case 5:
                    selected = UserInfoConfig.getInstance().interestNew.movie;
                    break;
                case 6:
                    selected = UserInfoConfig.getInstance().interestNew.travel;
                    break;
                default:
            }
        } else {
            selected = UserInfoConfig.getInstance().character;
        }
        // showTagOptions copies the entries, so later clicks change selectedTags and not the
        // config list itself.
        showTagOptions(selected);
        // Must follow showTagOptions, because showTags flags recommended tags by comparing them
        // with the selection loaded just above.
        presenter.loadLocalTags(tagType);
    }

    @Override
    protected void initListeners() {
        rootView.findViewById(com.yanzhenjie.album.R.id.rlBack).setOnClickListener(view -> onBackClick(view));
        rootView.findViewById(R.id.tv_change_tags).setOnClickListener(view -> onEditClick(view));
        rightLayout.setOnClickListener(view -> onSaveClick(view));
    }

    @Override
    public void showLoading() {
        // The dialog is created once and reused; hideLoading dismisses it only while it is
        // showing.
        if (loadingDialog == null) {
            loadingDialog = Utils.showProgress(mActivity);
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
