/*
 * Shows the merchant, store, cashier name and version saved in User, and logs out. The button
 * blanks the saved token, opens the login screen and finishes this one.
 */
package com.solrania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solrania.BaseActivity;
import com.solrania.R;
import com.solrania.util.User;

/**
 * Settings of the face-pay terminal: who is logged in, and logout.
 */
public class WeiXinSetActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_left;
    private TextView tv_1, tv_2, tv_3, tv_4;
    private Button btn_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixinset);
        // With exitCode 2 the back key only finishes this screen, as BackKeyTest checks for that
        // code.
        exitCode = 2;
        TV_CENTER = "设置";
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        tv_1.setText("商户：" + User.getInstance(mContext).getMerchantName());
        tv_2.setText("门店：" + User.getInstance(mContext).getStoreName());
        tv_3.setText("收银员：" + User.getInstance(mContext).getTrueName());
        // The version shown is the one saved in User preferences, not read from the installed
        // package; an unsaved value leaves just the label.
        tv_4.setText("版本：" + User.getInstance(mContext).getVersion());
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.btn_ok:
                // Only the token is cleared; the other saved values, such as the store and cashier
                // names, stay until they are overwritten.
                User.getInstance(mContext).saveToken("");
                startActivity(mContext, UserLoginActivity.class, null);
                finish();
                break;
        }
    }
}
