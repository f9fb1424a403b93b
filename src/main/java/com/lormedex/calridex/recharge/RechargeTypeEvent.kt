/*
 * Carries the selected RechargeType as an event payload.
 */
package com.lormedex.calridex.recharge

class RechargeTypeEvent(payType: RechargeType) {

    val payType:RechargeType

    init {
        this.payType = payType

    }

}
