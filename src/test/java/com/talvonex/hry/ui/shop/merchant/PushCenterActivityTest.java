/*
 * Tests the push centre against the server. It checks the page info and first store row after
 * load, and sort tabs that reorder the list and swap their arrow icons. It also checks that taps
 * made before page info arrives send nothing, the figures passed to bill details, and a withdrawal
 * that lowers the balance after returning. The last tests cover the back button and a refused
 * withdrawal above the balance.
 */
package com.talvonex.hry.ui.shop.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.ShopTest;
import com.talvonex.hry.ui.WithdrawActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

public class PushCenterActivityTest extends ShopTest {
    /**
     * The tap targets of the four sort tabs, and TABS holds their text views in the same order.
     */
    private static final int[] CONDITIONS = {R.id_2.ll_push_condition_one, R.id_2.ll_push_condition_two, R.id_2.ll_push_condition_three, R.id_2.ll_push_condition_four};
    private static final int[] TABS = {R.id_2.tv_push_condition_one, R.id_2.tv_push_condition_two, R.id_2.tv_push_condition_three, R.id_2.tv_push_condition_four};

    /** Opens the centre and waits for its page info and store list. */
    private static PushCenterActivity open() {
        PushCenterActivity activity = Robolectric.buildActivity(PushCenterActivity.class).setup().get();
        // The first store row exists only after the store list response has arrived, so this also
        // waits for the load.
        await(() -> firstRow(activity, R.id_2.tv_store_name) != null);
        return activity;
    }

    /** The text view of the first store row, or null while there is none. */
    private static TextView firstRow(PushCenterActivity activity, int id) {
        RecyclerView stores = activity.findViewById(R.id_2.rv_push_store);
        return stores.getChildCount() > 0 ? stores.getChildAt(0).findViewById(id) : null;
    }

    /** Taps a sort tab, waits for the list to start with the given store, and checks that only that tab is red. */
    private static void sort(PushCenterActivity activity, int index, String first) {
        click(activity, CONDITIONS[index]);
        // The list reloads asynchronously, so the helper waits until the first store's name
        // changes.
        await(() -> firstRow(activity, R.id_2.tv_store_name).getText().toString().equals(first));
        for (int i = 0; i < TABS.length; i++) {
            // The active tab shows #FF2929 and every other tab shows #C8C8C8.
            assertEquals(Color.parseColor(i == index ? "#FF2929" : "#C8C8C8"), ((TextView) activity.findViewById(TABS[i])).getCurrentTextColor());
        }
    }

    private static int arrow(PushCenterActivity activity, int id) {
        // Index 2 of the compound drawables is the end-side drawable, which carries the sort
        // arrow.
        return shadowOf(((TextView) activity.findViewById(id)).getCompoundDrawables()[2]).getCreatedFromResId();
    }

    @Test
    public void openShowsPageInfoAndStoreRows() {
        PushCenterActivity activity = open();
        // The top area's height is half the screen width.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 2, activity.findViewById(R.id_2.rl_push_top).getLayoutParams().height);
        BigDecimal income = new BigDecimal(text(activity, R.id_2.tv_income_num));
        assertEquals("2038.55", income.toPlainString());
        // Balance is income minus withdrawn, and BigDecimal keeps the expected text free of
        // floating-point rounding.
        String balance = income.subtract(new BigDecimal(text(activity, R.id_2.tv_withdrawal_num))).toPlainString();
        assertEquals("¥" + balance, text(activity, R.id_2.tv_push_balance));
        String shown = "";
        for (int id : new int[]{R.id_2.tv_account_num, R.id_2.tv_account_tip, R.id_2.tv_income_tip, R.id_2.tv_withdrawal_tip, R.id_2.tv_push_withdrawal_time, R.id_2.tv_invite_code}) {
            shown += text(activity, id) + "|";
        }
        // tv_account_num shows the bare balance, while tv_push_balance shows it with a ¥ in front.
        assertEquals(balance + "|可提现|累计收入|已提现|每月25日可申请提现|邀请码 HRY2026|", shown);
        String[] tabs = {"综合", "订单数", "累计佣金", "今日佣金"};
        for (int i = 0; i < TABS.length; i++) {
            assertEquals(tabs[i], text(activity, TABS[i]));
        }

        String[] row = {"鲜果小铺", "订单数：128", "累计佣金：¥356.40", "+12.50", "今日佣金"};
        int[] ids = {R.id_2.tv_store_name, R.id_2.tv_store_order, R.id_2.tv_store_commission, R.id_2.tv_store_money, R.id_2.tv_store_tip};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(row[i], firstRow(activity, ids[i]).getText().toString());
        }
        assertEquals(Color.parseColor("#FF2929"), firstRow(activity, R.id_2.tv_store_commission).getCurrentTextColor());
        assertEquals(Color.parseColor("#FF6600"), firstRow(activity, R.id_2.tv_store_money).getCurrentTextColor());
        RecyclerView stores = activity.findViewById(R.id_2.rv_push_store);
        await(() -> ((ImageView) stores.getChildAt(0).findViewById(R.id_2.iv_push_store)).getDrawable() != null
                && activity.findViewById(R.id_2.rl_push_top).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void sortTabsToggleTheirOrderAndReload() {
        PushCenterActivity activity = open();
        // The first tap on tab 1 sorts with the down arrow, and a second tap sorts the other way
        // with the up arrow.
        sort(activity, 1, "便民超市");
        assertEquals(R.drawable.integral_sort_down, arrow(activity, TABS[1]));
        sort(activity, 1, "老王烧烤");
        assertEquals(R.drawable.integral_sort_up, arrow(activity, TABS[1]));
        sort(activity, 2, "街角面包房");
        // Switching to tab 2 resets tab 1's arrow to the null icon.
        assertEquals(R.drawable.integral_sort_null, arrow(activity, TABS[1]));
        assertEquals(R.drawable.integral_sort_down, arrow(activity, TABS[2]));
        sort(activity, 0, "鲜果小铺");

        // Tapping tab 0 while it is already active must start no request, so the latest dialog is
        // still the same one.
        Dialog lastRequest = ShadowDialog.getLatestDialog();
        click(activity, CONDITIONS[0]);
        assertSame(lastRequest, ShadowDialog.getLatestDialog());
    }

    @Test
    public void tabsTappedBeforePageInfoArrivesSendNothing() {
        // Only create() is run, so the page info request is still pending when the tabs are
        // tapped.
        PushCenterActivity activity = Robolectric.buildActivity(PushCenterActivity.class).create().get();
        for (int id : CONDITIONS) {
            activity.findViewById(id).performClick();
        }
        // With no dialog at all, none of the four taps started a request.
        assertNull(ShadowDialog.getLatestDialog());
        // Lets the pending page request finish before the test ends.
        await(() -> !text(activity, R.id_2.tv_invite_code).isEmpty());
    }

    @Test
    public void billDetailsShowTheFiguresOnScreen() {
        PushCenterActivity activity = open();
        click(activity, R.id_2.tv_push_bill_details);
        // The bill details screen must show the same figures as the centre.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ShopBillDetailsActivity details = Robolectric.buildActivity(ShopBillDetailsActivity.class, intent).setup().get();
        assertEquals("累计收入：" + text(activity, R.id_2.tv_income_num), text(details, R.id_2.tv_bill_income));
        assertEquals("已提现：" + text(activity, R.id_2.tv_withdrawal_num), text(details, R.id_2.tv_bill_withdrawal));
    }

    @Test
    public void withdrawalLowersTheBalanceShownOnReturn() {
        PushCenterActivity activity = open();
        // Expected new balance is the shown balance minus 1.5 in BigDecimal, so for example 10.00
        // − 1.5 gives 8.50.
        String balance = new BigDecimal(text(activity, R.id_2.tv_account_num)).subtract(new BigDecimal("1.5")).toPlainString();
        click(activity, R.id_2.tv_push_withdrawal);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The withdrawal screen is started for a result, with the type extra set to 0.
        assertEquals("0", started.intent.getStringExtra("type"));
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, started.intent).setup().get();
        type(withdraw, R.id_2.et_money, "1.5");
        click(withdraw, R.id_2.btn_withdraw);
        await(withdraw::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());

        // Passes back the withdrawal screen's result code with no intent, after which the centre
        // reloads and shows the lower balance.
        shadowOf(activity).receiveResult(started.intent, shadowOf(withdraw).getResultCode(), null);
        await(() -> text(activity, R.id_2.tv_account_num).equals(balance));
        assertEquals("¥" + balance, text(activity, R.id_2.tv_push_balance));
    }

    @Test
    public void backClosesTheScreen() {
        PushCenterActivity activity = open();
        click(activity, R.id_2.iv_push_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWithdrawalAboveTheBalanceIsRefused() {
        Intent intent = new Intent().putExtra("type", "0");
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        // The server refuses an amount far above the balance, its message is shown in a toast, and
        // the screen stays open.
        type(withdraw, R.id_2.et_money, "99999");
        click(withdraw, R.id_2.btn_withdraw);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Compares only the start of the message, since the server's msg may go on after that
        // text.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("提现金额须大于0且不超过余额"));
        assertFalse(withdraw.isFinishing());
    }
}
