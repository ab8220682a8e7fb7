/*
 * Shows the shift-handover ("交班") statistics and, once the user confirms, closes the shift.
 * onCreate initialises the printer, shows a loading dialog and calls getoffcount, which fetches
 * the totals with a signed GET, keeps them in dataBean and fills the views. Confirming the dialog
 * from btn_login calls sureoff. On a success code, sureoff prints a receipt through dayin for
 * account type "2" when totals are loaded, then clears the saved token and opens the login screen.
 * dayin depends on state left by both requests: dataBean from getoffcount and handOverTime from
 * sureoff.
 */
package com.solrania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solrania.BaseActivity;
import com.solrania.R;
import com.solrania.bean.AssignBean;
import com.solrania.dialog.CommonAlertDialog;
import com.solrania.dialog.CommonProgressDialog;
import com.solrania.util.AidlUtil;
import com.solrania.util.Common;
import com.solrania.util.LogUtil;
import com.solrania.util.T;
import com.solrania.util.User;
import com.solrania.http.url;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

//交班
public class AssignActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_left;
    /**
     * These five text blocks are built only inside dayin and kept here between assembling and
     * printing.
     */
    private String headerText;
    private String wxText;
    private String alipayText;
    private CommonAlertDialog mCommonAlertDialog;
    private String sumText;
    /**
     * Set from the Data field of the sureoff response and printed as the current handover time;
     * null until that response arrives.
     */
    private String handOverTime;
    private TextView tv_amount;
    private TextView tv_time;
    private TextView tv_bishu;
    private TextView tv_tuikuanbishu;
    private TextView tv_tuikuanjine;
    private TextView tv_weixin;
    private TextView tv_weixinbishu;
    private TextView tv_weixintuikuan;
    private TextView tv_weixinrefound;
    private TextView tv_zhifubaoamount;
    private TextView tv_zhifubaobishu;
    private TextView tv_zhifubaotuikuan;
    private TextView tv_zhifubao;
    /**
     * Totals from the last successful getoffcount response; null until then, and sureoff skips
     * printing while it is still null.
     */
    private AssignBean.DataBean dataBean;
    private Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign);

        exitCode = 2;
        TV_CENTER="交办结算";

        ib_left = findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        tv_amount = findViewById(R.id.tv_amount);
        tv_time = findViewById(R.id.tv_time);
        tv_bishu = findViewById(R.id.tv_bishu);
        tv_tuikuanbishu = findViewById(R.id.tv_tuikuanbishu);
        tv_tuikuanjine = findViewById(R.id.tv_tuikuanjine);
        tv_weixin = findViewById(R.id.tv_weixin);
        tv_weixinbishu = findViewById(R.id.tv_weixinbishu);
        tv_weixintuikuan = findViewById(R.id.tv_weixintuikuan);
        tv_weixinrefound = findViewById(R.id.tv_weixinrefound);
        tv_zhifubaoamount = findViewById(R.id.tv_zhifubaoamount);
        tv_zhifubaobishu = findViewById(R.id.tv_zhifubaobishu);
        tv_zhifubaotuikuan = findViewById(R.id.tv_zhifubaotuikuan);
        tv_zhifubao = findViewById(R.id.tv_zhifubao);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        // The printer is initialised when the screen opens, so dayin can print later with no setup
        // step of its own.
        AidlUtil.getInstance().initPrinter();

        // The loading dialog is closed in each getoffcount callback path: success, server error,
        // malformed body or network failure.
        CommonProgressDialog.Show(this, "", "加载中");

        getoffcount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                // Back finishes this screen and opens MainActivity explicitly instead of returning
                // through the back stack.
                finish();
                startActivity(mContext , MainActivity.class,null);
                break;
            case R.id.btn_login:
                //判断账户
                if(User.getInstance(mContext).getType().equals("4")){
                    mCommonAlertDialog = CommonAlertDialog.show(mContext, R.style.dianfu_full_window_dialog, new String[]{"交班结算", "系统将完成交班结算，是否确定交班。", "确  定", "取  消"}, new CommonAlertDialog.BtnClickListener() {

                        @Override
                        public void btnOK() {
                            sureoff();
                        }

                        @Override
                        public void btnNO() {
                        }
                    });
                }else {
                    mCommonAlertDialog = CommonAlertDialog.show(mContext, R.style.dianfu_full_window_dialog, new String[]{"交班结算", "完成交班结算，系统将打印交班统计账单，是否确定交班。", "确  定", "取  消"}, new CommonAlertDialog.BtnClickListener() {

                        @Override
                        public void btnOK() {
                            sureoff();
                        }

                        @Override
                        public void btnNO() {

                        }
                    });
                }
                mCommonAlertDialog.show();
                break;
        }

    }

    /**
     *统计交班数据
     */
    private void getoffcount() {
        Map<String, String> param = new HashMap<String, String>();
        // The only parameter is the current time in milliseconds as a string, so each request
        // carries a fresh value for Common.getSignToken to sign. The signature is sent in the Sign
        // header.
        param.put("type", "" + System.currentTimeMillis());
        String sign = Common.getSignToken(param);
        OkGo.<String>get(url.getoffcount)
                .tag(this)
                .headers("Sign", sign)
                .params(param)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果", body);
                        try {
                            org.json.JSONObject object = new org.json.JSONObject(body);
                            // optInt returns 0 and optString returns "" when a key is absent, so a
                            // body without Code goes to the error branch and may show an empty
                            // toast.
                            int Code = object.optInt("Code");
                            String msg = object.optString("Msg");
                            if (Code == 2000) {
                                // The same body is parsed again with fastjson into AssignBean; the
                                // org.json object above is used only to read Code and Msg.
                                AssignBean assignBean =JSON.parseObject(body,AssignBean.class);
                                dataBean = assignBean.getData();
                                tv_amount.setText(assignBean.getData().getAmounts());
                                tv_time.setText(assignBean.getData().getStartTime()+"-"+assignBean.getData().getEndTime());
                                // Counts are concatenated with "" to turn them into strings for
                                // setText, while the amount getters are passed to setText as
                                // returned.
                                tv_bishu.setText(assignBean.getData().getOrderCount()+"");
                                tv_tuikuanbishu.setText(assignBean.getData().getRefundOrderCount()+"");
                                tv_tuikuanjine.setText(assignBean.getData().getRefundAmounts());
                                tv_weixin.setText(assignBean.getData().getWxAmounts());
                                tv_weixinbishu.setText(assignBean.getData().getWxOrderCount()+"");
                                tv_weixintuikuan.setText(assignBean.getData().getWxRefundAmounts());
                                tv_weixinrefound.setText(assignBean.getData().getWxRefundOrderCount()+"");
                                tv_zhifubaoamount.setText(assignBean.getData().getAlipayAmounts());
                                tv_zhifubaobishu.setText(assignBean.getData().getAlipayOrderCount()+"");
                                tv_zhifubaotuikuan.setText(assignBean.getData().getAlipayRefundAmounts());
                                tv_zhifubao.setText(assignBean.getData().getAlipayRefundOrderCount()+"");
                            } else
                            {
                                CommonProgressDialog.Close();
                                T.showShort(AssignActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(AssignActivity.this, "网络请求失败！");
                    }
                });
    }

    /**
     * Confirms the handover with the same signed timestamp request as getoffcount. On success it
     * may print the receipt, then logs the user out.
     */
    private void sureoff() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("type", "" + System.currentTimeMillis());
        String sign = Common.getSignToken(param);
        OkGo.<String>get(url.sureoff)
                .tag(this)
                .headers("Sign", sign)
                .params(param)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果", body);
                        try {
                            org.json.JSONObject object = new org.json.JSONObject(body);
                            int Code = object.optInt("Code");
                            String msg = object.optString("Msg");
                            // Data is read before Code is checked so that dayin, which runs later
                            // in this callback, can print it as the current handover time.
                            handOverTime = object.optString("Data");
                            if (Code == 2000) {
                                //判断账户
                                if(User.getInstance(mContext).getType().equals("2") && dataBean != null){
                                    dayin();
                                }

                                // After every successful handover the screen closes, the saved
                                // token is overwritten with an empty string and the login screen
                                // opens, whether or not a receipt was printed.
                                finish();
                                User.getInstance(mContext).saveToken("");
                                startActivity(mContext , UserLoginActivity.class,null);

                            } else
                            {
                                CommonProgressDialog.Close();
                                T.showShort(AssignActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(AssignActivity.this, "网络请求失败！");
                    }
                });
    }

    /**
     * Builds the receipt text from dataBean, handOverTime and the stored User profile, then prints
     * it in this order: title, header, WeChat block, Alipay block, totals and signature line.
     * Callers must make sure dataBean is not null.
     */
    private void dayin() {
        LogUtil.e("getStartTime========",dataBean.getStartTime());
        // "上次交接" uses StartTime from the statistics, and "本次交接" uses the time returned by sureoff.
        String s ="上次交接： "+dataBean.getStartTime()+"\n";
        String s2 ="本次交接： "+handOverTime+"\n";
        String s3 ="商户名称： "+User.getInstance(mContext).getMerchantName()+"\n";
        String s4 ="门店名称： "+ User.getInstance(mContext).getStoreName()+"\n";
        String s5 ="收银员：   "+User.getInstance(mContext).getTrueName()+"\n";
        String s6 ="收银账号： "+User.getInstance(mContext).getPhone()+"\n";

        headerText=s+s2+s3+s4+s5+s6;

        // Each block puts amount and count on one line. For example, WxAmounts "12.50",
        // WxOrderCount 3, WxRefundAmounts "0" and WxRefundOrderCount 0 give "微信支付\n收款：12.50元
        // 笔数：3笔\n退款：0元     笔数：0笔\n".
        String s1 ="收款："+dataBean.getWxAmounts() +"元"+"     ";
        String s7 ="笔数："+dataBean.getWxOrderCount() +"笔"+"\n";
        String s8 ="退款："+dataBean.getWxRefundAmounts() +"元"+"     ";
        String s9 ="笔数："+dataBean.getWxRefundOrderCount()+"笔"+"\n";
        wxText =  "微信支付"+"\n"+s1+s7+s8+s9;

        String s11 ="收款："+dataBean.getAlipayAmounts() +"元"+"     ";
        String s71 ="笔数："+dataBean.getAlipayOrderCount() +"笔"+"\n";
        String s81 ="退款："+dataBean.getAlipayRefundAmounts() +"元"+"     ";
        String s91 ="笔数："+dataBean.getAlipayRefundOrderCount()+"笔"+"\n";
        alipayText = "支付宝支付"+"\n"+s11+s71+s81+s91;

        String hj ="合计"+"\n";
        // The totals lines use six spaces between amount and count, where the payment blocks above
        // use five.
        String s12 ="收款："+dataBean.getAmounts() +"元"+"      ";
        String s17 ="笔数："+dataBean.getOrderCount() +"笔"+"\n";
        String s13 ="退款："+dataBean.getRefundAmounts() +"元"+"      ";
        String s14 ="笔数："+dataBean.getRefundOrderCount()+"笔"+"\n";
        sumText = hj+s12+s17+s13+s14;

        String s15 ="合计"+"\n";
        String s16 ="收银员签名："+"     "+"财务签名："+"   "+"\n";
        String totalText =s15+s16;

        // The leading tabs push the title across the line. It is printed at size 33f, against 23f
        // for the body and 21f for the footer.
        AidlUtil.getInstance().printText("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t交班结算凭证", 33f, true, false);
        AidlUtil.getInstance().print3Line();
        AidlUtil.getInstance().printText(headerText, 23f, true, false);
        AidlUtil.getInstance().printText("------------收款统计-----------", 23f, true, false);
        AidlUtil.getInstance().printText(wxText, 23f, true, false);
        AidlUtil.getInstance().print3Line();
        AidlUtil.getInstance().printText(alipayText, 23f, true, false);
        AidlUtil.getInstance().print3Line();
        AidlUtil.getInstance().printText("--------------------------------", 23f, true, false);
        AidlUtil.getInstance().printText(sumText, 23f, true, false);
        AidlUtil.getInstance().printText("--------------------------------", 23f, true, false);
        AidlUtil.getInstance().printText(totalText, 23f, true, false);
        AidlUtil.getInstance().printText("--------------------------------", 23f, true, false);
        AidlUtil.getInstance().printText("\n技术支持： 某某软件工作室", 21f, false, false);
        AidlUtil.getInstance().print3Line();
        AidlUtil.getInstance().print3Line();
        AidlUtil.getInstance().print3Line();
    }
}
