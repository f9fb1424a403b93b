/*
 * A gift panel for a live room that builds paged grids of gifts and keeps track of which gift and
 * how many are selected. It sends the chosen gift over the room's LiveMessageSocket. Switch views
 * choose among PK, general and two guard tabs; each tab has its own ViewPager and page indicator,
 * filled by setupGiftPager. Every change to the selected count goes through numberSubject, and its
 * main-thread subscriber writes the count into giftCount and the labels. The host must call
 * setPanelCallback before setGifts or any tab switch, because those paths call the callback
 * directly. It must call initData before sending, because sendGift returns false while roomInfo is
 * null.
 */
package com.zenlemex.chatapp.live.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.lormedex.calridex.adapters.IconPageAdapter;
import com.lormedex.calridex.live.model.LiveGift;
import com.lormedex.calridex.live.model.LiveGiftNum;
import com.lormedex.calridex.live.model.LiveRoomGifts;
import com.lormedex.calridex.ui.GiftNumPadDialog;
import com.basemodule.resources.BaseApp;
import com.gj.basemodule.common.Constants;
import com.gj.basemodule.common.OperationHelper;
import com.gj.basemodule.common.WebConstants;
import com.gj.basemodule.danmu.UrlLauncher;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.prefs.UserPrefs;
import com.gj.basemodule.ui.dialog.CommonDialog;
import com.gj.basemodule.utils.RichTextUtils;
import com.zenlemex.chatapp.dialog.LiveHalfWebViewDialog;
import com.zenlemex.chatapp.live.activities.BaseFragmentActivity;
import com.zenlemex.chatapp.live.activities.LiveBaseActivity;
import com.zenlemex.chatapp.live.activities.LiveCameraStreamActivity;
import com.zenlemex.chatapp.live.adapter.GiftsGridAdapter;
import com.zenlemex.chatapp.live.adapter.GiftsNumAdapter;
import com.lormedex.calridex.fansmedal.model.LiveFansGift;
import com.lormedex.calridex.live.model.LivePackage;
import com.zenlemex.chatapp.live.model.LiveRoomInfoBean;
import com.zenlemex.chatapp.live.api.LiveRoomApi;
import com.zenlemex.chatapp.net.socket.LiveMessageSocket;
import com.zenlemex.login.LoginHelper;
import com.liveapp.bfsapp.R;
import com.viewpagerindicator.IconPageIndicator;

import io.reactivex.Observable;

import image.loader.log.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.NetworkUtils;

public class GiftPanelView extends RelativeLayout implements
        GiftsGridAdapter.OnGiftClickListener,
        GiftsNumAdapter.OnGiftNumClickListener,
        View.OnClickListener {
    private static final String TAG = GiftPanelView.class.getSimpleName();

    /**
     * Values stored in currentTab; the checks in this class compare currentTab against TAB_PK
     * only.
     */
    private static final int TAB_PK = 0;
    private static final int TAB_GENERAL = 1;
    private static final int TAB_GUARD = 2;
    private static final int TAB_GUARD_2 = 3;
    private static final int TAB_NUM = 4;
    private static final int TAB_EXTRA = 5;
    private static final int TAB_COUNT = 5;
    private List<LiveGiftNum> extraGiftNumbers;
    private List<GridView> gridViews;

    private LiveFansGift dayFansGift;
    private View rootView;
    public TextView balanceText;
    protected RelativeLayout sendGiftsLayout;
    private Button sendButton;
    private Button guardTipButton;
    private RelativeLayout pkSwitch;
    private RelativeLayout generalSwitch;
    private RelativeLayout guardSwitch;
    private LinearLayout pkGiftsLayout;
    private LinearLayout generalGiftsLayout;
    private LinearLayout guardGiftsLayout;
    private TextView bonusToastText;
    private ViewPager pkPager;
    private ViewPager bottomPager;
    private ViewPager guardPager;
    private ViewPager numPager;
    private IconPageIndicator pkIndicator;
    private IconPageIndicator bottomIndicator;
    private IconPageIndicator guardIndicator;
    private IconPageIndicator numIndicator;
    private Activity activity;
    private LiveRoomApi giftRepository;
    public io.reactivex.disposables.Disposable numberSubscription;
    private io.reactivex.disposables.Disposable toastTimer;
    private io.reactivex.subjects.PublishSubject<Integer> numberSubject;
    private GiftNumPadDialog giftNumberDialog;
    private LiveGiftNumPopWindow giftNumPopWindow;
    private GiftPanelCallback panelCallback;
    /**
     * 1 gives 8 gifts per page in 4 columns; any other value gives 7 per page in 7 columns.
     */
    protected int gridMode = 1;
    /**
     * Slot inside its page of the cheapest type-2 gift in the bottom pager; stays -1 until a pager
     * with such a gift has been built.
     */
    protected int detailPosition = -1;
    /**
     * Page index that goes with detailPosition, with the same -1 default.
     */
    protected int pagePosition = -1;
    protected LiveMessageSocket webSocket;
    private TextView extraText;
    public ImageView guardUnreadBadge;
    public LiveRoomInfoBean roomInfo;
    public LivePackage packageData;
    public LiveGift selectedGift;
    public String balance = "0";
    public String pendingBalance = "0";

    /**
     * Public flag for the host to read or set; no method in this class reads it.
     */
    public boolean giftLocked = false;

    private View pkSwitchIndicator;
    private View generalSwitchIndicator;
    private View guardSwitchIndicator;
    private View guardTwoSwitchIndicator;
    /**
     * The grid child currently marked as selected; it is compared by identity in onItemClick to
     * tell a first click from a repeated one.
     */
    private View selectedView;
    /**
     * Last count delivered by numberSubject, except that onItemClick sets it to 1 directly.
     * sendSelectedGift copies it as the send count.
     */
    private int giftCount = 1;

    private RelativeLayout guardTwoSwitch;
    private ViewPager guardPager2;
    private IconPageIndicator guardTwoIndicator;

    /**
     * Starts on the general tab; GiftSwitchListener updates it, and sendGift and
     * setGiftItemSelected read it.
     */
    private int currentTab = 1;
    private LinearLayout guardTwoGiftsLayout;
    private LinearLayout balanceLayout;
    private LinearLayout numLayout;
    private LinearLayout guardTipLayout;

    private ViewPager extraPager;

    private IconPageIndicator extraIndicator;
    private TextView selectedCountText;
    private Button giftNumButton;
    private ViewGroup sendLayout;

    /**
     * Returns the panel to "nothing selected": send is disabled, the marked item is cleared and
     * the count goes back to 1. Runs on page changes, tab switches and when a package item runs
     * out.
     */
    private void resetSelection() {
        sendButton.setEnabled(false);

        if (selectedView != null) {
            setGiftItemSelected(selectedView, false);
        }
        selectedGift = null;
        // 重置选中礼物的数量
        numberSubject.onNext(1);
        selectedView = null;

        // An open count popup belongs to the old selection, so it is closed here as well.
        if (giftNumPopWindow != null && giftNumPopWindow.isShowing()) {
            giftNumPopWindow.dismiss();
        }
    }

    /**
     * Registered on each pager's indicator, so swiping to another page drops the selection and no
     * hidden item stays selected.
     */
    public class GiftViewPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            resetSelection();
        }
    }

    /**
     * Implemented by the host. The panel calls it when a non-PK tab is chosen, when the outer send
     * layout is clicked, and to check the fans medal before sending the fans medal gift.
     */
    public interface GiftPanelCallback {
        void onGeneralTabSelected();

        void onSendClicked();

        boolean hasFansMedal();

        int getFansMedalRemaining();

        void dismiss();

        void setSendEnabled(boolean enabled);
    }

    public void setPanelCallback(GiftPanelCallback callback) {
        this.panelCallback = callback;
    }

    public GiftPanelView(Context context) {
        super(context);
        initView(context);
    }

    public GiftPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GiftPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The empty body means a call to setVisibility on this view, including the ones from
     * setPanelVisibility and hideIfShown, leaves its visibility as it is.
     */
    @Override
    public void setVisibility(int visibility) {

    }

    public void setPanelVisibility(int visibility) {
        setVisibility(visibility);
    }

    /**
     * Returns true when the panel reported itself as shown before the call; otherwise returns
     * false and does nothing.
     */
    public boolean hideIfShown() {
        if (isShown()) {
            setPanelVisibility(GONE);
            return true;
        }
        return false;
    }

    /**
     * Also sets the count back to 1 and stops a pending hide timer so it cannot fire after the
     * toast is gone.
     */
    public void cancelBonusToast() {
        // 重置选中礼物的数量
        numberSubject.onNext(1);
        bonusToastText.setVisibility(INVISIBLE);

        if (toastTimer != null && !toastTimer.isDisposed()) {
            toastTimer.dispose();
        }
    }

    public void clearPackageData() {
        packageData = null;
        DebugLog.e(TAG, "clearData mLiveRoomPackageBean --- " + packageData);
    }

    /**
     * Only gifts with type 2 count, and a strict comparison keeps the first of equal prices. The
     * page and slot use a fixed 8 per page: cheapest at index 10 gives pagePosition 1 and
     * detailPosition 2. Returns an empty map when no type-2 gift exists; a non-numeric price
     * throws NumberFormatException.
     */
    public Map<String, Integer> findLowestPricePosition(List<LiveGift> mGiftsData) {
        int lowPricePosition;

        int selectedGiftPosition = 0;
        Map<String, Integer> temMap = new HashMap<>();
        int price = Integer.MAX_VALUE;
        for (int i = 0; i < mGiftsData.size(); i++) {
            LiveGift gift = mGiftsData.get(i);
            if (2 == gift.type) {
                if (price > Integer.valueOf(gift.price)) {
                    price = Integer.valueOf(gift.price);
                    selectedGiftPosition = i;
                    lowPricePosition = selectedGiftPosition / 8;
                    temMap.put("detailPosition", selectedGiftPosition % 8);
                    temMap.put("pagePosition", lowPricePosition);
                }

            }
        }

        return temMap;
    }

    /**
     * callOnClick runs GiftSwitchListener, which switches to the PK tab unless PK is already
     * visible.
     */
    public void showPkTab() {
        pkSwitch.setVisibility(VISIBLE);
        pkSwitch.callOnClick();
    }

    /**
     * Hides the PK switch and switches to the general tab through its click listener.
     */
    public void showGeneralTab() {
        pkSwitch.setVisibility(GONE);
        generalSwitch.callOnClick();
    }

    /**
     * Empty hook run from initView after the views are found but before numberSubject exists. An
     * override must not emit a count (resetSelection, cancelBonusToast). Subclass fields are not
     * initialised yet, because the hook runs inside the superclass constructor.
     */
    public void onViewCreated() {
    }

    /**
     * Empty hook, run at the end of initData.
     */
    public void onInitReady() {
    }

    public void onRoomIdChanged(String roomId) {
    }

    /**
     * Stores the room, package and socket that the sending and tab methods read later; the package
     * is kept for setGifts to pass on.
     */
    public void initData(LiveRoomInfoBean roomInfo, LivePackage pack, LiveMessageSocket socket) {
        this.roomInfo = roomInfo;
        this.webSocket = socket;
        this.packageData = pack;
        DebugLog.e(TAG, "initData mLiveRoomPackageBean --- " + packageData);

        onInitReady();
    }

    /**
     * Builds the general pager first, so clicking the general switch afterwards shows a filled
     * tab. The PK switch is then hidden until setPkGifts or showPkTab makes it visible again.
     */
    public void setGifts(LiveRoomGifts giftsBean) {
        setupGiftPager(bottomPager, bottomIndicator, giftsBean.gifts);
        onPackageLoaded(this.packageData);

        generalSwitch.callOnClick();
        pkSwitch.setVisibility(GONE);
    }

    /**
     * When shown, the guard 2 tab's selected marker starts invisible, because the tab itself is
     * not selected.
     */
    public void setGuardVisible(boolean visible) {
        if (visible) {
            guardTwoSwitch.setVisibility(VISIBLE);
            guardTwoSwitchIndicator.setVisibility(INVISIBLE);
        } else {
            guardTwoSwitch.setVisibility(GONE);
            guardTwoSwitchIndicator.setVisibility(GONE);
        }
    }

    /**
     * Empty hook; setGifts passes it the package stored by initData.
     */
    public void onPackageLoaded(LivePackage pkg) {
    }

    /**
     * Shows the PK switch without selecting it and fills the PK pager.
     */
    public void setPkGifts(List<LiveGift> gifts) {
        showPkSwitch();
        setupGiftPager(pkPager, pkIndicator, gifts);
    }

    /**
     * The context must be an Activity, because it is cast here and used later for dialogs, login
     * and grid views. The layout is inflated straight into this view, so findViewById searches its
     * children.
     */
    public void initView(Context context) {
        activity = (Activity) context;

        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.view_live_gift, this, true);

        bonusToastText = (TextView) findViewById(com.lormedex.calridex.R.id.bonus_toast_content);
        pkGiftsLayout = (LinearLayout) findViewById(R.id.playing_gifts_pk);
        generalGiftsLayout = (LinearLayout) findViewById(R.id.playing_gifts_general);
        guardGiftsLayout = (LinearLayout) findViewById(R.id.playing_gifts_guard);
        guardTwoGiftsLayout = (LinearLayout) findViewById(R.id.playing_gifts_guard_2);
        numLayout = (LinearLayout) findViewById(R.id.playing_gifts_num);
        pkSwitch = (RelativeLayout) findViewById(R.id.gift_switch_pk);
        generalSwitch = (RelativeLayout) findViewById(R.id.gift_switch_general);
        guardSwitch = (RelativeLayout) findViewById(R.id.gift_switch_guard);
        guardSwitchIndicator = findViewById(R.id.gift_switch_guard_view);
        pkSwitchIndicator = findViewById(R.id.gift_switch_pk_view);
        generalSwitchIndicator = findViewById(R.id.gift_switch_general_view);

        guardTwoSwitch = (RelativeLayout) findViewById(R.id.gift_switch_guard2);
        guardTwoSwitchIndicator = findViewById(R.id.gift_switch_guard2_view);
        guardTipButton = (Button) findViewById(R.id.playing_gifts_guard_tip_btn);
        guardTipLayout = (LinearLayout) findViewById(R.id.playing_gifts_guard_tip);
        guardUnreadBadge = (ImageView) findViewById(R.id.gift_switch_guard_unread);

        pkPager = (ViewPager) findViewById(R.id.playing_gifts_pk_pager);
        bottomPager = (ViewPager) findViewById(R.id.playing_gifts_bottom_pager);
        guardPager = (ViewPager) findViewById(R.id.playing_gifts_guard_pager);
        guardPager2 = (ViewPager) findViewById(R.id.playing_gifts_guard_pager_2);
        numPager = (ViewPager) findViewById(R.id.playing_gifts_num_pager);

        pkIndicator = (IconPageIndicator) findViewById(R.id.indicator_pk);
        bottomIndicator = (IconPageIndicator) findViewById(com.lormedex.calridex.R.id.indicator);
        guardIndicator = (IconPageIndicator) findViewById(R.id.indicator_guard);
        guardTwoIndicator = (IconPageIndicator) findViewById(R.id.indicator_guard_2);
        numIndicator = (IconPageIndicator) findViewById(R.id.indicator_num);

        balanceText = (TextView) findViewById(R.id.user_balance);
        balanceLayout = (LinearLayout) findViewById(R.id.ll_user_balance);

        giftNumButton = (Button) findViewById(R.id.gift_num_cur_select);

        sendGiftsLayout = (RelativeLayout) findViewById(R.id.SendGifts);
        sendLayout = (ViewGroup) findViewById(R.id.sendlayout);
        sendButton = (Button) findViewById(R.id.playing_gifts_bottom_btn_send);

        // The same click handler classes serve several views; GiftSwitchListener tells the
        // switches apart by view id.
        balanceLayout.setOnClickListener(new RechargeListener());
        pkSwitch.setOnClickListener(new GiftSwitchListener());
        generalSwitch.setOnClickListener(new GiftSwitchListener());
        guardSwitch.setOnClickListener(new GiftSwitchListener());
        guardTwoSwitch.setOnClickListener(new GiftSwitchListener());
        giftNumButton.setOnClickListener(new EditNumberListener());
        sendButton.setOnClickListener(new SendSelectedGiftListener());
        sendGiftsLayout.setOnClickListener(new SendButtonListener());

        // Both views get this class's onClick, but only the tip button's id triggers an action
        // there.
        guardTipLayout.setOnClickListener(this);
        guardTipButton.setOnClickListener(this);
        giftRepository = LiveRoomApi.getInstance();

        onViewCreated();

        // 选中数量变化时刷新显示
        numberSubject = io.reactivex.subjects.PublishSubject.create();
        numberSubscription = numberSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(integer -> updateSelectedCount(integer));
        numberSubject.onNext(1);
    }

    /**
     * Only stores the text; deductCoins parses it as a long later, so it must hold a whole number.
     */
    public void setBalance(String balance) {
        this.balance = balance;
        balanceText.setText(balance);
    }

    public void setExtraGiftNumbers(List<LiveGiftNum> list) {
        extraGiftNumbers = list;
    }

    /**
     * roomInfo must already be set by initData, because it is written to directly.
     */
    public void setFansMedalTip(boolean tip) {
        roomInfo.hasFans = tip;
    }

    /**
     * Splits the list into pages of num items, one GridView per page. With 17 gifts and num 8:
     * ceil(17/8) = 3 pages holding indexes 0–7, 8–15 and 16. A null list returns at once and
     * leaves the pager untouched; an empty list gives zero pages.
     */
    private void setupGiftPager(ViewPager viewPager, IconPageIndicator pageIndicator, List<LiveGift> giftsBean) {
        int num = 8;

        if (giftsBean == null) return;


        if (this.gridMode != 1) {
            num = 7;
        }
        int pageCount = (int) Math.ceil(giftsBean.size() / Float.valueOf(num));

        List<GridView> gridViews = new ArrayList<>(pageCount);

        for (int page = 0; page < pageCount; page++) {
            GridView gridView = new GridView(activity);
            GiftsGridAdapter adapter = new GiftsGridAdapter(activity, this);
            int start = page * num;
            int end = start + num;
            // Clamps the last page so subList never goes past the end.
            if (end > giftsBean.size())
                end = giftsBean.size();

            adapter.setGifts(giftsBean.subList(start, end));
            gridView.setAdapter(adapter);

            if (this.gridMode == 1) {
                gridView.setNumColumns(4);
            } else {
                gridView.setNumColumns(7);
            }
            gridView.setSelector(new ColorDrawable(0));//禁止选中时背景色
            gridView.setCacheColorHint(0);//防止拖动时背景色
            gridViews.add(gridView);
        }

        // Builds a new adapter every time, so calling this again replaces all pages of that pager.
        viewPager.setAdapter(new IconPageAdapter<>(gridViews, R.drawable.bg_indicator_selector));
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setOnPageChangeListener(new GiftViewPageChangeListener());
        // Goes back to the first page after a rebuild.
        pageIndicator.setCurrentItem(0);

        // Only the general (bottom) pager records the cheapest gift's position; the other pagers
        // leave detailPosition and pagePosition unchanged.
        if (viewPager.getId() == R.id.playing_gifts_bottom_pager) {
            Map<String, Integer> lowestPricePosition = findLowestPricePosition(giftsBean);
            if (lowestPricePosition.get("detailPosition") != null) {
                detailPosition = lowestPricePosition.get("detailPosition");
                pagePosition = lowestPricePosition.get("pagePosition");
            }
        }

    }

    @Override
    public void onItemClick(ViewGroup parentView, View clickView, int location, LiveGift itemData) {
        DebugLog.debug(TAG, "GridView setOnClickListener ");

        if (itemData == null || TextUtils.isEmpty(itemData.name)) {
            return;
        }
        sendButton.setEnabled(true);

        // 隐藏提示礼物的toast
        bonusToastText.setVisibility(INVISIBLE);
        if (toastTimer != null && !toastTimer.isDisposed()) {
            toastTimer.dispose();
        }

        for (int i = 0; i < parentView.getChildCount(); i++) {
            View childView = parentView.getChildAt(i);

            if (location == i) {

                // First click on an item resets the count to 1. giftCount is set directly because
                // numberSubject delivers later, on the main thread, and setGiftItemSelected below
                // needs 1 now to write "x1".
                if (selectedView != childView) {
                    giftCount = 1;
                    numberSubject.onNext(1);

                    if (!TextUtils.isEmpty(itemData.description)) {
                        bonusToastText.setText(RichTextUtils.format(BaseApp.context, itemData.description, null, null));
                        bonusToastText.setVisibility(VISIBLE);

                        // The description toast hides itself after 5 seconds; the disposable is
                        // kept so a later click or cancelBonusToast can stop it.
                        toastTimer = Observable.timer(5000L, TimeUnit.MILLISECONDS)
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(l -> hideBonusToast(l));
                    }

                } else {
                    numberSubject.onNext(LiveGiftNumPopWindow.getNextNum(giftCount)); // 循环选择个数
                }

                // Runs after the count logic, so on a first click the label reads the count just
                // set to 1.
                setGiftItemSelected(childView, true);

                selectedView = childView;
                selectedGift = itemData;
            } else {
                setGiftItemSelected(childView, false);
            }
        }
    }

    private void hideBonusToast(Long l) throws Exception {
        bonusToastText.setVisibility(INVISIBLE);
    }

    private class EmptyClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Logs the click only when the room id is known, then sends a logged-out user to login and a
     * logged-in user to the recharge page. The vertical-screen flag is true only inside
     * LiveCameraStreamActivity.
     */
    private class RechargeListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (roomInfo != null && roomInfo.id != null) {
                OperationHelper.build().onEvent("CilckRechargeButtonOfGiftPanel", roomInfo.id);
            }

            if (!UserPrefs.getInstance().logged) {
                LoginHelper.startLogin(activity, "充值需要登录，请登录", Constants.REQUEST_CODE_LOGIN);  // 充值提示登录
            } else {
                String webUrl = WebConstants.getFullWebMDomain(WebConstants.RECHARGE_WEB_URL_FOR_CHAT);
                boolean isVerticalScreen = activity instanceof LiveCameraStreamActivity;
                UrlLauncher.openUrl(activity, webUrl, isVerticalScreen, 513, null, false, false, 10);
            }
        }
    }

    /**
     * Opens the preset count popup, and only while a gift is selected, because the popup and
     * number pad both read selectedGift.
     */
    private class EditNumberListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            DebugLog.debug(TAG, "OnEditGiftClick");
            if (selectedGift == null) {
                AppUtils.showTextToast("请选择要赠送的礼物");
                return;
            }

            showGiftNumPopWindow();
        }
    }

    private class SendSelectedGiftListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            sendSelectedGift();
        }
    }

    /**
     * Clicks on the outer send layout go to the host callback, while the inner send button sends
     * straight from the panel.
     */
    private class SendButtonListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            panelCallback.onSendClicked();
        }
    }

    /**
     * Each branch runs only when its tab's layout is not visible yet, so clicking the current tab
     * again keeps the selection. Every switch hides the other tabs' layouts, moves the marker and
     * clears the selection.
     */
    private class GiftSwitchListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            DebugLog.debug(TAG, "OnGiftSwitchListener onClick");
            if (v.getId() == R.id.gift_switch_pk && pkGiftsLayout.getVisibility() != View.VISIBLE) {
                currentTab = TAB_PK;
                pkGiftsLayout.setVisibility(View.VISIBLE);
                guardGiftsLayout.setVisibility(View.INVISIBLE);
                guardTwoGiftsLayout.setVisibility(View.INVISIBLE);
                guardTipLayout.setVisibility(View.GONE);
                numLayout.setVisibility(View.INVISIBLE);
                generalGiftsLayout.setVisibility(View.INVISIBLE);
                balanceLayout.setVisibility(View.VISIBLE);
                // The PK tab hides the count button and uses the send-all background; the other
                // tabs show the button and the normal send background.
                giftNumButton.setVisibility(View.GONE);

                pkSwitchIndicator.setVisibility(View.VISIBLE);
                generalSwitchIndicator.setVisibility(View.INVISIBLE);
                guardSwitchIndicator.setVisibility(View.INVISIBLE);
                guardTwoSwitchIndicator.setVisibility(View.INVISIBLE);
                sendButton.setBackgroundResource(R.drawable.btn_bg_gift_send_all_selector);

                resetSelection();
            } else if (v.getId() == R.id.gift_switch_general && generalGiftsLayout.getVisibility() != View.VISIBLE) {
                currentTab = TAB_GENERAL;
                pkGiftsLayout.setVisibility(View.INVISIBLE);
                guardGiftsLayout.setVisibility(View.INVISIBLE);
                guardTwoGiftsLayout.setVisibility(View.INVISIBLE);
                guardTipLayout.setVisibility(View.GONE);

                numLayout.setVisibility(View.INVISIBLE);
                generalGiftsLayout.setVisibility(View.VISIBLE);
                balanceLayout.setVisibility(View.VISIBLE);
                giftNumButton.setVisibility(View.VISIBLE);

                pkSwitchIndicator.setVisibility(View.INVISIBLE);
                generalSwitchIndicator.setVisibility(View.VISIBLE);
                guardSwitchIndicator.setVisibility(View.INVISIBLE);
                guardTwoSwitchIndicator.setVisibility(View.INVISIBLE);

                resetSelection();
                // Every tab except PK reports itself to the host as the general tab, so
                // panelCallback must be set before any tab is selected.
                notifyGeneralTabSelected();

                sendButton.setBackgroundResource(R.drawable.btn_bg_gift_send_selector);

            } else if (v.getId() == R.id.gift_switch_guard && guardGiftsLayout.getVisibility() != View.VISIBLE) {
                // 守护按钮点击
                showDayFansGift();

                currentTab = TAB_GUARD;
                pkGiftsLayout.setVisibility(View.INVISIBLE);
                generalGiftsLayout.setVisibility(View.INVISIBLE);
                numLayout.setVisibility(View.INVISIBLE);

                guardGiftsLayout.setVisibility(View.VISIBLE);
                guardTwoGiftsLayout.setVisibility(View.INVISIBLE);
                guardTipLayout.setVisibility(View.GONE);

                pkSwitchIndicator.setVisibility(View.INVISIBLE);
                generalSwitchIndicator.setVisibility(View.INVISIBLE);
                guardSwitchIndicator.setVisibility(View.VISIBLE);
                guardTwoSwitchIndicator.setVisibility(View.INVISIBLE);

                giftNumButton.setVisibility(View.VISIBLE);

                resetSelection();
                notifyGeneralTabSelected();

                sendButton.setBackgroundResource(R.drawable.btn_bg_gift_send_selector);

            } else if (v.getId() == R.id.gift_switch_guard2 && guardTwoGiftsLayout.getVisibility() != View.VISIBLE) {
                // 房间信息未加载时不处理
                if (roomInfo == null) return;

                currentTab = TAB_GUARD_2;
                // Users who are not guards see the buy-guard tip over the guard 2 gifts.
                if (!roomInfo.isGuard) {
                    guardTipLayout.setVisibility(View.VISIBLE);
                } else {
                    guardTipLayout.setVisibility(View.GONE);
                }

                pkGiftsLayout.setVisibility(View.INVISIBLE);
                guardTwoGiftsLayout.setVisibility(View.VISIBLE);
                generalGiftsLayout.setVisibility(View.INVISIBLE);
                numLayout.setVisibility(View.INVISIBLE);

                guardGiftsLayout.setVisibility(View.INVISIBLE);

                balanceLayout.setVisibility(View.VISIBLE);
                giftNumButton.setVisibility(View.VISIBLE);

                pkSwitchIndicator.setVisibility(View.INVISIBLE);
                generalSwitchIndicator.setVisibility(View.INVISIBLE);
                guardSwitchIndicator.setVisibility(View.INVISIBLE);
                guardTwoSwitchIndicator.setVisibility(View.VISIBLE);
                resetSelection();
                notifyGeneralTabSelected();
                sendButton.setBackgroundResource(R.drawable.btn_bg_gift_send_selector);

            }
        }
    }

    /**
     * Copies the fields that sendGift reads into a new LiveGift, with the current giftCount as
     * selectCount, so the selected item itself is not changed. Returns false when nothing is
     * selected.
     */
    public boolean sendSelectedGift() throws NumberFormatException {

        if (selectedGift == null) {
            return false;
        }
        LiveGift model = new LiveGift();
        model.pkgItemsetId = selectedGift.pkgItemsetId;
        model.pid = selectedGift.pid;
        model.selectCount = giftCount;
        model.type = selectedGift.type;
        model.pkgItemsetId = selectedGift.pkgItemsetId;
        model.scene = selectedGift.scene;
        model.id = selectedGift.id;
        model.num = selectedGift.num;
        model.isYear = selectedGift.isYear;

        return sendGift(model);
    }

    /**
     * Checks run in order: room loaded, network up, user logged in, model present; each failure
     * returns false, some with a toast or login prompt. Past them the method returns true even
     * when no socket call is made, as for type 5. A non-numeric pid or id throws
     * NumberFormatException.
     */
    public boolean sendGift(LiveGift model) throws NumberFormatException {
        if (roomInfo == null) {
            return false;
        }

        if (!NetworkUtils.isNetworkAvailable(AppUtils.getApplicationContext())) {
            AppUtils.showToastRes(com.yanzhenjie.album.R.string.net_err_not_force);
            return false;
        }

        if (!UserPrefs.getInstance().logged) {
            LoginHelper.startLogin(activity, "赠送礼物需要登录，请登录", Constants.REQUEST_CODE_LOGIN);
            return false;
        }

        if (model == null) {
            AppUtils.showTextToast("请选择要赠送的礼物");
            return false;
        }

        OperationHelper.build().onEvent("CilckSendButtonOfGiftPanel", roomInfo.id);

        // 发送背包礼物单独处理
        if (!TextUtils.isEmpty(model.pkgItemsetId)) {
            int id = Integer.parseInt(model.pid);
            int count = model.selectCount;
            if (count > model.num) {
                AppUtils.showTextToast(activity.getString(com.lormedex.calridex.R.string.live_package_gift_max_c));
                return false;
            }

            if (model.type != 5) {
                // Scene 110 uses the socket's scene-aware package send; any other scene uses the
                // plain one.
                if (model.scene == 110) {
                    webSocket.sendPackageGiftWithScene(id, count, model.pkgItemsetId);
                } else {
                    webSocket.sendPackageGift(id, count, model.pkgItemsetId);
                }

                OperationHelper.build().onEvent("SendGiftSuccessful", roomInfo.id);
            }

        } else {
            int id = Integer.parseInt(model.id);
            int fansMedalGiftId = roomInfo.fansMedalGiftId;

            // 粉丝勋章礼物
            if (id == fansMedalGiftId) {
                sendGiftChecked(fansMedalGiftId, model.selectCount);
            } else if (model.type != 5) {
                // On the PK tab only the gift id is sent, without the selected count.
                if (currentTab == TAB_PK) {
                    webSocket.sendPkGift(id);
                } else {
                    webSocket.sendGift(id, model.selectCount);
                }
            }
        }

        return true;
    }

    /**
     * Needs the host to report a fans medal. When its remaining count is 0, a confirm dialog
     * appears and the gift is sent only after the positive button. Otherwise it is sent at once.
     */
    private void sendGiftChecked(int giftId, int num) {
        if (!panelCallback.hasFansMedal()) {
            AppUtils.showTextToast(activity.getString(R.string.live_fans_no_set_medal));
            return;
        }

        if (panelCallback.getFansMedalRemaining() == 0) {
            new CommonDialog.Builder(activity)
                    .setMessage(AppUtils.getFormattedString(R.string.live_fans_max_msg))
                    .setPositiveText(AppUtils.getFormattedString(R.string.live_fans_max_goon))
                    .setOnPositiveClickListener(view -> sendFansMedalGift(num, view))
                    .build()
                    .show();
            return;
        }

        webSocket.sendGift(giftId, num);
    }


    /**
     * Clears the guard tab's unread badge whenever the guard tab is opened.
     */
    private void showDayFansGift() {
        DebugLog.e(TAG, "showDayFansGift ---------- ");
        guardUnreadBadge.setVisibility(View.GONE);

        if (dayFansGift == null) return;

    }

    private void sendFansMedalGift(int num, View view) {
        webSocket.sendGift(roomInfo.fansMedalGiftId, num);
    }

    /**
     * The only subscriber of numberSubject. It keeps giftCount in step with the last emitted value
     * and updates the selected item's "x" label and the count button.
     */
    private void updateSelectedCount(Integer integer) throws Exception {
        giftCount = integer;
        if (selectedCountText != null) {
            selectedCountText.setText("x" + integer);
        }
        if (giftNumButton != null) {
            giftNumButton.setText("" + integer);
        }
    }

    /**
     * The typed number goes through numberSubject like any other count. A selection must exist,
     * because its name is used as the title, and the pad starts at the current count.
     */
    private void showNumberInputDialog() {
        giftNumberDialog = new GiftNumPadDialog(activity, new GiftNumPadDialog.NumberConfirmListener() {
            @Override
            public void onConfirm(String number) {
                numberSubject.onNext(Integer.parseInt(number));
            }
        });
        giftNumberDialog.create().setCancelable(false).setCanceledOnTouchOutside(true);
        giftNumberDialog.setTitle(selectedGift.name);
        giftNumberDialog.setNumber(String.valueOf(giftCount));
        giftNumberDialog.show();
    }

    /**
     * Builds a new popup each time; it is anchored to the count button and reports choices back
     * through onGiftNumClick.
     */
    private void showGiftNumPopWindow() {
        giftNumPopWindow = new LiveGiftNumPopWindow(activity, this);
        giftNumPopWindow.show(giftNumButton, selectedGift.id, extraGiftNumbers);
    }

    private void notifyGeneralTabSelected() {
        panelCallback.onGeneralTabSelected();
    }

    /**
     * The custom entry opens the number pad; any other entry emits its own number, which must be
     * numeric for Integer.valueOf.
     */
    @Override
    public void onGiftNumClick(LiveGiftNum giftNum) {
        if (GiftsNumAdapter.CUSTOM_NUM_TAG.equals(giftNum.tag)) {
            showNumberInputDialog();
        } else {
            numberSubject.onNext(Integer.valueOf(giftNum.num));
        }
    }

    public void showPkSwitch() {
        pkSwitch.setVisibility(VISIBLE);
    }

    /**
     * Marks the user as a guard, hides the tip and takes the price off the balance, then reloads
     * the moderator's gifts into the guard 2 pager. The request is dropped at the activity's
     * ON_DESTROY, so the activity must be a BaseFragmentActivity.
     */
    public void onGuardPurchased(int price) {
        if (roomInfo == null) return;

        roomInfo.isGuard = true;
        guardTipLayout.setVisibility(View.GONE);
        deductCoins(price);
        giftRepository.getGiftList(roomInfo.moderator.id)
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(
                        (BaseFragmentActivity) activity, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<List<LiveGift>>() {
                    @Override
                    public void onNext(List<LiveGift> gifts) {
                        setupGiftPager(guardPager2, guardTwoIndicator, gifts);
                    }

                });
    }

    /**
     * balance is parsed as a long, so "500" with amount 120 becomes "380". The result goes to the
     * shared UserInfoConfig and the balance label.
     */
    public void deductCoins(int amount) {
        balance = String.valueOf(Long.parseLong(balance) - amount);
        UserInfoConfig.getInstance().updateCoin(balance);
        balanceText.setText(balance);
    }

    /**
     * Marks a grid item with setChecked when the view is Checkable, or with setActivated otherwise
     * on API 11 and above. On the PK tab that is all it does.
     */
    private void setGiftItemSelected(View clickView, boolean selected) {
        boolean convertViewActivatedState = Build.VERSION.SDK_INT >= 11;
        if (clickView instanceof Checkable) {
            ((Checkable) clickView).setChecked(selected);
        } else if (convertViewActivatedState) {
            clickView.setActivated(selected);
        }

        if (currentTab == TAB_PK) {
            return;
        }

        if (selected) {
            View view = clickView.findViewById(R.id.gifts_tyte);
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }

            // The selected item's count label is remembered in selectedCountText, so later count
            // changes from updateSelectedCount redraw it.
            TextView selectedGiftCountText = clickView.findViewById(com.lormedex.calridex.R.id.tvItemGiftCount);
            if (selectedGiftCountText != null) {
                selectedCountText = selectedGiftCountText;
                selectedGiftCountText.setText("x" + giftCount);
                selectedCountText.setVisibility(View.VISIBLE);
            }
        } else {
            // Deselecting brings back the gifts_tyte view and hides the count label, the reverse
            // of the selected branch.
            View view = clickView.findViewById(R.id.gifts_tyte);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }

            TextView selectedGiftCountText = clickView.findViewById(com.lormedex.calridex.R.id.tvItemGiftCount);
            if (selectedGiftCountText != null) {
                selectedGiftCountText.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * 减去背包或对应礼物数量
     */
    public void updatePackageGiftCount(String usedNum, String pkgId) {
        DebugLog.e(TAG, "updatePackageGiftData mLiveRoomPackageBean --- " + packageData);
        if (packageData == null) return;


        int num = 8;

        if (this.gridMode != 1) {
            num = 7;
        }

        List<LiveGift> itemsets = packageData.packageItemsets;

        // 先找到要减去的礼物数量是多少 再减 减完后 根据总数从新分页
        for (int i = 0; i < itemsets.size(); i++) {
            LiveGift giftModel = itemsets.get(i);
            if (pkgId.equals(giftModel.pkgItemsetId)) {
                // With num 3: using 1 leaves 2; using 3 or more removes the item and clears the
                // selection, since the selected item may be the one removed.
                int pkgNum = Integer.valueOf(giftModel.num) - Integer.parseInt(usedNum);
                if (pkgNum > 0) {
                    giftModel.num = pkgNum;
                } else {
                    packageData.packageItemsets.remove(giftModel);
                    resetSelection();
                }
                break;
            }
        }

        // Without pages there is nothing to refresh; the count change above is kept all the same.
        if (gridViews == null) return;

        for (int page = 0; page < gridViews.size(); page++) {

            GiftsGridAdapter giftsAdapter = (GiftsGridAdapter) gridViews.get(page).getAdapter();

            // Same page arithmetic as setupGiftPager, using the same per-page size.
            int start = page * num;
            int end = start + num;
            if (end > itemsets.size())
                end = itemsets.size();

            // Because end is clamped to the list size, this fails only when a page starts after
            // the last item. With 8 per page and the list down from 8 items to 7, page 1 starts at
            // 8, so it is emptied and removed from the guard pager.
            if (start <= end && end <= itemsets.size()) {
                giftsAdapter.setGifts(itemsets.subList(start, end));
            } else { // 背包空了  直接清空界面
                giftsAdapter.setGifts(new ArrayList<LiveGift>());
                guardPager.getAdapter().destroyItem(guardPager, page, null);
                guardPager.getAdapter().notifyDataSetChanged();
                guardIndicator.notifyDataSetChanged();
            }


        }
    }

    /**
     * Only the tip button acts: it opens the moderator's guard page in a half-screen web dialog.
     * roomInfo must be set and the context must be a LiveBaseActivity.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.playing_gifts_guard_tip_btn) {
            if (roomInfo.moderator != null) {
                String guardUrl = WebConstants.getFullWebMDomain(WebConstants.WEB_MODERATOR_GUARD_URL) + roomInfo.moderator.id;
                LiveHalfWebViewDialog.newInstance(guardUrl, true, 4)
                        .show(((LiveBaseActivity) getContext()).getSupportFragmentManager(), "LiveActivityDialogFragment");
            }
        }
    }

}
