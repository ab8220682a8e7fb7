/*
 * Exercises the orders tab's paged list. Drag gestures on the refresh layout trigger refresh and
 * load-more, and orders are created through post() helpers. listed() reads the row numbers after
 * letting late replies land and checks that none repeats. The tests check pages of 15, that a
 * fresh load after a load-more starts at page one, a load-more that fails and is retried, an empty
 * refresh, and the order detail. The codes and products tests reuse aFailedLoadMoreIsAskedAgain
 * for their own lists.
 */
package com.solrania;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrania.ui.MainActivity;
import com.solrania.ui.OrderMsgActivity;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The orders tab pages by 15 with pull and load-more; a row opens its order. */
public class OrdersTest extends Host {

    private static ListView orders(Activity main) {
        return main.findViewById(R.id.lv_list);
    }

    private static String orderNo(ListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.tv_wode_name)).getText().toString();
    }

    /** A finger drag of dy dp in twelve small moves on the refresh layout (down: refresh, up: load more). */
    private static void pull(Activity main, int dy) {
        View layout = main.findViewById(R.id.refreshLayout);
        // Distances are in dp and are scaled by density, so the drag has the same length on any
        // screen.
        float dp = layout.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // Step 0 is DOWN at 200 dp, steps 1 to 12 move, and step 13 is UP at the last spot, 16 ms
        // apart. With dy 120, each move is 10 dp and the drag ends at 320 dp.
        for (int i = 0; i <= 13; i++) {
            int a = i == 0 ? MotionEvent.ACTION_DOWN : i == 13 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float y = (200 + Math.min(i, 12) * dy / 12f) * dp;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, a, 10, y, 0));
        }
    }

    /** Scrolls to the last row, then drags up (also on the other screens that page a lv_list). */
    private static void loadMore(Activity main) {
        ListView list = orders(main);
        // Selecting the last row and waiting until the list cannot scroll further makes the upward
        // drag reach the load-more instead of scrolling.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> !list.canScrollVertically(1));
        pull(main, -120);
    }

    /** A screen's list shows page 1 of 15 rows: with the network down a load-more shows the toast, back online it brings page 2. */
    static void aFailedLoadMoreIsAskedAgain(Activity screen, String toast) throws IOException {
        // Page one must be complete with 15 rows before the failing load-more.
        waitFor(() -> orders(screen).getAdapter().getCount() == 15);
        // offline() points the proxy at a closed port and evicts pooled connections, so the
        // load-more's request fails.
        offline();
        loadMore(screen);
        waitForToast(toast);
        online();
        loadMore(screen);
        // More than 15 rows shows that the retry brought page two.
        waitFor(() -> orders(screen).getAdapter().getCount() > 15);
    }

    /** Lets a reply that may be on its way arrive (1 s). */
    private static void settle() {
        // The counter sits in an array so the lambda can change it. waitFor returns on the 20th
        // check, after 20 rounds of 50 ms looper time, about 1 s.
        int[] ticks = {0};
        waitFor(() -> ++ticks[0] == 20);
    }

    @Test
    public void pagesOf15WithPullAndLoadMoreAndARowOpensItsOrder() throws IOException {
        MainActivity main = loginOwner();
        String a = product("阿莫西林", "6901", 1250), b = product("维生素C", "6902", 35);
        // This order totals 12.50 + 2 × 0.35 = 13.20, as the detail shows later.
        String first = sell("280000000000000000", "[" + line(a, 1) + "," + line(b, 2) + "]");
        // Fifteen later orders fill page one and push the first order to page two.
        for (int i = 0; i < 15; i++) {
            sell("130000000000000000", "[" + line(a, 1) + "]");
        }
        click(main, R.id.rb_zhibo);
        waitFor(() -> orders(main).getCount() == 15);
        // This order is sold after the list has loaded, so only a refresh can show it.
        String newest = sell("100000000000000000", "[" + line(b, 1) + "]");
        pull(main, 120);
        waitFor(() -> orderNo(orders(main), 0).equals(newest));
        // After the refresh there are still 15 rows, so page one was replaced rather than
        // extended.
        assertEquals(15, orders(main).getCount());

        loadMore(main);
        // There are 17 orders in all, so page two holds 2 and the oldest, the first order, ends up
        // at index 16.
        waitFor(() -> orders(main).getCount() == 17);
        assertEquals(first, orderNo(orders(main), 16));
        orders(main).performItemClick(null, 16, 16);
        OrderMsgActivity msg = next(main, OrderMsgActivity.class);
        waitFor(() -> text(msg, R.id.tv_1).equals("订单编号：" + first));
        assertEquals("订单金额：￥13.20", text(msg, R.id.tv_3));
        assertEquals("支付方式：支付宝", text(msg, R.id.tv_4));
        assertEquals("阿莫西林 x 1 ￥12.50\n维生素C x 2 ￥0.35", text(msg, R.id.tv_8));
    }

    /** Row numbers of the listed orders, the newest first, each once or failing. */
    private static List<String> listed(MainActivity main, int count) {
        // The list view can be null until the tab's view is built.
        waitFor(() -> orders(main) != null && orders(main).getCount() == count);
        // Letting late replies land first means a page appended twice shows up in the checks
        // below.
        settle();
        ListView list = orders(main);
        assertEquals(count, list.getCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add(orderNo(list, i));
        }
        // The set's size equals the count only if no order number repeats.
        assertEquals(count, new HashSet<>(rows).size());
        return rows;
    }

    /** Sells 19 orders of one product and opens the orders tab on the first 15; returns the product. */
    private static String nineteenOrders(MainActivity main) throws IOException {
        settle();
        String a = product("阿莫西林", "6901", 1250);
        // Nineteen orders: 15 on page one and 4 on page two.
        for (int i = 0; i < 19; i++) {
            sell("130000000000000000", "[" + line(a, 1) + "]");
        }
        click(main, R.id.rb_zhibo);
        listed(main, 15);
        return a;
    }

    @Test
    public void aListLoadedAfreshAfterALoadMoreStartsAtPageOne() throws IOException {
        MainActivity main = loginOwner();
        String a = nineteenOrders(main);
        loadMore(main);
        listed(main, 19);
        // With 20 orders, a refresh must show this one at row 0.
        String newest = sell("100000000000000000", "[" + line(a, 1) + "]");
        orders(main).setSelection(0);
        waitFor(() -> !orders(main).canScrollVertically(-1));
        pull(main, 120);
        // A refresh after a load-more shows page one alone again.
        assertEquals(newest, listed(main, 15).get(0));
        loadMore(main);
        // Twenty rows means the next load-more asked for page two (5 rows) and not for a page
        // after the earlier load-more.
        listed(main, 20);
        click(main, R.id.rb_shouye);
        click(main, R.id.rb_zhibo);
        // Leaving the tab and coming back also reloads from page one.
        assertEquals(newest, listed(main, 15).get(0));
        loadMore(main);
        listed(main, 20);
        click(main, R.id.tv_dishs);
        // Tapping tv_dishs reloads from page one as well.
        assertEquals(newest, listed(main, 15).get(0));
    }

    @Test
    public void aLoadMoreThatFailsEndsItsSpinnerAndIsAskedAgain() throws IOException {
        MainActivity main = loginOwner();
        nineteenOrders(main);
        aFailedLoadMoreIsAskedAgain(main, "网络请求失败！");
        listed(main, 19);
    }

    @Test
    public void aRefreshThatFindsNoOrdersEmptiesTheList() throws IOException {
        MainActivity main = loginOwner();
        String no = sell("130000000000000000", "[" + line(product("阿莫西林", "6901", 1250), 1) + "]");
        click(main, R.id.rb_zhibo);
        listed(main, 1);
        // Refunding the only order leaves the server nothing to list.
        post(com.solrania.http.url.refundorder, "orderno", no);
        pull(main, 120);
        // ll_l2 is the empty view; the refresh must show it and also clear the old row.
        waitFor(() -> shown(main.findViewById(R.id.ll_l2)));
        assertEquals(0, orders(main).getCount());
    }

    @Test
    public void code1005ShowsTheEmptyViewOnPageOneAndEndsLoadMoreLater() throws IOException {
        MainActivity main = loginOwner();
        click(main, R.id.rb_zhibo);
        // With no orders at all, page one shows the empty view.
        waitFor(() -> shown(main.findViewById(R.id.ll_l2)));
        String a = product("阿莫西林", "6901", 1250);
        for (int i = 0; i < 15; i++) {
            sell("250000000000000000", "[" + line(a, 1) + "]");
        }
        pull(main, 120);
        waitFor(() -> orders(main).getCount() == 15);
        // Once orders exist, a refresh hides the empty view again.
        assertFalse(shown(main.findViewById(R.id.ll_l2)));

        // With exactly 15 orders, the load-more finds nothing for page two.
        loadMore(main);
        settle();
        for (int i = 0; i < 16; i++) {
            sell("300000000000000000", "[" + line(a, 1) + "]");
        }
        // Even with 16 more orders sold, this load-more adds no rows and the empty view stays
        // hidden, so the earlier empty page has ended load-more.
        loadMore(main);
        settle();
        assertEquals(15, orders(main).getCount());
        assertFalse(shown(main.findViewById(R.id.ll_l2)));
    }
}
