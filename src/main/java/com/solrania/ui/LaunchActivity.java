/*
 * Splash screen that routes the user after a short delay. onCreate clears the stored type,
 * switches to full screen and posts GO_GUIDE to mHandler with a 600 ms delay. handleMessage then
 * calls goGuide, which picks the next screen from the stored token and type.
 */
package com.solrania.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.solrania.BaseActivity;
import com.solrania.R;
import com.solrania.large.LargeShouYeActivity;
import com.solrania.util.User;

/**
 * 启动页
 *
 */
public class LaunchActivity extends BaseActivity{

	private final static int GO_GUIDE = 1001; // 请求跳转展示页
	/**
	 * Delay in milliseconds before goGuide runs.
	 */
	private static final long SPLASH_DELAY_MILLIS = 600;

	private LinearLayout ll_l1;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case GO_GUIDE:
					goGuide();
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		exitCode=1;
		User.getInstance(mContext).saveType("");
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setStatusBarColor(0xFF27D44C);
		ll_l1 = (LinearLayout) findViewById(R.id.ll_l1);
		init();
	}

	private void init() {
		mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
	}

	/**
	 * 启动文件与跳转
	 */
	private void goGuide() {
		// An empty token opens the login screen. Otherwise the type string picks the screen: "1"
		// opens WeiXinPayActivity, "2" and "4" open MainActivity, "3" opens LargeShouYeActivity,
		// and any other value starts nothing.
		if(User.getInstance(this).getToken().equals("")){
			startActivity(new Intent(this, UserLoginActivity.class));
		}else{
			if(User.getInstance(mContext).getType().equals("1")){
				startActivity(new Intent(this, WeiXinPayActivity.class));
			}else if(User.getInstance(mContext).getType().equals("2")){
				startActivity(new Intent(this, MainActivity.class));
			}else if(User.getInstance(mContext).getType().equals("3")){
				startActivity(new Intent(this, LargeShouYeActivity.class));
			}else if(User.getInstance(mContext).getType().equals("4")){
				startActivity(new Intent(this, MainActivity.class));
			}
			
		}

	}

}
