/*
 * Home screen made of a grid of entries, each opening one activity, plus a header with today's
 * receipt count and total, fetched by a signed gettotalcount request. initView binds the entries,
 * hides the refund entry tv_5 for type 4 users and for users whose refund permission is "0", shows
 * the progress dialog and sends the first count request. onResume sends the request again on every
 * return to the fragment so the totals stay current. The reply fills tv_55 and tv_66 on Code 2000
 * and otherwise shows the server's message.
 */
package com.solrania.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solrania.BaseActivity;
import com.solrania.R;
import com.solrania.bean.ShouYeBean;
import com.solrania.dialog.CommonProgressDialog;
import com.solrania.ui.AssignActivity;
import com.solrania.ui.CategoriesActivity;
import com.solrania.ui.CommodityActivity;
import com.solrania.ui.GetCodeActivity;
import com.solrania.ui.PayActivity;
import com.solrania.ui.RefundCodeActivity;
import com.solrania.ui.ShopActivity;
import com.solrania.ui.ShopAssistantActivity;
import com.solrania.ui.ShopUnitActivity;
import com.solrania.ui.StatisticsActivity;
import com.solrania.util.Common;
import com.solrania.util.LogUtil;
import com.solrania.util.User;
import com.solrania.http.url;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_shouye extends BaseFragment implements View.OnClickListener {


    private TextView tv_1;//收款码
    private TextView tv_2;//店铺设置
    private TextView tv_3;//店员设置
    private TextView tv_4;//员工分工设置
    private TextView tv_5;//退款二维码
    private TextView tv_6;
    private Button btn_pay;//去支付
    private TextView tv_7;//商品管理
    private TextView tv_8;//商品类别管理
    private TextView tv_9;//商品单位管理
    private TextView tv_11;//统计
    /**
     * Header labels written by the count reply: tv_55 gets the sentence with the receipt count,
     * tv_66 the total.
     */
    private TextView tv_55;
    private TextView tv_66;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shouye, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        getlcount();
        super.onResume();
    }

    public void initView(View view) {
        btn_pay = view.findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);

        tv_2 =  view.findViewById(R.id.tv_2);
        tv_2.setOnClickListener(this);

        tv_55 =  view.findViewById(R.id.tv_55);
        tv_66 =  view.findViewById(R.id.tv_66);

        tv_3 =  view.findViewById(R.id.tv_3);
        tv_3.setOnClickListener(this);

        tv_1 =  view.findViewById(R.id.tv_1);
        tv_1.setOnClickListener(this);

        tv_5 =  view.findViewById(R.id.tv_5);
        tv_5.setOnClickListener(this);

        tv_11 =  view.findViewById(R.id.tv_11);
        tv_11.setOnClickListener(this);
        String type = User.getInstance(mContext).getType();
        // INVISIBLE, unlike GONE, keeps tv_5's space in the layout so the other entries do not
        // shift. Type 4 always hides it; other types follow the refund permission flag.
        if(type.equals("4")){
            tv_5.setVisibility(View.INVISIBLE);
        }else{//1 有退款权限 是 0 没有退款权限 否
            if (User.getInstance(mContext).getHasRefundPermission().equals("0")) {
                tv_5.setVisibility(View.INVISIBLE);
            } else {
                tv_5.setVisibility(View.VISIBLE);
            }
        }
        tv_4 =  view.findViewById(R.id.tv_4);
        tv_4.setOnClickListener(this);

        tv_6 =  view.findViewById(R.id.tv_6);
        tv_6.setOnClickListener(this);

        tv_7 =  view.findViewById(R.id.tv_7);
        tv_7.setOnClickListener(this);

        tv_8 =  view.findViewById(R.id.tv_8);
        tv_8.setOnClickListener(this);

        tv_9 =  view.findViewById(R.id.tv_9);
        tv_9.setOnClickListener(this);

        // Either callback of getlcount closes this dialog.
        CommonProgressDialog.Show(mContext, "", "加载中");
        getlcount();
    }

    @Override
    public void onClick(View v) {
        // Each case opens one activity with no extras; a view with no case here does nothing when
        // tapped.
        switch (v.getId()) {
            case R.id.btn_pay:
                BaseActivity.startActivity(mContext, PayActivity.class, null);
                break;
            case R.id.tv_1:
                BaseActivity.startActivity(mContext, GetCodeActivity.class, null);
                break;
            case R.id.tv_2:
                BaseActivity.startActivity(mContext, ShopActivity.class, null);
                break;
            case R.id.tv_3:
                BaseActivity.startActivity(mContext, ShopAssistantActivity.class, null);
                break;
            case R.id.tv_4:
                BaseActivity.startActivity(mContext, AssignActivity.class, null);
                break;
            case R.id.tv_5:
                BaseActivity.startActivity(mContext, RefundCodeActivity.class, null);
                break;
            case R.id.tv_7:
                BaseActivity.startActivity(mContext, CommodityActivity.class, null);
                break;
            case R.id.tv_8:
                BaseActivity.startActivity(mContext, CategoriesActivity.class, null);
                break;
            case R.id.tv_9:
                BaseActivity.startActivity(mContext, ShopUnitActivity.class, null);
                break;
            case R.id.tv_11:
                BaseActivity.startActivity(mContext, StatisticsActivity.class, null);
                break;
        }
    }

    /**
     * 获取服务器的消息
     */
    private void getlcount() {
        Map<String, String> params = new HashMap<>();
        // type is fixed at "1" and is the only parameter; it is signed into the Sign header as in
        // the other requests.
        params.put("type", "1");
        String sign = Common.getSignToken(params);
        OkGo.<String>get(url.gettotalcount).tag(this)
                .headers("Sign", sign)
                .params(params)
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(Response<String> response) {
                                 // Closed before parsing so the dialog goes away even when the
                                 // body is not JSON.
                                 CommonProgressDialog.Close();
                                 String data = response.body();
                                 LogUtil.e("上传结果", data);
                                 try {
                                     JSONObject jsonObject = new JSONObject(data);
                                     //服务器返回具体编码
                                     int code = jsonObject.optInt("Code");
                                     String Msg = jsonObject.optString("Msg");
                                     //将得到的jsonobject转换为bean
                                     ShouYeBean shouYeBean = JSON.parseObject(data, ShouYeBean.class);
                                     if (code == 2000) {
                                         // Code 2000 fills the header from the data object: tv_55
                                         // gets the count inside a sentence, and tv_66 the total
                                         // as returned.
                                         tv_55.setText("今日收款" + shouYeBean.getData().getOrderCount() + "笔，合计（元）");
                                         tv_66.setText(shouYeBean.getData().getAmountCount());

                                     } else {
                                         // Any other code, including a missing Code that optInt
                                         // reads as 0, leaves the header unchanged and shows Msg.
                                         CommonProgressDialog.Close();
                                         com.solrania.util.T.showShort(mContext, Msg);
                                     }
                                 } catch (JSONException e) {
                                     // A body that is not JSON leaves the header as it was.
                                     e.printStackTrace();
                                     com.solrania.util.T.showShort(mContext, "网络请求失败！");
                                 }
                             }

                             @Override
                             public void onError(Response<String> response) {
                                 super.onError(response);
                                 // A failed request only closes the dialog and shows a toast; the
                                 // previous totals stay on screen.
                                 CommonProgressDialog.Close();
                                 com.solrania.util.T.showShort(mContext, "网络请求失败！");
                             }
                         }
                );
    }
}
