/*
 * Drives the store screens with the owner logged in. Two stores are added through the form and the
 * list order is checked. One store is opened, edited and given a gallery picture, which must show
 * again in its detail. Other tests cover the picture upload offline and after the session ends
 * elsewhere, the list's paging after a failure and an add, and the toasts of both store forms on
 * empty fields.
 */
package com.solrania;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrania.http.url;
import com.solrania.ui.AddShopActivity;
import com.solrania.ui.BianJiShopActivity;
import com.solrania.ui.MainActivity;
import com.solrania.ui.ShopActivity;
import com.solrania.ui.ShopMsgActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Stores: the list, add, detail, edit and the store picture from the gallery. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoresTest extends Host {

    /**
     * Form fields in the order the tests fill them: name, number, address, contact and phone.
     */
    private static final int[] FIELDS = {R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5};

    @Test
    public void addsShowsEditsAndPicturesStores() throws Exception {
        MainActivity main = loginOwner();
        click(main, R.id.tv_2);
        ShopActivity list = next(main, ShopActivity.class);
        ListView rows = list.findViewById(R.id.lv_list);
        for (String n : new String[]{"一", "二"}) {
            click(list, R.id.btn_right);
            AddShopActivity add = next(list, AddShopActivity.class);
            String[] values = {n + "店", "S" + n, n + "路1号", "王" + n, "13900000001"};
            for (int i = 0; i < 5; i++) type(add, FIELDS[i], values[i]);
            click(add, R.id.btn_login);
            waitFor(add::isFinishing);
            // Robolectric does not pass a finished activity's result back by itself, so the add
            // screen's result code and intent are delivered to the list here.
            shadowOf(list).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
            // Waits until the new store is at the top before adding the next one.
            waitFor(() -> rows.getCount() > 0 && row(rows, 0, R.id.tv_wode_name).equals(values[0]));
        }
        waitFor(() -> rows.getAdapter().getCount() == 2);
        // Newest first: 二店 is on row 0 and 一店 on row 1, whose address line carries the "地址："
        // prefix.
        assertEquals("二店", row(rows, 0, R.id.tv_wode_name));
        assertEquals("地址：一路1号", row(rows, 1, R.id.tv_shopname));

        rows.performItemClick(null, 1, 1);
        ShopMsgActivity detail = next(list, ShopMsgActivity.class);
        waitFor(() -> text(detail, R.id.tv_4).equals("王一"));
        assertEquals("S一", text(detail, R.id.tv_2));
        click(detail, R.id.btn_right);
        // The latest dialog has been dismissed by the time the edit screen is started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        BianJiShopActivity edit = next(detail, BianJiShopActivity.class);
        waitFor(() -> text(edit, R.id.tv_1).equals("一店"));

        pickPicture(edit);
        // The picture upload alone answers "修改成功"; the form's save below answers "修改成功！".
        waitForToast("修改成功");

        type(edit, R.id.tv_1, "一店总店");
        click(edit, R.id.btn_login);
        waitForToast("修改成功！");
        // Saving leads to a new ShopActivity rather than back to the old one.
        ShopActivity again = next(edit, ShopActivity.class);
        ListView rows2 = again.findViewById(R.id.lv_list);
        waitFor(() -> rows2.getAdapter().getCount() == 2);
        assertEquals("一店总店", row(rows2, 1, R.id.tv_wode_name));
        rows2.performItemClick(null, 1, 1);
        ShopMsgActivity shown = next(again, ShopMsgActivity.class);
        // The detail now loads a picture into its image view.
        waitFor(() -> ((ImageView) shown.findViewById(R.id.img)).getDrawable() != null);
    }

    /** The picture: the gallery hands back the picked image. */
    static void pickPicture(Activity edit) throws IOException {
        // Tapping the image opens a chooser dialog, and its gallery item is found by its text.
        click(edit, R.id.img);
        ArrayList<View> items = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(items, "从相册中选取", View.FIND_VIEWS_WITH_TEXT);
        items.get(0).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The gallery's part is played by a 60×40 PNG in the cache dir, returned as a file Uri
        // with RESULT_OK.
        File picked = new File(edit.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    @Test
    public void aPictureTheServerDidNotKeepIsNotReportedAsSaved() throws IOException {
        loginOwner();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BianJiShopActivity.class);
        // The store is created on the server, and the id it returns opens the edit screen
        // directly.
        intent.putExtra("id", post(url.addstore, "StoreName", "一店"));
        BianJiShopActivity edit = Robolectric.buildActivity(BianJiShopActivity.class, intent).setup().get();
        waitFor(() -> text(edit, R.id.tv_1).equals("一店"));
        // Offline, the upload fails with the network toast. Back online but with the shift handed
        // over, the same upload reports the expired session, and neither case is reported as
        // saved.
        offline();
        pickPicture(edit);
        waitForToast("网络请求失败！");
        online();
        post(url.sureoff); // the shift is handed over on another till: this session ends
        pickPicture(edit);
        waitForToast("登录已失效，请重新登录");
    }

    /**
     * A list screen pages 19 rows as 15 + 4 and asks again for a page whose load failed; once its
     * add screen returns resultCode, with addOne's row the newest, it shows page 1 afresh.
     */
    static void pagesAgainAfterAFailureAndAnAdd(Class<? extends Activity> screen, int resultCode, Callable<?> addOne, String newest) throws Exception {
        Activity list = open(screen);
        ListView rows = list.findViewById(R.id.lv_list);
        // The failed second page and its retry are driven by OrdersTest's helper, after which all
        // 19 rows are shown.
        OrdersTest.aFailedLoadMoreIsAskedAgain(list, "网络请求失败！");
        waitFor(() -> rows.getAdapter().getCount() == 19);
        click(list, R.id.btn_right);
        // The row is added on the server directly, and the add screen's result is then faked with
        // resultCode.
        addOne.call();
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), resultCode, new Intent());
        // With 20 rows now on the server, a fresh page 1 holds 15 of them with the new one first.
        waitFor(() -> rows.getAdapter().getCount() == 15 && row(rows, 0, R.id.tv_wode_name).equals(newest));
    }

    @Test
    public void aStoreListPagesAgainAfterAFailureAndAnAdd() throws Exception {
        loginOwner();
        for (int i = 0; i < 19; i++) {
            post(url.addstore, "StoreName", "店" + i);
        }
        // The store list reloads once its add screen returns 3.
        pagesAgainAfterAFailureAndAnAdd(ShopActivity.class, 3, () -> post(url.addstore, "StoreName", "新店"), "新店");
    }

    @Test
    public void storeFormsRefuseEmptyFieldsAndABadPhone() {
        refuses(open(AddShopActivity.class), "门店名称不能为空！", "门店编号不能为空！", "门店详细地址不能为空！",
                "联系人姓名不能为空！", "联系人电话不能为空！", "联系人电话不符合规则！");
        refuses(open(BianJiShopActivity.class), "门店名称不能为空！", "门店编号不能为空！", "详细地址不能为空！",
                "联系人不能为空！", "联系电话不能为空！");
    }

    /** Taps 提交 on the empty form, filling the next field after each toast (the phone with 10 digits). */
    private static void refuses(Activity form, String... toasts) {
        // Toast i is checked, then field min(i, 4) is filled: "某" in the first four and the phone
        // field after that. AddShopActivity's fifth tap therefore sees a 10-digit phone and
        // refuses its format. BianJiShopActivity checks no phone format, so it stops after five
        // toasts.
        for (int i = 0; i < toasts.length; i++) {
            click(form, R.id.btn_login);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            type(form, FIELDS[Math.min(i, 4)], i < 4 ? "某" : "1390000000");
        }
    }

    private static String row(ListView rows, int position, int id) {
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(id)).getText().toString();
    }
}
