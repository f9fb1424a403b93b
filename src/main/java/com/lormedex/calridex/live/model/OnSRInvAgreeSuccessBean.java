/*
 * Reuses rid and socialType from its parent unchanged, and its inherited toString output begins
 * with OnSRInvAgreeFailBean.
 */
package com.lormedex.calridex.live.model;

public class OnSRInvAgreeSuccessBean extends OnSRInvAgreeFailBean{

}
