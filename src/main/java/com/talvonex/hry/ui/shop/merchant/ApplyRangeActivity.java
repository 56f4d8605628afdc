/*
 * Range picker for a full-reduction offer. Confirming returns the category ids and goods ids
 * together with a refresh marker, and back returns an empty intent. Both paths use the SELECT_BACK
 * result code.
 */
package com.talvonex.hry.ui.shop.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;

/**
 * 选择满减适用范围：填写分类id和商品id（逗号分隔），都不填为全场通用
 */
public class ApplyRangeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_apply_range);
    }

    @Override
    public void initView() {
        mQuery.id(R.id_2.btn_confirm).clicked(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("refresh", "refresh");
        // The input is trimmed, so a field holding only spaces comes back as an empty string.
        intent.putExtra("allow_cates", mQuery.id(R.id_2.et_cates).getText().trim());
        intent.putExtra("allow_goods", mQuery.id(R.id_2.et_goods).getText().trim());
        setResult(EstablishOverallReductionActivity.SELECT_BACK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {//未选择
        // Uses the same result code as confirm but adds no extras, so the missing refresh extra is
        // the only sign that nothing was chosen.
        setResult(EstablishOverallReductionActivity.SELECT_BACK, new Intent());
        finish();
    }
}
