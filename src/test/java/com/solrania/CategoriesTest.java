/*
 * Logs in as owner and opens the category screen from the home tile. It then drives the screen
 * through the add dialog on btn_right, the rename dialog on a row's imgbtn, and taps that open a
 * row's child level. Back and ib_left go up one level, and back at the top finishes the screen.
 */
package com.solrania;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.solrania.ui.CategoriesActivity;
import com.solrania.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The category tree, adding (CategoriesDialog) and renaming (BianJiDialog); walking it. */
public class CategoriesTest extends Host {

    private CategoriesActivity cats;
    private ListView list;

    private void openFromHome() {
        MainActivity main = loginOwner();
        click(main, R.id.tv_8);
        cats = next(main, CategoriesActivity.class);
        list = cats.findViewById(R.id.lv_list);
        // Each level is used only after tv_11 shows.
        waitFor(() -> shown(cats.findViewById(R.id.tv_11)));
    }

    @Test
    public void addAndRename() {
        openFromHome();
        add("西药");
        assertRows("西药");
        add("中药");
        assertRows("西药 中药");
        // The row view is built straight from the adapter, and its edit button opens the rename
        // dialog for 中药.
        list.getAdapter().getView(1, null, list).findViewById(R.id.imgbtn).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        TextView name = edit.findViewById(R.id.tv_msg);
        assertEquals("中药", name.getText().toString());
        name.setText("中成药");
        edit.findViewById(R.id.btn_ok).performClick();
        waitForToast("修改成功！");
        assertRows("西药 中成药");
    }

    @Test
    public void walksDownAndBackUpTheTree() {
        openFromHome();
        add("西药");
        assertRows("西药");
        add("中药");
        assertRows("西药 中药");
        // Opens 西药, so 感冒药 is added under it; the next step down opens 感冒药, where 片剂 is added.
        down();
        add("感冒药");
        assertRows("感冒药");
        down();
        add("片剂");
        assertRows("片剂");
        // 片剂 has no children, so the list is hidden.
        down();
        assertFalse(shown(list));

        back();
        assertRows("片剂");
        back();
        assertRows("感冒药");
        // ib_left also goes up one level rather than closing, and lands on the top level with the
        // screen still open.
        click(cats, R.id.ib_left);
        assertRows("西药 中药");
        assertFalse(cats.isFinishing());
        back();
        assertTrue(cats.isFinishing());
    }

    /** Opens the first row's level: a leaf shows the empty view. */
    private void down() {
        list.performItemClick(null, 0, 0);
        waitFor(() -> shown(cats.findViewById(R.id.tv_11)));
    }

    private void back() {
        cats.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private void add(String name) {
        click(cats, R.id.btn_right);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.tv_msg)).setText(name);
        dialog.findViewById(R.id.btn_ok).performClick();
        // Waiting for the dialog to close keeps the next step from seeing it still up.
        waitFor(() -> !dialog.isShowing());
    }

    /** Waits until the list shows exactly these rows. */
    private void assertRows(String names) {
        // Polls until the adapter's rows, read in order and joined by single spaces, equal the
        // given text, so rows loaded in the background are waited for; "西药 中药" means exactly those
        // two rows in that order.
        waitFor(() -> shown(list) && list.getAdapter() != null && names.equals(IntStream.range(0, list.getAdapter().getCount())
                .mapToObj(i -> ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_wode_name)).getText())
                .collect(Collectors.joining(" "))));
    }
}
