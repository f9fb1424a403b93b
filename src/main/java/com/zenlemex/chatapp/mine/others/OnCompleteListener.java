package com.zenlemex.chatapp.mine.others;

/**
 * 完成回调
 */
public interface OnCompleteListener {

    /**
     * 完成时回调
     */
    void onComplete();
}
