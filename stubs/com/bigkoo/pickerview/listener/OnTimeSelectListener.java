// Stand-in for the time picker library (com.bigkoo.pickerview, not served from Maven Central).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Called with the picked time.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
