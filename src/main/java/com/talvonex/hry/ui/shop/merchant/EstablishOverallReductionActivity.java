/*
 * Builds a form screen that creates or edits a full-reduction activity and submits it to the
 * server. initData picks create or edit mode; in edit mode it requests the stored activity and
 * onAccessComplete fills the form from the reply. The fixed first condition/price pair lives in
 * the layout, and any extra pairs live in mReductionList, shown by the inner adapter, whose text
 * watchers write edits back into that list. Clicks feed the check boxes, time pickers and the
 * goods-range screen, and the submit button runs judgeEmpty before createFullSubtraction posts
 * everything in one map.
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
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.utils.ScreenUtil;
import com.talvonex.hry.utils.StatusBarUtils;
import com.talvonex.hry.utils.T;
import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EstablishOverallReductionActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    /**
     * Request code used when opening the goods-range screen; onActivityResult only reacts when it
     * comes back together with SELECT_BACK as the result code.
     */
    public static final int SELECT_JUMP = 10030;
    public static final int SELECT_BACK = 10040;
    /**
     * Year, month and day strings of the chosen start time, split from a "yyyy-MM-dd" string; null
     * until a start time is picked, and used to bound the end-time picker.
     */
    private String[] mStartData;//开始时间数组
    private Date mDataStart = null, mDataEnd = null;//开始时间、结束时间 Data类型
    /**
     * Zero means "not chosen yet", which makes onTimeSelect skip the start-before-end check for
     * that side.
     */
    private long mStartTimeStamp = 0, mEndTimeStamp = 0;//开始时间 结束时间 时间戳
    private CheckedTextView mCtvButTypeUp, mCtvButTypeDown;//线上买单 到店买单
    private CheckedTextView mCtvAddYhq, mCtvAddRedEnvelopes;//可叠加优惠券 可叠加红包
    private RecyclerView mRvAddReduction;//满减行容器
    private AddReductionAdapter mReductionAdapter;//满减行适配器
    /**
     * Extra condition/price rows beyond the first pair; the adapter shares this same list
     * instance, so changes here and in the adapter affect each other.
     */
    private List<BillDetailsBean> mReductionList = new ArrayList<>();//满减行数据
    private TextView mTvStarTime, mTvEndTime, mTvDataTip;//开始时间 结束时间 结束时间与活动时间提示
    private Drawable mImgSelect, mImgUnSelect;//选中 未选中图标
    /**
     * Filled from the range screen's result and sent as allow_cates and allow_goods; both empty
     * means the whole store applies.
     */
    private String allowCates = "", allowGoods = "";//选择商品的id
    private boolean allowSelect = false;//是否已选择适用范围
    private String mType, mId;//页面类型 活动id
    /**
     * Rows parsed from the edit-mode reply; the first goes into the fixed fields and the rest are
     * copied into mReductionList.
     */
    private List<BillDetailsBean> mLoadedReductionList = new ArrayList<>();

    @Override
    public void createActivity(Bundle onSavedInstance) {
        setContentView(R.layout.activity_establish_overall_reduction);
    }

    @Override
    public void initData() {
        // A missing "type" extra becomes an empty string, so only the exact value "establish"
        // means create; every other value, including a missing one, opens edit mode and loads the
        // activity by id.
        mType = getIntent().getStringExtra("type") != null ? getIntent().getStringExtra("type") : "";
        if (mType.equals("establish")) {
            mQuery.text(R.id_2.tv_title, "创建满减");
        } else {
            mQuery.text(R.id_2.tv_title, "修改满减");
            mId = getIntent().getStringExtra("id");
            getViewMessage();
        }
    }


    @Override
    public void initView() {
        // Makes the status bar transparent and then pads the title bar by the status bar height so
        // the title does not slide under it.
        StatusBarUtils.setStateBarTransparent(this);//设置透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//统一高度
            RelativeLayout rlTitle = findViewById(R.id_2.title_ll);//设置状态栏高度
            rlTitle.setPadding(0, ScreenUtil.getStateHeight(this), 0, 0);//设置状态栏高度
        }
        mQuery.id(R.id_2.back).clicked(this);//返回
        mQuery.id(R.id_2.tv_add_reduction).clicked(this);//添加满减
        mQuery.id(R.id_2.tv_select_goods).clicked(this);//选择商品
        mImgSelect = getResources().getDrawable(R.drawable.order_form_select);//选中图标
        mImgUnSelect = getResources().getDrawable(R.drawable.order_form_unselect);//未选中图标
        // Bounds must be set because setCompoundDrawables, used for every check box below, draws
        // nothing for a drawable whose bounds are empty.
        mImgSelect.setBounds(0, 0, mImgSelect.getMinimumWidth(), mImgSelect.getMinimumHeight());//设置图片大小
        mImgUnSelect.setBounds(0, 0, mImgUnSelect.getMinimumWidth(), mImgUnSelect.getMinimumHeight());//设置图片大小

        mCtvButTypeUp = findViewById(R.id_2.ctv_buy_type_up);//线上买单
        mCtvButTypeDown = findViewById(R.id_2.ctv_buy_type_down);//到店买单
        mCtvButTypeUp.setOnClickListener(this);
        mCtvButTypeDown.setOnClickListener(this);
        mCtvAddYhq = findViewById(R.id_2.ctv_add_yhq);//可叠加优惠券
        mCtvAddRedEnvelopes = findViewById(R.id_2.ctv_add_red_envelope);//可叠加红包
        mCtvAddYhq.setOnClickListener(this);
        mCtvAddRedEnvelopes.setOnClickListener(this);

        mTvStarTime = findViewById(R.id_2.tv_start_time);//开始时间
        mTvEndTime = findViewById(R.id_2.tv_end_time);//结束时间
        mTvDataTip = findViewById(R.id_2.tv_data_tip);//时间提示
        mTvStarTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
        mRvAddReduction = findViewById(R.id_2.rv_add_reduction);//添加满减
        mRvAddReduction.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));//垂直排列
        // The adapter is given mReductionList itself, so later setNewData calls with the same list
        // only trigger a redraw.
        mReductionAdapter = new AddReductionAdapter(R.layout.item_add_reduction, mReductionList);//满减适配器
        mRvAddReduction.setAdapter(mReductionAdapter);//满减适配器
        mQuery.id(R.id_2.btn_establish).clicked(this);//创建满减
    }

    /**
     * 网络请求  创建满减，修改时带上活动id
     */
    private void createFullSubtraction() {
        // Keys are numbered from 1: the fixed fields give condition1/price1, and extra row i gives
        // condition(i+2)/price(i+2). For example, two extra rows add condition2/price2 and
        // condition3/price3.
        Map<String, String> map = new HashMap<>();
        map.put("condition1", mQuery.id(R.id_2.et_full_money).getText());
        map.put("price1", mQuery.id(R.id_2.et_reduction_money).getText());
        for (int i = 0; i < mReductionList.size(); i++) {
            map.put("condition" + (i + 2), mReductionList.get(i).getCondition());
            map.put("price" + (i + 2), mReductionList.get(i).getPrice());
        }
        // Each check box is sent as "1" when checked and "0" otherwise.
        map.put("on_line", mCtvButTypeUp.isChecked() ? "1" : "0");
        map.put("on_shop", mCtvButTypeDown.isChecked() ? "1" : "0");
        map.put("with_red_packet", mCtvAddRedEnvelopes.isChecked() ? "1" : "0");
        map.put("with_yhq", mCtvAddYhq.isChecked() ? "1" : "0");
        // The times are sent exactly as displayed, in the "yyyy-MM-dd HH:mm:ss" text that getTime
        // or the edit-mode reply put there.
        map.put("start_time", mTvStarTime.getText().toString());
        map.put("end_time", mTvEndTime.getText().toString());
        map.put("allow_cates", allowCates);
        map.put("allow_goods", allowGoods);
        // Adding the id makes the same request edit an existing activity; without an id it creates
        // a new one.
        if (!TextUtils.isEmpty(mId)) {//修改活动
            map.put("id", mId);
        }
        // The "full" flag routes the reply to the create branch of onAccessComplete.
        mQuery.request().setFlag("full").setParams(map).showDialog(true)
                .byPost(Urls.ADD_FULL_REDUCTION, this);
    }


    /**
     * 网络请求 在修改活动时 根据id查询活动信息
     */
    private void getViewMessage() {
        Map<String, String> map = new HashMap<>();
        map.put("id", mId);
        // The "msg" flag routes the reply to the branch of onAccessComplete that fills the form.
        mQuery.request().setFlag("msg").showDialog(true)
                .setParams(map)
                .byPost(Urls.REDUCTION_DETAIL, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id_2.back://返回
                // Back goes through finishActivity so the caller still gets result code 10012,
                // without the refresh extra.
                finishActivity(false);
                break;
            case R.id_2.btn_establish://创建满减
                // The post is only sent once every required choice and field passes judgeEmpty.
                if (judgeEmpty()) {
                    createFullSubtraction();
                }
                break;
            case R.id_2.ctv_add_red_envelope://可叠加红包选择
                // Each of the four option boxes flips its checked state and its icon together, so
                // the icon always matches the isChecked value that judgeEmpty and
                // createFullSubtraction read.
                if (mCtvAddRedEnvelopes.isChecked()) {
                    mCtvAddRedEnvelopes.setCompoundDrawables(mImgUnSelect, null, null, null);
                    mCtvAddRedEnvelopes.setChecked(false);
                } else {
                    mCtvAddRedEnvelopes.setCompoundDrawables(mImgSelect, null, null, null);
                    mCtvAddRedEnvelopes.setChecked(true);
                }
                break;
            case R.id_2.ctv_add_yhq://可叠加优惠券选择
                if (mCtvAddYhq.isChecked()) {
                    mCtvAddYhq.setCompoundDrawables(mImgUnSelect, null, null, null);
                    mCtvAddYhq.setChecked(false);
                } else {
                    mCtvAddYhq.setCompoundDrawables(mImgSelect, null, null, null);
                    mCtvAddYhq.setChecked(true);
                }
                break;
            case R.id_2.ctv_buy_type_down://到店买单选择
                if (mCtvButTypeDown.isChecked()) {
                    mCtvButTypeDown.setCompoundDrawables(mImgUnSelect, null, null, null);
                    mCtvButTypeDown.setChecked(false);
                } else {
                    mCtvButTypeDown.setCompoundDrawables(mImgSelect, null, null, null);
                    mCtvButTypeDown.setChecked(true);
                }
                break;
            case R.id_2.ctv_buy_type_up://线上买单选择
                if (mCtvButTypeUp.isChecked()) {
                    mCtvButTypeUp.setCompoundDrawables(mImgUnSelect, null, null, null);
                    mCtvButTypeUp.setChecked(false);
                } else {
                    mCtvButTypeUp.setCompoundDrawables(mImgSelect, null, null, null);
                    mCtvButTypeUp.setChecked(true);
                }
                break;
            case R.id_2.tv_add_reduction://增加满减
                // Adds one empty row and hides the standalone add link; from here on the add link
                // shown inside a row takes over, and deleting the last row shows the standalone
                // link again.
                mReductionList.add(new BillDetailsBean());
                mReductionAdapter.setNewData(mReductionList);
                mQuery.id(R.id_2.rl_add_reduction).visibility(View.GONE);
                break;
            case R.id_2.tv_end_time://设置结束时间
                showTimePicker(mTvEndTime, "结束时间", false);
                break;
            case R.id_2.tv_select_goods://选择商品
                startActivityForResult(new Intent(this, ApplyRangeActivity.class), SELECT_JUMP);
                break;
            case R.id_2.tv_start_time://设置开始时间
                showTimePicker(mTvStarTime, "开始时间", true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the exact result code SELECT_BACK must match, so any other way
        // of leaving the range screen leaves the current selection as it is.
        if (requestCode == SELECT_JUMP && resultCode == SELECT_BACK) {
            // A non-empty "refresh" extra means a range was chosen; without it the selection
            // resets and allowSelect turns false, which blocks submission.
            if (!TextUtils.isEmpty(data.getStringExtra("refresh"))) {
                allowCates = data.getStringExtra("allow_cates");
                allowGoods = data.getStringExtra("allow_goods");
                Logger.wtf("分类id：" + allowCates);
                Logger.wtf("商品id：" + allowGoods);
                mQuery.id(R.id_2.tv_select_goods).textColor("#181818");
                // Two empty id strings mean no limit, so the label reads "全场通用", the whole store.
                if (allowCates.equals("") && allowGoods.equals("")) {
                    mQuery.text(R.id_2.tv_select_goods, "全场通用");
                } else {
                    mQuery.text(R.id_2.tv_select_goods, "仅限指定商品使用");
                }
                allowSelect = true;
            } else {
                mQuery.id(R.id_2.tv_select_goods).textColor("#999999");
                mQuery.text(R.id_2.tv_select_goods, "请选择适用商品");
                allowSelect = false;
            }
        }
    }

    /**
     * 判断用户是否完成了必要的操作
     */
    private boolean judgeEmpty() {
        // At least one payment method must be checked; rules are checked in order and only the
        // first failure is shown.
        if (!mCtvButTypeUp.isChecked() && !mCtvButTypeDown.isChecked()) {
            T.showMessage(this, "请选择支持买单方式");
            return false;
        }

        if (TextUtils.isEmpty(mQuery.id(R.id_2.et_full_money).getText()) || TextUtils.isEmpty(mQuery.id(R.id_2.et_reduction_money).getText())) {
            T.showMessage(this, "请完成满减条件的填写");
            return false;
        }
        // Every extra row also needs both a condition and a price, so a blank row added by mistake
        // blocks submission until it is filled or deleted.
        for (int i = 0; i < mReductionList.size(); i++) {//判断是否完成了满减条件的填写
            if (TextUtils.isEmpty(mReductionList.get(i).getCondition()) || TextUtils.isEmpty(mReductionList.get(i).getPrice())) {
                T.showMessage(this, "请完成满减条件的填写");
                return false;
            }
        }
        // A time field that still shows this placeholder text has never been picked.
        if (mTvStarTime.getText().toString().equals("开始有效期")) {
            T.showMessage(this, "请选择开始时间");
            return false;
        }
        if (mTvEndTime.getText().toString().equals("结束有效期")) {
            T.showMessage(this, "请选择结束时间");
            return false;
        }

        if (!allowSelect) {
            T.showMessage(this, "请选择适用范围");
            return false;
        }
        return true;
    }

    /**
     * 设置结束时间和开始时间
     *
     * @param tvTime  显示所选时间的控件
     * @param title   选择器标题
     * @param isStart 是否是开始时间
     */
    private void showTimePicker(TextView tvTime, String title, boolean isStart) {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // For the end picker, the earliest selectable day is the chosen start day; Calendar months
        // count from 0, so the month field is lowered by one.
        if (!isStart && mStartData != null) {//如果是活动结束时间
            startDate.set(Integer.parseInt(mStartData[0]), Integer.parseInt(mStartData[1]) - 1, Integer.parseInt(mStartData[2]));
        }
        // Once a start day is known, both pickers open with a default date taken from its year,
        // month and day fields; before that they open at the current time.
        if (mStartData != null) {
            endDate.set(Integer.parseInt(mStartData[0]), Integer.parseInt(mStartData[1]), Integer.parseInt(mStartData[2]));
        }
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // The newly picked date fills its own side and the stored timestamp fills the
                // other. For example, with a stored start of 10:00 and an end picked at 09:00 on
                // the same day, start > end and the pick is rejected. A side still at 0 skips the
                // check.
                long start = isStart ? date.getTime() : mStartTimeStamp, end = isStart ? mEndTimeStamp : date.getTime();
                if (start != 0 && end != 0 && start > end) {//被拒绝的时间不保存
                    T.showLongMessage(EstablishOverallReductionActivity.this, "开始时间不能大于结束时间");
                    return;
                }
                // Only the start pick updates mStartData, which later bounds the end picker.
                if (isStart) {//开始时间
                    mDataStart = date;
                    mStartTimeStamp = date.getTime();
                    mStartData = sdf.format(date).split("-");
                } else {
                    mDataEnd = date;
                    mEndTimeStamp = date.getTime();
                }
                // The tip is rebuilt after each accepted pick, but it only appears once both dates
                // are set.
                setTimeTip();
                // The label shows the full date and time, which is also the format submitted to
                // the server.
                tvTime.setText(getTime(date));
            }
        }).setType(new boolean[]{true, true, true, true, true, true})// 年月日时分秒 的显示与否，不设置则默认全部显示
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(16)
                .setTitleText(title)
                .setOutSideCancelable(true)// 点击屏幕，点在控件外部范围时，是否取消显示
                .setBgColor(Color.WHITE)
                .setDate(endDate)// 默认选中日期
                .setRangDate(startDate, null)// 起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(true)//默认设置为true, 是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
        pvTime.show();
    }

    /**
     * @param date
     * @return 格式化后的选中时间
     */
    private String getTime(Date date) {
        // Formats in full seconds, the same pattern used to parse the server's start_time and
        // end_time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }


    /**
     * 时间提示
     */
    private void setTimeTip() {
        // Does nothing until both dates exist. The start-to-end gap is counted in calendar days,
        // with 0 shown as 1. The lead time runs from today to the start day and can be negative if
        // the start day is already past.
        if (mDataStart != null && mDataEnd != null) {
            String num;
            if (getGapCount(mDataStart, mDataEnd).equals("0")) {//同一天按1天计算
                num = "1";
            } else {
                num = getGapCount(mDataStart, mDataEnd);
            }
            Date now = new Date(System.currentTimeMillis());
            String strTip = "满减活动将于" + getGapCount(now, mDataStart) + "天后开始，有效期" + num + "天";
            SpannableString styledText = new SpannableString(strTip);
            //6 是"将于"之后天数的起始位置，高亮距开始的天数和有效天数
            styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6600")), 6, 6 + getGapCount(now, mDataStart).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // This span covers the day count just before the final "天". For example, with num "12"
            // and a tip of length L, it runs from L-3 to L-1, which is exactly the two digits.
            styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6600")), strTip.length() - (num.length() + 1), strTip.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvDataTip.setText(styledText);
        }
    }

    /**
     * @param startDate
     * @param endDate
     * @return 相差多少天
     */
    private String getGapCount(Date startDate, Date endDate) {
        // Both dates are moved to midnight before subtracting, so only calendar days count. For
        // example, 23:00 on one day to 01:00 two days later gives 2, not 1. Integer division
        // rounds toward zero.
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(startDate);
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(endDate);
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);
        return String.valueOf((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (1000 * 60 * 60 * 24));
    }

    /**
     * Binds each extra row to its two input fields, its delete link and an in-row add link; it
     * reads and writes mReductionList by the holder's current position.
     */
    private class AddReductionAdapter extends BaseQuickAdapter<BillDetailsBean, BaseViewHolder>

    {

        public AddReductionAdapter(int layoutResId, @Nullable List<BillDetailsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, BillDetailsBean item) {
            final EditText mEtFullMoney = helper.getView(R.id_2.et_full_money1);//满额
            final EditText mEtReductionMoney = helper.getView(R.id_2.et_reduction_money1);//减免金额

            // A row's stored values are written into the fields only when they are non-empty.
            if (!TextUtils.isEmpty(mReductionList.get(helper.getAdapterPosition()).getCondition())) {
                mEtFullMoney.setText(mReductionList.get(helper.getAdapterPosition()).getCondition());
            }
            if (!TextUtils.isEmpty(mReductionList.get(helper.getAdapterPosition()).getPrice())) {
                mEtReductionMoney.setText(mReductionList.get(helper.getAdapterPosition()).getPrice());
            }

            // The in-row add link and its divider show only while the list holds fewer than two
            // rows; otherwise they are hidden.
            if (mReductionList.size() < 2) {//添加满减时
                helper.getView(R.id_2.line).setVisibility(View.VISIBLE);
                helper.getView(R.id_2.tv_add_reduction).setVisibility(View.VISIBLE);//添加满减
                helper.getView(R.id_2.tv_add_reduction).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // addData appends to the shared list, and the clicked row hides its own
                        // add link right away without waiting for a rebind.
                        mReductionAdapter.addData(new BillDetailsBean());
                        helper.getView(R.id_2.tv_add_reduction).setVisibility(View.GONE);
                        helper.getView(R.id_2.line).setVisibility(View.GONE);

                    }
                });
            } else {
                helper.getView(R.id_2.tv_add_reduction).setVisibility(View.GONE);
                helper.getView(R.id_2.line).setVisibility(View.GONE);
            }
            helper.getView(R.id_2.tv_add_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {//删除当前行
                    // Removes the row at the holder's current position and redraws the whole list;
                    // once the list is empty, the standalone add link comes back.
                    mReductionList.remove(helper.getAdapterPosition());
                    mReductionAdapter.notifyDataSetChanged();
                    if (mReductionList.size() == 0) {
                        mQuery.id(R.id_2.rl_add_reduction).visibility(View.VISIBLE);
                    }
                }
            });
            //将输入同步到当前行数据，每个输入框只注册一次，写入时按当前位置取行
            if (mEtFullMoney.getTag() == null) mEtFullMoney.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    mReductionList.get(helper.getAdapterPosition()).setCondition(s.toString());
                }
            });
            if (mEtReductionMoney.getTag() == null) mEtReductionMoney.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    mReductionList.get(helper.getAdapterPosition()).setPrice(s.toString());
                }
            });
            mEtFullMoney.setTag(helper);
            mEtReductionMoney.setTag(helper);
        }

        private void judgeNum(int id, double reductionMoney, TextView mTvReduction, String mEtFullMoney) {


        }

    }

    /**
     * SimpleDateFormat 将String类型转化为Date类型
     *
     * @param dateStr 时间字符串
     * @param pattern 时间格式
     * @return 解析失败时返回null
     */
    private Date stringToDate(String dateStr, String pattern) {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 设置时间提示tip
     *
     * @param dateStart
     * @param dateEnd
     */
    private void setTimeTip(Date dateStart, Date dateEnd) {
        if (dateStart != null && dateEnd != null) {
            String num;
            if (getGapCount(dateStart, dateEnd).equals("0")) {//同一天按1天计算
                num = "1";
            } else {
                num = getGapCount(dateStart, dateEnd);
            }
            Date now = new Date(System.currentTimeMillis());
            String strTip = "满减活动将于" + getGapCount(now, dateStart) + "天后开始，有效期" + num + "天";
            SpannableString styledText = new SpannableString(strTip);
            //6 是"将于"之后天数的起始位置，高亮距开始的天数和有效天数
            styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6600")), 6, 6 + getGapCount(now, dateStart).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6600")), strTip.length() - (num.length() + 1), strTip.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvDataTip.setText(styledText);
        }
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag) {
        // NetResult.isSuccess decides whether the reply counts as a success; only then is the flag
        // checked to choose a branch.
        if (NetResult.isSuccess(this, isSuccess, result, error)) {
            if (flag.equals("full")) {//创建满减活动
                Logger.wtf(result);
                JSONObject jsonObject = JSON.parseObject(result);
                T.showMessage(this, jsonObject.getString("msg"));
                // Passing true tells the previous screen to refresh after a create or edit.
                finishActivity(true);
            }
            if (flag.equals("msg")) {
                Logger.wtf(result);
                // Reads the activity from the reply's "data" object; condition_data holds all
                // condition/price pairs in order.
                JSONObject jsonObject = JSON.parseObject(result).getJSONObject("data");
                JSONArray jsonArray = jsonObject.getJSONArray("condition_data");
                setTimeTip(stringToDate(jsonObject.getString("start_time"), "yyyy-MM-dd HH:mm:ss"), stringToDate(jsonObject.getString("end_time"), "yyyy-MM-dd HH:mm:ss"));
                mTvStarTime.setText(jsonObject.getString("start_time"));
                mTvEndTime.setText(jsonObject.getString("end_time"));//结束时间
                // Each flag turns its box off only when it is "0"; any other value turns it on.
                if (jsonObject.getString("on_line").equals("0")) {//线上买单
                    mCtvButTypeUp.setCompoundDrawables(mImgUnSelect, null, null, null);
                    mCtvButTypeUp.setChecked(false);
                } else {
                    mCtvButTypeUp.setCompoundDrawables(mImgSelect, null, null, null);
                    mCtvButTypeUp.setChecked(true);
                }
                if (jsonObject.getString("on_shop").equals("0")) {//到店买单
                    mCtvButTypeDown.setCompoundDrawables(mImgUnSelect, null, null, null);
                    mCtvButTypeDown.setChecked(false);
                } else {
                    mCtvButTypeDown.setCompoundDrawables(mImgSelect, null, null, null);
                    mCtvButTypeDown.setChecked(true);
                }
                if (jsonObject.getString("with_yhq").equals("0")) {//可叠加优惠券
                    mCtvAddYhq.setCompoundDrawables(mImgUnSelect, null, null, null);
                    mCtvAddYhq.setChecked(false);
                } else {
                    mCtvAddYhq.setCompoundDrawables(mImgSelect, null, null, null);
                    mCtvAddYhq.setChecked(true);
                }

                if (jsonObject.getString("with_red_packet").equals("0")) {//可叠加红包
                    mCtvAddRedEnvelopes.setCompoundDrawables(mImgUnSelect, null, null, null);
                    mCtvAddRedEnvelopes.setChecked(false);
                } else {
                    mCtvAddRedEnvelopes.setCompoundDrawables(mImgSelect, null, null, null);
                    mCtvAddRedEnvelopes.setChecked(true);
                }
                // Item 0 goes to the fixed first pair and the items after it are appended as extra
                // rows, the same split that createFullSubtraction uses when numbering the keys.
                mLoadedReductionList = JSON.parseArray(jsonArray.toJSONString(), BillDetailsBean.class);

                mQuery.text(R.id_2.et_full_money, mLoadedReductionList.get(0).getCondition());
                mQuery.text(R.id_2.et_reduction_money, mLoadedReductionList.get(0).getPrice());

                for (int i = 1; i < mLoadedReductionList.size(); i++) {
                    mReductionList.add(mLoadedReductionList.get(i));
                }
                mReductionAdapter.setNewData(mReductionList);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back button takes the same path as the title's back button, so the result
        // code is always set.
        finishActivity(false);
    }

    /**
     * 结束创建活动
     *
     * @param refresh 是否通知上一页刷新
     */
    private void finishActivity(boolean refresh) {
        // With refresh true, the screen sets both the "refresh" extra and the static flag on
        // OverallReductionActivity. The result code is always 10012, whether or not refresh is
        // asked for.
        Intent intent = new Intent();
        if (refresh) {
            intent.putExtra("refresh", "refresh");
            OverallReductionActivity.refresh = true;
        }
        this.setResult(10012, intent);
        finish();
    }
}
