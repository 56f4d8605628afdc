// Stand-in for the time picker library (com.bigkoo.pickerview, not served from Maven Central).
package com.bigkoo.pickerview.view;

import android.app.Dialog;

/**
 * The picker that TimePickerBuilder builds, shown as a dialog.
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
