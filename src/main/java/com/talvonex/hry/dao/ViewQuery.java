/*
 * Wraps one activity for chained view access. id() finds a view and stores it as the current
 * selection, and every other call acts on that selection, so id() must come before them. A later
 * id() replaces the selection for all calls after it.
 */
package com.talvonex.hry.dao;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.talvonex.hry.network.NetAccess;

/**
 * 一个页面的控件查询：id() 选中控件，其余方法作用于选中的控件
 */
public class ViewQuery {
    private final Activity mActivity;
    private View mView;//选中的控件

    public ViewQuery(Activity activity) {
        mActivity = activity;
    }

    public ViewQuery id(int id) {
        mView = mActivity.findViewById(id);
        return this;
    }

    public ViewQuery clicked(View.OnClickListener listener) {
        mView.setOnClickListener(listener);
        return this;
    }

    /**
     * Casts the selection to TextView, so the selected view must be a TextView or a subclass such
     * as EditText.
     */
    public String getText() {
        return ((TextView) mView).getText().toString();
    }

    public ViewQuery textColor(String color) {
        ((TextView) mView).setTextColor(Color.parseColor(color));
        return this;
    }

    public ViewQuery visibility(int visibility) {
        mView.setVisibility(visibility);
        return this;
    }

    /**
     * Goes through id() first, so it also changes the selection that later calls act on.
     */
    public ViewQuery text(int id, String text) {
        ((TextView) id(id).mView).setText(text);
        return this;
    }

    /**
     * Each call builds a new NetAccess, so flag, parameters and dialog choice never carry over
     * from an earlier request.
     */
    public NetAccess request() {
        return new NetAccess(mActivity);
    }
}
