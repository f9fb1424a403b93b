/*
 * String keys under which blocked user ids and names are stored.
 */
package com.lormedex.calridex.prefs;

public class UserBlockKeys {

    public static final String BLOCK_UID_KEY = "user_block_uid_key";

    public static final String BLOCK_NAME_KEY = "user_block_name_key";

}
