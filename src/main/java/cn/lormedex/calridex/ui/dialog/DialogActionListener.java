package cn.lormedex.calridex.ui.dialog;

public interface DialogActionListener {
    void onConfirmClick();

    void onCancelClick();
}
