package com.gj.basemodule.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 普通按钮：可绑定若干输入框，全部输入框都有内容时才可点击
 */
public class NormalButton extends AppCompatButton {

    private EditText[] editTexts;

    public NormalButton(Context context) {
        super(context);
    }

    public NormalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 绑定输入框：任一为空时按钮不可点击
     */
    public void bindEditTexts(EditText... editTexts) {
        this.editTexts = editTexts;
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateEnabled();
            }
        };
        for (EditText editText : editTexts) {
            editText.addTextChangedListener(watcher);
        }
        updateEnabled();
    }

    private void updateEnabled() {
        for (EditText editText : editTexts) {
            if (TextUtils.isEmpty(editText.getText())) {
                setEnabled(false);
                return;
            }
        }
        setEnabled(true);
    }
}
