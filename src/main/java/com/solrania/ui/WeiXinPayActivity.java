/*
 * Collects a payment amount: the input is masked, and the amount is checked when the editor action
 * fires on key-up. A valid amount is spoken through TtsTool, passed as "Amount" in a Bundle to
 * WeiXinPayZhongActivity and saved through User.saveAmount. A tab key whose scan code is 15 opens
 * WeiXinSetActivity.
 */
package com.solrania.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.solrania.BaseActivity;
import com.solrania.R;
import com.solrania.util.EditextAc;
import com.solrania.util.SoundPlayUtils;
import com.solrania.util.StringUtils;
import com.solrania.util.T;
import com.solrania.util.TtsTool;
import com.solrania.util.User;

public class WeiXinPayActivity extends BaseActivity {

    private EditText et_1;

    private String ET_1;

    private SoundPlayUtils mSoundPlayUtils = SoundPlayUtils.newInstance();
    private TextView btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weixinpai);
        exitCode = 1;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        et_1 = (EditText) findViewById(R.id.et_1);
        // Replaced at the later setTransformationMethod call by the shared
        // PasswordTransformationMethod instance; either way the digits stay masked.
        et_1.setTransformationMethod(new PasswordTransformationMethod());//设置  为密码型
        et_1.setCursorVisible(false);  //隐藏光标
        EditextAc.setPricePoint(et_1);
        // The speech engine is set up here, before the editor listener can call speak.
        TtsTool.getInstance().initSpeechTts(this);
        et_1.setTransformationMethod(PasswordTransformationMethod.getInstance());
        et_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        et_1.setOnEditorActionListener((v, actionId, event) -> {
            // IME_NULL with a key event means the hardware Enter key, which fires this listener
            // for both press and release; checking ACTION_UP handles each press once.
            if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_UP) {

                ET_1 = et_1.getText().toString().trim();
                // Rejects text that StringUtils.isNumber refuses and the four zero spellings "0",
                // "0.", "0.0" and "0.00"; the field is then cleared for a new entry.
                if (!StringUtils.isNumber(ET_1) || ET_1.equals("0.0") || ET_1.equals("0.") || ET_1.equals("0") || ET_1.equals("0.00")) {
                    T.showShort(this, "请输入正确的金额！");
                    et_1.setText("");
                } else {
                    TtsTool.getInstance().speak("请支付" + ET_1 + "元");
                    Bundle bundle = new Bundle();
                    bundle.putString("Amount",ET_1);
                    startActivity(this, WeiXinPayZhongActivity.class, bundle);
                    // The same trimmed string goes both into the Bundle and into User storage.
                    User.getInstance(mContext).saveAmount(ET_1);
                }

            }
            // Returning true for every action consumes it, so the editor's default Enter handling
            // never runs.
            return true;
        });

        btn = (TextView) findViewById(R.id.btn);
        btn.setOnClickListener(v -> {
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both conditions must hold: KEYCODE_TAB alone does nothing here, and the event still
        // passes to super in every case.
        if (keyCode == KeyEvent.KEYCODE_TAB && event.getScanCode() == 15) {
            startActivity(mContext, WeiXinSetActivity.class, null);
        }
        return super.onKeyDown(keyCode, event);
    }
}
