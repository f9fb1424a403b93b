/*
 * Shows a bottom-anchored dialog holding a single NumberPicker over a list of
 * BaseInfoModel.Options, and reports the chosen option through OnOptionSelectedListener when the
 * confirm button is tapped. showPicker inflates the layout and calls setupPicker, which makes this
 * object the picker's formatter and its change listener. Each wheel index is therefore displayed
 * as options.get(index).option, and each scroll updates selectedOption. selectedOption starts at
 * the constructor's default index and is the only state the confirm handler reads.
 */
package com.zenlemex.chatapp.mine.edituser.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.flavor.bfsapp.R;
import com.lormedex.calridex.util.AnalyticsLogger;
import com.zenlemex.chatapp.model.BaseInfoModel;

import java.lang.reflect.Field;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;

/**
 * 选择器
 */
public class OptionPickerDialog implements NumberPicker.Formatter, NumberPicker.OnValueChangeListener {

    private Activity activity;

    private List<BaseInfoModel.Options> options;
    private int                   selectedIndex;
    private BaseInfoModel.Options selectedOption;

    private NumberPicker picker;

    /**
     * defaultSelect must be a valid index into baseInfos, because setupPicker reads
     * options.get(selectedIndex) with it when the picker is shown.
     */
    public OptionPickerDialog(Activity activity,List<BaseInfoModel.Options> baseInfos, int defaultSelect) {
        this.activity = activity;
        this.options = baseInfos;
        this.selectedIndex = defaultSelect;
    }

    private void setupPicker(NumberPicker picker) {

        picker.setFormatter(this);
        picker.setOnValueChangedListener(this);
        picker.setMinValue(0);
        // Picker values are the list indices from 0 to size minus 1; with three options the wheel
        // runs 0..2, and format maps each index back to its option text.
        picker.setMaxValue(options.size() - 1);
        // With wrapping off, scrolling stops at the first and last option instead of cycling
        // round.
        picker.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the picker's embedded text field from taking focus, so
        // the wheel can only be scrolled, not typed into.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setValue(selectedIndex);
        // Seeded here because onValueChange only fires on scrolling, so confirming without
        // touching the wheel still reports the default option.
        selectedOption = options.get(selectedIndex);

        try {
            // Reads the picker's private input field by reflection to hide it; if the lookup or
            // cast fails, the exception is printed and the picker keeps working with the field
            // visible.
            Field selectorWheelPaintField = NumberPicker.class
                    .getDeclaredField("mInputText");
            selectorWheelPaintField.setAccessible(true);
            ((EditText) selectorWheelPaintField.get(picker)).setVisibility(View.INVISIBLE);//隐藏输入框
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @SuppressLint("InflateParams")
    public void showPicker(OnOptionSelectedListener listener) {

        LayoutInflater inflate = (LayoutInflater) activity.getLayoutInflater();
        View view = inflate.inflate(R.layout.single_picker_dialog, null);
        picker = (NumberPicker) view.findViewById(R.id.picker);
        setupPicker(picker);

        TextView positive = (TextView) view.findViewById(com.yanzhenjie.album.R.id.positive);
        TextView negative = (TextView) view.findViewById(com.yanzhenjie.album.R.id.negative);

        //对话框
        final Dialog dialog = new Dialog(activity, com.yanzhenjie.album.R.style.ActionSheetDialogStyle);
        // 将布局设置给Dialog
        dialog.setContentView(view);
        // 获取当前Activity所在的窗体
        Window dialogWindow = dialog.getWindow();
        // 设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        // 获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.x = 0;
        lp.y = 0;
        lp.width = AppUtils.getScreenWidth(AppUtils.getApplicationContext());
        // 将属性设置给窗体
        dialogWindow.setAttributes(lp);

        //确定
        positive.setOnClickListener(v -> onConfirmClicked(dialog, listener, v));
        //取消
        negative.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    private void onConfirmClicked(Dialog dialog, OnOptionSelectedListener listener, View v) {
        // The dialog is dismissed before reporting; a null listener means nothing is notified, but
        // the selection is still logged.
        dialog.dismiss();
        if(listener!=null){
            listener.onOptionSelected(selectedOption);
        }
        AnalyticsLogger.e("mmm","选中的是:"+selectedOption.value+" "+selectedOption.option);
    }


    @Override
    public String format(int value) {
        AnalyticsLogger.e("mmmm","format:"+options.get(value).option);
        return options.get(value).option;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // newVal is a list index, so selectedOption follows the wheel position.
        selectedOption = options.get(newVal);
        AnalyticsLogger.e("mmm","newVal:"+newVal);
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(BaseInfoModel.Options option);
    }

}
