package com.zenlemex.chatapp.common;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选列表弹窗：标题 + 一组选项，默认选中一项，选中后回调选项位置并关闭
 */
public class OptionPickerDialog {

    public interface OnSelectListener {
        void onSelect(int position);
    }

    private final AlertDialog dialog;

    private OptionPickerDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private List<String> items = new ArrayList<>();
        private int selection;
        private OnSelectListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setItems(List<String> items) {
            this.items = items;
            return this;
        }

        public Builder setSelection(int selection) {
            this.selection = selection;
            return this;
        }

        public Builder setOnSelectListener(OnSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public OptionPickerDialog build() {
            AlertDialog alertDialog = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setSingleChoiceItems(items.toArray(new String[0]), selection, (d, which) -> {
                        d.dismiss();
                        if (listener != null) {
                            listener.onSelect(which);
                        }
                    })
                    .create();
            return new OptionPickerDialog(alertDialog);
        }
    }
}
