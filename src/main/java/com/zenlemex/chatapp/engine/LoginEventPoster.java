/*
 * Posts a new LoginEvent carrying true to the default EventBus every time an instance is
 * constructed.
 */
package com.zenlemex.chatapp.engine;

import com.lormedex.calridex.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;

public final class LoginEventPoster {
    public LoginEventPoster() {
        EventBus.getDefault().post(new LoginEvent(true));
    }
}
