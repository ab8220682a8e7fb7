/*
 * Drives the receipt-code screens end to end against the backend that Host starts for each test.
 * The first test logs in as the owner and creates a store and a cashier by direct POSTs. It then
 * adds two codes through AddCodeActivity's store and cashier pickers, handing each finished form's
 * result to GetCodeActivity by hand so the list reloads. Finally it opens a row's QR screen and
 * checks that saving writes bytes to a gallery stream. The other tests check the order of the
 * form's checks, a load-more that fails and is retried before a new code is added, and that the
 * scanner drops a frame arriving while a decode is pending.
 */
package com.solrania;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.solrania.dialog.ShouyinDialog;
import com.solrania.dialog.StoresDialog;
import com.solrania.http.url;
import com.solrania.ui.AddCodeActivity;
import com.solrania.ui.CodeActivity;
import com.solrania.ui.GetCodeActivity;
import com.solrania.ui.GetCodeMsgActivity;
import com.solrania.ui.MainActivity;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Receipt codes: list, 新增 with the store and cashier pickers, a code's QR image saved to the gallery. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CodesTest extends Host {

    @Test
    public void addsCodesAndSavesAQrImage() throws Exception {
        // The login leaves the token in User, and post() sends that token, so the login must come
        // before the setup POSTs.
        MainActivity main = loginOwner();
        // post() returns the reply's Data field, used here as the new store's id when the cashier
        // is created.
        String store = post(url.addstore, "StoreName", "东店", "StoreNumber", "1", "Address", "东路", "ContactName", "王", "ContactPhone", "13900000001");
        // The cashier is created in this store; without any staff the cashier picker toasts
        // instead of showing, as the second test shows.
        post(url.addusers, "StoreId", store, "RoleId", "2", "TrueName", "李四", "Phone", "13900000002");
        click(main, R.id.tv_1);
        GetCodeActivity list = next(main, GetCodeActivity.class);
        ListView rows = list.findViewById(R.id.lv_list);
        // Each pass adds one code and waits until the list shows it at row 0 before the next pass,
        // so the newest code is always first.
        for (String code : new String[]{"A1", "A2"}) {
            click(list, R.id.btn_right);
            AddCodeActivity add = next(list, AddCodeActivity.class);
            // The store is picked before the cashier because the form refuses the cashier picker
            // while no store is chosen.
            click(add, R.id.tv_1);
            pick(StoresDialog.class, 0);
            click(add, R.id.tv_2);
            pick(ShouyinDialog.class, 0);
            type(add, R.id.tv_3, code);
            click(add, R.id.btn_login);
            // The form finishes itself once the server accepts the code, and its result code and
            // intent are only read after that.
            waitFor(add::isFinishing);
            // Robolectric does not route results between activities, so the form's result is
            // delivered to the list by hand, which makes the list reload.
            shadowOf(list).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
            // Waiting for this pass's code at row 0 proves that the reload after this add has
            // landed, not an earlier one.
            waitFor(() -> rows.getCount() > 0 && row(rows, 0, R.id.tv_wode_name).equals("编号：" + code));
        }
        // After both passes the list holds exactly two codes: A2 at row 0 and A1 at row 1.
        waitFor(() -> rows.getAdapter().getCount() == 2);
        assertEquals("编号：A2", row(rows, 0, R.id.tv_wode_name));
        // Row 1 is A1, whose cashier and store names come from the setup POSTs above.
        assertEquals("收银员：李四", row(rows, 1, R.id.tv_true_name));
        assertEquals("东店", row(rows, 1, R.id.tv_shopname));

        // Position 1 opens the QR screen for A1.
        rows.performItemClick(null, 1, 1);
        GetCodeMsgActivity qr = next(list, GetCodeMsgActivity.class);
        // The QR image is drawn asynchronously, and a save started before it exists would have
        // nothing to write.
        waitFor(() -> ((ImageView) qr.findViewById(R.id.img)).getDrawable() != null);
        // the gallery: its first new picture
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The stream is registered before the click, so any byte written to it shows that the save
        // reached the gallery.
        shadowOf(qr.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        click(qr, R.id.btn_login);
        waitFor(() -> gallery.size() > 0);
    }

    @Test
    public void codeFormAsksForCashierStoreAndAssistant() throws Exception {
        // The owner's login lets the store picker load this owner's stores from the server.
        loginOwner();
        // One store and no staff, so the store picker has an entry but the cashier picker has
        // none.
        post(url.addstore, "StoreName", "西店", "StoreNumber", "2", "Address", "西路", "ContactName", "赵", "ContactPhone", "13900000003");
        AddCodeActivity add = open(AddCodeActivity.class);
        // With the form empty, the cashier is the first thing reported, ahead of the store.
        click(add, R.id.btn_login);
        assertEquals("收银员不能为空！", ShadowToast.getTextOfLatestToast());
        // Opening the cashier picker with no store toasts instead of showing a dialog.
        click(add, R.id.tv_2);
        assertEquals("所属门店不能为空！", ShadowToast.getTextOfLatestToast());
        click(add, R.id.tv_1);
        pick(StoresDialog.class, 0);
        click(add, R.id.tv_2);
        // With a store chosen, the cashier picker asks the server and toasts for the empty staff
        // list; the reply is asynchronous, hence the wait instead of a direct read.
        waitForToast("请先添加店员");
    }

    @Test
    public void aFailedLoadMoreIsAskedAgainAndACodeAddedAfterItShowsFirst() throws Exception {
        loginOwner();
        String store = post(url.addstore, "StoreName", "南店", "StoreNumber", "3", "Address", "南路", "ContactName", "钱", "ContactPhone", "13900000004");
        String cashier = post(url.addusers, "StoreId", store, "RoleId", "2", "TrueName", "孙五", "Phone", "13900000005");
        // Sixteen codes give a first page of 15 rows plus one more for the load-more.
        for (int i = 0; i < 16; i++) {
            post(url.addcodetomerchant, "storeid", store, "userid", cashier, "code", "C" + i);
        }
        GetCodeActivity list = open(GetCodeActivity.class);
        ListView rows = list.findViewById(R.id.lv_list);
        // Waits for 15 rows, fails one load-more while offline, then retries online until more
        // than 15 rows show.
        OrdersTest.aFailedLoadMoreIsAskedAgain(list, "网络请求失败！");
        // The add form is started but never built; the code is posted directly and result code 3
        // is delivered as if the form had finished.
        click(list, R.id.btn_right);
        post(url.addcodetomerchant, "storeid", store, "userid", cashier, "code", "C16");
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), 3, new Intent());
        // C16 at row 0 shows that the list reloaded from page one instead of appending.
        waitFor(() -> row(rows, 0, R.id.tv_wode_name).equals("编号：C16"));
        // The reload keeps one page of 15 rows and drops the rows the load-more had added.
        assertEquals(15, rows.getAdapter().getCount());
    }

    /** The scanner decodes one frame at a time: frames that come while a decode waits are dropped. */
    @Test
    public void framesThatComeWhileACodeIsDecodedAreDropped() throws Exception {
        CodeActivity scan = open(CodeActivity.class);
        // The callback field is private, and reflection lets the test feed frames without a live
        // preview.
        Field callback = CodeActivity.class.getDeclaredField("previewCallback");
        callback.setAccessible(true);
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR matrix is as large as the preview, so each frame pixel maps to one matrix cell.
        BitMatrix code = new MultiFormatWriter().encode("6901", BarcodeFormat.QR_CODE, size.width, size.height);
        // One byte per pixel, a luminance-only frame: dark modules become 0 and light ones 255.
        byte[] frame = new byte[size.width * size.height];
        for (int i = 0; i < frame.length; i++) {
            // Byte i is column i % width of row i / width; for example, with width 640, byte 641
            // is column 1 of row 1.
            frame[i] = (byte) (code.get(i % size.width, i / size.width) ? 0 : 255);
        }
        // While the AsyncTask executor is paused, the first frame's decode is queued but not run,
        // so the second frame arrives while it is pending.
        PausedExecutorService decoder = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(decoder);
        for (int i = 0; i < 2; i++) {
            ((Camera.PreviewCallback) callback.get(scan)).onPreviewFrame(frame, camera);
        }
        // Runs whatever decodes were queued; the frame dropped earlier added none.
        decoder.runAll();
        waitFor(scan::isFinishing);
        // A count of 1 shows that the second frame started no decode of its own.
        assertEquals(1, scan.decode_count);
    }

    /** Taps a row of the picker dialog of this class once it shows. */
    private static void pick(Class<? extends Dialog> picker, int position) {
        // Pickers open after a server reply, so the test waits until the latest dialog is of this
        // class and showing before tapping the row.
        waitFor(() -> picker.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, position, position);
    }

    private static String row(ListView rows, int position, int id) {
        // getView with a null convertView inflates a fresh row, so the text comes from the
        // adapter's data even for rows that are off-screen.
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(id)).getText().toString();
    }
}
