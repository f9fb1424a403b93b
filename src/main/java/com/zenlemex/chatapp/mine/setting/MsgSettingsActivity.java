/*
 * Shows the message and privacy settings screen, where each row turns one visibility or reminder
 * option on or off. initWidgets looks up every row and switch, and initData sets one-time
 * visibility and the recharge-record switch. onResume copies the cached UserInfoConfig flags into
 * the other switches each time the screen comes back, and setEventsListeners binds each row to a
 * handler. Most handlers invert their switch's current state and pass it to a setter that sends
 * the change through SettingsRepository, bound by AutoDispose to ON_DESTROY. Only when onNext
 * fires does a setter show a toast, write the new value into UserInfoConfig and set the switch, so
 * the cache and the switches change together after the request succeeds.
 */
package com.zenlemex.chatapp.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gj.basemodule.base.BaseMFragmentActivity;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.NotificationHelperBase;
import com.gj.basemodule.observer.ResponseObserver;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.utils.PermissionUtils;
import com.zenlemex.chatapp.mine.SettingsRepository;
import com.zenlemex.login.model.MFConfig;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.security.trust.response.ApiResponse;

import tv.zenlemex.core.util.AppUtils;

/**
 * 这里比较特殊 因为大部分的屏蔽设置是直接请求接口 将屏蔽状态和一些用户信息保持在一样
 */
@Route(path = "/chat/MsgSettingsActivity")
public class MsgSettingsActivity extends BaseMFragmentActivity {
    /**
     * Title-bar views; only titleText and backRow get behaviour here, in initViews.
     */
    RelativeLayout backRow;
    TextView rightText;
    RelativeLayout rightTextRow;
    ImageView leftImage;
    ImageView rightImage;
    RelativeLayout rightImageRow;
    TextView titleText;

    /**
     * Each setting is a row plus a switch: the row receives the click, and the switch is read to
     * decide the next value and written after a successful request.
     */
    SwitchCompat rankSwitch;
    RelativeLayout rankRow;
    RelativeLayout rankTwoRow;
    SwitchCompat rankTwoSwitch;
    RelativeLayout locationRow;
    SwitchCompat locationSwitch;
    RelativeLayout angelRow;
    SwitchCompat angelSwitch;
    RelativeLayout levelRow;
    SwitchCompat levelSwitch;
    RelativeLayout gifLayout;
    private RelativeLayout richRankHideRow;
    private SwitchCompat richRankSwitch;
    private RelativeLayout guessLikeRow;
    private SwitchCompat guessLikeSwitch;

    RelativeLayout remindRow;
    SwitchCompat remindSwitch;


    RelativeLayout gifRow;
    TextView gifText;
    SwitchCompat gifSwitch;

    RelativeLayout followRow;
    SwitchCompat followSwitch;

    /**
     * hideSwitch has inverted meaning: checked means the recharge record is hidden, which is
     * showRecord 0.
     */
    RelativeLayout hideRow;
    SwitchCompat hideSwitch;
    RelativeLayout notificationRow;
    TextView notificationText;
    /**
     * offlineRow, sweetRankRow and the three entry rows below are only shown or hidden in initData
     * and get no click handling here.
     */
    RelativeLayout offlineRow;
    RelativeLayout sweetRankRow;
    private RelativeLayout richRankEntry;
    private RelativeLayout myAngelRow;
    private RelativeLayout guessLikeEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the notification label picks up a change made in
        // system settings through notificationRow, and each switch is reset from the cached flags
        // that the setters update.
        super.onResume();
        // Shows 开启 when notifications are allowed for this app, 关闭 otherwise.
        notificationText.setText(PermissionUtils.isNotificationEnabled(this) ? "开启" : "关闭");

        // Each block copies one hidden-flag getter into its switch, and in all of them checked
        // means hidden.
        if (UserInfoConfig.getInstance().isHideFamiliarRank()) {
            rankSwitch.setChecked(true);
        } else {
            rankSwitch.setChecked(false);
        }

        if (UserInfoConfig.getInstance().isHideAngel()) {
            angelSwitch.setChecked(true);
        } else {
            angelSwitch.setChecked(false);
        }

        if (UserInfoConfig.getInstance().isHideRank()) {
            richRankSwitch.setChecked(true);
        } else {
            richRankSwitch.setChecked(false);
        }

        if (UserInfoConfig.getInstance().isHideCommonHobbies()) {
            guessLikeSwitch.setChecked(true);
        } else {
            guessLikeSwitch.setChecked(false);
        }

        if (UserInfoConfig.getInstance().isHideLevel()) {
            levelSwitch.setChecked(true);
        } else {
            levelSwitch.setChecked(false);
        }

        if (UserInfoConfig.getInstance().isHideGift()) {
            gifSwitch.setChecked(true);
        } else {
            gifSwitch.setChecked(false);
        }

        if (UserInfoConfig.getInstance().isHideFamilyRank()) {
            rankTwoSwitch.setChecked(true);
        } else {
            rankTwoSwitch.setChecked(false);
        }

        if (UserInfoConfig.getInstance().isHideLocation()) {
            locationSwitch.setChecked(true);
        } else {
            locationSwitch.setChecked(false);
        }

        // These two read plain fields instead of getters; they hold the values that
        // setOfflineRemind and setAttentionHidden pass to UserInfoConfig, so remindSwitch checked
        // means the reminder is on and followSwitch checked means attention is hidden.
        remindSwitch.setChecked(UserInfoConfig.getInstance().offlineRemind);
        followSwitch.setChecked(UserInfoConfig.getInstance().attention);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Example: a stored 0 checks hideSwitch and a stored 1 leaves it unchecked; onResume does
        // not refresh this switch, only initData and setRechargeRecordShown do.
        int showRecord = UserInfoConfig.getInstance().showRecord;
        hideSwitch.setChecked(showRecord == 0);
        // The offline-reminder row appears only when sex is 2; any other value hides it.
        offlineRow.setVisibility(UserInfoConfig.getInstance().sex == 2 ? View.VISIBLE : View.GONE);
        boolean isModerator = UserInfoConfig.getInstance().isModerator;
        // In check mode the sweet-rank, rich-rank, angel and guess-like entries are all hidden
        // whoever the user is. Otherwise only guessLikeEntry is decided, shown for users who are
        // not female, and the other three keep their layout visibility.
        if (AppConfig.getInstance().isCheckMode()) {
            sweetRankRow.setVisibility(View.GONE);
            richRankEntry.setVisibility(View.GONE);
            myAngelRow.setVisibility(View.GONE);
            guessLikeEntry.setVisibility(View.GONE);
        } else {
            if (!UserInfoConfig.getInstance().isFemale()) {
                guessLikeEntry.setVisibility(View.VISIBLE);
            } else {
                guessLikeEntry.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initWidgets() {
        // Every lookup must succeed before onResume and setEventsListeners use these fields; an id
        // missing from activity_msg_settings leaves its field null and the first call on it fails.
        titleText = findViewById(com.yanzhenjie.album.R.id.tvTitle);
        leftImage = findViewById(com.yanzhenjie.album.R.id.ivLeftImage);
        backRow = findViewById(com.yanzhenjie.album.R.id.rlBack);
        titleText = findViewById(com.yanzhenjie.album.R.id.tvTitle);
        rightImage = findViewById(com.mainapp.bfsapp.R.id.ivRightImage);
        rightImageRow = findViewById(com.mainapp.bfsapp.R.id.rlRightImage);
        rightText = findViewById(com.yanzhenjie.album.R.id.tvRightText);
        rightTextRow = findViewById(com.mainapp.bfsapp.R.id.rlRightText);
        hideSwitch = findViewById(com.mainapp.bfsapp.R.id.switch_hide);
        hideRow = findViewById(com.mainapp.bfsapp.R.id.rl_switch_hide);
        notificationRow = findViewById(com.mainapp.bfsapp.R.id.rl_notification);
        notificationText = findViewById(com.mainapp.bfsapp.R.id.tv_notification);
        rankRow = findViewById(com.mainapp.bfsapp.R.id.rl_switch_rank);
        rankSwitch = findViewById(com.mainapp.bfsapp.R.id.switch_rank);
        rankTwoRow = findViewById(com.mainapp.bfsapp.R.id.rl_switch_rank2);
        rankTwoSwitch = findViewById(com.mainapp.bfsapp.R.id.switch_rank2);
        locationRow = findViewById(com.mainapp.bfsapp.R.id.rl_switch_location);
        locationSwitch = findViewById(com.mainapp.bfsapp.R.id.switch_location);
        angelRow = findViewById(com.mainapp.bfsapp.R.id.rl_switch_angel);
        angelSwitch = findViewById(com.mainapp.bfsapp.R.id.switch_angel);
        levelRow = findViewById(com.mainapp.bfsapp.R.id.rl_switch_level);
        levelSwitch = findViewById(com.mainapp.bfsapp.R.id.switch_level);
        richRankHideRow = (RelativeLayout) findViewById(com.mainapp.bfsapp.R.id.rlSwitchHideRichRank);
        richRankSwitch = (SwitchCompat) findViewById(com.mainapp.bfsapp.R.id.switchHideRichRank);
        guessLikeRow = (RelativeLayout) findViewById(com.mainapp.bfsapp.R.id.rlSwitchUnRecommendGuessLike);
        guessLikeSwitch = (SwitchCompat) findViewById(com.mainapp.bfsapp.R.id.switchUnRecommendGuessLike);
        remindRow = findViewById(com.mainapp.bfsapp.R.id.rl_switch_remind);
        remindSwitch = findViewById(com.mainapp.bfsapp.R.id.switch_remind);
        offlineRow = findViewById(com.mainapp.bfsapp.R.id.rlOffLine);
        gifLayout = findViewById(com.mainapp.bfsapp.R.id.rlGif);
        gifText = findViewById(com.mainapp.bfsapp.R.id.tvGif);
        gifSwitch = findViewById(com.mainapp.bfsapp.R.id.switch_gif);
        gifRow = findViewById(com.mainapp.bfsapp.R.id.rl_switch_gif);
        followRow = findViewById(com.mainapp.bfsapp.R.id.rl_switch_follow);
        followSwitch = findViewById(com.mainapp.bfsapp.R.id.switch_follow);
        sweetRankRow = findViewById(com.mainapp.bfsapp.R.id.rlSweetRankSetting);
        richRankEntry = (RelativeLayout) findViewById(com.mainapp.bfsapp.R.id.rlRichRank);
        myAngelRow = (RelativeLayout) findViewById(com.mainapp.bfsapp.R.id.rlMyAngle);
        guessLikeEntry = (RelativeLayout) findViewById(com.mainapp.bfsapp.R.id.rlGussLike);
        // initViews runs here, after titleText and backRow have been assigned, because it writes
        // to both.
        initViews();
        // When the gift-hiding config contains 1, the gift block is removed from view; its switch
        // values are still refreshed in onResume.
        if (MFConfig.getInstance().hideGiftConfig.contains(1)) {
            gifLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutRes() {
        return com.mainapp.bfsapp.R.layout.activity_msg_settings;
    }


    @Override
    protected void initViews() {
        // Sets the screen title.
        titleText.setText(com.lormedex.calridex.R.string.msg_settings);
        backRow.setOnClickListener(new BackClickListener());
    }


    @Override
    protected void initMembers() {
    }

    @Override
    protected void setEventsListeners() {
        // Unlike the other rows, this handler passes the switch state unchanged: checked means
        // hidden, so a click on a checked switch asks to show the record.
        hideRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRechargeRecordShown(hideSwitch.isChecked());
            }
        });
        // Opens the notification settings; the label is refreshed by onResume when the user comes
        // back.
        notificationRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationHelperBase.goToOpenNotification(MsgSettingsActivity.this);
            }
        });
        // Each row routes to a handler below that sends the opposite of its switch's current
        // state.
        rankRow.setOnClickListener(this::onRankRowClick);
        rankTwoRow.setOnClickListener(this::onRank2RowClick);
        locationRow.setOnClickListener(this::onLocationRowClick);
        angelRow.setOnClickListener(this::onAngelRowClick);
        gifRow.setOnClickListener(this::onGiftRowClick);
        levelRow.setOnClickListener(this::onLevelRowClick);
        remindRow.setOnClickListener(this::onRemindRowClick);
        followRow.setOnClickListener(this::onFollowRowClick);
        richRankHideRow.setOnClickListener(this::onRichRankRowClick);
        guessLikeRow.setOnClickListener(this::onGuessLikeRowClick);
    }

    private void onAngelRowClick(View view) {
        setAngelHidden(!angelSwitch.isChecked());
    }

    private void onGiftRowClick(View view) {
        setGiftHidden(!gifSwitch.isChecked());
    }

    private void onLevelRowClick(View view) {
        setLevelHidden(!levelSwitch.isChecked());
    }

    private void onRemindRowClick(View view) {
        setOfflineRemind(!remindSwitch.isChecked());
    }

    private void onFollowRowClick(View view) {
        setAttentionHidden(!followSwitch.isChecked());
    }

    private void onRichRankRowClick(View view) {
        setRichRankHidden(!richRankSwitch.isChecked());
    }

    private void onGuessLikeRowClick(View view) {
        setCommonHobbiesHidden(!guessLikeSwitch.isChecked());
    }

    /**
     * Sends the new attention flag through setHideOnline. The request is disposed at ON_DESTROY,
     * so onNext never runs against a destroyed activity. The switch is set only in onNext, so a
     * request that never reaches onNext leaves the cache and the switch unchanged.
     */
    private void setAttentionHidden(boolean hide) {
        SettingsRepository.getInstance()
                .setHideOnline(hide)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<ApiResponse>() {
                    @Override
                    public void onNext(ApiResponse apiResponse) {
                        // The toast follows the requested value, not the response body, which is
                        // never inspected.
                        if (hide) {
                            AppUtils.showToastRes(com.mainapp.bfsapp.R.string.attention_hide_on);
                        } else {
                            AppUtils.showToastRes(com.mainapp.bfsapp.R.string.attention_hide_off);
                        }
                        UserInfoConfig.getInstance().updateAttention(hide);
                        followSwitch.setChecked(hide);
                    }
                });
    }

    /**
     * Same flow as setAttentionHidden, but here true means the reminder is turned on rather than
     * something hidden.
     */
    private void setOfflineRemind(boolean remind) {
        SettingsRepository.getInstance()
                .setRemindConfig(remind)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<ApiResponse>() {
                    @Override
                    public void onNext(ApiResponse apiResponse) {
                        if (remind) {
                            AppUtils.showToastRes(com.mainapp.bfsapp.R.string.offline_remind_on);
                        } else {
                            AppUtils.showToastRes(com.mainapp.bfsapp.R.string.offline_remind_off);
                        }
                        UserInfoConfig.getInstance().updateOfflineRemind(remind);
                        remindSwitch.setChecked(remind);
                    }
                });
    }

    /**
     * Sends the user's id with the requested visibility. Worked case: switch checked (hidden), a
     * click passes show true, onNext stores 1 and unchecks the switch.
     */
    private void setRechargeRecordShown(boolean show) {
        SettingsRepository.getInstance()
                .setRechargeRecordVisible(UserInfoConfig.getInstance().id, show)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResponseObserver<ApiResponse>() {
                    @Override
                    public void onNext(ApiResponse apiResponse) {
                        AppUtils.showToastRes(show ? com.mainapp.bfsapp.R.string.show_record_success : com.mainapp.bfsapp.R.string.hide_record_success);
                        // Stored as an int, 1 for shown and 0 for hidden, the same scale initData
                        // reads from showRecord.
                        UserInfoConfig.getInstance().updateShowRechargeRecord(show ? 1 : 0);
                        hideSwitch.setChecked(!show);
                    }
                });
    }

    /**
     * 隐藏猜你喜欢
     */
    private void setCommonHobbiesHidden(boolean hide) {
        // Uses the generic setHideConfig with the hide_common_hobbies key, then writes the result
        // to the flag that onResume reads for guessLikeSwitch.
        SettingsRepository.getInstance().setHideConfig(hide, "hide_common_hobbies").as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new ResponseObserver<ApiResponse>() {
            @Override
            public void onNext(ApiResponse apiResponse) {
                if (hide) {
                    AppUtils.showToastRes(com.mainapp.bfsapp.R.string.guess_like_hide_off);
                } else {
                    AppUtils.showToastRes(com.mainapp.bfsapp.R.string.guess_like_hide_on);
                }
                UserInfoConfig.getInstance().updateHideCommonHobbies(hide);
                guessLikeSwitch.setChecked(hide);
            }
        });
    }

    private void setAngelHidden(boolean hide) {
        // Angel visibility has its own repository call rather than a key; on success the value
        // goes to updateHideAngel and angelSwitch.
        SettingsRepository.getInstance().setHideAngelRank(hide).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new ResponseObserver<ApiResponse>() {
            @Override
            public void onNext(ApiResponse apiResponse) {
                if (hide) {
                    AppUtils.showToastRes(com.mainapp.bfsapp.R.string.exclusive_angel_hide);
                } else {
                    AppUtils.showToastRes(com.mainapp.bfsapp.R.string.exclusive_angel_show);
                }
                UserInfoConfig.getInstance().updateHideAngel(hide);
                angelSwitch.setChecked(hide);
            }
        });
    }

    private void setGiftHidden(boolean hide) {
        // On success the value is stored with updateHideGift and gifSwitch follows it, the same
        // flag onResume reads through isHideGift.
        SettingsRepository.getInstance().setHideLocation(hide).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new ResponseObserver<ApiResponse>() {
            @Override
            public void onNext(ApiResponse apiResponse) {
                if (hide) {
                    AppUtils.showToastRes(com.mainapp.bfsapp.R.string.my_gift_hide);
                } else {
                    AppUtils.showToastRes(com.mainapp.bfsapp.R.string.my_gift_show);
                }
                UserInfoConfig.getInstance().updateHideGift(hide);
                gifSwitch.setChecked(hide);
            }
        });
    }

    private void setLevelHidden(boolean hide) {
        // On success the value is stored with updateHideLevel, the flag onResume reads for
        // levelSwitch.
        SettingsRepository.getInstance().setHideDistance(hide).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new ResponseObserver<ApiResponse>() {
            @Override
            public void onNext(ApiResponse apiResponse) {
                if (hide) {
                    AppUtils.showToastRes(com.mainapp.bfsapp.R.string.rw_level_hide);
                } else {
                    AppUtils.showToastRes(com.mainapp.bfsapp.R.string.rw_level_show);
                }
                UserInfoConfig.getInstance().updateHideLevel(hide);
                levelSwitch.setChecked(hide);
            }
        });
    }

    private void setLocationHidden(boolean hide, String hideLocation) {
        // The key is supplied by the caller; onLocationRowClick passes hide_location, and the
        // result always updates the location flag and locationSwitch.
        SettingsRepository.getInstance().setHideConfig(hide, hideLocation).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new ResponseObserver<ApiResponse>() {
            @Override
            public void onNext(ApiResponse apiResponse) {
                if (hide) {
                    AppUtils.showToastRes(com.lormedex.calridex.R.string.location_hide);
                } else {
                    AppUtils.showToastRes(com.lormedex.calridex.R.string.location_show);
                }
                UserInfoConfig.getInstance().updateHideLocation(hide);
                locationSwitch.setChecked(hide);
            }
        });
    }

    private void setFamiliarRankHidden(boolean hide) {
        // Familiar-rank visibility has its own repository call; the result drives rankSwitch
        // through updateHideFamiliarRank.
        SettingsRepository.getInstance().setHideIntimacyRank(hide).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new ResponseObserver<ApiResponse>() {
            @Override
            public void onNext(ApiResponse apiResponse) {
                if (hide) {
                    AppUtils.showToastRes(com.mainapp.bfsapp.R.string.familiar_rank_hide);
                } else {
                    AppUtils.showToastRes(com.mainapp.bfsapp.R.string.familiar_rank_show);
                }
                UserInfoConfig.getInstance().updateHideFamiliarRank(hide);
                rankSwitch.setChecked(hide);
            }
        });
    }

    private void setFamilyRankHidden(boolean hide, String showFamillyRank) {
        // The key comes from onRank2RowClick, while the boolean sent is still the hide flag, true
        // meaning hidden, as read from rankTwoSwitch.
        SettingsRepository.getInstance().setHideConfig(hide, showFamillyRank).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new ResponseObserver<ApiResponse>() {
            @Override
            public void onNext(ApiResponse apiResponse) {
                if (hide) {
                    AppUtils.showToastRes(com.yanzhenjie.album.R.string.familiar_rank2_hide);
                } else {
                    AppUtils.showToastRes(com.yanzhenjie.album.R.string.familiar_rank2_show);
                }
                UserInfoConfig.getInstance().updateHideFamilyRank(hide);
                rankTwoSwitch.setChecked(hide);
            }
        });
    }

    /**
     * 隐藏我的排行
     */
    private void setRichRankHidden(boolean hide) {
        // Sends hide_rank through setHideConfig; the result drives richRankSwitch through
        // updateHideRank.
        SettingsRepository.getInstance().setHideConfig(hide, "hide_rank").as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(new ResponseObserver<ApiResponse>() {
            @Override
            public void onNext(ApiResponse apiResponse) {
                if (hide) {
                    AppUtils.showToastRes(com.mainapp.bfsapp.R.string.rich_rank_hide_on);
                } else {
                    AppUtils.showToastRes(com.mainapp.bfsapp.R.string.rich_rank_hide_off);
                }
                UserInfoConfig.getInstance().updateHideRank(hide);
                richRankSwitch.setChecked(hide);
            }
        });
    }

    /**
     * The first rank row maps to the familiar-rank flag, and the second to the family-rank flag
     * with a fixed key.
     */
    private void onRankRowClick(View view) {
        setFamiliarRankHidden(!rankSwitch.isChecked());
    }

    private void onRank2RowClick(View view) {
        setFamilyRankHidden(!rankTwoSwitch.isChecked(), "showChatRoomRank");
    }

    /**
     * Location uses the generic setter with a fixed key, like the second rank row.
     */
    private void onLocationRowClick(View view) {
        setLocationHidden(!locationSwitch.isChecked(), "hide_location");
    }

    /**
     * Bound to backRow in initViews; closes the screen the same way as the back action.
     */
    private class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

}
