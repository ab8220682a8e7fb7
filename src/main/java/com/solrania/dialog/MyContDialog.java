/*
 * Shows a waiting message with a 60-second countdown and reports each tick and the timeout to a
 * ClossListener. initView starts MyCount when the dialog is first created, and onStop cancels it,
 * so callbacks arrive only while the dialog is up.
 */
package com.solrania.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.solrania.R;

public class MyContDialog extends Dialog implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_my_cont);
        initView();
    }


    private TextView ib_rigt;
    private TextView tv_msg;
    private ClossListener listener;
    private boolean flag = true;
    private MyCount mc;

    public MyContDialog(Context context, int theme, ClossListener clossListener) {
        super(context, theme);
        this.listener = clossListener;
    }


    private void initView() {
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        ib_rigt = (TextView) findViewById(R.id.ib_rigt);
        ib_rigt.setOnClickListener(this);
        // The timer runs 60000 ms in 1000 ms steps. Each tick updates tv_msg and calls diaoyong,
        // and after the full minute onFinish calls diss and shows the failure text.
        mc = new MyCount(60000, 1000);
        mc.start();
        flag = false;
    }

    // A dismissed dialog (close button, back) stops its countdown: no more ticks or end of wait.
    @Override
    protected void onStop() {
        super.onStop();
        mc.cancel();
    }

    //显示dialog的方法
    public static MyContDialog show(Context context, int theme, ClossListener clossListener) {
        // Only builds and configures the dialog. The caller still has to call show() on the
        // result, which runs onCreate and starts the countdown.
        MyContDialog dialog = new MyContDialog(context, theme, clossListener);
        dialog.setCancelable(true);
        return dialog;

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_rigt:
                dismiss();
                break;

        }
    }

    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            flag = true;
            listener.diss();
            tv_msg.setText("支付失败，请重新支付·······！");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59500 ms remaining is shown as 59.
            tv_msg.setText("正在支付中请等待(" + millisUntilFinished / 1000 + ")秒");
            listener.diaoyong();
        }
    }

    public interface ClossListener {
        public void diss();

        public void diaoyong();

    }
}
