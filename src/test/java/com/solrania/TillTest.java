/*
 * Drives a sale at the till. Products are added through the app's own form, and scans are answered
 * in CodeActivity's place with a result. The cart list, its rows and the total label are read
 * after each step. One test pays the cart and checks the main screen's totals and orders. One
 * changes quantities and deletes a row, and one checks the refusals for an empty cart, an unknown
 * barcode and a bad pay code.
 */
package com.solrania;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrania.ui.AddCommodityMsgActivity;
import com.solrania.ui.CodeActivity;
import com.solrania.ui.MainActivity;
import com.solrania.ui.PayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Sell at the till (PayActivity), with the cart total and the refusals it rests on. */
public class TillTest extends Host {

    /** Logs the owner in and adds two products on the app's own product form. */
    private MainActivity ownerWithProducts() {
        MainActivity main = loginOwner();
        addProduct("阿莫西林", "6901", "12.50");
        addProduct("维生素C", "6902", "0.35");
        return main;
    }

    /**
     * Fills the product form with the name, the barcode, tv_5 as "1" and the price, saves with
     * btn_right and waits until the form closes.
     */
    private static void addProduct(String name, String barcode, String price) {
        AddCommodityMsgActivity add = open(AddCommodityMsgActivity.class);
        type(add, R.id.tv_1, name);
        type(add, R.id.tv_2, barcode);
        type(add, R.id.tv_5, "1");
        type(add, R.id.tv_6, price);
        click(add, R.id.btn_right);
        waitFor(add::isFinishing);
    }

    private static PayActivity till(MainActivity main) {
        click(main, R.id.btn_pay);
        return next(main, PayActivity.class);
    }

    /** Plays the scanner: hands the code to the screen that asked CodeActivity for it. */
    private static void scan(Activity a, String code) {
        // A one-element array lets the lambda hand the found intent out.
        Intent[] asked = {null};
        waitFor(() -> {
            // plain starts (requestCode -1) are listed here too: skip them
            ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
            asked[0] = next != null && next.requestCode >= 0 ? next.intent : null;
            return asked[0] != null;
        });
        assertEquals(CodeActivity.class.getName(), asked[0].getComponent().getClassName());
        // Answers with resultCode 3 and the code under "result", as the screens expect from
        // CodeActivity.
        shadowOf(a).receiveResult(asked[0], 3, new Intent().putExtra("result", code));
    }

    private static void scanProduct(PayActivity pay, String barcode) {
        click(pay, R.id.btn_right);
        scan(pay, barcode);
    }

    private static ListView cart(PayActivity pay) {
        return pay.findViewById(R.id.lv_list);
    }

    private static View row(ListView list, int i) {
        // Each call inflates a new row view from the adapter. Clicks on its views still act on the
        // cart, as the totals below show.
        return list.getAdapter().getView(i, null, list);
    }

    private static String rowText(ListView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    /** Taps a view of a cart row (+, -, 删除). */
    private static void tap(PayActivity pay, int i, int id) {
        row(cart(pay), i).findViewById(id).performClick();
    }

    @Test
    public void scannedCartPaidByCodeShowsInOrdersAndTodaysTotals() {
        MainActivity main = ownerWithProducts();
        PayActivity pay = till(main);
        // The main screen is paused by hand while the till is on top and resumed when the till
        // closes, so its totals are loaded again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        scanProduct(pay, "6901");
        waitFor(() -> cart(pay).getCount() == 1);
        scanProduct(pay, "6902");
        waitFor(() -> cart(pay).getCount() == 2);
        scanProduct(pay, "6901");
        // 12.50×2 + 0.35 = 25.35; the second 6901 scan raises the quantity on row 0 instead of
        // adding a row.
        waitFor(() -> text(pay, R.id.tv_1).equals("合计￥25.35"));
        assertEquals(2, cart(pay).getCount());
        assertEquals("阿莫西林", rowText(cart(pay), 0, R.id.tv_wode_name));
        assertEquals("2", rowText(cart(pay), 0, R.id.tv_number));
        assertEquals("价格￥0.35", rowText(cart(pay), 1, R.id.tv_wode_price));

        click(pay, R.id.btn_login);
        scan(pay, "134567890123456789");
        waitForToast("支付成功");
        assertEquals(0, cart(pay).getCount());
        // The empty total is printed without two decimals.
        assertEquals("合计￥0.0", text(pay, R.id.tv_1));

        click(pay, R.id.ib_left);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitFor(() -> text(main, R.id.tv_55).equals("今日收款1笔，合计（元）"));
        assertEquals("25.35", text(main, R.id.tv_66));
        click(main, R.id.rb_zhibo);
        ListView orders = main.findViewById(R.id.lv_list);
        waitFor(() -> orders.getCount() == 1);
        assertEquals("25.35", rowText(orders, 0, R.id.tv_amonut));
    }

    @Test
    public void cartTotalFollowsPlusMinusAndDelete() {
        PayActivity pay = till(ownerWithProducts());
        scanProduct(pay, "6901");
        waitFor(() -> cart(pay).getCount() == 1);
        scanProduct(pay, "6902");
        waitFor(() -> cart(pay).getCount() == 2);
        // Two pluses on 维生素C give 12.50 + 0.35×3 = 13.55; one minus gives 13.20, shown as 13.2.
        tap(pay, 1, R.id.jia);
        tap(pay, 1, R.id.jia);
        assertEquals("合计￥13.55", text(pay, R.id.tv_1));
        tap(pay, 1, R.id.jian);
        assertEquals("合计￥13.2", text(pay, R.id.tv_1));
        // A minus at quantity 1 leaves it at 1.
        tap(pay, 0, R.id.jian);
        assertEquals("1", rowText(cart(pay), 0, R.id.tv_number));
        tap(pay, 0, R.id.tv_delete);
        // Delete asks for confirmation. The positive button removes the row, and the looper is
        // idled so the list updates, leaving 0.35×2 = 0.70, shown as 0.7.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cart(pay).getCount());
        assertEquals("维生素C", rowText(cart(pay), 0, R.id.tv_wode_name));
        assertEquals("合计￥0.7", text(pay, R.id.tv_1));
    }

    @Test
    public void emptyCartUnknownBarcodeAndBadPayCodeAreRefused() {
        PayActivity pay = till(ownerWithProducts());
        click(pay, R.id.btn_login);
        waitForToast("请先扫码添加商品");
        scanProduct(pay, "0000");
        waitForToast("未找到该商品");
        scanProduct(pay, "6901");
        waitFor(() -> cart(pay).getCount() == 1);
        click(pay, R.id.btn_login);
        // A pay code starting with 16 is refused, and the cart is kept.
        scan(pay, "164567890123456789");
        waitForToast("无效的付款码");
        assertEquals(1, cart(pay).getCount());
    }
}
