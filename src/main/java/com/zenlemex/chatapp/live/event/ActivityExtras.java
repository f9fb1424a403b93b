/*
 * Gathers constants for room screens: room type codes 1 to 4, two request codes, and string keys
 * for extras passed between them.
 */
package com.zenlemex.chatapp.live.event;

public class ActivityExtras {

    public static final int TYPE_PUBLIC = 1;
    public static final int TYPE_PRIVATE = 2;
    public static final int TYPE_AUDIO = 3;
    public static final int TYPE_MULTI = 4;
    public static final int REQUEST_CODE_ROOM = 513;

    public static final int REQUEST_CODE_SHARE = 516;
    public static final String EXTRA_RID = "extra_rid";

    public static final String EXTRA_LOGO = "extra_logo";
    public static final String EXTRA_ANNOUNCEMENT = "extra_announcement";


    public static final String EXTRA_IS_RECORD = "extra_is_record";
    public static final String EXTRA_IS_MULTI_LIVE = "extra_is_multi_live";
    public static final String EXTRA_ONLY_AUDIO = "extra_only_audio";

    /**
     * Unlike most keys here, these have no extra_ prefix, and neither do anchor_private and
     * anchor_rid, so write each key exactly as shown.
     */
    public static final String EXTRA_CAMERA_DIR = "camera_dir";
    public static final String EXTRA_CLARITY_TYPE = "clarity_type";
    public static final String EXTRA_SYN_TO_DYNAMIC = "syn_to_dynamic";
    public static final String EXTRA_IS_SHARE_SUCCESS = "is_share_success";
    public static final String EXTRA_IS_SHOW_SHARE = "is_show_share";

    public static final String EXTRA_UID = "extra_uid";
    public static final String EXTRA_VIDEOS = "extra_videos";
    public static final String EXTRA_LIST_PAGE = "extra_list_page";
    public static final String EXTRA_CURRENT_POSITION = "extra_current_position";
    public static final String EXTRA_FROM_MY = "extra_from_my";
    public static final String EXTRA_ANCHOR_PRIVATE = "anchor_private";
    public static final String EXTRA_ANCHOR_RID = "anchor_rid";

    /**
     * These upper-case keys differ only in case from extra_uid-style keys. Bundle lookups are
     * case-sensitive, so a value stored under EXTRA_UID is not found under extra_uid, and the
     * reverse also holds.
     */
    public static final String LEGACY_EXTRA_UID = "EXTRA_UID";
    public static final String LEGACY_EXTRA_TYPE = "EXTRA_TYPE";
    public static final String LEGACY_EXTRA_ROOM_ID = "EXTRA_ROOM_ID";

}
