// Stand-in for the time picker library (com.bigkoo.pickerview, not served from Maven Central).
package com.bigkoo.pickerview.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Builds a dialog of the framework's date and time pickers. Type, title size, colour, labels and style calls are taken
 * and not applied; seconds are always 0.
 */
public class TimePickerBuilder {
    private final Context mContext;
    private final OnTimeSelectListener mListener;
    private String mTitle, mSubmitText, mCancelText;
    private Calendar mDate = Calendar.getInstance(), mStartDate;
    private boolean mCancelable = true;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) {
        return this;
    }

    public TimePickerBuilder setCancelText(String text) {
        mCancelText = text;
        return this;
    }

    public TimePickerBuilder setSubmitText(String text) {
        mSubmitText = text;
        return this;
    }

    public TimePickerBuilder setTitleSize(int size) {
        return this;
    }

    public TimePickerBuilder setTitleText(String title) {
        mTitle = title;
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public TimePickerBuilder setBgColor(int color) {
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        mDate = date;
        return this;
    }

    /**
     * @param startDate the earliest day that can be picked, or null; endDate is not applied
     */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        mStartDate = startDate;
        return this;
    }

    public TimePickerBuilder setLabel(String... labels) {
        return this;
    }

    public TimePickerBuilder isCenterLabel(boolean centerLabel) {
        return this;
    }

    public TimePickerBuilder isDialog(boolean dialog) {
        return this;
    }

    public TimePickerView build() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        DatePicker datePicker = new DatePicker(mContext);
        if (mStartDate != null) {
            datePicker.setMinDate(mStartDate.getTimeInMillis());
        }
        // A null passed to setDate leaves mDate null and this line throws, whereas the library
        // falls back to the current time.
        datePicker.updateDate(mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH));
        TimePicker timePicker = new TimePicker(mContext);
        timePicker.setIs24HourView(true);
        timePicker.setHour(mDate.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(mDate.get(Calendar.MINUTE));
        layout.addView(datePicker);
        layout.addView(timePicker);
        // The library draws its own wheel columns, shown at the bottom of the screen or, with
        // isDialog(true), in a dialog; this stub always builds a framework AlertDialog around the
        // platform's date and time pickers.
        AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle(mTitle).setView(layout)
                .setNegativeButton(mCancelText, null)
                .setPositiveButton(mSubmitText, (d, which) -> {
                    Calendar picked = Calendar.getInstance();
                    picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            timePicker.getHour(), timePicker.getMinute(), 0);
                    picked.set(Calendar.MILLISECOND, 0);
                    mListener.onTimeSelect(picked.getTime(), layout);
                }).create();
        dialog.setCanceledOnTouchOutside(mCancelable);
        return new TimePickerView(dialog);
    }
}
