/*
 * Checks the shift hand-over screen end to end. Four orders of one 12.50 product are paid through
 * the server and one of them is refunded, then each AssignActivity count and sum is compared.
 * Confirming the hand-over must end the session and lead to login. A fresh login must then start a
 * shift with zero totals.
 */
package com.solrania;

import android.app.Dialog;
import android.widget.TextView;

import com.solrania.http.url;
import com.solrania.ui.AssignActivity;
import com.solrania.ui.MainActivity;
import com.solrania.ui.UserLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static org.junit.Assert.assertEquals;

/** The shift hand-over shows this shift's counts and sums; 交班 ends it and opens login. */
public class ShiftTest extends Host {

    private static AssignActivity assign(MainActivity main) {
        click(main, R.id.tv_4);
        return next(main, AssignActivity.class);
    }

    @Test
    public void shiftSumsThenHandOverEndsTheSessionAndStartsANewShift() throws IOException {
        MainActivity main = loginOwner();
        // JSON prefix of one order line; each sale below appends its Number, so 1, 2, 1 and the
        // refunded 1 unit cost 12.50, 25.00, 12.50 and 12.50.
        String a = "[{\"ProductId\":\"" + product("阿莫西林", "6901", 1250) + "\",\"Number\":";
        sell("110000000000000000", a + "1}]");
        sell("150000000000000000", a + "2}]");
        sell("290000000000000000", a + "1}]");
        post(url.refundorder, "orderno", sell("120000000000000000", a + "1}]"));
        AssignActivity shift = assign(main);
        waitFor(() -> text(shift, R.id.tv_bishu).equals("3"));
        int[] ids = {R.id.tv_amount, R.id.tv_tuikuanbishu, R.id.tv_tuikuanjine, R.id.tv_weixin,
                R.id.tv_weixinbishu, R.id.tv_weixintuikuan, R.id.tv_weixinrefound, R.id.tv_zhifubaoamount,
                R.id.tv_zhifubaobishu, R.id.tv_zhifubaotuikuan, R.id.tv_zhifubao};
        // The refunded order is left out of the receipts: 12.50 + 25.00 + 12.50 = 50.00 in 3. The
        // expected values put the 11 and 15 codes (37.50 in 2) and the refunded 12 code under
        // WeChat, and the 29 code (12.50 in 1) under Alipay.
        String[] shown = {"50.00", "1", "12.50", "37.50", "2", "12.50", "1", "12.50", "1", "0.00", "0"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(shift, ids[i]));
        }

        click(shift, R.id.btn_login);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("系统将完成交班结算，是否确定交班。", ((TextView) confirm.findViewById(R.id.tv_msg)).getText().toString());
        confirm.findViewById(R.id.btn_ok).performClick();
        waitFor(shift::isFinishing);
        next(shift, UserLoginActivity.class);
        // An empty stored token shows the session was ended in the app's storage, not only on
        // screen.
        assertEquals("", user().getToken());

        AssignActivity again = assign(loginOwner());
        waitFor(() -> text(again, R.id.tv_amount).equals("0.00"));
        assertEquals("0", text(again, R.id.tv_bishu));
    }
}
