/*
 * Shows a merchant's commission summary (balance, income, withdrawals, invite code) and a store
 * list that four sort tabs control. initData posts the "msg" request. Its response fills the
 * header, the tab labels and mListSelect, marks tab one active and fires the "store" request,
 * whose response replaces the adapter data. Both responses arrive in onAccessComplete and are told
 * apart by flag. Tabs do nothing while mSort is null, and returning from the withdraw screen
 * reloads the page info.
 */
package com.talvonex.hry.ui.shop.merchant;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.ui.WithdrawActivity;
import com.talvonex.hry.utils.ImageUtils;
import com.talvonex.hry.utils.ScreenUtil;
import com.talvonex.hry.utils.StatusBarUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click handler for every registered view and as the callback for both network
 * requests.
 */
public class PushCenterActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private TextView mTvSelectOne;
    private TextView mTvSelectTwo;
    private TextView mTvSelectThree;
    private TextView mTvSelectFour;

    private RelativeLayout mRlTop;
    private RelativeLayout mRlBottom;

    /**
     * Grey, down and up arrows shown at the right of tabs two to four; tab one never gets an
     * arrow.
     */
    private Drawable mImgDark;
    private Drawable mImgRightDown;
    private Drawable mImgRightUp;

    /**
     * Starts empty and is handed to the adapter; each "store" response replaces it with a new list
     * passed through setNewData.
     */
    private List<PushCenterBean> mListStore = new ArrayList<>();
    private RecyclerView mRvStore;
    private StoreAdapter mStoreAdapter;

    /**
     * Parsed from the "select" array of the page info; the code reads indices 0 to 3, so the array
     * needs at least four entries.
     */
    private List<PushCenterBean> mListSelect;
    /**
     * Null until page info arrives, then holds the type string last sent as the "type" parameter;
     * click handlers use null to ignore taps.
     */
    private String mSort; // 排序方式
    private String mMoney; // 余额

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_push_center);
    }

    @Override
    public void initData() {
        // The "msg" response resizes these two layouts in setLayout, so they are looked up before
        // the request is sent.
        mRlTop = findViewById(R.id_2.rl_push_top);
        mRlBottom = findViewById(R.id_2.rl_bottom);

        // The response handler writes to the tab TextViews and the adapter created in initView, so
        // those must exist before the response arrives.
        getViewMessage();
    }

    @Override
    public void initView() {
        StatusBarUtils.setStateBarTransparent(this);
        // The status bar was just made transparent, so the title bar is padded down by its height
        // to avoid drawing under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout rlTitle = findViewById(R.id_2.rl_push_title);
            rlTitle.setPadding(0, ScreenUtil.getStateHeight(this), 0, 0);
        }

        mTvSelectOne = findViewById(R.id_2.tv_push_condition_one);
        mTvSelectTwo = findViewById(R.id_2.tv_push_condition_two);
        mTvSelectThree = findViewById(R.id_2.tv_push_condition_three);
        mTvSelectFour = findViewById(R.id_2.tv_push_condition_four);

        mRvStore = findViewById(R.id_2.rv_push_store);
        mRvStore.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mStoreAdapter = new StoreAdapter(R.layout.item_push_store, mListStore);
        mRvStore.setAdapter(mStoreAdapter);

        mImgDark = getResources().getDrawable(R.drawable.integral_sort_null);
        mImgRightDown = getResources().getDrawable(R.drawable.integral_sort_down);
        mImgRightUp = getResources().getDrawable(R.drawable.integral_sort_up);
        // setCompoundDrawables draws a drawable within its own bounds, so each one gets its
        // intrinsic size here; without it the arrows would have zero size.
        mImgDark.setBounds(0, 0, mImgDark.getMinimumWidth(), mImgDark.getMinimumHeight());
        mImgRightDown.setBounds(0, 0, mImgRightDown.getMinimumWidth(), mImgRightDown.getMinimumHeight());
        mImgRightUp.setBounds(0, 0, mImgRightUp.getMinimumWidth(), mImgRightUp.getMinimumHeight());

        // Until page info loads, tabs two to four show the neutral arrow.
        mTvSelectTwo.setCompoundDrawables(null, null, mImgDark, null);
        mTvSelectThree.setCompoundDrawables(null, null, mImgDark, null);
        mTvSelectFour.setCompoundDrawables(null, null, mImgDark, null);

        setClickListeners();
    }

    private void setClickListeners() {
        // Taps on the whole row containers are registered, not on the TextViews, so they reach
        // onClick by the ll_ ids.
        mQuery.id(R.id_2.ll_push_condition_one).clicked(this);
        mQuery.id(R.id_2.ll_push_condition_two).clicked(this);
        mQuery.id(R.id_2.ll_push_condition_three).clicked(this);
        mQuery.id(R.id_2.ll_push_condition_four).clicked(this);
        mQuery.id(R.id_2.tv_push_bill_details).clicked(this);
        mQuery.id(R.id_2.iv_push_back).clicked(this);
        mQuery.id(R.id_2.tv_push_withdrawal).clicked(this);
    }

    // 获取页面信息
    private void getViewMessage() {
        Map<String, String> params = new HashMap<>();
        // The "msg" flag routes the reply to the page info branch of onAccessComplete; the request
        // sends no parameters.
        mQuery.request().setFlag("msg")
                .setParams(params)
                .byPost(Urls.SHOP_PUSH_CENTER, this);
    }

    // 获取商户信息
    public void getStoreList(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        Logger.wtf("类型:" + type);

        // Unlike the page info request this one shows a loading dialog, so every tab change blocks
        // the screen until the list returns.
        mQuery.request().setFlag("store")
                .setParams(params)
                .showDialog(true)
                .byPost(Urls.SHOP_PUSH_CENTER_STORE_LIST, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id_2.iv_push_back:
                finish();
                break;
            case R.id_2.ll_push_condition_one:
                // Tapping the tab that is already active, or any tab before page info arrives, does
                // nothing and sends no request.
                if (mSort == null || mSort.equals(mListSelect.get(0).getType())) {
                    return;
                }
                // Clears every tab's highlight and arrow first, so only tab one ends up red; tab
                // one sorts by a single type and never toggles.
                setTextIcon();
                mSort = mListSelect.get(0).getType();
                mTvSelectOne.setTextColor(Color.parseColor("#FF2929"));
                getStoreList(mSort);
                break;
            case R.id_2.ll_push_condition_two:
                setSortGetList(mTvSelectTwo, 1);
                break;
            case R.id_2.ll_push_condition_three:
                setSortGetList(mTvSelectThree, 2);
                break;
            case R.id_2.ll_push_condition_four:
                setSortGetList(mTvSelectFour, 3);
                break;
            case R.id_2.tv_push_bill_details:
                Intent intent = new Intent(this, ShopBillDetailsActivity.class);
                // Passes whatever the two labels currently show, which are the "shouru" and
                // "tixian" values once page info has loaded.
                intent.putExtra("income", mQuery.id(R.id_2.tv_income_num).getText());
                intent.putExtra("withdrawal", mQuery.id(R.id_2.tv_withdrawal_num).getText());
                startActivity(intent);
                break;
            case R.id_2.tv_push_withdrawal:
                Intent withdrawIntent = new Intent(this, WithdrawActivity.class);
                withdrawIntent.putExtra("type", "0");
                // The request code 10010 is matched in onActivityResult to reload the page after
                // withdrawing.
                startActivityForResult(withdrawIntent, 10010);
                break;
        }

    }

    /**
     * Toggles between the entry's two types: if the current sort equals type1, it switches to type
     * with the up arrow; otherwise it uses type1 with the down arrow. The first tap on a tab
     * always picks type1, the next picks type, then type1 again. Before page info arrives it does
     * nothing.
     */
    private void setSortGetList(TextView textView, int index) {
        if (mSort == null) {
            return;
        }
        // The reset runs before this tab's arrow is set, otherwise setTextIcon would overwrite it
        // with the grey arrow.
        setTextIcon();
        textView.setTextColor(Color.parseColor("#FF2929"));
        // Example: with type1 "X" and type "Y", a current sort of "X" switches to "Y" with the up
        // arrow; any other sort, including another tab's, switches to "X" with the down arrow.
        if (mSort.equals(mListSelect.get(index).getType1())) {
            textView.setCompoundDrawables(null, null, mImgRightUp, null);
            mSort = mListSelect.get(index).getType();
            getStoreList(mSort);
        } else {
            mSort = mListSelect.get(index).getType1();
            getStoreList(mSort);
            textView.setCompoundDrawables(null, null, mImgRightDown, null);
        }
    }

    // 刷新Tv
    private void setTextIcon() {
        mTvSelectTwo.setCompoundDrawables(null, null, mImgDark, null);
        mTvSelectThree.setCompoundDrawables(null, null, mImgDark, null);
        mTvSelectFour.setCompoundDrawables(null, null, mImgDark, null);

        mTvSelectOne.setTextColor(Color.parseColor("#C8C8C8"));
        mTvSelectTwo.setTextColor(Color.parseColor("#C8C8C8"));
        mTvSelectThree.setTextColor(Color.parseColor("#C8C8C8"));
        mTvSelectFour.setTextColor(Color.parseColor("#C8C8C8"));
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag) {
        if (NetResult.isSuccess(this, isSuccess, result, error)) {
            // Two independent flag checks; a failed or rejected response is handled by
            // NetResult.isSuccess and reaches neither branch.
            if (flag.equals("msg")) {
                Logger.wtf(result);
                JSONObject dataO = JSON.parseObject(result).getJSONObject("data");
                // Kept for the whole screen; click handlers read each entry's type, type1 and
                // label from it.
                mListSelect = JSON.parseArray(dataO.getJSONArray("select").toJSONString(), PushCenterBean.class);

                // Loads the "img" URL as the background of the top layout.
                ImageUtils.setViewBg(this, dataO.getString("img"), mRlTop);
                setLayout(dataO.getString("bili"));

                // The same "commission" value fills the stored balance, the "¥" balance label and
                // the account number.
                mMoney = dataO.getString("commission");
                mQuery.text(R.id_2.tv_push_withdrawal_time, dataO.getString("commission_str"));
                mQuery.text(R.id_2.tv_push_balance, "¥" + dataO.getString("commission"));
                mQuery.text(R.id_2.tv_account_tip, dataO.getString("str1"));
                mQuery.text(R.id_2.tv_account_num, dataO.getString("commission"));
                mQuery.text(R.id_2.tv_income_tip, dataO.getString("str2"));
                mQuery.text(R.id_2.tv_income_num, dataO.getString("shouru"));
                mQuery.text(R.id_2.tv_withdrawal_tip, dataO.getString("str3"));
                mQuery.text(R.id_2.tv_withdrawal_num, dataO.getString("tixian"));
                mQuery.text(R.id_2.tv_invite_code, dataO.getString("code"));

                // Tab labels come from the server, with entries 0 to 3 mapped to tabs one to four
                // in order.
                mTvSelectOne.setText(mListSelect.get(0).getStr());
                mTvSelectTwo.setText(mListSelect.get(1).getStr());
                mTvSelectThree.setText(mListSelect.get(2).getStr());
                mTvSelectFour.setText(mListSelect.get(3).getStr());
                // The first tab is the default sort: it is marked active and its list is loaded as
                // soon as page info arrives.
                setTextIcon();
                mTvSelectOne.setTextColor(Color.parseColor("#FF2929"));
                mSort = mListSelect.get(0).getType();
                getStoreList(mSort);
            }
            // The list reply's "data" is an array of the same bean type as the tab entries, using
            // its store fields.
            if (flag.equals("store")) {
                // Replaces the list wholesale, with no paging or appending; an empty array leaves
                // the list empty.
                mListStore = JSON.parseArray(JSON.parseObject(result).getJSONArray("data").toJSONString(), PushCenterBean.class);
                mStoreAdapter.setNewData(mListStore);
            }
        }
    }


    /**
     * Binds one store per row: image, name, order text, commission text and "+" today's
     * commission.
     */
    private class StoreAdapter extends BaseQuickAdapter<PushCenterBean, BaseViewHolder> {

        public StoreAdapter(int layoutResId, @Nullable List<PushCenterBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PushCenterBean item) {
            ImageUtils.setImage(PushCenterActivity.this, item.getImg(), helper.getView(R.id_2.iv_push_store));

            helper.setText(R.id_2.tv_store_name, item.getName())
                    .setText(R.id_2.tv_store_order, item.getOrder_str())
                    .setText(R.id_2.tv_store_commission, item.getCommission_str())
                    .setText(R.id_2.tv_store_money, "+" + item.getTd_commission())
                    .setText(R.id_2.tv_store_tip, item.getTd_commission_str());

            // Server colors arrive without "#"; Color.parseColor throws IllegalArgumentException
            // unless the result is a six or eight digit hex color.
            helper.setTextColor(R.id_2.tv_store_commission, Color.parseColor("#" + item.getCommission_str_color()));
            helper.setTextColor(R.id_2.tv_store_money, Color.parseColor("#" + item.getTd_commission_color()));
        }
    }

    // 根据系数设置控件层高
    private void setLayout(String bili) {
        // "bili" is a height-to-width ratio and must parse as a number, otherwise parseDouble
        // throws NumberFormatException.
        double ratio = Double.parseDouble(bili);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRlTop.getLayoutParams();
        params.width = ScreenUtil.getScreenWidth(this);
        params.height = (int) (ScreenUtil.getScreenWidth(this) * ratio);
        mRlTop.setLayoutParams(params);

        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) mRlBottom.getLayoutParams();
        // The bottom block overlaps the top by 40 pixels (not dp). Example: width 1080 and ratio
        // 0.5 give height 540 and topMargin 500.
        bottomParams.topMargin = params.height - 40;
        mRlBottom.setLayoutParams(bottomParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on any result code, including cancel, and the reload resets the sort to tab one
        // and refetches the list.
        switch (requestCode) {
            case 10010:
                getViewMessage();
                break;
        }
    }

}
