/*
 * Holds a RongModel given at construction in a private field exposed only by a getter.
 */
package app.chat.model;

import com.gj.rong.bean.RongModel;

public class RongModelHolder {

    private RongModel rongModel;

    public RongModelHolder(RongModel rongModel) {
        this.rongModel = rongModel;
    }

    public RongModel getRongModel() {
        return rongModel;
    }
}
