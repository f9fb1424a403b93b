/*
 * Opens another user's profile page while suppressing rapid repeated taps. open hands off to a
 * single shared OpenThrottle. That object fetches the user's extra info before routing to
 * "/chat/OtherInfoActivity" with a USER_ID extra, and it skips the fetch for ids that loaded
 * recently. All calls share the throttle state, which is the last tap time, the in-flight flag and
 * the recent id list.
 */
package com.lormedex.calridex.userinfo;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lormedex.calridex.user.model.UserExtraInfo;
import com.lormedex.calridex.user.api.UserApi;
import com.gj.basemodule.observer.ResponseObserver;

import java.util.ArrayList;
import java.util.List;

public class UserInfoOpener {

    public static void open(Context context, String userId) {
        OpenThrottle.getInstance().openUserInfo(context, userId);

    }

    /**
     * Ignores rapid repeated taps and opens the user page once the user's extra info loaded;
     * remembers up to 50 recently loaded user ids to skip the request next time.
     */
    static class OpenThrottle {
        private static OpenThrottle instance;

        private boolean requesting = false;
        private long lastOpenTime;
        private List<String> openedUserIds = new ArrayList<>();

        private OpenThrottle() {
        }

        /**
         * The instance is created lazily under a class lock, so concurrent first calls still
         * create only one.
         */
        public static OpenThrottle getInstance() {
            synchronized (OpenThrottle.class) {
                if (instance == null) {
                    instance = new OpenThrottle();
                }
            }
            return instance;
        }


        public void openUserInfo(final Context context, final String userId) {
            // Every ignored tap also resets the timer. Taps at 0, 500 and 1000 ms open only once,
            // because 1000 minus 500 is still under 800.
            if (System.currentTimeMillis() - lastOpenTime < 800) {
                lastOpenTime = System.currentTimeMillis();
                return;
            }
            lastOpenTime = System.currentTimeMillis();
            // While a fetch is in flight, further taps do nothing but update lastOpenTime.
            if (!requesting) {
                // Ids that loaded before skip the network call and route straight to the page.
                if (openedUserIds.contains(userId)) {
                    ARouter.getInstance()
                            .build("/chat/OtherInfoActivity")
                            .withString("USER_ID", userId)
                            .navigation();
                } else {
                    requesting = true;
                    UserApi.getInstance().getOtherUserInfo(userId).subscribe(new ResponseObserver<UserExtraInfo>() {
                        @Override
                        public void onNext(UserExtraInfo data) {
                            requesting = false;
                            // A null result clears the flag but neither caches the id nor opens
                            // the page.
                            if (data != null) {
                                openedUserIds.add(userId);
                                // Trims the oldest id so the list holds at most 50. An id is only
                                // added after contains returned false, so entries stay unique.
                                if (openedUserIds.size() > 50) {
                                    openedUserIds.remove(0);
                                }
                                ARouter.getInstance()
                                        .build("/chat/OtherInfoActivity")
                                        .withString("USER_ID", userId)
                                        .navigation();
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            // After an error the flag is cleared, so the next tap can retry the
                            // fetch.
                            requesting = false;
                        }
                    });
                }
            }
        }
    }
}
