/*
 * Drives the full-reduction form in create and edit mode against the server. The tests cover the
 * title and the result on back, the four toggles and their icons, adding and deleting tier rows,
 * picking times with the end-before-start check and the day tip, and the three results of the
 * range screen. They also cover the validation messages in submit order and an offer saved and
 * then read back in edit mode. Helpers wrap the steps that need a dialog, a second activity or a
 * wait for the list.
 */
package com.talvonex.hry.ui.shop.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.ShopTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class EstablishOverallReductionActivityTest extends ShopTest {
    /**
     * The four toggle ids, in the order that the edit test's expected checks array follows.
     */
    private static final int[] CHECKS = {R.id_2.ctv_buy_type_up, R.id_2.ctv_buy_type_down, R.id_2.ctv_add_yhq, R.id_2.ctv_add_red_envelope};

    private static EstablishOverallReductionActivity open(String type, String id) {
        Intent intent = new Intent().putExtra("type", type).putExtra("id", id);
        // setup() runs create, start and resume, so initView and initData have already run when
        // this returns.
        return Robolectric.buildActivity(EstablishOverallReductionActivity.class, intent).setup().get();
    }

    /** Taps the form's add link and waits for the row. */
    private static RecyclerView addRow(EstablishOverallReductionActivity activity) {
        RecyclerView rows = activity.findViewById(R.id_2.rv_add_reduction);
        click(activity, R.id_2.tv_add_reduction);
        // RecyclerView lays out its children after the click, so the helper waits for the row
        // instead of reading it at once.
        await(() -> rows.getChildCount() == 1);
        return rows;
    }

    private static TextView field(RecyclerView rows, int position, int id) {
        // Reads laid-out children, which match adapter positions only while every row is on
        // screen.
        return rows.getChildAt(position).findViewById(id);
    }

    /** Today plus the given days, at the given hour and half past. */
    private static Calendar day(int days, int hour) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls the month and year over, so a day count past the end of a month still
        // gives a later date.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 30);
        // Seconds are zeroed because the pickers set only date, hour and minute, so format() then
        // matches the text the form shows.
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    private static String format(Calendar time) {
        // Uses the same pattern as the form's time fields, which the assertions compare against.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time.getTime());
    }

    /** Taps a time field and picks the time in the picker's dialog. */
    private static void pick(EstablishOverallReductionActivity activity, int id, Calendar time) {
        click(activity, id);
        // The picker dialog's custom view holds a DatePicker as child 0 and a TimePicker as child
        // 1.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup pickers = (ViewGroup) shadowOf(dialog).getView();
        ((DatePicker) pickers.getChildAt(0)).updateDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) pickers.getChildAt(1)).setHour(time.get(Calendar.HOUR_OF_DAY));
        ((TimePicker) pickers.getChildAt(1)).setMinute(time.get(Calendar.MINUTE));
        // The positive button applies the picked time, and idling runs whatever it posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the range screen, confirms the goods ids there (or leaves by back for null) and hands its result back. */
    private static void chooseRange(EstablishOverallReductionActivity activity, String goods) {
        click(activity, R.id_2.tv_select_goods);
        // The form must start the range screen for a result, with SELECT_JUMP as the request code.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EstablishOverallReductionActivity.SELECT_JUMP, started.requestCode);
        // The range screen is built from the form's own launch intent, as a real start would do.
        ApplyRangeActivity range = Robolectric.buildActivity(ApplyRangeActivity.class, started.intent).setup().get();
        if (goods == null) {
            range.onBackPressed();
        } else {
            type(range, R.id_2.et_goods, goods);
            click(range, R.id_2.btn_confirm);
        }
        // Feeds the range screen's result code and intent back into the form, as the system would
        // on return.
        shadowOf(activity).receiveResult(started.intent, shadowOf(range).getResultCode(), shadowOf(range).getResultIntent());
    }

    /** Whether a check box is checked, asserting that its icon agrees. */
    private static boolean checked(EstablishOverallReductionActivity activity, int id) {
        CheckedTextView check = activity.findViewById(id);
        // The expected start-side icon is order_form_select when checked and order_form_unselect
        // when not.
        int icon = check.isChecked() ? R.drawable.order_form_select : R.drawable.order_form_unselect;
        assertEquals(icon, shadowOf(check.getCompoundDrawables()[0]).getCreatedFromResId());
        return check.isChecked();
    }

    @Test
    public void createOpensEmptyAndBackFinishesWithoutRefresh() {
        // With a null id, create mode opens with the create title and an empty main tier.
        EstablishOverallReductionActivity activity = open("establish", null);
        assertEquals("创建满减", text(activity, R.id_2.tv_title));
        assertEquals("", text(activity, R.id_2.et_full_money));
        click(activity, R.id_2.back);
        assertTrue(activity.isFinishing());
        // Leaving by the back view sets result code 10012 with an intent that has no refresh
        // extra.
        assertEquals(10012, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent().getStringExtra("refresh"));

        EstablishOverallReductionActivity other = open("establish", null);
        // The system back key gives the same result code.
        other.onBackPressed();
        assertEquals(10012, shadowOf(other).getResultCode());
    }

    @Test
    public void eachToggleFlipsItsCheckAndIcon() {
        EstablishOverallReductionActivity activity = open("establish", null);
        for (int id : CHECKS) {
            // Each toggle is tapped twice, and checked() also confirms that its icon follows the
            // state.
            click(activity, id);
            assertTrue(checked(activity, id));
            click(activity, id);
            assertFalse(checked(activity, id));
        }
    }

    @Test
    public void conditionRowsAreAddedAndDeleted() {
        EstablishOverallReductionActivity activity = open("establish", null);
        RecyclerView rows = addRow(activity);
        // Once the first row exists, the form's own add link is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id_2.rl_add_reduction).getVisibility());
        // Tapping the add link inside row 0 adds a second row, and after that neither row shows
        // its add link.
        field(rows, 0, R.id_2.tv_add_reduction).performClick();
        await(() -> rows.getChildCount() == 2);
        assertEquals(View.GONE, field(rows, 0, R.id_2.tv_add_reduction).getVisibility());
        assertEquals(View.GONE, field(rows, 1, R.id_2.tv_add_reduction).getVisibility());

        // Deleting row 1 shows the add link in the remaining row again, and deleting that last row
        // brings back the form's own add link.
        field(rows, 1, R.id_2.tv_add_delete).performClick();
        await(() -> rows.getChildCount() == 1);
        assertEquals(View.VISIBLE, field(rows, 0, R.id_2.tv_add_reduction).getVisibility());
        field(rows, 0, R.id_2.tv_add_delete).performClick();
        await(() -> rows.getChildCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id_2.rl_add_reduction).getVisibility());
    }

    @Test
    public void pickedTimesSetTextAndTipAndAnEndBeforeTheStartIsRefused() {
        EstablishOverallReductionActivity activity = open("establish", null);
        // The start is 3 days ahead at 12:30 and the end is 13 days ahead at 18:30.
        Calendar start = day(3, 12), end = day(13, 18);
        pick(activity, R.id_2.tv_start_time, start);
        assertEquals(format(start), text(activity, R.id_2.tv_start_time));
        // An end at 10:30 on the start day is earlier than 12:30, so it is refused with a toast
        // and the end field keeps its placeholder text.
        pick(activity, R.id_2.tv_end_time, day(3, 10));
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals("结束有效期", text(activity, R.id_2.tv_end_time));

        pick(activity, R.id_2.tv_end_time, end);
        assertEquals(format(end), text(activity, R.id_2.tv_end_time));
        // The tip counts 3 days from today to the start, and 13 − 3 = 10 days from the start to
        // the end.
        assertEquals("满减活动将于3天后开始，有效期10天", text(activity, R.id_2.tv_data_tip));
    }

    @Test
    public void rangeResultSetsTheSelection() {
        EstablishOverallReductionActivity activity = open("establish", null);
        // Given goods ids mean only those goods, an empty entry means the whole store, and leaving
        // by back puts the prompt text back.
        chooseRange(activity, "7,9");
        assertEquals("仅限指定商品使用", text(activity, R.id_2.tv_select_goods));
        chooseRange(activity, "");
        assertEquals("全场通用", text(activity, R.id_2.tv_select_goods));
        chooseRange(activity, null);
        assertEquals("请选择适用商品", text(activity, R.id_2.tv_select_goods));
    }

    /** Taps submit and checks the message that names what is missing. */
    private static void submit(EstablishOverallReductionActivity activity, String missing) {
        click(activity, R.id_2.btn_establish);
        assertEquals(missing, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitNamesWhatIsMissingInOrderThenPostsTheFormThatEditShows() {
        EstablishOverallReductionActivity activity = open("establish", null);
        // With nothing filled in, the first message asks for a buy type, so that check runs first.
        submit(activity, "请选择支持买单方式");
        // Only down and yhq are ticked, and these are the two the edit screen must restore as
        // checked.
        click(activity, R.id_2.ctv_buy_type_down);
        click(activity, R.id_2.ctv_add_yhq);
        submit(activity, "请完成满减条件的填写");
        type(activity, R.id_2.et_full_money, "100");
        type(activity, R.id_2.et_reduction_money, "10");
        // An empty added row blocks submit with the same tier message, so every row is validated
        // and not only the main tier.
        RecyclerView rows = addRow(activity);
        submit(activity, "请完成满减条件的填写");
        field(rows, 0, R.id_2.et_full_money1).setText("200");
        field(rows, 0, R.id_2.et_reduction_money1).setText("30");
        // Once the tiers are complete, the messages go on in order: start time, then end time,
        // then range.
        submit(activity, "请选择开始时间");
        // The start is tomorrow at 09:30 and the end is 8 days ahead at 18:30, a span of 7 days.
        Calendar start = day(1, 9), end = day(8, 18);
        pick(activity, R.id_2.tv_start_time, start);
        submit(activity, "请选择结束时间");
        pick(activity, R.id_2.tv_end_time, end);
        submit(activity, "请选择适用范围");
        chooseRange(activity, "7,9");
        // Reset here so that the assertion below proves this submit is what set the flag.
        OverallReductionActivity.refresh = false;
        click(activity, R.id_2.btn_establish);
        // The form finishes only after the server answers the post.
        await(activity::isFinishing);
        assertEquals(10012, shadowOf(activity).getResultCode());
        assertEquals("refresh", shadowOf(activity).getResultIntent().getStringExtra("refresh"));
        assertTrue(OverallReductionActivity.refresh);

        // Takes the saved offer's id by deleting every non-digit from the success toast, so the
        // toast must hold no other digits.
        String id = ShadowToast.getTextOfLatestToast().replaceAll("\\D", "");
        EstablishOverallReductionActivity edit = open("edit", id);
        RecyclerView editRows = edit.findViewById(R.id_2.rv_add_reduction);
        // Edit mode loads the offer from the server, and the one extra tier row appearing shows
        // that loading has finished.
        await(() -> editRows.getChildCount() == 1);
        assertEquals("修改满减", text(edit, R.id_2.tv_title));
        assertEquals(format(start), text(edit, R.id_2.tv_start_time));
        assertEquals(format(end), text(edit, R.id_2.tv_end_time));
        // From 1 day ahead to 8 days ahead is 7 days.
        assertTrue(text(edit, R.id_2.tv_data_tip).endsWith("有效期7天"));
        // Expected states in CHECKS order, where only down and yhq were ticked.
        boolean[] checks = {false, true, true, false};
        for (int i = 0; i < CHECKS.length; i++) {
            assertEquals(checks[i], checked(edit, CHECKS[i]));
        }
        assertEquals("100", text(edit, R.id_2.et_full_money));
        assertEquals("10", text(edit, R.id_2.et_reduction_money));
        assertEquals("200", field(editRows, 0, R.id_2.et_full_money1).getText().toString());
        assertEquals("30", field(editRows, 0, R.id_2.et_reduction_money1).getText().toString());
        // Narrows the range and submits again, and the toast must report the same id as modified.
        chooseRange(edit, "7");
        click(edit, R.id_2.btn_establish);
        await(edit::isFinishing);
        assertEquals("满减活动已修改，编号" + id, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusalAndNetworkFailureAreToastedAndTheHandlerSkipped() {
        // For an id the server refuses, its msg is shown in a toast, the loading dialog is closed
        // and the time fields keep their placeholders.
        EstablishOverallReductionActivity activity = open("edit", "999999");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("活动不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("开始有效期", text(activity, R.id_2.tv_start_time));

        // Calls the listener directly with a transport failure, so NetResult shows the fixed
        // network message and the form stays open.
        activity.onAccessComplete(false, null, new VolleyError(), "full");
        assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
