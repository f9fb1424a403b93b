package com.gj.rong.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BannerListModel {
    @SerializedName("banners")
    public ArrayList<Banner> banners;
}
