/*
 * Stand-in for Album (com.yanzhenjie:album, a modified copy the app was built with): the served
 * 2.1.3 is built on the old support library and lacks the copy's API. The picker's contract: what the gallery
 * (preview) screen asks of its presenter.
 */
package com.yanzhenjie.album.app;

public final class Contract {
    private Contract() {
    }

    public interface GalleryPresenter {
        /** the item at position was tapped (the chat copy's "完成" button taps item 0) */
        void clickItem(int position);

        /** the pager shows position */
        void onCurrentChanged(int position);
    }
}
