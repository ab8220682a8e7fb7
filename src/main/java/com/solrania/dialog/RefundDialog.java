/*
 * Shows a caller-supplied message in the dialog_my_cont layout with two ways to close it. ib_rigt
 * just dismisses, while ll_l2 dismisses and then calls BtnClickListener.btnNO. No timer runs in
 * this dialog.
 */
package com.solrania.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrania.R;

public class RefundDialog extends Dialog implements View.OnClickListener {

    private TextView ib_rigt;
    private String strs;
    private TextView tv_msg;
    private LinearLayout ll_l2;
    private BtnClickListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_my_cont);
        initView();
    }

    public RefundDialog(Context context, int theme, String strs, BtnClickListener btnClickListener) {
        super(context, theme);
        this.strs = strs;
        this.listener = btnClickListener;
    }

    private void initView() {
        ib_rigt = (TextView) findViewById(R.id.ib_rigt);
        ib_rigt.setOnClickListener(this);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        // The text is set once, when the dialog is created, and strs is shown exactly as passed
        // in.
        tv_msg.setText(strs);
        ll_l2 = (LinearLayout) findViewById(R.id.ll_l2);
        ll_l2.setOnClickListener(this);
    }

    //显示dialog的方法
    public static RefundDialog show(Context context, int theme, String strs, BtnClickListener btnClickListener) {
        // Only builds the dialog; the caller still has to call show() on the returned instance.
        RefundDialog dialog = new RefundDialog(context, theme, strs, btnClickListener);
        dialog.setCancelable(true);
        return dialog;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_rigt:
                dismiss();
                break;
            case R.id.ll_l2:
                // The dismiss is requested before the listener runs. Closing through ib_rigt never
                // calls the listener.
                dismiss();
                listener.btnNO();
                break;
        }
    }

    public interface BtnClickListener {
        public void btnNO();
    }
}
