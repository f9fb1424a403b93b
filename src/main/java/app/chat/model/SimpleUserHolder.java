/*
 * Wraps one SimpleUserInfo in a public mutable field set at construction.
 */
package app.chat.model;

import com.gj.rong.room.message.SimpleUserInfo;

public class SimpleUserHolder {
    public SimpleUserInfo userInfo;

    public SimpleUserHolder(SimpleUserInfo userInfo) {
        this.userInfo = userInfo;
    }

}
