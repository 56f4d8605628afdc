/*
 * Waits until every store row of the push centre is laid out, then prints its header figures,
 * totals, sort tabs and each store row. After that it opens the form in create mode and prints its
 * title, tier fields, toggles, time fields, range field and button. Nothing is asserted, and each
 * print call puts one group of views on one line.
 */
package com.talvonex.hry;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talvonex.hry.ui.shop.merchant.EstablishOverallReductionActivity;
import com.talvonex.hry.ui.shop.merchant.PushCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The README's start command (not run by the test command): opens the two screens in their host,
 * Robolectric, against the server stand-in that ShopTest starts, and prints what each shows.
 */
@Config(qualifiers = "h2000dp")
public class StartApp extends ShopTest {

    @Test
    public void start() {
        PushCenterActivity center = Robolectric.buildActivity(PushCenterActivity.class).setup().get();
        RecyclerView stores = center.findViewById(R.id_2.rv_push_store);
        // Waits until there are children and their number equals the adapter's item count. The
        // tall h2000dp screen lets every row be laid out at once, so this condition can be met.
        await(() -> stores.getChildCount() > 0 && stores.getChildCount() == stores.getAdapter().getItemCount());
        print(center, R.id_2.tv_push_balance, R.id_2.tv_push_withdrawal_time, R.id_2.tv_invite_code, R.id_2.tv_push_withdrawal, R.id_2.tv_push_bill_details);
        print(center, R.id_2.tv_account_tip, R.id_2.tv_account_num, R.id_2.tv_income_tip, R.id_2.tv_income_num, R.id_2.tv_withdrawal_tip, R.id_2.tv_withdrawal_num);
        print(center, R.id_2.tv_push_condition_one, R.id_2.tv_push_condition_two, R.id_2.tv_push_condition_three, R.id_2.tv_push_condition_four);
        // After that wait, the laid-out children are every item in the adapter, so this loop
        // prints all stores.
        for (int i = 0; i < stores.getChildCount(); i++) {
            print(stores.getChildAt(i), R.id_2.tv_store_name, R.id_2.tv_store_order, R.id_2.tv_store_commission, R.id_2.tv_store_money, R.id_2.tv_store_tip);
        }

        // The type extra establish opens the form in create mode.
        Intent intent = new Intent().putExtra("type", "establish");
        EstablishOverallReductionActivity form = Robolectric.buildActivity(EstablishOverallReductionActivity.class, intent).setup().get();
        // A blank line separates the output of the two screens.
        System.out.println();
        print(form, R.id_2.tv_title);
        print(form, R.id_2.et_full_money, R.id_2.et_reduction_money, R.id_2.tv_add_reduction);
        print(form, R.id_2.ctv_buy_type_up, R.id_2.ctv_buy_type_down, R.id_2.ctv_add_yhq, R.id_2.ctv_add_red_envelope);
        print(form, R.id_2.tv_start_time, R.id_2.tv_end_time, R.id_2.tv_select_goods, R.id_2.btn_establish);
    }

    /** Prints the texts of the given views on one line, a hint in brackets where a field is empty. */
    private static void print(Activity screen, int... ids) {
        // Searches from the window's decor view, so the activity version and the row version share
        // one body.
        print(screen.getWindow().getDecorView(), ids);
    }

    private static void print(View screen, int... ids) {
        StringBuilder line = new StringBuilder();
        for (int id : ids) {
            TextView view = screen.findViewById(id);
            // Puts " | " before every field after the first. An empty field prints its hint in
            // brackets, so unfilled form fields still show something.
            line.append(line.length() > 0 ? " | " : "").append(view.getText().length() > 0 ? view.getText() : "[" + view.getHint() + "]");
        }
        System.out.println(line);
    }
}
