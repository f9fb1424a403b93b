/*
 * Shares socialType and pos with OnSRUnLockPosBean and inherits its toString output.
 */
package com.lormedex.calridex.live.model;

public class OnSRLockPosBean extends OnSRUnLockPosBean{

}
