/*
 * Shows the income and withdrawn figures that arrive as the income and withdrawal string extras,
 * each after its label. Nothing is loaded from the network.
 */
package com.talvonex.hry.ui.shop.merchant;

import android.os.Bundle;

import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;

/**
 * 账单明细：推广中心传来的累计收入和已提现
 */
public class ShopBillDetailsActivity extends BaseActivity {

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_bill_details);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // If an extra is missing, string concatenation puts the word null after the label.
        mQuery.text(R.id_2.tv_bill_income, "累计收入：" + getIntent().getStringExtra("income"));
        mQuery.text(R.id_2.tv_bill_withdrawal, "已提现：" + getIntent().getStringExtra("withdrawal"));
    }
}
