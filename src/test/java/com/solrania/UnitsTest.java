/*
 * Drives the shop-unit screen through its own dialogs, using Host's login, click, wait and toast
 * helpers. The first test checks that a new unit is listed first, that a duplicate name is refused
 * with a toast, and that a rename keeps the row's place. The second puts 16 units on the server
 * through post and has OrdersTest check a failed load-more. It then adds one more unit.
 */
package com.solrania;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.solrania.http.url;
import com.solrania.ui.MainActivity;
import com.solrania.ui.ShopUnitActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static org.junit.Assert.assertEquals;

/** The units list, adding (ShopUnitDialog) and renaming (ShopUnitBianJiDialog). */
public class UnitsTest extends Host {

    @Test
    public void listAddAndRenameUnits() {
        MainActivity main = loginOwner();
        click(main, R.id.tv_9);
        ShopUnitActivity units = next(main, ShopUnitActivity.class);
        waitFor(() -> shown(units.findViewById(R.id.ll_l1)));
        ListView list = units.findViewById(R.id.lv_list);

        add(units, "盒");
        waitFor(() -> list.getAdapter().getCount() == 1);
        add(units, "瓶");
        waitFor(() -> list.getAdapter().getCount() == 2);
        // 瓶 was added last yet sits at index 0, so new units are listed first.
        assertEquals("瓶", row(list, 0));
        add(units, "盒");
        waitForToast("该单位已存在");

        // Row 1 is 盒, pushed down by 瓶; getView with a null convertView builds a fresh row, whose
        // edit button is clicked here.
        list.getAdapter().getView(1, null, list).findViewById(R.id.imgbtn).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        TextView name = edit.findViewById(R.id.tv_msg);
        assertEquals("盒", name.getText().toString());
        name.setText("袋");
        edit.findViewById(R.id.btn_ok).performClick();
        waitForToast("修改成功！");
        waitFor(() -> list.getAdapter().getCount() == 2 && row(list, 1).equals("袋"));
        assertEquals("瓶", row(list, 0));
    }

    @Test
    public void aFailedLoadMoreIsAskedAgainAndAUnitAddedAfterItShowsFirst() throws IOException {
        loginOwner();
        for (int i = 0; i < 16; i++) {
            post(url.addunit, "Name", "单位" + i);
        }
        ShopUnitActivity units = open(ShopUnitActivity.class);
        ListView list = units.findViewById(R.id.lv_list);
        OrdersTest.aFailedLoadMoreIsAskedAgain(units, "网络请求失败");
        add(units, "盒");
        waitFor(() -> row(list, 0).equals("盒"));
        // 15 rows are expected, though the 16 posted units plus 盒 make 17.
        assertEquals(15, list.getAdapter().getCount());
    }

    private static void add(ShopUnitActivity units, String name) {
        click(units, R.id.btn_right);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.tv_msg)).setText(name);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    /**
     * Reads a freshly built row view, so the result does not depend on which rows the ListView has
     * laid out.
     */
    private static String row(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_wode_name)).getText().toString();
    }
}
