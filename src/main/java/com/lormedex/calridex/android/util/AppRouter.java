/*
 * Static navigation helpers that start the app's screens in two ways: explicit Intents for classes
 * this module imports, and ARouter path strings such as "/live/LiveMediaPlayerActivity" with typed
 * extras. Some helpers check a condition before jumping. The live player is refused with a toast
 * while ChatNormalService reports a call in progress. The ready-to-live screen opens only after
 * AndPermission grants camera and audio and PermissionUtils agrees. Partner-service chat takes the
 * current user's fields from UserInfoConfig and opens on BaseApp's current activity. A lazily
 * created singleton is also kept, built under double-checked locking.
 */
package com.lormedex.calridex.android.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.danmu.UrlLauncher;
import com.lormedex.calridex.R;
import com.lormedex.calridex.common.PartnerServiceManager;
import com.lormedex.calridex.imagebrowser.ImageBrowserActivity;
import com.zenlemex.chatapp.live.model.LiveRoomModeratorBean;
import com.lormedex.calridex.live.model.LiveState;
import com.lormedex.calridex.live.model.WatchedRoomList;
import com.gj.basemodule.ui.dialog.CommonDialog;
import com.lormedex.calridex.userinfo.UserInfoOpener;
import com.basemodule.resources.BaseApp;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.route.service.ChatNormalService;
import com.gj.basemodule.utils.PermissionUtils;
import com.zenlemex.login.activitys.LoginActivity;
import com.zenlemex.login.activitys.PhoneBindActivity;
import com.yanzhenjie.permission.AndPermission;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.zenlemex.core.util.AppUtils;

public class AppRouter {

    /**
     * Volatile is required by the double-checked locking below, so a thread that sees a non-null
     * value also sees a fully constructed object.
     */
    private static volatile AppRouter instance;
    private AppRouter() {
        // Runs ARouter injection on the new instance, so ARouter must already be usable before the
        // first getInstance call.
        ARouter.getInstance().inject(this);
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static AppRouter getInstance() {
        if (instance == null) {
            synchronized (AppRouter.class) {
                if (instance == null)
                    instance = new AppRouter();
            }
        }
        return instance;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen. The extra is attached
     * only when extraName is non-null. With isFinish true the context is cast to Activity, so it
     * must really be one or the cast throws.
     */
    public static void startActivityWithExtra(Context activity, Class<? extends Activity> mClass, boolean isFinish, String extraName, Serializable extra) {
        Intent intent = new Intent(activity, mClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extraName != null)
            intent.putExtra(extraName, extra);
        activity.startActivity(intent);
        if (isFinish)
            ((Activity)activity).finish();
    }

    /**
     * Cancelable, message-only dialog that openReadyToLive shows both when the request is denied
     * and when the grant is incomplete.
     */
    private static void showPermissionDialog(final Activity activity) {
        CommonDialog dialog = new CommonDialog.Builder(activity)
                .setMessageRes(R.string.no_camera_audio_phone_state_permission_message)
                .setCancelable(true)
                .build();
        dialog.show();
    }

    /**
     * Anchor variant: passes only the bean, leaving uid, nickname, headPic and userType null.
     */
    public static void openAnchorRoom(Context context, LiveRoomModeratorBean anchorInfo, int systemId) {
        openRoom(context, null, null, null, anchorInfo, systemId, null);
    }

    /**
     * User variant: passes the identifying strings and a null bean.
     */
    public static void openUserRoom(Context context, String uid, String nickname, String headPic, int systemId, String userType) {
        openRoom(context, uid, nickname, headPic, null, systemId, userType);
    }

    private static void openRoom(final Context context, final String uid, final String nickname, final String headPic, final LiveRoomModeratorBean anchorInfo, final int systemId, final String userType) {

    }


    public static void openSocialLive(Context context, String rid, int socialType) {
        // Uses null as the last room id and -1 as the last social type.
        openSocialLiveWithLast(context, rid, socialType, null, -1);
    }

    public static void openSocialLiveWithLast(Context context, String rid, int socialType, String lastRid, int lastSocialType) {

    }

    public static void startActivityForResultWithBundle(Activity activity, Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtras(bundle);
        // The result returns to the activity's onActivityResult, tagged with requestCode.
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * <br> 功    能：图片浏览器
     * <br> 返 回 值：无
     */
    public static void openImageBrowser(Context moContext, int position, List<String> imageUrl) {
        // No FLAG_ACTIVITY_NEW_TASK is added here, so moContext is expected to be an Activity.
        Intent intent = new Intent(moContext, ImageBrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("init_show_position", position);
        // The list is cast to Serializable, so its implementation must be serializable (ArrayList
        // is) or the cast throws.
        bundle.putSerializable("image_url", (Serializable) imageUrl);
        intent.putExtras(bundle);
        moContext.startActivity(intent);
    }

    public static void prepareLive(Activity activity) {

    }

    /**
     * <br> 功    能：打开直播推流页面
     */
    public static void openLiveCameraStream(Activity activity, String rid, boolean cameraDir, int clarityType, boolean isSynToDynamic, boolean isShareSuccess, boolean isShowShare) {

        Bundle bundle=new Bundle();
        HashMap map=new HashMap<>();
        // The rid is wrapped in a one-entry map under "rid" and sent as "anchor_rid".
        // openLiveMediaPlayerByRid builds the same shape.
        map.put("rid",rid);
        ARouter.getInstance().build("/live/LiveCameraStreamActivity").withSerializable("anchor_rid",map)
                .withBoolean("camera_dir", cameraDir).withInt("clarity_type",clarityType).withBoolean("syn_to_dynamic", isSynToDynamic)
                .withBoolean("is_share_success", isShareSuccess).withBoolean("is_show_share", isShowShare).navigation();
        // The calling activity is finished right after navigation, so back from the stream screen
        // does not return to it.
        activity.finish();
    }


    /**
     * 在应用内打开链接（H5 页面）
     */
    public static void handleUrl(Activity activity, String url) {
        UrlLauncher.openUrl(activity, url);
    }

    public static void openLiveMediaPlayerByRid(Context context, String rid) {

        // Builds the same one-entry {"rid": rid} map the stream page receives, and always clears
        // the watched-room list.
        Map map=new HashMap<>();
        map.put("rid",rid);
        openLiveMediaPlayer(context, map, true);
    }

    public static void openLiveMediaPlayerByItem(Context context, Map<String,?> lmItem) {


        // Passes the caller's item map through unchanged, clearing the watched list.
        openLiveMediaPlayer(context, lmItem, true);
    }

    public static void openLiveMediaPlayer(Context context, Map<String,?> lmItem, boolean clearAllWatchedList) {
        // ARouter returns the service implementation found for ChatNormalService, so the null
        // check covers the case where none is found.
        ChatNormalService chatNormalService = (ChatNormalService) ARouter.getInstance().navigation(ChatNormalService.class);
        if (null != chatNormalService && chatNormalService.isCalling()) {
            // While a call is active, the only effect is this toast: the watched list is left
            // untouched and nothing opens.
            AppUtils.showToastRes(R.string.calling_please_again_later);
        } else {
            if (clearAllWatchedList) {
                // Cleared before navigation, so the player starts with an empty watched list when
                // the flag is true.
                WatchedRoomList.INSTANCE.clear();
            }

            // The map is cast to Serializable, so callers must pass a serializable map such as
            // HashMap. NEW_TASK allows any context; CLEAR_TOP closes activities above an existing
            // player instance in the task.
            ARouter.getInstance().build("/live/LiveMediaPlayerActivity").withSerializable("anchor_rid",(Serializable) lmItem).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();

        }

    }


    /**
     * <br> 功    能：跳转位置设置
     * <br> 参    数：requestCode 请求码
     * <br> 返 回 值：无
     */
    public static void openLocationSettings(Activity context, int requestCode) {
        // Opens the system location settings screen; the result comes back to this activity with
        // requestCode.
        context.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }


    /**
     * <br> 功    能：打开登录
     * <br> 参    数：reportFlag
     * <br> 返 回 值：无
     */
    public static void openLoginActivity(Context context, boolean reportFlag) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("reportFlag", reportFlag);
        // NEW_TASK together with CLEAR_TASK wipes the existing task, so login becomes its only
        // activity and back does not return to earlier screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * <br> 功    能：打开user信息页面
     * <br> 参    数：用户id
     * <br> 返 回 值：无
     */
    public static void openUserProfile(final Context context, String userId, final int requestCode) {
        UserInfoOpener.open(context, userId);
    }

    /**
     * <br> 功    能：跳转至绑定手机页面
     * <br> 参    数：requestCode 请求码
     * <br> 返 回 值：无
     */
    public static void openPhoneBind(Activity context, int requestCode, boolean isSkip) {
        Intent intent = new Intent(context, PhoneBindActivity.class);
        // The result comes back to the activity with requestCode.
        context.startActivityForResult(intent, requestCode);
    }


    /**
     * <br> 功    能：申请相机、录音和设备权限后跳转至开播准备页面
     * <br> 返 回 值：无
     */
    public static void openReadyToLive(final Activity activity, LiveState liveState, final boolean isRecordLive, final boolean isSocialLive, final boolean onlyAudio) {
        // Asks for camera, audio and phone-state permissions at runtime before anything opens.
        AndPermission.with(activity)
                .runtime()
                .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
                .onGranted(permissions -> {
                    // onGranted receives the granted list. Navigation needs both camera and audio
                    // in it plus PermissionUtils.isPermissionGranted(); any other outcome shows
                    // the permission dialog instead.
                    if (permissions.contains(Manifest.permission.CAMERA) &&
                            permissions.contains(Manifest.permission.RECORD_AUDIO) &&
                            PermissionUtils.isPermissionGranted()) {
                        // liveState is read only here, after the grant, and supplies rid, logo and
                        // announcement, so it must be non-null.
                        ARouter.getInstance().build("/live/ReadyToLiveActivity")
                                .withString("extra_rid", liveState.rid)
                                .withString("extra_logo", liveState.logo)
                                .withString("extra_announcement", liveState.announcement)
                                .withBoolean("extra_is_record", isRecordLive)
                                .withBoolean("extra_is_multi_live", isSocialLive)
                                .withBoolean("extra_only_audio", onlyAudio)
                                .navigation();
                    } else {
                        showPermissionDialog(activity);
                    }
                })
                .onDenied(it -> showPermissionDialog(activity))
                .h("需要获取您的相机、录音和设备权限，以正常使用直播功能")
                .start();
    }

    /**
     * <br> 功    能：打开举报页
     * <br> 参    数：type: 举报类型；id: 举报的id；requestCode：请求码
     * <br> 返 回 值：无
     */
    public static void openReportActivityForResult(final Activity activity, final String type, final String id, final int requestCode) {
        // navigation(activity, requestCode) starts the report page for a result that comes back to
        // this activity.
        ARouter.getInstance().build("/chat/ReportActivity")
                .withString("report_id", id)
                .withString("report_type", type)
                .navigation(activity, requestCode);
    }

    /**
     * <br> 功    能：打开举报页
     * <br> 参    数：type: 举报类型；id: 举报的id
     * <br> 返 回 值：无
     */
    public static void openReportActivity(final Context context, final String type, final String id) {
        // Same route and extras as the for-result variant, but no result is delivered.
        ARouter.getInstance().build("/chat/ReportActivity")
                .withString("report_id", id)
                .withString("report_type", type)
                .navigation(context);
    }

    /**
     * <br> 功    能：开启美女客服的聊天界面
     * <br> 参    数：context:上下文
     */
    public static void openPartnerServiceWithSelf(Context context) {
        // Fills the chat identity from the logged-in user's UserInfoConfig, with sex converted to
        // a String.
        openPartnerService(context, 
                UserInfoConfig.getInstance().beautyId,
                UserInfoConfig.getInstance().nickname,
                String.valueOf(UserInfoConfig.getInstance().sex),
                UserInfoConfig.getInstance().mobile);
    }


    /**
     * <br> 功    能：开启美女客服的聊天界面
     * <br> 参    数：context:上下文，nickname 昵称
     */
    public static void openPartnerService(Context context, String partnerid, String nickname, String sex, String mobile) {
        // A null or empty partner id opens nothing.
        if (TextUtils.isEmpty(partnerid)) {
            return;
        }
        // Opens on the activity held by BaseApp's current-activity reference rather than on the
        // passed context, cast to Activity.
        PartnerServiceManager.instance.openChat((Activity) BaseApp.getCurrentActivityRef().get(), partnerid, nickname, sex, mobile);
    }


    /**
     * <br> 功    能：打开在线客服（专属客服页面，带上自己的身份）
     * <br> 参    数：context:上下文
     */
    public static void toCustomerService(Context context) {
        openPartnerServiceWithSelf(context);
    }


    /**
     * Single-method callback with no arguments.
     */
    public interface OnStartListener {

        void onStart();

    }

}
