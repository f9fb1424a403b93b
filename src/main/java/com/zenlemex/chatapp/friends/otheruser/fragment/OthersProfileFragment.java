/*
 * Renders another user's profile tab: verification badges, personality, interest and basic-info
 * tag rows, signature, ideal type, ID, a dynamic list, a familiar rank view, received gifts and a
 * family card. The host pushes data through setUser, setDynamicAndRanks, setGifts and bindFamily,
 * which may run before or after initViews. Each setter stores its data and binds only once ready
 * is set, and initViews replays whatever is already stored. Every click path checks login before
 * it launches another screen. EventBus registration from onCreate to onDestroy lets a family
 * change event hide the family card.
 */
package com.zenlemex.chatapp.friends.otheruser.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chatapp.bfsapp.R;
import com.lormedex.calridex.imagebrowser.ImageBrowserActivity;
import com.lormedex.calridex.ui.widget.recyclerview.GridItemDecoration;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.model.Tag;
import com.google.android.flexbox.FlexboxLayout;
import com.zenlemex.chatapp.activity.FamilyDetailActivity;
import com.zenlemex.chatapp.dynamic.activity.DynamicActivity;
import com.zenlemex.chatapp.event.FamilyChangeEvent2;
import com.zenlemex.chatapp.friends.model.AlbumBean;
import com.zenlemex.chatapp.friends.model.BaseInfoModel;
import com.zenlemex.chatapp.friends.model.FamiliarRankBean;
import com.zenlemex.chatapp.friends.model.OtherUserBean;
import com.zenlemex.chatapp.friends.otheruser.OtherFamiliarRankView;
import com.zenlemex.chatapp.friends.otheruser.activity.FamiliarRankActivity;
import com.zenlemex.chatapp.friends.otheruser.activity.OtherBaseInfoActivity;
import com.zenlemex.chatapp.mine.edituser.ui.TagConstants;
import com.zenlemex.chatapp.model.MyGiftModel;
import com.zenlemex.chatapp.model.response.FamilyCreateResponse;
import com.zenlemex.chatapp.widgets.FlexBoxLayoutMaxLines;
import com.zenlemex.chatapp.widgets.item.GalleryItemDecoration;
import com.zenlemex.chatapp.widgets.item.MyGiftItemBinder;
import com.gj.rong.itembinder.OtherUserInfoImgBinder;
import com.zenlemex.chatapp.widgets.item.AlbumItemBinder;
import com.zenlemex.login.LoginHelper;
import com.zenlemex.login.model.MFConfig;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import tv.zenlemex.core.util.AppUtils;
import image.loader.request.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OthersProfileFragment extends OtherUserBaseFragment {

    RelativeLayout dynamicGroup;
    RelativeLayout personalityGroup;
    RelativeLayout infoTagsGroup;
    FlexboxLayout personalityTagsLayout;
    RelativeLayout interestGroup;
    FlexboxLayout interestTagsLayout;
    FlexBoxLayoutMaxLines infoTagsLayout;
    RelativeLayout idealTypeGroup;
    TextView idealTypeText;
    RelativeLayout signGroup;
    RelativeLayout giftsGroup;
    TextView signText;
    TextView emptyText;
    NestedScrollView scrollView;
    LinearLayout containerLayout;
    RecyclerView dynamicRecyclerView;
    RecyclerView giftsRecyclerView;

    ImageView authIcon;
    TextView authText;
    TextView realNameText;
    ImageView realNameIcon;
    TextView phoneText;
    ImageView phoneIcon;

    /**
     * Profile pushed in through setUser; click handlers read its id, nickname and baseInfo, so
     * they expect it to be set before any click.
     */
    private OtherUserBean user;
    /**
     * Held until the views exist; initViews binds each of these that is non-null, and once ready
     * is true the setters bind them directly.
     */
    private List<String> dynamicTexts;
    private List<FamiliarRankBean> familiarRanks;
    private List<MyGiftModel> gifts;

    /**
     * Coordinates of the last ACTION_DOWN on the dynamic list, compared on ACTION_UP to tell a tap
     * from a scroll.
     */
    private float touchDownX = 0, touchDownY = 0;

    /**
     * Set at the end of initViews, after every view and adapter is created; before that the
     * setters only store data, because binding would touch null views.
     */
    private boolean ready = false;

    private MultiTypeAdapter albumAdapter;
    private MultiTypeAdapter giftAdapter;
    private MultiTypeAdapter dynamicAdapter;
    private ImageView dynamicRightArrow;
    private OtherFamiliarRankView familiarRankView;

    private TextView idText;
    private TextView familyText;
    private ImageView familyHostAvatar;
    private TextView familyNameText;
    private TextView familyMemberCountText;
    private RelativeLayout familyGroup;
    private ImageView familyFrameView;
    private ImageView familyMedalView;

    /**
     * Family last passed to bindFamily; onFamilyClick reads its fid and onMainEvent compares the
     * event's id against it.
     */
    private FamilyCreateResponse family;

    public OthersProfileFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_other_user_profile;
    }

    private void onDynamicEntryClick(View v) {
        openDynamicPage();
    }

    /**
     * Opens the full basic-info screen with user.baseInfo; a fast repeated click is dropped even
     * before the login check.
     */
    private void onBaseInfoClick(View v) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        //没有登录进入登录页
        if (LoginHelper.needLogin(getActivity())) {
            return;
        }
        OtherBaseInfoActivity.start(mActivity, user.baseInfo);
    }

    /**
     * Opens the family detail screen for the stored family's fid with request code 100, behind the
     * same double-click and login checks; it reads family as bindFamily left it.
     */
    private void onFamilyClick(View v) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        //没有登录进入登录页
        if (LoginHelper.needLogin(getActivity())) {
            return;
        }
        FamilyDetailActivity.Companion.startForResult(mActivity, family.fid, 100);
    }

    public static OthersProfileFragment newInstance() {
        return new OthersProfileFragment();
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    @SuppressLint({"WrongConstant", "ClickableViewAccessibility"})
    @Override
    protected void initViews() {
        dynamicGroup = rootView.findViewById(R.id.group_dynamic);
        personalityGroup = rootView.findViewById(R.id.group_personality_tags);
        infoTagsGroup = rootView.findViewById(R.id.group_info_tags);
        personalityTagsLayout = rootView.findViewById(R.id.fl_personality_tags);
        interestGroup = rootView.findViewById(R.id.group_interest_tags);
        interestTagsLayout = rootView.findViewById(R.id.fl_interest_tags);
        infoTagsLayout = rootView.findViewById(R.id.fl_info_tags);
        idealTypeGroup = rootView.findViewById(R.id.group_ideal_type);
        idealTypeText = rootView.findViewById(R.id.tv_ideal_type);
        signGroup = rootView.findViewById(R.id.group_sign_type);
        signText = rootView.findViewById(R.id.tv_sign_type);
        emptyText = rootView.findViewById(R.id.tv_empty);
        scrollView = rootView.findViewById(R.id.scroll_view);
        containerLayout = rootView.findViewById(R.id.container_ll);
        dynamicRecyclerView = rootView.findViewById(R.id.dynamicRecyclerView);
        giftsRecyclerView = rootView.findViewById(R.id.recycler_gifts);
        dynamicRightArrow = rootView.findViewById(R.id.dynamicRight);
        giftsGroup = rootView.findViewById(R.id.group_gifts);
        familiarRankView = rootView.findViewById(R.id.viewFamiliarRank);
        idText = rootView.findViewById(R.id.tv_id);
        familyText = rootView.findViewById(R.id.tvFamily);
        familyGroup = rootView.findViewById(R.id.rlFamily);
        familyHostAvatar = rootView.findViewById(R.id.civFamilyHost);
        familyNameText = rootView.findViewById(com.lormedex.calridex.R.id.tvFamilyName);
        familyMemberCountText = rootView.findViewById(R.id.tvFamilyMemCount);
        familyFrameView = rootView.findViewById(R.id.ivFamilyFrame);
        familyMedalView = rootView.findViewById(R.id.ivFamilyMedal);

        authIcon = rootView.findViewById(R.id.ivAuth);
        authText = rootView.findViewById(R.id.tvAuth);
        realNameText = rootView.findViewById(R.id.tvRealName);
        realNameIcon = rootView.findViewById(com.lormedex.calridex.R.id.ivRealName);
        phoneText = rootView.findViewById(R.id.tvPhoneNum);
        phoneIcon = rootView.findViewById(R.id.ivPhoneNum);

        // The album adapter's items are later read back by openAlbumBrowser, which turns them into
        // a URL list; an item click passes only its position.
        albumAdapter = new MultiTypeAdapter();
        albumAdapter.register(AlbumBean.class, new AlbumItemBinder(position -> openAlbumBrowser(position)));

        dynamicAdapter = new MultiTypeAdapter();
        // The binder takes a Kotlin function type, so the Java lambda has to return
        // kotlin.Unit.INSTANCE; a click on any item opens the same dynamic page.
        dynamicAdapter.register(String.class, new OtherUserInfoImgBinder(() -> { openDynamicPage(); return kotlin.Unit.INSTANCE; }));
        dynamicRecyclerView.setAdapter(dynamicAdapter);
        dynamicRecyclerView.addItemDecoration(new GalleryItemDecoration());
        // Touches that reach the list view itself go through onRecyclerTouch, which also opens the
        // dynamic page on a tap.
        dynamicRecyclerView.setOnTouchListener(this::onRecyclerTouch);

        giftAdapter = new MultiTypeAdapter();
        giftAdapter.register(MyGiftModel.class, new MyGiftItemBinder());
        giftsRecyclerView.setAdapter(giftAdapter);
        giftsRecyclerView.addItemDecoration(new GridItemDecoration(4, AppUtils.dpToPx(7), AppUtils.dpToPx(10), true));

        // Any data a setter stored before the views existed is bound now. Example: if setGifts ran
        // before view creation, gifts is already non-null here, so bindGifts runs at this point.
        ready = true;
        if (user != null) {
            bindUserInfo();
        }
        if (dynamicTexts != null) {
            bindDynamicList();
        }
        if (familiarRanks != null) {
            familiarRankView.setData(familiarRanks);
        }
        if (gifts != null) {
            bindGifts();
        }
        if (family != null) {
            bindFamily(family);
        }
    }

    /**
     * Shared target of the arrow, the item clicks and list taps; it opens the dynamic page with
     * the profile's id and nickname once the login check passes.
     */
    private void openDynamicPage() {
        //没有登录进入登录页
        if (LoginHelper.needLogin(getActivity())) {
            return;
        }
        DynamicActivity.LAUNCHER.start(mActivity, user.id, user.nickname);
    }

    /**
     * Reports onTargetUserEvent with the user's id, then opens the image browser at the given
     * position with EXTRA_OPTION_ENABLED set to false and request code 102.
     */
    private void openAlbumBrowser(int position) {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        //没有登录进入登录页
        if (LoginHelper.needLogin(getActivity())) {
            return;
        }
        if (user == null) {
            return;
        }
        OperationHelper.build().onTargetUserEvent("EnterAlbumDetailsPageOfPersonalHomepage", user.id);

        Intent intent = new Intent(mActivity, ImageBrowserActivity.class);
        ArrayList<String> urls = new ArrayList<>();
        for (AlbumBean albumBean : (List<AlbumBean>) albumAdapter.getItems()) {
            String url = albumBean.getUrl();
            if (!TextUtils.isEmpty(url)) {
                if (url.indexOf("://") == -1) {
                    // 本地文件
                    url = "file://" + url;
                }
                urls.add(url);
            }
        }
        intent.putExtra("image_url", urls);
        intent.putExtra("init_show_position", position);
        intent.putExtra(ImageBrowserActivity.EXTRA_OPTION_ENABLED, false);
        startActivityForResult(intent, 102);
    }

    /**
     * Returns false for every event, so the RecyclerView still scrolls normally and this only
     * watches for taps. A release within 5 px of the press on both axes counts as a tap: press at
     * (100, 200) and release at (103, 198) give offsets 3 and 2, so the page opens; a release at
     * (110, 200) gives 10 and is left as a scroll.
     */
    private boolean onRecyclerTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();
        }

        // 手指移动很小时视为点击
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v.getId() == 0) {
            } else if (Math.abs(touchDownX - event.getX()) <= 5 && Math.abs(touchDownY - event.getY()) <= 5) {
                openDynamicPage();
            }
        }
        return false;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initListeners() {
        // Uses views looked up in initViews, so it must run after that method.
        dynamicRightArrow.setOnClickListener(v -> onDynamicEntryClick(v));
        infoTagsGroup.setOnClickListener(v -> onBaseInfoClick(v));
        // Both an item click and a title click open the full familiar rank list for the profile's
        // own user id, each behind the double-click and login checks.
        familiarRankView.setOnItemClickListener(new OtherFamiliarRankView.OnItemClickListener() {
            @Override
            public void onItemClick(String uid) {
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                //没有登录进入登录页
                if (LoginHelper.needLogin(getActivity())) {
                    return;
                }
                FamiliarRankActivity.LAUNCHER.start(getContext(), user.id);
            }

            @Override
            public void onTitleClick() {
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                //没有登录进入登录页
                if (LoginHelper.needLogin(getActivity())) {
                    return;
                }
                FamiliarRankActivity.LAUNCHER.start(getContext(), user.id);
            }
        });
        familyGroup.setOnClickListener(v -> onFamilyClick(v));
    }

    /**
     * Rebuilds the row from scratch with a title first and then one tag per entry, so a second
     * call replaces the row instead of appending to it. Each child is 29dp tall with 5dp top and
     * bottom margins and an 8dp right margin; at density 2 that is about 58, 10 and 16 px.
     */
    public void bindPersonalityTags(List<Tag> tags) {
        personalityTagsLayout.removeAllViews();

        int height = DensityUtil.dp2px(29);
        int margin = DensityUtil.dp2px(5);
        int margin2 = DensityUtil.dp2px(8);

        TextView titleView = createTagTitle(getString(com.lormedex.calridex.R.string.personality));
        FlexboxLayout.LayoutParams titleParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, height);
        titleParams.setMargins(0, margin, margin2, margin);
        personalityTagsLayout.addView(titleView, titleParams);

        for (int i = 0; i < tags.size(); i++) {
            Tag tag = tags.get(i);
            TextView textView = createPersonalityTag(tag.name, i);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, height);
            params.setMargins(0, margin, margin2, margin);
            personalityTagsLayout.addView(textView, params);
        }
    }

    /**
     * Inflated with a null parent, so the FlexboxLayout params given to addView decide its size;
     * the text fills the base_info_tag format with key and value.
     */
    private TextView createBaseInfoTag(String key, String value) {
        TextView textView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_recommend_tag, null);
        textView.setText(AppUtils.getFormattedString(R.string.base_info_tag, key, value));
        return textView;
    }

    private TextView createTagTitle(String text) {
        TextView textView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_recommend_tag_title, null);
        textView.setText(text);
        return textView;
    }

    /**
     * A type of -1 keeps the layout's own colors; any other value indexes TagConstants' color and
     * background arrays, so it has to stay within their bounds. Example: bindUserInfo stamps music
     * tags with type 3, so they use tagColors[3] and tagBackgrounds[3].
     */
    private TextView createInterestTag(String name, int type) {
        TextView textView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_recommend_tag, null);
        textView.setText(name);
        if (type != -1) {
            textView.setTextColor(textView.getResources().getColor(TagConstants.tagColors[type]));

            textView.setBackgroundResource(TagConstants.tagBackgrounds[type]);
        }

        return textView;
    }

    /**
     * Every personality tag gets the bg_tag_10 background in place of the inflated layout's own.
     */
    private TextView createPersonalityTag(String text, int colorPos) {
        TextView textView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_personality_tag, null);
        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tag_10));

        textView.setText(text);
        return textView;
    }

    /**
     * Runs on the main thread because it changes views. When the event's family id equals the
     * bound family's fid, the family label and card are both hidden; with no family bound the
     * event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(FamilyChangeEvent2 event) {
        if (family != null) {
            if (event.getFamilyId().equals(family.fid)) {
                familyText.setVisibility(View.GONE);
                familyGroup.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores both lists; only when ready does it bind the dynamic list and pass the ranks to the
     * rank view, otherwise initViews does that later.
     */
    public void setDynamicAndRanks(List<String> dynamicTexts, List<FamiliarRankBean> ranks) {
        this.dynamicTexts = dynamicTexts;
        familiarRanks = ranks;

        if (ready) {
            bindDynamicList();
            familiarRankView.setData(ranks);
        }
    }

    /**
     * Stores the gifts and binds them at once only if the views exist.
     */
    public void setGifts(List<MyGiftModel> gifts) {
        this.gifts = gifts;

        if (ready) {
            bindGifts();
        }
    }

    /**
     * A null or empty list hides the group and leaves the adapter as it was. When AppConfig
     * reports isCheckMode the group is hidden, but the adapter still receives the items and is
     * fully refreshed.
     */
    private void bindDynamicList() {
        if (dynamicTexts == null || dynamicTexts.isEmpty()) {
            dynamicGroup.setVisibility(View.GONE);
            return;
        }
        if (AppConfig.getInstance().isCheckMode()){
            dynamicGroup.setVisibility(View.GONE);
        } else {
            dynamicGroup.setVisibility(View.VISIBLE);
        }
        dynamicAdapter.setItems(dynamicTexts);
        dynamicAdapter.notifyDataSetChanged();
    }

    /**
     * Three conditions hide the gifts group and return before the adapter is touched: no gifts,
     * AppConfig's isCheckMode, or MFConfig's hideGiftConfig containing 1. The group is shown and
     * the adapter refilled only when none of them holds.
     */
    private void bindGifts() {
        if (gifts == null || gifts.size() <= 0) {
            giftsGroup.setVisibility(View.GONE);
            return;
        }
        if (AppConfig.getInstance().isCheckMode()) {
            giftsGroup.setVisibility(View.GONE);
            return;
        }

        if(MFConfig.getInstance().hideGiftConfig.contains(1)){
            giftsGroup.setVisibility(View.GONE);
            return;
        }

        giftsGroup.setVisibility(View.VISIBLE);
        giftAdapter.setItems(gifts);
        giftAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the profile and binds it immediately if views exist; otherwise initViews binds it.
     */
    public void setUser(OtherUserBean user) {
        this.user = user;
        if (ready) {
            bindUserInfo();
        }
    }

    /**
     * Same title-then-items layout as the other tag rows, with each item showing a name and title;
     * setMaxLine(2) is applied again on every rebuild.
     */
    private void bindBaseInfoTags(List<BaseInfoModel> baseInfo) {
        infoTagsLayout.removeAllViews();
        infoTagsLayout.setMaxLine(2);

        int height = DensityUtil.dp2px(29);
        int margin = DensityUtil.dp2px(5);
        int margin2 = DensityUtil.dp2px(8);

        TextView titleView = createTagTitle(getString(R.string.user_basic_info));
        FlexboxLayout.LayoutParams titleParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, height);
        titleParams.setMargins(0, margin, margin2, margin);
        infoTagsLayout.addView(titleView, titleParams);

        for (int i = 0; i < baseInfo.size(); i++) {
            BaseInfoModel baseInfoModel = baseInfo.get(i);
            TextView textView = createBaseInfoTag(baseInfoModel.name, baseInfoModel.title);
            FlexboxLayout.LayoutParams paramsNew = new FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, height);
            paramsNew.setMargins(0, margin, margin2, margin);

            infoTagsLayout.addView(textView, paramsNew);
        }
    }

    private void bindInterestTags(List<Tag> tags) {
        interestTagsLayout.removeAllViews();

        int height = DensityUtil.dp2px(29);
        int margin = DensityUtil.dp2px(5);
        int margin2 = DensityUtil.dp2px(8);

        TextView titleView = createTagTitle(getString(com.lormedex.calridex.R.string.interest));
        FlexboxLayout.LayoutParams titleParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, height);
        titleParams.setMargins(0, margin, margin2, margin);
        interestTagsLayout.addView(titleView, titleParams);

        for (int i = 0; i < tags.size(); i++) {
            Tag interest = tags.get(i);
            TextView textView = createInterestTag(interest.name, interest.tag_type);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, height);
            params.setMargins(0, margin, margin2, margin);
            interestTagsLayout.addView(textView, params);
        }
    }

    /**
     * scrollView is null until initViews, so a call before then returns early. The empty flag
     * starts true and is cleared by each section that has content, so the empty text appears only
     * when personality, interest, basic info, signature and ideal type are all absent.
     */
    private void bindUserInfo() {
        if (scrollView == null) {
            return;
        }
        scrollView.setVisibility(View.VISIBLE);

        // A badge is selected and shows its yes text only for isTPAuth equal to 2, identityVerify
        // equal to 1 or isAuthMobile true; any other value shows the no text.
        authIcon.setSelected(user.isTPAuth == 2);
        authText.setText(user.isTPAuth == 2 ? R.string.auth_verify_other_yes : R.string.auth_verify_other_no);

        realNameText.setText(user.identityVerify == 1 ? R.string.real_verify_other_yes : R.string.real_verify_other_no);
        realNameIcon.setSelected(user.identityVerify == 1);

        phoneText.setText(user.isAuthMobile ? R.string.phone_verify_other_yes : R.string.phone_verify_other_no);
        phoneIcon.setSelected(user.isAuthMobile);

        // When interestNew's sport list is non-null, the sport, music, food, movie and travel tags
        // are gathered in that order and stamped with types 2 to 6, which select their colors in
        // createInterestTag. The stamping writes into the user's own Tag objects. When sport is
        // null, the older user.interest list is used with its types unchanged. Example: one sport
        // tag and two music tags give a list of three with types 2, 3, 3.
        List<Tag> characterTags = user.character;
        List<Tag> newInterestTags = new ArrayList<>();
        List<Tag> interestTags = null;
        //体育标签
        List<Tag> sportTag = user.interestNew.sport;

        if (sportTag != null) {
            if (!sportTag.isEmpty()) {
                for (int i = 0; i < user.interestNew.sport.size(); i++) {
                    Tag sportNew = user.interestNew.sport.get(i);
                    sportNew.tag_type = 2;
                    newInterestTags.add(sportNew);
                }
            }

            if (user.interestNew.music != null && !user.interestNew.music.isEmpty()) {
                for (int i = 0; i < user.interestNew.music.size(); i++) {
                    Tag musicNew = user.interestNew.music.get(i);
                    musicNew.tag_type = 3;
                    newInterestTags.add(musicNew);
                }
            }

            if (user.interestNew.food != null && !user.interestNew.food.isEmpty()) {
                for (int i = 0; i < user.interestNew.food.size(); i++) {
                    Tag musicNew = user.interestNew.food.get(i);
                    musicNew.tag_type = 4;
                    newInterestTags.add(musicNew);
                }
            }

            if (user.interestNew.movie != null && !user.interestNew.movie.isEmpty()) {
                for (int i = 0; i < user.interestNew.movie.size(); i++) {
                    Tag musicNew = user.interestNew.movie.get(i);
                    musicNew.tag_type = 5;
                    newInterestTags.add(musicNew);
                }
            }

            if (user.interestNew.travel != null && !user.interestNew.travel.isEmpty()) {
                for (int i = 0; i < user.interestNew.travel.size(); i++) {
                    Tag musicNew = user.interestNew.travel.get(i);
                    musicNew.tag_type = 6;
                    newInterestTags.add(musicNew);
                }
            }
            interestTags = newInterestTags;
        } else if(sportTag != null && user.interestNew.music != null && user.interestNew.movie != null && user.interestNew.food != null && user.interestNew.travel != null && sportTag.isEmpty()  && user.interestNew.music.isEmpty() && user.interestNew.movie.isEmpty() && user.interestNew.food.isEmpty() && user.interestNew.travel.isEmpty()){
            interestTags = null;
        } else if(user.interestNew.sport == null){
            interestTags = user.interest;
        }

        String idealType = user.partner;

        boolean empty = true;
        if (characterTags != null && characterTags.size() > 0) {
            empty = false;
            personalityGroup.setVisibility(View.VISIBLE);
            bindPersonalityTags(characterTags);
        } else {
            personalityGroup.setVisibility(View.GONE);
        }

        if (interestTags != null && interestTags.size() > 0) {
            empty = false;
            interestGroup.setVisibility(View.VISIBLE);
            bindInterestTags(interestTags);
        } else {
            interestGroup.setVisibility(View.GONE);
        }

        if (user.baseInfo != null && !user.baseInfo.isEmpty()) {
            empty = false;
            infoTagsGroup.setVisibility(View.VISIBLE);
            bindBaseInfoTags(user.baseInfo);
        } else {
            infoTagsGroup.setVisibility(View.GONE);
        }

        // The label's color span covers only the label's own length, and SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps it from spreading over the signature appended after it, so the signature keeps the
        // view's default color.
        if (TextUtils.isEmpty(user.signature)) {
            signGroup.setVisibility(View.GONE);
        } else {
            empty = false;
            signGroup.setVisibility(View.VISIBLE);

            SpannableString signStr = new SpannableString(getString(com.lormedex.calridex.R.string.edit_update_introduction));
            signStr.setSpan(new ForegroundColorSpan(AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_666666)), 0, signStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder signSSB = new SpannableStringBuilder();
            signSSB.append(signStr);

            signSSB.append(user.signature);
            signText.setText(signSSB);
        }

        // Same label-then-value pattern as the signature, using the chat_ideal_type label and
        // user.partner.
        if (TextUtils.isEmpty(idealType)) {
            idealTypeGroup.setVisibility(View.GONE);
        } else {
            empty = false;
            idealTypeGroup.setVisibility(View.VISIBLE);
            SpannableString s1 = new SpannableString(getString(R.string.chat_ideal_type));
            s1.setSpan(new ForegroundColorSpan(AppUtils.getColor(com.yanzhenjie.album.R.color.a_text_color_666666)), 0, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(s1);
            ssb.append(idealType);
            idealTypeText.setText(ssb);
        }

        if (empty) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }

        // Shows a full-width colon followed by the raw user id.
        idText.setText("ID：" + user.id);
    }

    /**
     * The family is stored even before the views exist, so initViews can call back in with it
     * later. Once ready, this shows the label and card and fills them in.
     */
    public void bindFamily(FamilyCreateResponse response) {
        family = response;
        if (!ready) {
            return;
        }

        familyText.setVisibility(View.VISIBLE);
        familyGroup.setVisibility(View.VISIBLE);

        // The logo uses the default avatar both as the placeholder and as the image shown when
        // loading fails.
        ImageLoader.getInstance().newBuilder()
                .placeholder(com.lormedex.calridex.R.drawable.im_avatar_default)
                .error(com.lormedex.calridex.R.drawable.im_avatar_default)
                .load(response.logo)
                .into(mActivity, familyHostAvatar);

        familyNameText.setText(response.name);
        familyMemberCountText.setText(AppUtils.getFormattedString(R.string.family_member_count, response.pNum));

        // Frame and medal load through Glide with no placeholder set.
        Glide.with(mActivity).load(response.familyFrame).into(familyFrameView);
        Glide.with(mActivity).load(response.familyMedal).into(familyMedalView);
    }
}
