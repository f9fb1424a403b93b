/*
 * Gson model grouping a room's family, guest family and plaza data in two nested classes.
 * FamilyInfo lists admin uids as integers and reports itself valid when its id is zero or more;
 * PlazaInfo holds a count and a single room id. family and plaza are private behind getters and
 * setters, while guestFamily is a public field read and written directly.
 */
package com.gj.rong.room.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoomSocialInfo {

    @SerializedName("family")
    private FamilyInfo family;

    @SerializedName("plaza")
    private PlazaInfo plaza;

    /**
     * Same FamilyInfo type as family, so isValid applies to it too.
     */
    @SerializedName("guestFamily")
    public FamilyInfo guestFamily;

    public FamilyInfo getFamily() {
        return family;
    }

    public PlazaInfo getPlaza() {
        return plaza;
    }

    public void setFamily(FamilyInfo family) {
        this.family = family;
    }

    public void setPlaza(PlazaInfo plaza) {
        this.plaza = plaza;
    }

    public static class PlazaInfo {

        @SerializedName("num")
        private int num;

        @SerializedName("onlyOneRoomId")
        private String onlyOneRoomId;

        public int getNum() {
            return num;
        }

        public String getOnlyOneRoomId() {
            return onlyOneRoomId;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setOnlyOneRoomId(String onlyOneRoomId) {
            this.onlyOneRoomId = onlyOneRoomId;
        }
    }

    public static class FamilyInfo {

        /**
         * An int, so when the JSON has no id Gson leaves it at 0, which isValid still counts as
         * valid.
         */
        @SerializedName("id")
        private int id;

        /**
         * Integer uids here, whereas SimpleRoomData keeps admin ids as Strings; null when the JSON
         * has no list.
         */
        @SerializedName("adminUids")
        private List<Integer> adminUids;

        @SerializedName("name")
        private String name;

        @SerializedName("icon")
        private String icon;

        @SerializedName("status")
        private int status;

        public List<Integer> getAdminUids() {
            return adminUids;
        }

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        /**
         * True for any id of zero or more; for example id -1 gives false, while id 0 or 12 gives
         * true.
         */
        public boolean isValid() {
            return id >= 0;
        }

        public void setAdminUids(List<Integer> adminUids) {
            this.adminUids = adminUids;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
