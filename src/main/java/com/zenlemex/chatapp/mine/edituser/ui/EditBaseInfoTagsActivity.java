/*
 * Lets the user edit a list of profile attributes, each shown as a row with its chosen option, and
 * hands the edited list back to the caller. The list arrives as an intent extra in initData and is
 * bound to a MultiTypeAdapter. A row tap goes through onInfoItemClick to the region picker for the
 * row named "hometown" or to a generic option picker for any other row. Each pick writes into that
 * row's selectOptions in place and enables the save button, whose enabled state then serves as the
 * unsaved-changes flag read by onBackPressed. Saving submits every row's value as a string map; on
 * success it stores the picked region ids in BaseInfoConvertor's static fields and returns the
 * list with RESULT_OK.
 */
package com.zenlemex.chatapp.mine.edituser.ui;

import android.view.Gravity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormedex.calridex.R;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.ui.dialog.CommonDialog;
import com.zenlemex.chatapp.fragments.BaseDialogFragment;
import com.zenlemex.chatapp.fragments.DivisionPickerDialog;
import com.zenlemex.chatapp.listeners.DialogFragmentListener;
import com.zenlemex.chatapp.mine.edituser.viewbinder.BaseInfoItemViewBinder;
import com.zenlemex.chatapp.model.BaseInfoConvertor;
import com.zenlemex.chatapp.model.BaseInfoModel;
import com.zenlemex.chatapp.model.DivisionModel;
import com.zenlemex.chatapp.model.Divisions;
import com.zenlemex.chatapp.family.UserRepository;

import app.security.trust.response.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.util.AppUtils;

public class EditBaseInfoTagsActivity extends BaseMFragmentActivity {
    /**
     * Same key is used for the input list put by launch and for the edited list put into the
     * result intent.
     */
    public static final String EXTRA_BASE_INFO_LIST = "EDIT_BASE_INFO_INFO_KEY";
    private MultiTypeAdapter adapter;
    /**
     * The same list is handed to the adapter, and pickers change its elements in place, so
     * collectParams and the result intent see the edits without a separate copy.
     */
    private ArrayList<BaseInfoModel.BaseInfo> infoList;
    private RecyclerView recyclerView;
    private TextView saveView;
    private TextView titleView;
    /**
     * Region ids from the hometown picker; -1 means nothing has been picked or seeded during this
     * visit, which showDivisionPicker checks before seeding them from the saved ids.
     */
    int selectedParentId = -1;
    int selectedId = -1;

    /**
     * Returns Unit (as null) so it can be used as the row callback target; the actual work is in
     * handleInfoItemClick.
     */
    public Unit onInfoItemClick(BaseInfoModel.BaseInfo baseInfo) {
        handleInfoItemClick(baseInfo);
        return null;
    }

    private Unit handleInfoItemClick(final BaseInfoModel.BaseInfo baseInfo) {
        // Rapid repeated taps are ignored so two pickers cannot open at once.
        if (AppUtils.isFastDoubleClick()) {
            return null;
        }
        if (baseInfo.name.equals("hometown")) {
            showDivisionPicker(baseInfo);
            return null;
        }
        // The picker opens at the index of the current option (0 when none or no match), and the
        // chosen option comes back through onOptionPicked.
        new OptionPickerDialog(mActivity, baseInfo.options, findSelectedOptionIndex(baseInfo)).showPicker(options -> onOptionPicked(baseInfo, options));
        return null;
    }

    private void onOptionPicked(BaseInfoModel.BaseInfo baseInfo, BaseInfoModel.Options options) {
        baseInfo.selectOptions = options;
        this.adapter.notifyDataSetChanged();
        this.saveView.setEnabled(true);
    }

    private void showDivisionPicker(final BaseInfoModel.BaseInfo baseInfo) {
        List<DivisionModel> list = Divisions.get(this);
        // Without region data the hometown row does nothing on tap.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Start the picker from the region that was saved last time
        if (baseInfo.selectOptions != null && this.selectedId == -1) {
            // The -1 check keeps a region already picked during this visit from being replaced by
            // the saved cid and pid.
            this.selectedId = BaseInfoConvertor.cid;
            this.selectedParentId = BaseInfoConvertor.pid;
        }
        DivisionPickerDialog.newInstanceWithSelection(0, new DialogFragmentListener() {
            @Override
            public void onDialogShown(BaseDialogFragment baseDialogFragment) {
                // The picked region is read here and copied twice: into the id fields for the next
                // picker opening and the save, and into a new Options with the region name as
                // label and its id as value.
                DivisionModel selectedDivision = (DivisionModel) ((DivisionPickerDialog) baseDialogFragment).getSelectedDivision();
                EditBaseInfoTagsActivity editBaseInfoTagsActivity = EditBaseInfoTagsActivity.this;
                editBaseInfoTagsActivity.selectedId = selectedDivision.id;
                editBaseInfoTagsActivity.selectedParentId = selectedDivision.parent.id;
                BaseInfoModel.Options options = new BaseInfoModel.Options();
                options.option = selectedDivision.name;
                options.value = selectedDivision.id;
                baseInfo.selectOptions = options;
                EditBaseInfoTagsActivity.this.adapter.notifyDataSetChanged();
                EditBaseInfoTagsActivity.this.saveView.setEnabled(true);
            }

            @Override
            public void onDialogDismissed(BaseDialogFragment baseDialogFragment) {
            }
        }, this.selectedParentId, this.selectedId).show(getSupportFragmentManager(), "view");
    }

    private void saveBaseInfo() {
        Map<String, String> collectParams = collectParams();
        UserRepository usersRepository = UserRepository.getInstance();
        // The subscription is tied to ON_DESTROY, so the success handler below is not run after
        // the activity is destroyed.
        usersRepository.submitForm(collectParams).as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new ResponseObserver<ApiResponse>() {
            @Override
            public void onNext(ApiResponse apiResponse) {
                EditBaseInfoTagsActivity editBaseInfoTagsActivity = EditBaseInfoTagsActivity.this;
                // Saved region ids are updated only after the server accepts the form, so a failed
                // save leaves the previous starting selection for the next visit.
                BaseInfoConvertor.cid = editBaseInfoTagsActivity.selectedId;
                BaseInfoConvertor.pid = editBaseInfoTagsActivity.selectedParentId;
                AppUtils.showToastRes(R.string.edit_user_save_success);
                Intent intent = new Intent();
                // The mutated list goes back under the same key the caller used in launch.
                intent.putParcelableArrayListExtra(EditBaseInfoTagsActivity.EXTRA_BASE_INFO_LIST, EditBaseInfoTagsActivity.this.infoList);
                EditBaseInfoTagsActivity.this.setResult(Activity.RESULT_OK, intent);
                EditBaseInfoTagsActivity.this.finish();
            }
        });
    }

    public static void launch(Activity activity, int requestCode, ArrayList<BaseInfoModel.BaseInfo> infoList) {
        Intent intent = new Intent(activity, EditBaseInfoTagsActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_BASE_INFO_LIST, infoList);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Matches by value, not object identity: with option values 3, 5, 8 and a selected value of 5
     * the result is index 1; a null selection or no match gives 0.
     */
    private int findSelectedOptionIndex(BaseInfoModel.BaseInfo baseInfo) {
        if (baseInfo.selectOptions == null) {
            return 0;
        }
        for (int i = 0; i < baseInfo.options.size(); i++) {
            if (baseInfo.selectOptions.value == baseInfo.options.get(i).value) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Every row adds name to value as text, and an unpicked row sends "0"; e.g. a hometown row
     * holding value 12 gives "hometown" to "12". Two rows with the same name keep only the later
     * value.
     */
    private Map<String, String> collectParams() {
        HashMap hashMap = new HashMap();
        for (BaseInfoModel.BaseInfo next : this.infoList) {
            BaseInfoModel.Options options = next.selectOptions;
            hashMap.put(next.name, "" + (options == null ? 0 : options.value));
        }
        return hashMap;
    }

    @Override
    protected int getLayoutRes() {
        return com.SHtianjai3v9jydjpl.bfsapp.R.layout.activity_edit_base_info;
    }

    @Override
    public void initViews() {
        mActivity.findViewById(com.SHtianjai3v9jydjpl.bfsapp.R.id.rlRightText).setVisibility(View.VISIBLE);
        TextView textView = (TextView) mActivity.findViewById(com.yanzhenjie.album.R.id.tvRightText);
        this.saveView = textView;
        textView.setText(R.string.save);
        // Save starts disabled and is enabled by the first pick, marking the screen as having
        // unsaved changes.
        this.saveView.setEnabled(false);
        TextView textView2 = (TextView) mActivity.findViewById(com.yanzhenjie.album.R.id.tvTitle);
        this.titleView = textView2;
        textView2.setText(R.string.info_tag);
        RecyclerView recyclerView = (RecyclerView) mActivity.findViewById(R.id.recyclerView);
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
        this.adapter = multiTypeAdapter;
        // Every BaseInfo row is drawn by BaseInfoItemViewBinder, which is given a callback built
        // from this activity.
        multiTypeAdapter.register(BaseInfoModel.BaseInfo.class, new BaseInfoItemViewBinder(new BaseInfoTagsCallback(this)));
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    protected void setEventsListeners() {
        mActivity.findViewById(com.yanzhenjie.album.R.id.rlBack).setOnClickListener(view -> onBackClicked(view));
        // saveView is assigned in initViews, so this relies on initViews having run first.
        this.saveView.setOnClickListener(view -> onSaveClicked(view));
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    protected void initData(Bundle bundle) {
        ArrayList<BaseInfoModel.BaseInfo> parcelableArrayListExtra = getIntent().getParcelableArrayListExtra(EXTRA_BASE_INFO_LIST);
        // Without the extra, infoList stays unset and the list stays empty.
        if (parcelableArrayListExtra != null) {
            this.infoList = parcelableArrayListExtra;
            this.adapter.setItems(parcelableArrayListExtra);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        // With unsaved picks the user is asked whether to save; saving closes only after server
        // success, while the negative button finishes without saving.
        if (this.saveView.isEnabled()) {
            new CommonDialog.Builder(mActivity).setMessageRes(com.SHtianjai3v9jydjpl.bfsapp.R.string.is_save_base_info).setMessageGravity(Gravity.CENTER)
                    .setNegativeTextRes(com.yanzhenjie.album.R.string.cancel).setPositiveTextRes(R.string.save)
                    .setOnPositiveClickListener(view -> onSaveConfirmed(view))
                    .setOnNegativeClickListener(view -> onDiscardClicked(view)).build().show();
        } else {
            mActivity.finish();
        }
    }

    private void onSaveConfirmed(View view) {
        saveBaseInfo();
    }

    private void onDiscardClicked(View view) {
        mActivity.finish();
    }

    private void onSaveClicked(View view) {
        // Debounced like the back button so a double tap cannot submit the form twice.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        saveBaseInfo();
    }
}
