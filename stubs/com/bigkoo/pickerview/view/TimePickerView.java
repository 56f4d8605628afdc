package com.bigkoo.pickerview.view;

import android.app.Dialog;

/**
 * Stand-in for the time picker library (not served from Maven Central): the picker that
 * TimePickerBuilder builds, shown as a dialog.
 */
public class TimePickerView {
    private final Dialog mDialog;

    public TimePickerView(Dialog dialog) {
        mDialog = dialog;
    }

    public void show() {
        mDialog.show();
    }
}
