/*
 * Lets the layout draw under a transparent status bar.
 */
package com.talvonex.hry.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

public class StatusBarUtils {
    /**
     * 透明状态栏，页面内容从屏幕顶部开始
     */
    public static void setStateBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        // These flags lay content out behind the status bar, and the colour call then makes the
        // bar itself see-through.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
