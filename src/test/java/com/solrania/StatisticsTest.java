/*
 * Sales are created through the server API, some are refunded, and the app's screens are checked
 * against them. The statistics screen is checked for each of its day, week and month ranges. The
 * refund flow is followed from the scan to the refund list and its detail. Row helpers build list
 * rows through the adapter to read their texts.
 */
package com.solrania;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solrania.dialog.RefundDialog;
import com.solrania.http.url;
import com.solrania.ui.CodeActivity;
import com.solrania.ui.MainActivity;
import com.solrania.ui.RefundCodeActivity;
import com.solrania.ui.RefundMsgActivity;
import com.solrania.ui.StatisticsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Statistics and refunds, over orders paid through the server's API as the till pays them. */
public class StatisticsTest extends Host {

    /** A new product at this price (cents), n of it ordered and paid by a WeChat pay code; returns the OrderNo. */
    static String sell(int cents, int n) throws Exception {
        // Product name and barcode come from the price, e.g. 1250 gives P1250 and 691250, and each
        // call adds a new product.
        return sell("134567890123456789", "[" + line(product("P" + cents, "69" + cents, cents), n) + "]");
    }

    private static String row(ListView list, int position, int id) {
        // getView with a null convertView inflates a fresh row, so rows can be read without the
        // list being laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void totalsAndDaysForEachRange() throws Exception {
        MainActivity main = loginOwner();
        // 1250×2 = 25.00 and 3.00 are kept and 0.99 is refunded: 2 receipts totalling 28.00 and
        // one refund of 0.99, all made today.
        sell(1250, 2);
        sell(300, 1);
        post(url.refundorder, "orderno", sell(99, 1));
        click(main, R.id.tv_11);
        StatisticsActivity s = next(main, StatisticsActivity.class);
        ListView list = s.findViewById(R.id.lv_list);
        for (int range : new int[]{R.id.tv_day, R.id.tv_week, R.id.tv_month}) {
            ((TextView) s.findViewById(R.id.tv_1)).setText("");
            click(s, range);
            waitFor(() -> text(s, R.id.tv_1).equals("收款笔数：2") && list.getAdapter().getCount() == 1);
            assertEquals("收款金额（元）：28.00", text(s, R.id.tv_2));
            assertEquals("退款笔数：1", text(s, R.id.tv_3));
            assertEquals("退款金额（元）：0.99", text(s, R.id.tv_4));
            // All sales are from today, so each range holds a single day row.
            assertEquals(LocalDate.now().toString(), row(list, 0, R.id.tv_1));
            assertEquals("2笔", row(list, 0, R.id.tv_2));
            assertEquals("￥28.00", row(list, 0, R.id.tv_3));
        }
    }

    @Test
    public void refundsLowerTheSumsAndLists() throws Exception {
        loginOwner();
        sell(1250, 2);
        String[] refunded = {sell(300, 1), sell(99, 1)};
        for (String no : refunded) {
            RefundCodeActivity r = open(RefundCodeActivity.class);
            // The screen asks CodeActivity for a scan as soon as it opens. The test answers in its
            // place with resultCode 3 and the order number under "result".
            Intent scan = shadowOf(r).getNextStartedActivityForResult().intent;
            assertEquals(CodeActivity.class.getName(), scan.getComponent().getClassName());
            shadowOf(r).receiveResult(scan, 3, new Intent().putExtra("result", no));
            waitFor(() -> text(r, R.id.tv_1).equals("订单编号：" + no));
            click(r, R.id.btn_login);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof RefundDialog);
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals("退款成功", ((TextView) d.findViewById(R.id.tv_msg)).getText().toString());
            // ll_l2 closes the dialog and finishes the refund screen.
            d.findViewById(R.id.ll_l2).performClick();
            assertTrue(r.isFinishing());
        }
        MainActivity main = open(MainActivity.class);
        ListView list = main.findViewById(R.id.lv_list);
        waitFor(() -> text(main, R.id.tv_55).equals("今日收款1笔，合计（元）") && list.getAdapter().getCount() == 1);
        // Only the 25.00 order remains as a receipt after the 3.00 and 0.99 refunds.
        assertEquals("25.00", text(main, R.id.tv_66));
        click(main, R.id.tv_orders); // the refund tab, hidden for type 4
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The newest refund comes first, and 0.99 was refunded last.
        assertEquals("退款金额：0.99", row(list, 0, R.id.tv_true_name));
        assertEquals("退款金额：3.00", row(list, 1, R.id.tv_true_name));
        list.performItemClick(null, 1, 1);
        RefundMsgActivity m = next(main, RefundMsgActivity.class);
        waitFor(() -> text(m, R.id.tv_3).equals("退款金额：￥3.00"));
        assertEquals("退款编号：" + row(list, 1, R.id.tv_wode_name), text(m, R.id.tv_1));
        assertEquals("订单编号：" + refunded[0], text(m, R.id.tv_2));
    }
}
