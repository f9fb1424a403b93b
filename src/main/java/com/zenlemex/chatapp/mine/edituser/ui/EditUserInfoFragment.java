/*
 * Shows the logged-in user's profile from the UserInfoConfig singleton and sends each row tap to
 * an editor screen, picker or dialog. initViews binds the views, builds two horizontal lists and
 * fills every field. The presenter is handed in through onDataReceived and loads the album and the
 * moments; it answers through showAlbum, showGallery and showExtraInfo. Edits come back through
 * onActivityResult, keyed by request codes 100–109 and 4128, and each result refreshes only its
 * own row. Birthday and avatar changes go through presenter.saveProfile, and onProfileSaved writes
 * the cached fields back into UserInfoConfig. The camera output path is kept in instance state so
 * it survives the activity being recreated.
 */
package com.zenlemex.chatapp.mine.edituser.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import auth.realperson.RealPersonAuthHelper;

import cn.lormedex.calridex.ui.dialog.CommonDialogs;
import cn.lormedex.calridex.ui.dialog.DialogActionListener;

import com.lormedex.calridex.R;
import com.lormedex.calridex.util.AnalyticsLogger;
import com.lormedex.calridex.ui.widget.recyclerview.HorizontalItemSpaceDecoration;
import com.gj.basemodule.base.BaseMvpFragment;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.Constants;
import com.gj.basemodule.common.WebConstants;
import com.gj.basemodule.image2.ImageLoader2;
import com.gj.basemodule.model.Tag;
import com.gj.basemodule.model.TagNew;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.prefs.UserPrefs;
import com.gj.basemodule.select_photo.PhotoHelper;
import com.gj.basemodule.ui.dialog.ActionSheetDialog;
import com.gj.basemodule.ui.dialog.CommonDialog;
import com.gj.basemodule.utils.ImageUtils;
import image.loader.log.DebugLog;
import com.gj.basemodule.utils.TimeUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.zenlemex.chatapp.activity.UrlActivity;
import com.zenlemex.chatapp.dynamic.activity.DynamicActivity;
import com.zenlemex.chatapp.dynamic.activity.ReleaseDynamicActivity;
import com.zenlemex.chatapp.dynamic.model.DynamicDetail;
import com.zenlemex.chatapp.friends.model.AlbumBean;
import com.zenlemex.chatapp.mine.edituser.viewbinder.AddDynamicViewBinder;
import com.zenlemex.chatapp.mine.edituser.viewbinder.AlbumViewBinder;
import com.zenlemex.chatapp.mine.editprofile.contract.EditProfileContract;
import com.zenlemex.chatapp.mine.setting.AccountSaleActivity;
import com.zenlemex.chatapp.model.BaseInfoConvertor;
import com.zenlemex.chatapp.model.BaseInfoModel;
import com.zenlemex.chatapp.video.UploadManager;
import com.zenlemex.chatapp.record.RecordVoiceActivity;
import com.zenlemex.chatapp.record.model.AudioUrlsBean;
import com.zenlemex.login.activitys.PhoneBindActivity;
import com.zenlemex.login.date.BirthdayPicker;
import com.zenlemex.login.model.MFConfig;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.album.AlbumFile;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.util.AppUtils;

/**
 * 个人信息编辑页
 */
public class EditUserInfoFragment extends BaseMvpFragment implements EditProfileContract.View {
    /**
     * Bundle key used to save the camera output path in onSaveInstanceState and read it back in
     * onActivityCreated.
     */
    private static final String CAMERA_FILE_KEY = "camera_file";

    TextView titleText;
    RecyclerView galleryRecycler;
    ImageView avatarImage;
    TextView nicknameText;
    TextView genderText;
    TextView birthdayText;
    TextView bioText;
    TextView constellationText;
    FlexboxLayout interestTagsLayout;
    FlexboxLayout personalityTagsLayout;
    ImageView addPhotoButton;
    ViewGroup videosLayout;
    TextView recordTimeText;
    TextView recordStatusText;
    FlexboxLayout baseDataLayout;
    ImageView addDynamicButton;
    RecyclerView dynamicRecycler;
    /**
     * Holds at most four AlbumBean items, trimmed by showAlbum; the full list is kept separately
     * in gallery.
     */
    private MultiTypeAdapter galleryAdapter;
    /**
     * Holds the String items from DynamicDetail.getMomentPics; its item count decides in
     * onDynamicAddAction whether the list page or the publish page opens.
     */
    private MultiTypeAdapter dynamicAdapter;
    /**
     * Full album list as delivered by showGallery or by the album editor's result. It is passed
     * whole to EditAlbumActivity, unlike the trimmed list shown on screen.
     */
    private ArrayList<AlbumBean> gallery;
    @Nullable
    ArrayList<BaseInfoModel.BaseInfo> baseInfos;
    /**
     * Cached profile fields; every saveProfile call sends all four, so a birthday or avatar save
     * resends the current nickname, gender and bio unchanged.
     */
    private String nickname;
    private int gender;
    private String signature;
    /**
     * Target file of a camera capture, set in the PhotoHelper onFileCreated callback and persisted
     * across recreation through CAMERA_FILE_KEY.
     */
    private File cameraFile;
    private EditProfileContract.Presenter presenter;
    private String birthday;
    private ActionSheetDialog avatarSourceDialog;
    /**
     * Checked and cleared in onProfileSaved, which then writes "false" into the stored profile.
     */
    private boolean canEditSex;
    private RelativeLayout dynamicLayout;

    public static EditUserInfoFragment newInstance() {
        return new EditUserInfoFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_user_info;
    }

    /**
     * Runs once the layout is inflated: finds every view, builds both adapters and then populates
     * from stored data.
     */
    @Override
    protected void initViews() {
        titleText = rootView.findViewById(R.id.tvTitle);
        galleryRecycler = rootView.findViewById(R.id.recyclerView_gallery);
        avatarImage = rootView.findViewById(R.id.iv_avatar);
        nicknameText = rootView.findViewById(R.id.tv_nickname);
        genderText = rootView.findViewById(R.id.tv_gender);
        birthdayText = rootView.findViewById(R.id.tv_birthday);
        bioText = rootView.findViewById(R.id.tv_bio);
        constellationText = rootView.findViewById(R.id.tv_constellation);
        interestTagsLayout = rootView.findViewById(R.id.fl_interest_tags);
        personalityTagsLayout = rootView.findViewById(R.id.fl_personality_tags);
        addPhotoButton = rootView.findViewById(R.id.iv_add_photo);
        videosLayout = rootView.findViewById(R.id.rl_videos);
        recordTimeText = rootView.findViewById(R.id.tv_record_time);
        recordStatusText = rootView.findViewById(R.id.tv_record_status);
        baseDataLayout = rootView.findViewById(R.id.fl_base_data);
        addDynamicButton = rootView.findViewById(R.id.iv_add_dynamic);
        dynamicRecycler = rootView.findViewById(R.id.recyclerView_dynamic);

        titleText.setText(R.string.user_info);

        dynamicLayout = rootView.findViewById(R.id.rl_dynamic);
        // The adapters must exist before populateUserInfo, because it starts presenter loads whose
        // callbacks call setItems on them.
        setupGalleryList();
        setupDynamicList();
        populateUserInfo();

        // The moments row is hidden in every case, after population has already started loading
        // its data.
        dynamicLayout.setVisibility(View.GONE);
        View ll_gallery = rootView.findViewById(R.id.rl_gallery);
        // In check mode the gallery row is hidden; otherwise it is shown.
        if (!AppConfig.getInstance().isCheckMode()) {
            ll_gallery.setVisibility(View.VISIBLE);
        } else {
            ll_gallery.setVisibility(View.GONE);
        }
    }

    /**
     * Wires each row to a method reference; the handlers below mostly forward straight to one open
     * or show method.
     */
    @Override
    protected void initListeners() {
        rootView.findViewById(R.id.rlBack).setOnClickListener(this::onBackClick);
        rootView.findViewById(R.id.rl_avatar).setOnClickListener(this::onAvatarClick);
        rootView.findViewById(R.id.rl_gender).setOnClickListener(this::onGenderClick);
        rootView.findViewById(R.id.rl_nickname).setOnClickListener(this::onNicknameClick);
        rootView.findViewById(R.id.rl_birthday).setOnClickListener(this::onBirthdayClick);
        rootView.findViewById(R.id.rl_personality_tags).setOnClickListener(this::onPersonalityTagsClick);
        rootView.findViewById(R.id.rl_base_data).setOnClickListener(this::onBaseDataClick);
        rootView.findViewById(R.id.rl_interest_tags).setOnClickListener(this::onInterestTagsClick);
        rootView.findViewById(R.id.rl_bio).setOnClickListener(this::onBioClick);
        rootView.findViewById(R.id.rl_gallery).setOnClickListener(this::onGalleryClick);

        rootView.findViewById(R.id.rl_real).setOnClickListener(this::onRealClick);
        rootView.findViewById(R.id.rl_real_name).setOnClickListener(this::onRealNameClick);
        rootView.findViewById(R.id.rl_phone_num).setOnClickListener(this::onPhoneNumClick);
        rootView.findViewById(R.id.rl_record).setOnClickListener(this::onRecordClick);
        rootView.findViewById(R.id.rl_dynamic).setOnClickListener(this::onDynamicClick);

        // The add buttons have their own listeners, so a tap on them skips the row handler's
        // checks.
        rootView.findViewById(R.id.iv_add_dynamic).setOnClickListener(this::onAddDynamicClick);
        addPhotoButton.setOnClickListener(this::onAddPhotoClick);
    }

    /**
     * Horizontal gallery strip with 7dp gaps; tapping any item, whatever its position, opens the
     * full album editor.
     */
    private void setupGalleryList() {
        galleryAdapter = new MultiTypeAdapter();
        galleryAdapter.register(AlbumBean.class, new AlbumViewBinder(mActivity, this::onGalleryItemClick));
        int spacePx = DensityUtil.dp2px(7f);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        galleryRecycler.addItemDecoration(new HorizontalItemSpaceDecoration(spacePx, false, true));
        galleryRecycler.setLayoutManager(layoutManager);
        galleryRecycler.setAdapter(galleryAdapter);
    }

    /**
     * The moments strip registers String as its item type, matching the picture list from
     * getMomentPics; item taps share the row's add-or-list logic.
     */
    private void setupDynamicList() {
        dynamicAdapter = new MultiTypeAdapter();
        dynamicAdapter.register(String.class, new AddDynamicViewBinder(mActivity,this::onDynamicListItemClick));
        int spacePx = DensityUtil.dp2px(7f);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        dynamicRecycler.addItemDecoration(new HorizontalItemSpaceDecoration(spacePx, false, true));
        dynamicRecycler.setLayoutManager(layoutManager);
        dynamicRecycler.setAdapter(dynamicAdapter);
    }

    /**
     * Does nothing unless the user is logged in, so in that case no presenter load starts and the
     * views keep their layout defaults.
     */
    private void populateUserInfo() {
        if (UserPrefs.getInstance().logged) {
            String finalHeadPic =  UserInfoConfig.getInstance().headPic;

            String nickname = UserInfoConfig.getInstance().nickname;
            String signature = UserInfoConfig.getInstance().signature;
            // Sex is turned into a string and parsed back, e.g. sex 1 becomes "1" and then 1; the
            // same value feeds gender and the avatar choice.
            String sex = "" + UserInfoConfig.getInstance().sex;
            String birthday = UserInfoConfig.getInstance().birthday;
            String match = UserInfoConfig.getInstance().partner;
            List<Tag> character = UserInfoConfig.getInstance().character;
            List<Tag> interest = UserInfoConfig.getInstance().interest;

            int full = UserInfoConfig.getInstance().full;

            TagNew interestNew = UserInfoConfig.getInstance().interestNew;

            // The values are cached into the fields so later saves resend what is shown now.
            this.signature = signature;
            this.gender = Integer.parseInt(sex);
            this.birthday = birthday;
            this.nickname = nickname;

            // The review label follows the avatar review state of the stored profile.
            if (UserInfoConfig.getInstance().isAvatarUnderReview()) {
                rootView.findViewById(R.id.tvAuthing).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.tvAuthing).setVisibility(View.GONE);
            }

            nicknameText.setText(nickname);
            showBio(signature);
            // The birthday is expected as year-month-day separated by dashes. For "1995-03-21" the
            // split gives three parts, and month 3 with day 21 picks the constellation string. Any
            // other shape keeps the text but leaves the constellation untouched, and the parts
            // must parse as integers.
            if (!TextUtils.isEmpty(birthday)) {
                birthdayText.setText(birthday);
                String[] arrs = birthday.split("-");
                if (arrs.length == 3) {
                    int id = TimeUtils.getConstellationRes(Integer.parseInt(arrs[1]), Integer.parseInt(arrs[2]));
                    constellationText.setText(id);
                }
            }

            int sex_int = Integer.parseInt(sex);
            int default_avatar;
            // Sex 1 uses the boy placeholder; every other value uses the girl placeholder, both
            // while loading and on error.
            if (sex_int == 1) {
                default_avatar = R.drawable.boy;
            } else {
                default_avatar = R.drawable.girl;
            }
            if (!TextUtils.isEmpty(finalHeadPic)) {
                String headPic;
                if (finalHeadPic.indexOf("://") == -1) {//本地预览的
                    headPic =  "file://" + finalHeadPic;
                } else {
                    headPic = finalHeadPic;
                }
                ImageLoader2.getInstance().loadImage(AppUtils.getApplicationContext(), avatarImage, headPic, default_avatar, default_avatar);
            } else {
                avatarImage.setImageResource(default_avatar);
            }

            // Same rule as the placeholder: 1 shows male, anything else shows female.
            genderText.setText(sex_int == 1 ? R.string.male : R.string.female);
            // Asynchronous; the results arrive through showAlbum for the strip and showGallery for
            // the full list.
            presenter.loadAlbum(UserInfoConfig.getInstance().id);

            showInterestTags(interest, interestNew);
            showPersonalityTags(character);
            // The merged list is kept in baseInfos so the editor opened later receives the same
            // data that is shown.
            baseInfos = BaseInfoConvertor.merge(UserInfoConfig.getInstance().baseInfo);
            showBaseInfoTags(baseInfos);
            // The moments are loaded last; the result lands in showExtraInfo.
            presenter.loadExtraInfo(UserInfoConfig.getInstance().id);
        }

    }

    public void closePage() {
        mActivity.finish();
    }

    /**
     * Started on the host activity with request 100, so its result reaches this fragment's
     * onActivityResult only when the activity passes it on; success is signalled with result code
     * 100.
     */
    public void openEditNickname() {
        MobclickAgent.onEvent(AppUtils.getApplicationContext(), "clickUsername");
        Intent intent = new Intent(mActivity, EditNicknameActivity.class);
        intent.putExtra("person_info", "");
        mActivity.startActivityForResult(intent, 100);
    }

    /**
     * Bio editor on request 101, also started from the host activity and also signalling success
     * with result code 100.
     */
    public void openEditBio() {
        Intent intent = new Intent(mActivity, EditBioActivity.class);
        intent.putExtra("person_info", "");
        mActivity.startActivityForResult(intent, 101);
    }

    /**
     * Goes straight to the storage permission and then the gallery picker; the camera is offered
     * only by showAvatarSourceDialog.
     */
    public void changeAvatar() {
        MobclickAgent.onEvent(AppUtils.getApplicationContext(), "clickHead");
        requestStoragePermission();
    }

    /**
     * Seeds the picker with the shown birthday text and limits it to dates 18 and 81 years before
     * now.
     */
    public void showBirthdayPicker() {
        MobclickAgent.onEvent(AppUtils.getApplicationContext(), "clickBirthday");
        String currentBirthday = birthdayText.getText().toString();
        BirthdayPicker picker = new BirthdayPicker(mActivity, currentBirthday);
        picker.createDialog(TimeUtils.getYearsAgoMillis(18), TimeUtils.getYearsAgoMillis(81) + 1)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // An empty selection means nothing was picked, so the cached birthday goes
                        // back to the shown value and nothing is saved.
                        if (TextUtils.isEmpty(picker.getSelectedDate())) {
                            birthday = currentBirthday;
                            return;
                        }

                        birthday = picker.getSelectedDate();
                        // Saves with a null image path, so only the text fields change; the reply
                        // comes back through onProfileSaved.
                        presenter.saveProfile(nickname, gender, signature, birthday, null, false, true);
                    }
                });
    }

    /**
     * Started from the fragment itself, so request 103 comes straight back here; the full gallery
     * list goes in under "gallery".
     */
    public void openEditAlbum() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("gallery", gallery);
        Intent intent = new Intent(mActivity, EditAlbumActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 103);
    }

    /**
     * Gender cannot be changed here; the row only logs the tap and shows a toast.
     */
    public void showSexUpdateHint() {
        MobclickAgent.onEvent(AppUtils.getApplicationContext(), "clickSex");
        AppUtils.showToastRes(R.string.edit_update_toast_sex_no);
    }

    /**
     * Personality and interest editors both use request 104, so one result handler redraws both
     * tag groups.
     */
    public void openEditUserTags() {
        EditUserTagsActivity.startForResult(mActivity, false, 1, 104);
    }

    public void openInterestEditor() {
        Intent intent = new Intent(getActivity(), EditInterestActivity.class);
        startActivityForResult(intent, 104);
    }

    /**
     * Request 107 returns the edited list, which replaces baseInfos.
     */
    private void openBaseInfoEditor() {
        EditBaseInfoTagsActivity.launch(mActivity, 107, baseInfos);
    }

    /**
     * A stored mobile number leads to the account page; otherwise the bind page opens, with true
     * passed only when identity status is 1.
     */
    private void openPhoneBind() {
        if (UserInfoConfig.getInstance().recordMobile) {
            AccountSaleActivity.start(mActivity);
        } else {
            if (UserInfoConfig.getInstance().identityVerifyStatus == 1) {
                PhoneBindActivity.start(mActivity, true);
            } else {
                PhoneBindActivity.start(mActivity, false);
            }

        }
    }

    /**
     * 打开录音页面
     */
    private void openRecordVoice() {
        // Request 106 returns an AudioUrlsBean under "result".
        RecordVoiceActivity.launch(getActivity(), 106);
    }

    /**
     * Open only when real-person auth is 2 or identity status is 1. Status -2 opens the bind-phone
     * page, and 0, 1 and 2 open the real-name page with that status as a query value. Any other
     * status does nothing, and when neither gate holds a toast asks for real-person verification
     * first.
     */
    private void openRealNameVerify() {
        if (UserInfoConfig.getInstance().isTPAuth == 2 || UserInfoConfig.getInstance().identityVerifyStatus == 1) {
            if (UserInfoConfig.getInstance().identityVerifyStatus == -2) {//去绑定手机
                UrlActivity.start(mActivity, WebConstants.getFullWebMDomain(WebConstants.REAL_NAME_NO_BIND));
            } else if (UserInfoConfig.getInstance().identityVerifyStatus == 0) {//实名认证审核中
                UrlActivity.start(mActivity, WebConstants.getFullWebMDomain(WebConstants.REAL_NAME + "?status=0"));
            } else if (UserInfoConfig.getInstance().identityVerifyStatus == 1) {//实名认证通过
                UrlActivity.start(mActivity, WebConstants.getFullWebMDomain(WebConstants.REAL_NAME + "?status=1"));
            } else if (UserInfoConfig.getInstance().identityVerifyStatus == 2) {//拒绝状态
                UrlActivity.start(mActivity, WebConstants.getFullWebMDomain(WebConstants.REAL_NAME + "?status=2"));
            }
        } else {
            AppUtils.showTextToast("请先完成真人认证后再操作");
        }
    }

    /**
     * Marks the host activity's result as OK so its caller sees that the profile changed; the
     * nickname and bio results call it as well.
     */
    @Override
    public void onAvatarSaved() {
        mActivity.setResult(Activity.RESULT_OK);
    }

    /**
     * Shows the given picture again and updates the review label from the stored state.
     */
    @Override
    public void onAvatarUploadFailed(String headPic) {
        ImageLoader2.getInstance().loadImage(AppUtils.getApplicationContext(), avatarImage, headPic);

        if (UserInfoConfig.getInstance().isAvatarUnderReview()) {
            rootView.findViewById(R.id.tvAuthing).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.tvAuthing).setVisibility(View.GONE);
        }
    }


    /**
     * Parses the value and stores it in UserInfoConfig.full. Non-numeric or null input leaves 0,
     * e.g. "85" stores 85, while null makes parseInt throw and stores 0. The other editors'
     * results pass their extras through here as well.
     */
    @Override
    public void onAvatarUploaded(String full) {
        int full_int = 0;
        try {
            full_int = Integer.parseInt(full);
        } catch (Exception e) {

        }
        DebugLog.debug("FULL-SAM", full);
        UserInfoConfig.getInstance().full = full_int;

    }

    /**
     * Cancelable message dialog with the camera permission text.
     */
    private void showCameraPermissionHint() {
        new CommonDialog.Builder(mActivity)
                .setMessageRes(R.string.request_camera_permission_for_avatar)
                .setCancelable(true)
                .build()
                .show();
    }

    private void showCameraPermissionRequest() {
        new CommonDialog.Builder(mActivity)
                .setMessageRes(R.string.request_camera_permission_for_avatar)
                .setCancelable(true)
                .build()
                .show();
    }

    /**
     * The add button shows only when the list is null or empty. The strip gets at most the first
     * four items, e.g. six albums show items 0 to 3 through a subList view of the caller's list.
     */
    @Override
    public void showAlbum(List<AlbumBean> albums) {
        addPhotoButton.setVisibility(albums == null || albums.size() == 0 ? View.VISIBLE : View.GONE);
        List<AlbumBean> limitedAlbums = new ArrayList<>();
        if (albums != null && albums.size() > 4) {
            limitedAlbums = albums.subList(0, 4);
        } else if (albums != null) {
            limitedAlbums = albums;
        }
        galleryAdapter.setItems(limitedAlbums);
        galleryAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the full list for the album editor; nothing is drawn here.
     */
    @Override
    public void showGallery(ArrayList<AlbumBean> gallery) {
        this.gallery = gallery;
    }

    /**
     * Null or empty input shows the unset label and returns before the layout is cleared, so chips
     * already there are left as they are.
     */
    public void showBaseInfoTags(@Nullable List<BaseInfoModel.BaseInfo> infos) {
        if (infos == null || infos.size() == 0) {
            rootView.findViewById(R.id.tv_unset_base_data).setVisibility(View.VISIBLE);
            return;
        }
        baseDataLayout.removeAllViews();
        for (int i = 0; i < infos.size(); i++) {
            // The count is checked before each add, so no more than six chips appear. Entries with
            // no selected option are skipped, e.g. eight entries with two unselected give six
            // chips.
            if (baseDataLayout.getChildCount() >= 6) break;
            BaseInfoModel.BaseInfo baseInfo = infos.get(i);
            BaseInfoModel.Options option = baseInfo.selectOptions;
            if (option == null) continue;
            TextView tagView = createBaseInfoTag(baseInfo.title, option.option);
            // Each chip is 30dp tall with 5dp margins on every side, as in the other tag groups.
            int heightPx = DensityUtil.dp2px(30f);
            int marginPx = DensityUtil.dp2px(5f);
            ViewGroup.MarginLayoutParams params = null;
            params = new FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    heightPx);
            params.setMargins(marginPx, marginPx, marginPx, marginPx);
            baseDataLayout.addView(tagView, params);
        }


        // The label depends on how many chips were added, so a list with only unselected entries
        // still shows the unset label.
        if (baseDataLayout.getChildCount() == 0) {
            rootView.findViewById(R.id.tv_unset_base_data).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.tv_unset_base_data).setVisibility(View.GONE);
        }

    }

    /**
     * Prefers the categorized TagNew lists, joined in the order sport, music, food, movie, travel.
     * The flat list is a fallback only when every TagNew category is null. When TagNew has a
     * non-null but empty category, the unset label shows and the layout hides even if flat tags
     * exist.
     */
    public void showInterestTags(List<Tag> tags, TagNew tagNew) {
        if (tagNew == null && tags == null) {
            rootView.findViewById(R.id.tv_unset_interest_tags).setVisibility(View.VISIBLE);
            interestTagsLayout.setVisibility(View.GONE);
            return;
        }
        List<Tag> dataSource = new ArrayList<>();
        if (tagNew != null) {
            if (tagNew.sport != null) {
                dataSource.addAll(tagNew.sport);
            }
            if (tagNew.music != null) {
                dataSource.addAll(tagNew.music);
            }
            if (tagNew.food != null) {
                dataSource.addAll(tagNew.food);
            }
            if (tagNew.movie != null) {
                dataSource.addAll(tagNew.movie);
            }
            if (tagNew.travel != null) {
                dataSource.addAll(tagNew.travel);
            }
        }
        if (dataSource.isEmpty()) {
            // With both sources empty the label shows, and the code goes on to make the layout
            // visible but empty.
            if (tags == null || tags.isEmpty()) {
                rootView.findViewById(R.id.tv_unset_interest_tags).setVisibility(View.VISIBLE);
            } else {
                dataSource = tags;
                // A non-null empty category means the categorized data is authoritative and
                // nothing is set, so the flat list is not shown.
                if (tagNew != null) {
                    if (tagNew.sport != null
                            || tagNew.music != null
                            || tagNew.food != null
                            || tagNew.movie != null
                            || tagNew.travel != null) {
                        rootView.findViewById(R.id.tv_unset_interest_tags).setVisibility(View.VISIBLE);
                        interestTagsLayout.setVisibility(View.GONE);
                        return;
                    }
                }
                rootView.findViewById(R.id.tv_unset_interest_tags).setVisibility(View.GONE);
            }
        } else {
            rootView.findViewById(R.id.tv_unset_interest_tags).setVisibility(View.GONE);
        }

        interestTagsLayout.setVisibility(View.VISIBLE);
        interestTagsLayout.removeAllViews();
        for (int i = 0; i < dataSource.size(); i++) {
            Tag tag = dataSource.get(i);
            TextView tagView = createRecommendTag(tag.name);
            // A reference check: dataSource equals tags only after the fallback assignment. When
            // it differs and has items, they came from tagNew, so tagNew is non-null here.
            if (dataSource != tags) {
                // The first category whose list contains the tag, by equals, wins; the numbers 2–6
                // index the TagConstants color and background arrays.
                if (tagNew.sport != null && tagNew.sport.contains(tag)) {
                    applyTagStyle(tagView, 2);
                } else if (tagNew.music != null && tagNew.music.contains(tag)) {
                    applyTagStyle(tagView, 3);
                } else if (tagNew.food != null && tagNew.food.contains(tag)) {
                    applyTagStyle(tagView, 4);
                } else if (tagNew.movie != null && tagNew.movie.contains(tag)) {
                    applyTagStyle(tagView, 5);
                } else if (tagNew.travel != null && tagNew.travel.contains(tag)) {
                    applyTagStyle(tagView, 6);
                }
            }
            int heightPx = DensityUtil.dp2px(30f);
            int marginPx = DensityUtil.dp2px(5f);
            ViewGroup.MarginLayoutParams params = null;
            params = new FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    heightPx);
            params.setMargins(marginPx, marginPx, marginPx, marginPx);
            interestTagsLayout.addView(tagView, params);
        }
    }

    /**
     * Null returns at once and keeps the old chips; an empty list shows the label and still clears
     * the layout through the loop below.
     */
    public void showPersonalityTags(List<Tag> tags) {
        if (tags == null) {
            rootView.findViewById(R.id.tv_unset_personality_tags).setVisibility(View.VISIBLE);
            return;
        } else if (tags.isEmpty()) {
            rootView.findViewById(R.id.tv_unset_personality_tags).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.tv_unset_personality_tags).setVisibility(View.GONE);
        }

        personalityTagsLayout.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            Tag tag = tags.get(i);
            TextView tagView = createPersonalityTag(tag.name, i);
            int heightPx = DensityUtil.dp2px(30f);
            int marginPx = DensityUtil.dp2px(5f);
            ViewGroup.MarginLayoutParams params = null;
            params = new FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    heightPx);
            params.setMargins(marginPx, marginPx, marginPx, marginPx);
            personalityTagsLayout.addView(tagView, params);
        }
    }

    private void onAudioStatusChanged(String time, int audioStatus) {
    }

    /**
     * The add button shows only when there are no pictures, and a non-null DynamicDetail must
     * return a non-null list. Null data gives an empty adapter.
     */
    @Override
    public void showExtraInfo(DynamicDetail data) {
        addDynamicButton.setVisibility(data == null || data.getMomentPics().size() == 0 ? View.VISIBLE : View.GONE);
        dynamicAdapter.setItems(data == null ? new ArrayList<>() : data.getMomentPics());
        dynamicAdapter.notifyDataSetChanged();
    }

    /**
     * Called from onResume, so coming back from the verification or recording screens updates
     * these badges. Real-person auth 2 means verified, 1 means pending and anything else means not
     * verified.
     */
    private void refreshVerifyStatus() {
        if (UserInfoConfig.getInstance().isTPAuth == 2) {
            ((ImageView) rootView.findViewById(R.id.iv_real)).setImageResource(R.drawable.icon_me_message_ok);
            ((TextView) rootView.findViewById(R.id.tv_real)).setText(R.string.real_verify_yes);
            ((TextView) rootView.findViewById(R.id.tv_real)).setTextColor(AppUtils.getColor(R.color.a_font_color_333333));
        } else if (UserInfoConfig.getInstance().isTPAuth == 1) {
            ((ImageView) rootView.findViewById(R.id.iv_real)).setImageResource(R.drawable.icon_me_message_ing);
            ((TextView) rootView.findViewById(R.id.tv_real)).setText(R.string.me_authing);
            ((TextView) rootView.findViewById(R.id.tv_real)).setTextColor(Color.parseColor("#F95644"));
        } else {
            ((ImageView) rootView.findViewById(R.id.iv_real)).setImageResource(R.drawable.icon_me_message_no);
            ((TextView) rootView.findViewById(R.id.tv_real)).setText(R.string.real_verify_no);
        }
        // Identity status uses 1 for verified and 0 for pending; every other value, -2 included,
        // shows not verified.
        if (UserInfoConfig.getInstance().identityVerifyStatus == 1) {
            ((ImageView) rootView.findViewById(R.id.iv_real_name)).setImageResource(R.drawable.icon_me_message_ok);
            ((TextView) rootView.findViewById(R.id.tv_real_name)).setText(R.string.real_verify_yes);
            ((TextView) rootView.findViewById(R.id.tv_real_name)).setTextColor(AppUtils.getColor(R.color.a_font_color_333333));
        } else if (UserInfoConfig.getInstance().identityVerifyStatus == 0) {
            ((ImageView) rootView.findViewById(R.id.iv_real_name)).setImageResource(R.drawable.icon_me_message_ing);
            ((TextView) rootView.findViewById(R.id.tv_real_name)).setText(R.string.me_authing);
            ((TextView) rootView.findViewById(R.id.tv_real_name)).setTextColor(Color.parseColor("#F95644"));
        } else {
            ((ImageView) rootView.findViewById(R.id.iv_real_name)).setImageResource(R.drawable.icon_me_message_no);
            ((TextView) rootView.findViewById(R.id.tv_real_name)).setText(R.string.real_verify_no);
        }
        // The phone row has only two states, from the isAuthMobile flag.
        if (UserInfoConfig.getInstance().isAuthMobile) {
            ((ImageView) rootView.findViewById(R.id.iv_phone_num)).setImageResource(R.drawable.icon_me_message_ok);
            ((TextView) rootView.findViewById(R.id.tv_phone_num)).setText(R.string.real_verify_yes);
            ((TextView) rootView.findViewById(R.id.tv_phone_num)).setTextColor(AppUtils.getColor(R.color.a_font_color_333333));
        } else {
            ((ImageView) rootView.findViewById(R.id.iv_phone_num)).setImageResource(R.drawable.icon_me_message_no);
            ((TextView) rootView.findViewById(R.id.tv_phone_num)).setText(R.string.real_verify_no);
        }
        // Status 0 and 1 show the length in seconds, e.g. audioLength 12 shows "12''"; only status
        // 0 adds the review label, and any other status shows the not-set text.
        if (UserInfoConfig.getInstance().audioStatus == 0) {//审核中
            recordTimeText.setText(UserInfoConfig.getInstance().audioLength + "''");
            recordStatusText.setVisibility(View.VISIBLE);
            recordStatusText.setText(getString(R.string.me_authing));
        } else if (UserInfoConfig.getInstance().audioStatus == 1) {
            recordTimeText.setText(UserInfoConfig.getInstance().audioLength + "''");
            recordStatusText.setVisibility(View.GONE);
        } else {//去设置
            recordTimeText.setText(getString(R.string.me_no_setting));
            recordStatusText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the update map from this fragment's cached fields, not from the updates argument,
     * then pushes it into UserInfoConfig and shows a success toast.
     */
    @Override
    public void onProfileSaved(Map<String, String> updates, int gender, boolean canEditSex, String avatarUrl) {
        Map<String, String> userDataAsMap = new HashMap<>();

        // A non-empty URL from the presenter replaces the avatar image.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader2.getInstance().loadImage(AppUtils.getApplicationContext(), avatarImage, avatarUrl);
        }

        // An empty nickname is neither stored nor shown, but a non-null signature is stored even
        // when empty, so a cleared bio is saved.
        if (!TextUtils.isEmpty(nickname)) {
            userDataAsMap.put("nickname", nickname);
            nicknameText.setText(nickname);
        }

        if (signature != null) {
            userDataAsMap.put("signature", signature);
        }
        showBio(signature);

        if (!TextUtils.isEmpty(birthday)) {
            userDataAsMap.put("birthday", birthday);
            birthdayText.setText(birthday);
            String[] arrs = birthday.split("-");
            if (arrs.length == 3) {
                int id = TimeUtils.getConstellationRes(Integer.parseInt(arrs[1]), Integer.parseInt(arrs[2]));
                constellationText.setText(id);
            }
        }

        // The field is cleared once and stored as "false"; later saves skip this step.
        if (this.canEditSex) {
            this.canEditSex = false;
            userDataAsMap.put("canEditSex", "false");
        }

        // The parameter, not the field, decides whether the presenter's gender is taken; either
        // way the cached gender is stored and shown.
        if (canEditSex) {
            this.gender = gender;
        }
        userDataAsMap.put("sex", String.valueOf(this.gender));
        genderText.setText(Constants.getGender(this.gender));

        // Writes into the shared singleton, so other screens reading UserInfoConfig see the new
        // values.
        UserInfoConfig.getInstance().updateFromMap(userDataAsMap);
        AppUtils.showToastRes(R.string.edit_user_save_success);
    }

    private void onBaseDataClick(View view) {
        openBaseInfoEditor();
    }

    private void onDynamicClick(View view) {
        onDynamicAddAction();
    }

    private void onDynamicListItemClick(int position) {
        onDynamicAddAction();
    }

    // Opens the dynamics list when there are any, otherwise the publish page
    private void onDynamicAddAction() {
        // The count comes from the last showExtraInfo; request 109 reloads it when the moments
        // page returns.
        if (dynamicAdapter.getItemCount() > 0) {
            DynamicActivity.Companion.startForResult(mActivity, UserInfoConfig.getInstance().id, UserInfoConfig.getInstance().nickname, 109);
        } else {
            openReleaseDynamic();
        }
    }

    private void onAddDynamicClick(View view) {
        openReleaseDynamic();
    }

    private void onAddPhotoClick(View view) {
        openEditAlbum();
    }

    private void onPersonalityTagsClick(View view) {
        openEditUserTags();
    }

    private void onInterestTagsClick(View view) {
        openInterestEditor();
    }

    private void onBioClick(View view) {
        openEditBio();
    }

    private void onGalleryClick(View view) {
        openEditAlbum();
    }

    private void onRealClick(View view) {
        onRealVerifyClick();
    }

    private void onRealNameClick(View view) {
        openRealNameVerify();
    }

    private void onPhoneNumClick(View view) {
        openPhoneBind();
    }

    private void onRecordClick(View view) {
        openRecordVoice();
    }

    private void onBirthdayClick(View view) {
        showBirthdayPicker();
    }

    private void onNicknameClick(View view) {
        openEditNickname();
    }

    private void onGalleryItemClick(int position) {
        openEditAlbum();
    }

    private void onGenderClick(View view) {
        showSexUpdateHint();
    }

    private void onAvatarClick(View view) {
        changeAvatar();
    }

    private void onBackClick(View view) {
        closePage();
    }

    private void showStoragePermissionDialog() {
        new CommonDialog.Builder(mActivity)
                .setMessageRes(R.string.no_storage_permission_for_upload)
                .setCancelable(true)
                .build()
                .show();
    }

    /**
     * Blocked while an upload is in progress, then gated by checkReleaseAuth; request 108 reloads
     * the moments when the page returns.
     */
    public void openReleaseDynamic() {
        if (UploadManager.getInstance().isUploading()) {
            AppUtils.showToastRes(R.string.current_dynamic_publishing_please_wait);
        } else {
            if (checkReleaseAuth(mActivity)) {
                ReleaseDynamicActivity.Companion.startForResult(mActivity,108);
            }
        }
    }

    /**
     * A female user with door type 1 may publish only when real-person auth is 2, and otherwise
     * sees a prompt that depends on check mode. Everyone else is gated by the femaleAuditDoor
     * Boolean: false shows the voice verification dialog and true allows publishing. When it is
     * null, a profile without a picture gets a dialog whose confirm opens the avatar source sheet.
     */
    private boolean checkReleaseAuth(Context context) {
        if (UserInfoConfig.getInstance().isFemale() && MFConfig.getInstance().doorType == 1) {
            if (UserInfoConfig.getInstance().isTPAuth != 2) {
                if (AppConfig.getInstance().isCheckMode()) {
                    CommonDialogs.showRealVerifyPrompt(mActivity);
                } else {
                    CommonDialogs.showRpWindowDialog(mActivity);
                }
                return false;
            } else {
                return true;
            }
        } else {
            if (UserInfoConfig.getInstance().femaleAuditDoor != null) {
                if (!UserInfoConfig.getInstance().femaleAuditDoor) {
                    CommonDialogs.showVoiceVerifyDialog(context);
                    return false;
                } else {
                    return true;
                }
            } else {
                if (!UserInfoConfig.getInstance().hasPic) {
                    CommonDialogs.showEditInfoDialogWithListener(context, context.getResources().getString(R.string.upload_avatar_befault_release), new DialogActionListener() {
                        @Override
                        public void onConfirmClick() {
                            showAvatarSourceDialog();
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * Action sheet with two items, camera and gallery; the int index each item passes on is
     * ignored by both handlers.
     */
    private void showAvatarSourceDialog() {
        ActionSheetDialog dialog = new ActionSheetDialog(mActivity)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
        dialog.addItem(getString(R.string.system_camera), ActionSheetDialog.SheetItemColor.BLACK,
                        this::pickAvatarFromCamera)
                .addItem(getString(R.string.system_gallery_select), ActionSheetDialog.SheetItemColor.BLACK,
                        this::pickAvatarFromGallery)
                .show();
    }

    /**
     * The callback stores the created file so the capture path survives recreation through
     * onSaveInstanceState.
     */
    private void pickAvatarFromCamera(int which) {
        PhotoHelper.takePhoto(mActivity, new PhotoHelper.PhotoCallback(mActivity) {
            @Override
            public void onFileCreated(File file) {
                cameraFile = file;
            }
        }, 0);
    }

    private void pickAvatarFromGallery(int which) {
        requestStoragePermission();
    }

    /**
     * Runs only after storage permission is granted; the picked files go to onAlbumPicked.
     */
    private void onSelectPhotoPermitted(List<String> permissions) {
        PhotoHelper.pickImage(mActivity, (result) -> onAlbumPicked(result));
    }

    private void onStoragePermissionDenied(List<String> permissions) {
        showStoragePermissionDialog();
    }

    /**
     * The rationale step continues straight away without asking the user; a denial shows the
     * storage permission dialog.
     */
    private void requestStoragePermission() {
        com.yanzhenjie.permission.AndPermission.with(this).runtime()
                .permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
                .onGranted(permissions -> onSelectPhotoPermitted(permissions))
                .onDenied(permissions -> onStoragePermissionDenied(permissions))
                .rationale((context, permissions, executor) -> executor.execute())
                .h("需要获取您的存储权限，以正常使用上传功能")
                .start();
    }

    /**
     * Only the first picked file is used; a null or empty result is ignored.
     */
    private void onAlbumPicked(ArrayList<AlbumFile> result) {
        if (result != null && result.size() > 0) {
            checkAndCropAvatar(result.get(0).getPath());
        }
    }

    /**
     * headPicSize is read as "width,height", e.g. "500,500" needs the picture to be at least 500
     * by 500 before cropping. If the file cannot be decoded or the size setting cannot be parsed,
     * the exception falls back to ImageUtils.isValidImage to choose between cropping and a toast.
     */
    private void checkAndCropAvatar(String path) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            String str = AppConfig.getInstance().headPicSize;
            int clipWidth = Integer.valueOf(str.split(",")[0]);
            int clipHeight = Integer.valueOf(str.split(",")[1]);
            if ((bitmap.getHeight() >= clipHeight) && (bitmap.getWidth() >= clipWidth)) {
                PhotoHelper.cropImage(mActivity, path, true);
            } else {
                AppUtils.showToastRes(R.string.crop_image_no_500);
            }
        } catch (Exception e) {
            if (ImageUtils.isValidImage(path)) {
                PhotoHelper.cropImage(mActivity, path, true);
            } else {
                AppUtils.showToastRes(R.string.invalid_image);
            }
        }
    }

    /**
     * Restores the camera path written by onSaveInstanceState, so a capture started before
     * recreation still has its file.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            String cameraFilePath = savedInstanceState.getString(CAMERA_FILE_KEY);
            if (cameraFilePath != null) {
                Logger.e("从内存中恢复的拍照路径");
                cameraFile = new File(cameraFilePath);
            }
        }
    }

    /**
     * Each request code maps to one editor; most branches check the result code before reading
     * data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100: {
                // The nickname and bio editors report success with result code 100, not RESULT_OK,
                // and the branch reads data without a null check.
                if (resultCode == 100) {//修改昵称
                    nickname = UserInfoConfig.getInstance().nickname;
                    nicknameText.setText(nickname);
                    // Sets the activity result so the caller knows the profile changed, then
                    // stores the editor's "extra_full" value.
                    onAvatarSaved();
                    onAvatarUploaded(data.getStringExtra("extra_full"));
                }
                break;
            }
            case 101: {
                if (resultCode == 100) {//修改简介
                    signature = UserInfoConfig.getInstance().signature;
                    showBio(signature);
                    onAvatarSaved();
                    onAvatarUploaded(data.getStringExtra("extra_full"));
                }
                break;
            }
            // Items with status -1 are removed before display, e.g. three returned items with one
            // at -1 leave two. gallery is replaced, so the next album edit starts from this list.
            case 103: {
                if (resultCode == Activity.RESULT_OK) {//相册修改页面操作处理
                    ArrayList<AlbumBean> albums = data.getParcelableArrayListExtra("albums");
                    onAvatarUploaded(data.getStringExtra("full"));
                    if (albums != null) {
                        gallery = albums;
                        if (!gallery.isEmpty()) {
                            List<AlbumBean> deletedItems = new ArrayList<>();
                            for (AlbumBean bean : gallery) {
                                if (bean.getStatus() == -1) {
                                    deletedItems.add(bean);
                                }
                            }
                            gallery.removeAll(deletedItems);
                            showAlbum(gallery);
                        } else {
                            showAlbum(gallery);
                        }
                    }
                }
                break;
            }
            // Both tag groups are redrawn from UserInfoConfig; the result intent is optional here.
            case 104: {
                if (resultCode == Activity.RESULT_OK) {
                    showPersonalityTags(UserInfoConfig.getInstance().character);
                    showInterestTags(UserInfoConfig.getInstance().interest, UserInfoConfig.getInstance().interestNew);

                    if (data != null) {
                        onAvatarUploaded(data.getStringExtra("extra_full"));
                    }
                }
                break;
            }
            // Shows the new length, e.g. 15 becomes "15''", together with the status label.
            case 106: {//录音
                if (resultCode == Activity.RESULT_OK) {
                    AudioUrlsBean audioUrlsBean = data.getParcelableExtra("result");
                    if (audioUrlsBean != null) {
                        recordTimeText.setText(audioUrlsBean.getLength() + "''");
                        recordStatusText.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            case 107: {//基本数据
                if (resultCode == Activity.RESULT_OK) {
                    baseInfos = data.getParcelableArrayListExtra("EDIT_BASE_INFO_INFO_KEY");
                    showBaseInfoTags(baseInfos);
                }
                break;
            }
            // A bounds-only decode reads the size without loading pixels; if the file cannot be
            // read, BitmapFactory sets the width to -1 and the size check fails.
            case 4128: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String imagePath = data.getStringExtra("image_path");
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, options);
                    String str = AppConfig.getInstance().headPicSize;
                    int clipWidth = Integer.valueOf(str.split(",")[0]);
                    int clipHeight = Integer.valueOf(str.split(",")[1]);

                    // A large enough picture is tagged on the avatar view and saved as the new
                    // avatar through saveProfile; a smaller one gets the size toast.
                    if (options.outHeight >= clipHeight && options.outWidth >= clipWidth) {
                        avatarImage.setTag(imagePath);
                        presenter.saveProfile(nickname, gender, signature, birthday, imagePath, false, false);
                    } else {
                        AppUtils.showToastRes(R.string.crop_image_no_500);
                    }
                }
                break;
            }
            // Both codes reload the moments whatever the result code, since a publish or delete
            // may have changed them.
            case 108://发布动态
            case 109:
                //删除动态后或发布动态后重新获取动态列表
                presenter.loadExtraInfo(UserInfoConfig.getInstance().id);
                break;
        }
    }

    /**
     * Verification and recording states can change on other screens, so they are refreshed on
     * every resume rather than once in initViews.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshVerifyStatus();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(CAMERA_FILE_KEY, cameraFile.getAbsolutePath());
        }
    }

    /**
     * The presenter can ask this before calling back; it is true only while the fragment is
     * attached.
     */
    @Override
    public boolean isActive() {
        return isAdded();
    }

    /**
     * Must be called before initViews, because populateUserInfo uses presenter right away.
     */
    @Override
    public void onDataReceived(EditProfileContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    /**
     * Null or empty text hides the bio and shows the unset label; any other text shows the bio and
     * hides the label.
     */
    private void showBio(String bio) {
        if (!TextUtils.isEmpty(bio)) {
            bioText.setVisibility(View.VISIBLE);
            bioText.setText(bio);
            rootView.findViewById(R.id.tv_unset_bio).setVisibility(View.GONE);
        } else {
            bioText.setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_unset_bio).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Verification starts for any state other than 2, so a pending state (1) starts it again.
     */
    private void onRealVerifyClick() {
        AnalyticsLogger.e("mmm","点击真人认证");
        if (UserInfoConfig.getInstance().isTPAuth != 2) {
            RealPersonAuthHelper.INSTANCE.startRealVerify();
        }
    }

    /**
     * Inflated with no parent, so the XML root's layout params are dropped and the caller supplies
     * FlexboxLayout params.
     */
    private TextView createRecommendTag(String text) {
        TextView tag = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_recommend_tag, null);
        tag.setText(text);
        return tag;
    }

    /**
     * Every personality tag gets the same background and main color, whatever its index.
     */
    private TextView createPersonalityTag(String text, int index) {
        TextView tag = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_personality_tag, null);
        tag.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tag_4));
        tag.setText(text);
        tag.setTextColor(getResources().getColor(R.color.color_main));
        return tag;
    }

    /**
     * 根据tag类型改变样式
     *
     * @see TagConstants
     */
    private void applyTagStyle(TextView tagView, int tagType) {
        // tagType indexes both TagConstants arrays; callers pass 2 to 6 for sport through travel.
        tagView.setTextColor(getContext().getResources().getColor(TagConstants.tagColors[tagType]));
        tagView.setBackgroundResource(TagConstants.tagBackgrounds[tagType]);
    }

    /**
     * Uses the recommend-tag layout, with title and selected option filled into the base_info_tag
     * format string.
     */
    private TextView createBaseInfoTag(String title, String content) {
        TextView tag = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_recommend_tag, null);
        tag.setText(AppUtils.getFormattedString(R.string.base_info_tag, title, content));
        return tag;
    }

}
