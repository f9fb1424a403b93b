/*
 * Gson target for one page of ranking entries: the entries in list plus a total count.
 */
package com.zenlemex.chatapp.mine.ranking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExclusiveAngelResponse {
    @SerializedName("list")
    public List<AngelItem> list;
    @SerializedName("total")
    public int total;
}
