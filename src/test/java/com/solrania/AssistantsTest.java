/*
 * Drives the shop-assistant screens end to end through the Host helpers. One test adds two
 * assistants, one per store, and checks the list, detail and edit screens. It then logs in as the
 * edited assistant with 123456. Another test seeds 19 assistants and hands paging to the shared
 * StoresTest check, and a third walks the add and edit forms through their validation toasts in
 * order.
 */
package com.solrania;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.solrania.dialog.RolesDialog;
import com.solrania.dialog.StoresDialog;
import com.solrania.http.url;
import com.solrania.ui.AddShopAssistantActivity;
import com.solrania.ui.BianJiShopAssistantMsgActivity;
import com.solrania.ui.MainActivity;
import com.solrania.ui.ShopAssistantActivity;
import com.solrania.ui.ShopAssistantMsgActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shop assistants: the list, add with the store and role pickers, detail, edit; a new one logs in. */
public class AssistantsTest extends Host {

    @Test
    public void addsAssistantsWhoLogInWithTheInitialPassword() throws Exception {
        MainActivity main = loginOwner();
        // Two stores give the store picker rows 0 and 1, so the first assistant gets 东店 and the
        // second gets 西店.
        for (String store : new String[]{"东店", "西店"}) {
            post(url.addstore, "StoreName", store, "StoreNumber", "1", "Address", "路", "ContactName", "王", "ContactPhone", "13900000001");
        }
        click(main, R.id.tv_3);
        ShopAssistantActivity list = next(main, ShopAssistantActivity.class);
        ListView rows = list.findViewById(R.id.lv_list);
        for (int i = 0; i < 2; i++) {
            click(list, R.id.btn_right);
            AddShopAssistantActivity add = next(list, AddShopAssistantActivity.class);
            click(add, R.id.tv_1);
            pick(StoresDialog.class, i);
            click(add, R.id.tv_2);
            // Role row 1 shows as 收银员 in the checks below; row 0, picked when editing, shows as
            // 店长.
            pick(RolesDialog.class, 1);
            String name = i == 0 ? "张三" : "李四";
            type(add, R.id.tv_3, name);
            // The phones come out as 13900000010 and 13900000011.
            type(add, R.id.tv_4, "1390000001" + i);
            click(add, R.id.btn_login);
            waitFor(add::isFinishing);
            // Robolectric does not pass a finished activity's result back on its own, so the
            // form's result code and intent are handed to the list here.
            shadowOf(list).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
            // The wait expects the newest assistant on row 0.
            waitFor(() -> rows.getCount() > 0 && row(rows, 0, R.id.tv_wode_name).equals(name));
        }
        waitFor(() -> rows.getAdapter().getCount() == 2);
        assertEquals("李四", row(rows, 0, R.id.tv_wode_name));
        // Row 1 is 张三, whose role and store are joined by two spaces.
        assertEquals("收银员  东店", row(rows, 1, R.id.tv_shopname));

        // Row 0 is 李四, so the detail screen should show 西店 and phone 13900000011.
        rows.performItemClick(null, 0, 0);
        ShopAssistantMsgActivity detail = next(list, ShopAssistantMsgActivity.class);
        waitFor(() -> text(detail, R.id.tv_4).equals("13900000011"));
        assertEquals("西店", text(detail, R.id.tv_1));
        assertEquals("收银员", text(detail, R.id.tv_2));
        click(detail, R.id.btn_right);
        BianJiShopAssistantMsgActivity edit = next(detail, BianJiShopAssistantMsgActivity.class);
        waitFor(() -> text(edit, R.id.tv_3).equals("李四"));
        click(edit, R.id.tv_2);
        pick(RolesDialog.class, 0);
        type(edit, R.id.tv_3, "李小四");
        click(edit, R.id.btn_login);
        waitForToast("修改成功！");
        // Saving the edit opens a new list screen, whose rows are checked afresh.
        ShopAssistantActivity again = next(edit, ShopAssistantActivity.class);
        ListView rows2 = again.findViewById(R.id.lv_list);
        waitFor(() -> rows2.getAdapter().getCount() == 2);
        assertEquals("李小四", row(rows2, 0, R.id.tv_wode_name));
        assertEquals("店长  西店", row(rows2, 0, R.id.tv_shopname));

        // No password was set when the assistant was added, so 123456 must be the initial one; the
        // saved TrueName must then be the edited name.
        login("13900000011", "123456");
        assertEquals("李小四", user().getTrueName());
    }

    @Test
    public void anAssistantListPagesAgainAfterAFailureAndAnAdd() throws Exception {
        loginOwner();
        for (int i = 0; i < 19; i++) {
            post(url.addusers, "TrueName", "员" + i, "Phone", "139000010" + (10 + i), "RoleId", "2");
        }
        // Passes 5 and the add step through to the paging check that the stores test also uses.
        StoresTest.pagesAgainAfterAFailureAndAnAdd(ShopAssistantActivity.class, 5,
                () -> post(url.addusers, "TrueName", "新员", "Phone", "13900002000", "RoleId", "2"), "新员");
    }

    @Test
    public void assistantFormsRefuseEmptyFieldsAndABadPhone() {
        refuses(open(AddShopAssistantActivity.class), new int[]{R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4},
                "所属门店不能为空！", "账号类型不能为空！", "店员姓名不能为空！", "登录账号不能为空！", "登录账号不符合规则！");
        refuses(open(BianJiShopAssistantMsgActivity.class), new int[]{R.id.tv_3, R.id.tv_4},
                "店员姓名不能为空！", "登录账号不能为空！", "登录账号不符合规则！");
    }

    /** Taps 提交 on the empty form, filling the next field after each toast (the phone with 10 digits). */
    private static void refuses(Activity form, int[] fields, String... toasts) {
        // On the add form, four fields and five toasts: each press after a fill gets the next
        // field's toast. The last fill puts 10 digits in the phone field, so the fifth press gets
        // 登录账号不符合规则！.
        for (int i = 0; i < toasts.length; i++) {
            click(form, R.id.btn_login);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            if (i < fields.length) {
                ((TextView) form.findViewById(fields[i])).setText(i < fields.length - 1 ? "某" : "1390000000");
            }
        }
    }

    /** Taps a row of the picker dialog of this class once it shows. */
    private static void pick(Class<? extends Dialog> picker, int position) {
        // Checking both the dialog's type and whether it is showing avoids tapping an earlier
        // dialog, or one that is not up yet.
        waitFor(() -> picker.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, position, position);
    }

    private static String row(ListView rows, int position, int id) {
        // Builds the row view straight from the adapter with no recycled view, so the text is read
        // without relying on laid-out children.
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(id)).getText().toString();
    }
}
