/*
 * Withdrawal form. Tapping the button posts the type extra and the typed amount to the withdrawal
 * endpoint while a loading dialog shows. On code 1 it shows the server's msg and closes, and on
 * any failure NetResult shows the reason and the screen stays open.
 */
package com.talvonex.hry.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.utils.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现：extra type 为提现类型
 */
public class WithdrawActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_withdraw);
    }

    @Override
    public void initView() {
        mQuery.id(R.id_2.btn_withdraw).clicked(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        Map<String, String> map = new HashMap<>();
        map.put("type", getIntent().getStringExtra("type"));
        map.put("money", mQuery.id(R.id_2.et_money).getText());
        // The withdraw flag is sent along but never read back, since this screen makes only one
        // kind of request.
        mQuery.request().setFlag("withdraw").setParams(map).showDialog(true).byPost(Urls.WITHDRAWAL, this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag) {
        if (NetResult.isSuccess(this, isSuccess, result, error)) {
            T.showMessage(this, JSON.parseObject(result).getString("msg"));
            // Finishes without setResult, so the starting screen receives RESULT_CANCELED and no
            // intent.
            finish();
        }
    }
}
