package app.im.common.event;

/**
 * 可提现提示展示超时
 */
public final class WithdrawTipsTimeoutEvent {
}
