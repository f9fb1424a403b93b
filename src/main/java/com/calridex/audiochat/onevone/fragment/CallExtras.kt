/*
 * Holds the string keys used to pass call room, start time and origin extras.
 */
package com.calridex.audiochat.onevone.fragment

var roomIdKey = "KEY_ROOM_ID"
var startTimeKey = "KEY_START_TIME"
var isFromKey = "KEY_IS_FROM"
