package app.chat.event.model;

/**
 * 点击「我的收益」事件（EventBus）：打开收益页时发出
 */
public class IncomeClickEvent {
}
