/*
 * Screen template whose onCreate runs createActivity, then builds mQuery, then initView and
 * initData.
 */
package com.talvonex.hry.dao;

import android.app.Activity;
import android.os.Bundle;

/**
 * 页面基类：依次调用 createActivity、initView、initData
 */
public abstract class BaseActivity extends Activity {
    protected ViewQuery mQuery;//当前页面的控件查询

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createActivity(savedInstanceState);
        // Built after createActivity so that the ViewQuery lookups in initView and initData find
        // views in the layout set there.
        mQuery = new ViewQuery(this);
        initView();
        initData();
    }

    public abstract void createActivity(Bundle savedInstanceState);

    public abstract void initView();

    public abstract void initData();
}
