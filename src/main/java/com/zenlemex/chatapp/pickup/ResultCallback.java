/*
 * Reports a request's outcome either as an error message or as a code with a message.
 */
package com.zenlemex.chatapp.pickup;

public interface ResultCallback {
    void onError(String msg);

    void onCodeResult(int code, String msg);
}
