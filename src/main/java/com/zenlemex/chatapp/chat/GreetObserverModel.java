/*
 * Bundles the result of one pickup request into a single value that GreetSubjectHolder.post sends
 * to its observers. It holds the wrapped PickupResult response, any ApiException, the ids, a
 * dynamic id and an int hash code, all set only by the constructor.
 */
package com.zenlemex.chatapp.chat;

import com.zenlemex.chatapp.friends.model.PickupResult;

import app.security.trust.response.ResponseWrapper;

import java.util.Arrays;

import tv.zenlemex.core.network.exception.ApiException;

public class GreetObserverModel {
    private ResponseWrapper<PickupResult> response;
    private ApiException exception;
    private String[] ids;
    private long dynamicId;
    private int hashCode;

    public GreetObserverModel(ResponseWrapper<PickupResult> response, ApiException exception, String[] ids, long dynamicId, int hashCode) {
        this.response = response;
        this.exception = exception;
        this.ids = ids;
        this.dynamicId = dynamicId;
        this.hashCode = hashCode;
    }

    public long getDynamicId() {
        return dynamicId;
    }

    public ApiException getException() {
        return exception;
    }

    /**
     * Returns the stored int; hashCode() is not overridden, so this value is unrelated to the
     * object's own hash.
     */
    public int getHashCode() {
        return hashCode;
    }

    /**
     * Returns the stored array itself, so any change a caller makes shows up in this model and in
     * toString.
     */
    public String[] getIds() {
        return ids;
    }

    public ResponseWrapper<PickupResult> getResponse() {
        return response;
    }

    @Override
    public String toString() {
        return "GreetObserverModel{" +
                "response=" + response +
                ", exception=" + exception +
                ", ids=" + Arrays.toString(ids) +
                ", dynamicId=" + dynamicId +
                ", hashCode=" + hashCode +
                '}';
    }
}
