/*
 * Puts the four texts into the layout in onCreate and sends both button clicks through one
 * onClick.
 */
package com.solrania.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrania.R;

/**
 * Confirm dialog. texts holds title, message, ok label and cancel label; either button closes it
 * and then tells the listener.
 */
public class CommonAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * Must hold at least four strings, in the order of ids in onCreate; a shorter array throws
     * ArrayIndexOutOfBoundsException when the dialog is created.
     */
    private String[] texts;
    private BtnClickListener listener;

    public CommonAlertDialog(Context context, int theme, String[] texts, BtnClickListener listener) {
        super(context, theme);
        this.texts = texts;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_alert);
        int[] ids = {R.id.tv_title, R.id.tv_msg, R.id.btn_ok, R.id.btn_no};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) findViewById(ids[i])).setText(texts[i]);
        }
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_no).setOnClickListener(this);
    }

    //显示dialog的方法
    public static CommonAlertDialog show(Context context, int theme, String[] texts, BtnClickListener btnClickListener) {
        // Only builds the dialog and makes it cancelable; it is not displayed until the caller
        // calls show() on the result.
        CommonAlertDialog dialog = new CommonAlertDialog(context, theme, texts, btnClickListener);
        // Cancelling with back closes the dialog without going through onClick, so neither btnOK
        // nor btnNO is called.
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.btn_ok) {
            listener.btnOK();
        } else {
            // Every click that is not btn_ok counts as btnNO.
            listener.btnNO();
        }
    }

    public interface BtnClickListener {
        void btnOK();

        void btnNO();
    }
}
