/*
 * Lets AutoPlayer read and move a paged view's position without knowing its type.
 */
package com.lormedex.calridex.ui.widget.banner;

public interface AutoPlayable {
    int getCount();

    void setCurrentPosition(int to);

    void moveToNext();

    int getCurrentPosition();
}
