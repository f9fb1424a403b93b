/*
 * Holder for one lowkeyEnter flag read from a JSON result.
 */
package com.lormedex.calridex.model;

import com.google.gson.annotations.SerializedName;

public class SetComeInResult {

    @SerializedName("lowkeyEnter")
    public boolean lowkeyEnter;
}
