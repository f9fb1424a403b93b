/*
 * Keeps the current room id and an enabled flag in static fields shared by the whole process.
 */
package com.zenlemex.chatapp.live;

public class RoomState {
    private static String roomId;
    private static Boolean enabled;

    public static String getRoomId() {
        return roomId;
    }

    public static boolean isEnabled() {
        // Null counts as false, so the Boolean is never unboxed while null.
        return enabled != null && enabled;
    }

    public static void clearRoomId() {
        roomId = null;
    }

    public static void clearEnabled() {
        enabled = null;
    }

    public static void setRoomId(String rid) {
        roomId = rid;
    }

    public static void setEnabled() {
        enabled = true;
    }
}
