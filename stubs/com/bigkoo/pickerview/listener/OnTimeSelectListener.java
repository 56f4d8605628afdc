package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for the time picker library (not served from Maven Central): called with the picked time.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
