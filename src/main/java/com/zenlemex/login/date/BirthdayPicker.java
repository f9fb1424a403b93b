/*
 * Shows a full-width dialog pinned to the bottom of the screen in which the user picks a date,
 * starting from a given date string or from today. createDialog inflates the layout, applies the
 * optional bounds and calls initPicker, which parses the start date and registers this object as
 * the picker's change listener. Every change, plus one forced call right after the dialog is
 * shown, formats the picker's date as yyyy-MM-dd into currentDate and into the dialog title.
 * Confirm copies currentDate into selectedDate, which getSelectedDate returns. Cancel leaves
 * selectedDate as it was, which is null until the first confirm.
 */
package com.zenlemex.login.date;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlemex.login.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Pattern;

import tv.zenlemex.core.util.AppUtils;

public class BirthdayPicker implements DatePicker.OnDateChangedListener {
    private String initDateTime;
    private DatePicker picker;
    private Dialog dialog;
    private String currentDate;
    private String selectedDate;
    private Activity activity;

    public BirthdayPicker(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    /**
     * Returns today's date unless the string matches one of the two formats and parses. Only year,
     * month and day are copied, so 2000-05-17 12:30:00 gives year 2000, month 4 (zero-based) and
     * day 17, and the time of day stays the current one. A parse failure is printed and today is
     * kept.
     */
    private Calendar parseDate(String initDateTime) {
        Calendar calendar = Calendar.getInstance();
        Pattern pattern = Pattern.compile("[0-9]{4}-[0-9]{2}-[0-9]{2}");
        Pattern pattern2 = Pattern.compile("[0-9]{4}-[0-9]{2}-[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2}");
        if (pattern.matcher(initDateTime).matches()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                java.util.Date date = format.parse(initDateTime);
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(date);
                calendar.set(calendar1.get(Calendar.YEAR),
                        calendar1.get(Calendar.MONTH),
                        calendar1.get(Calendar.DATE));
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            }
        } else if (pattern2.matcher(initDateTime).matches()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                java.util.Date date = format.parse(initDateTime);
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(date);
                calendar.set(calendar1.get(Calendar.YEAR),
                        calendar1.get(Calendar.MONTH),
                        calendar1.get(Calendar.DATE));
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            }
        }
        return calendar;
    }


    /**
     * Splits str at the first occurrence of varStr when type is "index" (any case), or at the last
     * occurrence for any other type. It returns the part before the match when str2 is "front",
     * and otherwise the part after, skipping one character past the match start. Example:
     * cutString("a-b-c", "-", "last", "back") finds index 3 and returns "c". Returns an empty
     * string when varStr is absent.
     */
    public static String cutString(String str, String varStr, String type, String str2) {
        int count = 0;
        if (type.equalsIgnoreCase("index")) {
            count = str.indexOf(varStr);
        } else {
            count = str.lastIndexOf(varStr);
        }
        if (str2.equalsIgnoreCase("front")) {
            if (count != -1) {
                return str.substring(0, count);
            }
        } else {
            if (count != -1) {
                return str.substring(count + 1, str.length());
            }
        }
        return "";
    }

    @SuppressLint("InflateParams")
    public Dialog createDialog() {
        // A max of 0 means no upper bound, since only positive values are applied.
        return createDialog(0);
    }

    @SuppressLint("InflateParams")
    public Dialog createDialog(long maxTimeMils) {
        // Long.MIN_VALUE serves as the marker for no lower bound.
        return createDialog(maxTimeMils, Long.MIN_VALUE);
    }

    @SuppressLint("InflateParams")
    public Dialog createDialog(long maxTimeMils, long minMils) {
        LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.datepicker_layout, null);
        picker = (DatePicker) dateTimeLayout.findViewById(R.id.datePicker);
        // Bounds are set before initPicker, so the picker already has them when its start date is
        // set.
        if (maxTimeMils > 0)
            picker.setMaxDate(maxTimeMils);
        if (minMils > Long.MIN_VALUE)
            picker.setMinDate(minMils);
        initPicker(picker);
        TextView btnConfirm = (TextView) dateTimeLayout.findViewById(R.id.confirmView);
        TextView cancelTv = (TextView) dateTimeLayout.findViewById(R.id.cancelView);
        dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        dialog.setContentView(dateTimeLayout);
        Window window = dialog.getWindow();
        // Anchored bottom-left with zero offsets and stretched to the screen width, so the sheet
        // spans the bottom of the screen.
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = AppUtils.getScreenWidth(AppUtils.getApplicationContext());
        window.setAttributes(lp);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only confirm publishes the date; the listener by itself updates only
                // currentDate.
                dialog.dismiss();
                selectedDate = currentDate;
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // picker.init does not report the start date to the listener, so this call fills
        // currentDate and the title with it. The arguments are ignored because onDateChanged reads
        // the picker directly.
        onDateChanged(null, 0, 0, 0);
        return dialog;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    /**
     * A null or empty initDateTime falls back to today, and today's yyyy-MM-dd string is stored
     * back into initDateTime, so later calls reuse that date.
     */
    public void initPicker(DatePicker picker) {
        Calendar calendar = Calendar.getInstance();
        if (initDateTime != null && !"".equals(initDateTime)) {
            calendar = parseDate(initDateTime);
        } else {
            initDateTime = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
        }
        picker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Reads the picker field and writes to dialog, so createDialog must have run first. The
        // parameters are not used.
        Calendar calendar = Calendar.getInstance();
        calendar.set(picker.getYear(),
                picker.getMonth(),
                picker.getDayOfMonth());
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd");
        currentDate = format.format(calendar.getTime());
        dialog.setTitle(currentDate);
    }

}
