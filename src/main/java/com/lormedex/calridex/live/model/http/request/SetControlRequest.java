/*
 * Adds nothing to UnsetControlRequest, so it carries the same rid, via and toUid fields.
 */
package com.lormedex.calridex.live.model.http.request;

public class SetControlRequest extends UnsetControlRequest {}
