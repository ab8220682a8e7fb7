/*
 * Covers the product screens: the list in CommodityActivity, the add form, the detail screen with
 * its margin figures, and the edit form. The add form uses dialog pickers, a category screen and a
 * picture upload. Setup data goes in by post(), screens are opened with next(), and handBack()
 * gives a finished form's result to the list, because Robolectric does not pass results between
 * activities. Prices are typed in yuan, and the tests check how they are rounded and shown. Other
 * tests cover the order of the form checks, a load-more that fails, and a refused upload. row()
 * waits for a row count and reads row 0, which holds the newest product.
 */
package com.solrania;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solrania.bean.CommodityBean;
import com.solrania.http.url;
import com.solrania.ui.AddCommodityMsgActivity;
import com.solrania.ui.BianJiCommodityMsgActivity;
import com.solrania.ui.CommodityActivity;
import com.solrania.ui.CommodityMsgActivity;
import com.solrania.ui.MainActivity;
import com.solrania.ui.ShangPinFenLeiActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Arrays;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Products: list, add with the pickers and a picture, detail with profit, edit; price units; form checks. */
public class ProductsTest extends Host {

    @Test
    public void addWithPickersAndPictureThenDetailAndEdit() throws Exception {
        MainActivity main = loginOwner();
        // One unit, so the unit picker's first entry is 盒, as the check after the picks expects.
        post(url.addunit, "Name", "盒");
        // A top-level category (empty ParentCatId) and one child, which the category screen drills
        // into.
        String west = post(url.addproductcategory, "Name", "西药", "ParentCatId", "");
        post(url.addproductcategory, "Name", "感冒药", "ParentCatId", west);
        // An empty ProductId creates a product, so the list starts with one row.
        post(url.editproduct, "ProductId", "", "Name", "维C", "BarCode", "690002", "InPrice", "1", "OutPrice", "2");
        click(main, R.id.tv_7);
        CommodityActivity list = next(main, CommodityActivity.class);
        assertEquals("维C 价格￥2.0 规格：", row(list, 1));

        AddCommodityMsgActivity add = openAdd(list);
        // Purchase price 8, retail price 12.5; the detail's profit figures below are derived from
        // them.
        fill(add, "8", "12.5");
        type(add, R.id.tv_14, "10袋");
        type(add, R.id.tv_18, "24");
        // Each pair is a field that opens a picker and the row to tap in it, in the order the
        // check below reads them.
        int[][] picks = {{R.id.tv_7, 0}, {R.id.tv_15, 2}, {R.id.tv_16, 0}, {R.id.tv_23, 1}, {R.id.tv_13, 0}, {R.id.tv_100, 1}};
        for (int[] p : picks) {
            pick(add, p[0], p[1]);
        }
        assertEquals("盒 颗粒剂 感冒用药 阴凉 是 月", texts(add, R.id.tv_7, R.id.tv_15, R.id.tv_16, R.id.tv_23, R.id.tv_13, R.id.tv_100));

        click(add, R.id.tv_3);
        ShangPinFenLeiActivity cats = next(add, ShangPinFenLeiActivity.class);
        ListView catRows = cats.findViewById(R.id.lv_list);
        // The steps tap row 0, press back, then tap row 0 twice. The back must return to the top
        // list without closing the screen, because two more taps are needed to reach the child
        // category and choose it.
        for (int step = 0; step < 4; step++) {
            // Each level loads from the server, so the test waits for the list to have an adapter
            // before tapping.
            waitFor(() -> catRows.getAdapter() != null);
            if (step == 1) {
                cats.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else {
                catRows.performItemClick(null, 0, 0);
            }
        }
        waitFor(cats::isFinishing);
        // Gives the chosen category back to the add form, which shows its name.
        handBack(add, cats);
        assertEquals("感冒药", text(add, R.id.tv_3));

        StoresTest.pickPicture(add);
        waitForToast("图片上传成功");

        save(list, add);
        // The list now has 2 rows, with the new product first, showing the typed retail price and
        // spec.
        assertEquals("感冒灵 价格￥12.5 规格：10袋", row(list, 2));
        ListView rows = list.findViewById(R.id.lv_list);
        // The row's bean holds the uploaded picture's name, ending in .jpg.
        assertTrue(((CommodityBean.DataBean) rows.getAdapter().getItem(0)).getImage().endsWith(".jpg"));

        CommodityMsgActivity detail = openDetail(list);
        // Profit is 12.5 − 8 = 4.5 and margin is 4.5 / 8 = 56.25%, which is profit over the
        // purchase price. Then come the category, the unit, the validity 24 with its picked unit,
        // and the picked flag.
        assertEquals("8.0 12.5 4.5 56.25% 感冒药 盒 24月 是", texts(detail, R.id.tv_5, R.id.tv_6, R.id.tv_25, R.id.tv_26,
                R.id.tv_3, R.id.tv_7, R.id.tv_18, R.id.tv_13));

        CommodityActivity after = edit(detail, "感冒灵颗粒", "13");
        assertEquals("感冒灵颗粒 价格￥13.0 规格：10袋", row(after, 2));
        // After the edit, profit is 13 − 8 = 5.0, and the picked form, validity and flag survive
        // the edit.
        assertEquals("5.0 颗粒剂 24月 是", texts(openDetail(after), R.id.tv_25, R.id.tv_15, R.id.tv_18, R.id.tv_13));
    }

    @Test
    public void pricesAreTypedInYuanListedFromCentsAndDetailedInYuan() {
        loginOwner();
        CommodityActivity list = open(CommodityActivity.class);
        AddCommodityMsgActivity add = openAdd(list);
        // A purchase price of 3.456 is kept as 3.46, rounded to two places.
        fill(add, "3.456", "12.5");
        save(list, add);
        assertEquals("感冒灵 价格￥12.5 规格：", row(list, 1));
        CommodityMsgActivity detail = openDetail(list);
        // 12.5 − 3.46 = 9.04, and 9.04 / 3.46 ≈ 2.6127, shown as 261.27%.
        assertEquals("3.46 12.5 9.04 261.27%", texts(detail, R.id.tv_5, R.id.tv_6, R.id.tv_25, R.id.tv_26));
        // A retail price edited to 3.456 is listed as ￥3.46, rounded the same way.
        assertEquals("感冒灵 价格￥3.46 规格：", row(edit(detail, "感冒灵", "3.456"), 1));
    }

    @Test
    public void addFormAsksForNameBarcodePricesAndTheValidityUnit() {
        loginOwner();
        AddCommodityMsgActivity add = open(AddCommodityMsgActivity.class);
        // A name of spaces only counts as empty.
        type(add, R.id.tv_1, "  ");
        int[] fields = {R.id.tv_1, R.id.tv_2, R.id.tv_5, R.id.tv_6};
        String[] toasts = {"药品名称不能为空！", "条形码不能为空！", "采购价不能为空！", "零售价不能为空！"};
        // Each click reports the first empty field, and filling it moves the complaint to the
        // next: name, barcode, purchase price, then retail price.
        for (int i = 0; i < fields.length; i++) {
            click(add, R.id.btn_right);
            waitForToast(toasts[i]);
            type(add, fields[i], i == 0 ? "感冒灵" : "2");
        }
        type(add, R.id.tv_18, "24");
        click(add, R.id.btn_right);
        // A validity without its unit is refused; picking row 0 of the unit picker lets the save
        // through.
        waitForToast("请选择有效期单位");
        pick(add, R.id.tv_100, 0);
        click(add, R.id.btn_right);
        waitForToast("新增成功！");
    }

    @Test
    public void aLoadMoreThatFailsEndsItsSpinnerAndIsAskedAgain() throws IOException {
        loginOwner();
        // Nineteen products: a page of 15 and 4 more.
        for (int i = 0; i < 19; i++) {
            product("维C" + i, "6900" + i, 200);
        }
        CommodityActivity list = open(CommodityActivity.class);
        OrdersTest.aFailedLoadMoreIsAskedAgain(list, "网络请求失败！");
        // Nineteen rows after the retry shows that page two was added once.
        row(list, 19);
    }

    @Test
    public void aRefusedPictureUploadKeepsTheProductsPicture() throws IOException {
        loginOwner();
        // The product is stored with the picture name a.jpg.
        String id = post(url.editproduct, "ProductId", "", "Name", "维C", "BarCode", "690002", "InPrice", "1", "OutPrice", "2", "Image", "a.jpg");
        CommodityActivity list = open(CommodityActivity.class);
        // Waits until the list shows this single product before opening it.
        row(list, 1);
        BianJiCommodityMsgActivity edit = openEdit(openDetail(list));
        // Ends the session for the current token, so the upload below is refused.
        post(url.sureoff);
        StoresTest.pickPicture(edit);
        waitForToast("登录已失效，请重新登录");
        // A new login gives a fresh token, so the save below is accepted.
        loginOwner();
        click(edit, R.id.btn_right);
        waitForToast("修改成功！");
        // getproduct returns the product as JSON in Data; its Image is still a.jpg, so the refused
        // upload did not replace it.
        assertEquals("a.jpg", JSON.parseObject(post(url.getproduct, "productid", id)).getString("Image"));
    }

    private static void fill(AddCommodityMsgActivity add, String inPrice, String outPrice) {
        type(add, R.id.tv_1, "感冒灵");
        type(add, R.id.tv_2, "690001");
        type(add, R.id.tv_5, inPrice);
        type(add, R.id.tv_6, outPrice);
    }

    private static AddCommodityMsgActivity openAdd(CommodityActivity list) {
        click(list, R.id.btn_right);
        return next(list, AddCommodityMsgActivity.class);
    }

    private static void save(CommodityActivity list, AddCommodityMsgActivity add) {
        click(add, R.id.btn_right);
        waitForToast("新增成功！");
        handBack(list, add);
    }

    private static CommodityMsgActivity openDetail(CommodityActivity list) {
        ((ListView) list.findViewById(R.id.lv_list)).performItemClick(null, 0, 0);
        CommodityMsgActivity detail = next(list, CommodityMsgActivity.class);
        waitFor(() -> !text(detail, R.id.tv_1).isEmpty());
        return detail;
    }

    private static BianJiCommodityMsgActivity openEdit(CommodityMsgActivity detail) {
        click(detail, R.id.btn_right);
        BianJiCommodityMsgActivity edit = next(detail, BianJiCommodityMsgActivity.class);
        waitFor(() -> !text(edit, R.id.tv_1).isEmpty());
        return edit;
    }

    private static CommodityActivity edit(CommodityMsgActivity detail, String name, String outPrice) {
        BianJiCommodityMsgActivity edit = openEdit(detail);
        type(edit, R.id.tv_1, name);
        type(edit, R.id.tv_6, outPrice);
        click(edit, R.id.btn_right);
        waitForToast("修改成功！");
        return next(edit, CommodityActivity.class);
    }

    /** Plays the system's part: hands the finished screen's result to the one that started it. */
    private static void handBack(Activity to, Activity from) {
        // The intent names the finished screen's class, standing for the intent that started it.
        shadowOf(to).receiveResult(new Intent(to, from.getClass()), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static void pick(Activity a, int id, int position) {
        // The dialog showing before the click is kept so that the wait can tell a new picker from
        // an old one.
        Dialog before = ShadowDialog.getLatestDialog();
        click(a, id);
        // The new dialog must also have its list before a row can be tapped.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.list) != null);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, position, position);
    }

    private static String texts(Activity a, int... ids) {
        return texts(a.getWindow().getDecorView(), ids);
    }

    private static String texts(View v, int... ids) {
        // Joins the texts with single spaces, for example "8.0 12.5 4.5 56.25%".
        return Arrays.stream(ids).mapToObj(id -> ((TextView) v.findViewById(id)).getText()).collect(Collectors.joining(" "));
    }

    /** The first row's name, price and spec, once the list shows this many rows. */
    private static String row(CommodityActivity list, int count) {
        ListView rows = list.findViewById(R.id.lv_list);
        // Waiting for the count makes sure a reload has landed before row 0 is read.
        waitFor(() -> rows.getAdapter().getCount() == count);
        return texts(rows.getAdapter().getView(0, null, rows), R.id.tv_wode_name, R.id.tv_wode_phone, R.id.tv_kucun);
    }
}
