/*
 * Shows one product's record from the server as a read-only form and carries the actions for
 * changing it. onCreate takes the product id from the launching Intent, and shopmsg fetches the
 * record, fills the views and keeps the ids the form cannot show (category, unit, barcode, image
 * address) in fields. The image picker, the category screen and the unit dialog each overwrite one
 * of those fields, and bianji sends them with the edited text, so an edit depends on a load having
 * succeeded first. Requests to getproduct, editproduct and getunits carry a "Sign" header that
 * Common.getSignToken computes over the same parameter map that is sent.
 */
package com.solrania.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solrania.BaseActivity;
import com.solrania.R;
import com.solrania.bean.CommodityMsgBean;
import com.solrania.bean.DanWeiBean;
import com.solrania.dialog.CommonProgressDialog;
import com.solrania.dialog.DanWeiDialog;
import com.solrania.util.ClearEditText;
import com.solrania.util.Common;
import com.solrania.util.LogUtil;
import com.solrania.util.StringUtils;
import com.solrania.util.T;
import com.solrania.http.url;
import com.wyp.avatarstudio.AvatarStudio;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initView binds the views and onClick dispatches their clicks. The string fields below carry
 * state between the network callbacks and the edit request.
 */
public class CommodityMsgActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_left;
    private ClearEditText tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private ClearEditText tv_5;
    private ImageView img;
    private TextView tv_7;
    private ClearEditText tv_6;
    private ClearEditText tv_8;
    private ClearEditText tv_9;
    private Button btn_right;
    private ClearEditText tv_10;//通用名
    private ClearEditText tv_11;//拼音码
    private ClearEditText tv_12;
    private TextView tv_13;//处方药
    private ClearEditText tv_14;//规格
    private TextView tv_15;//剂型
    private TextView tv_16;//功能分类
    private TextView tv_17;
    private TextView tv_18;//有效期
    private TextView tv_19;
    private TextView tv_20;//含麻黄碱
    private TextView tv_21;//是否医保
    private ClearEditText tv_22;//功能主治
    private TextView tv_23;//维护方式
    private ClearEditText tv_24;//批准文号
    private ClearEditText tv_25;//加价金额
    private ClearEditText tv_26;//加价率


    /**
     * Category id sent as "CatId". It is set from the loaded record and replaced when the category
     * screen returns a choice.
     */
    private String CatId;
    /**
     * Image address sent as "Image". It is set from the loaded record and replaced after a
     * successful upload.
     */
    private String Url;
    /**
     * Purchase and sale prices in whole cents, which bianji builds from tv_5 and tv_6 just before
     * sending.
     */
    private String InPrice;
    private String OutPrice;
    /**
     * Trimmed copies of the name, price and stock inputs, refilled by both isValide and bianji
     * each time they run.
     */
    private String TV_1;
    private String TV_5;
    private String TV_6;
    /**
     * Unit id sent as "UnitNameId". tv_7 shows the matching name, and the unit dialog's callback
     * updates both together.
     */
    private String UnitNameId;
    private String TV_8;
    private String TV_9;

    /**
     * Stock limits that isValide parses only when both inputs are non-empty, for its
     * maximum-not-below-minimum check.
     */
    private int stocksMax;
    private int stocksMin;
    /**
     * Units last returned by getunits, handed to the unit dialog.
     */
    private List<DanWeiBean.DataBean> list;
    /**
     * Barcode from the loaded record. It is shown in the disabled tv_2 and sent back unchanged by
     * bianji.
     */
    private String BarCode;
    /**
     * Product id from the launching Intent. It is used to load the record, to name the product in
     * the edit request and to pass on to the edit screen.
     */
    private String id;



    /**
     * The views are bound before the request starts so the callback has views to fill. shopmsg's
     * callback closes the progress dialog opened here, on both success and error.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categoriesmsg_bianji);

        // exitCode and TV_CENTER are fields from BaseActivity, set here for this screen.
        exitCode = 101;
        TV_CENTER = "药品详情";

        initView();
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
            CommonProgressDialog.Show(CommodityMsgActivity.this, "", "加载中");
            shopmsg(id);
        }

    }

    /**
     * Looks up each view and disables the text inputs so the loaded values can't be typed over. In
     * this method only ib_left and btn_right register this class as their click listener.
     */
    private void initView() {
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        tv_1 = (ClearEditText) findViewById(R.id.tv_1);
        tv_1.setEnabled(false);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_2.setEnabled(false);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_5 = (ClearEditText) findViewById(R.id.tv_5);
        tv_5.setEnabled(false);
        tv_6 = (ClearEditText) findViewById(R.id.tv_6);
        tv_6.setEnabled(false);
        tv_7 = (TextView) findViewById(R.id.tv_7);
        img = (ImageView) findViewById(R.id.img);
        tv_8 = (ClearEditText) findViewById(R.id.tv_8);
        tv_8.setEnabled(false);
        tv_10 = (ClearEditText) findViewById(R.id.tv_10);
        tv_10.setEnabled(false);
        tv_11 = (ClearEditText) findViewById(R.id.tv_11);
        tv_11.setEnabled(false);

        // The header's right button becomes the entry to the edit screen.
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("编辑药品");
        btn_right.setTextColor(0xffffffff);
        btn_right.setOnClickListener(this);
        tv_9 = (ClearEditText) findViewById(R.id.tv_9);
        tv_9.setEnabled(false);

        tv_12 = (ClearEditText) findViewById(R.id.tv_12);
        tv_12.setEnabled(false);
        tv_13 = (TextView) findViewById(R.id.tv_13);
        tv_14 = (ClearEditText) findViewById(R.id.tv_14);

        tv_15 = (TextView) findViewById(R.id.tv_15);
        tv_16 = (TextView) findViewById(R.id.tv_16);
        tv_17 = (TextView) findViewById(R.id.tv_17);
        tv_18 = (TextView) findViewById(R.id.tv_18);
        tv_19 = (TextView) findViewById(R.id.tv_19);
        tv_20 = (TextView) findViewById(R.id.tv_20);
        tv_21 = (TextView) findViewById(R.id.tv_21);
        tv_22 = (ClearEditText) findViewById(R.id.tv_22);
        tv_23 = (TextView) findViewById(R.id.tv_23);
        tv_24 = (ClearEditText) findViewById(R.id.tv_24);
        tv_25 = (ClearEditText) findViewById(R.id.tv_25);
        tv_26 = (ClearEditText) findViewById(R.id.tv_26);
        tv_14.setEnabled(false);

        tv_22.setEnabled(false);

        tv_25.setEnabled(false);
        tv_26.setEnabled(false);
        tv_24.setEnabled(false);
    }


    /**
     * Dispatches clicks by view id. Each case either starts a request, showing a progress dialog
     * that the request's callback closes, or opens another screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Validation runs first, so bianji only sees non-empty inputs and a maximum stock no
            // lower than the minimum.
            case R.id.btn_login:
                if (isValide()) {
                    CommonProgressDialog.Show(mContext, "", "加载中");
                    bianji();
                }
                break;
            // Fetches the unit list and shows it in a dialog. The choice updates UnitNameId and
            // tv_7.
            case R.id.tv_7:

                danwei();


                break;

            // This screen finishes before the edit screen is started with the same product id
            // under request code 8.
            case R.id.btn_right:
                finish();
                Intent bjintent = new Intent(mContext, BianJiCommodityMsgActivity.class);
                bjintent.putExtra("id", id);
                startActivityForResult(bjintent, 8);
                break;


            // Back closes this screen and opens the product list.
            case R.id.ib_left:
                finish();
                BaseActivity.startActivity(mContext, CommodityActivity.class, null);
                break;
            case R.id.img:
                // Opens a camera-or-gallery picker that crops to a 1:1 square with 200 by 200
                // output. Its callback receives the local path of the cropped file.
                new AvatarStudio.Builder(CommodityMsgActivity.this)
                        .needCrop(true)
                        .setTextColor(Color.BLUE)
                        .dimEnabled(true)
                        .setAspect(1, 1)
                        .setOutput(200, 200)
                        .setText("打开相机", "从相册中选取", "取消")
                        .show(path -> {
                            // saveToInternet's callback closes this dialog, however the upload
                            // ends.
                            CommonProgressDialog.Show(mContext, "", "加载中");
                            saveToInternet(new File(path), path);
                        });
                break;

            // Request code 4 pairs with onActivityResult, which expects result code 5 with "id"
            // and "name" extras.
            case R.id.tv_3:
                Intent intent1 = new Intent(mContext, ShangPinFenLeiActivity.class);
                startActivityForResult(intent1, 4);
                break;
        }
    }


    /**
     * GETs one product by "productid" and copies the record's fields into the views. It keeps
     * BarCode, CatId, UnitNameId and Url for a later bianji.
     */
    private void shopmsg(String id) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("productid", id);
        // The signature is taken over the exact map passed to params, so a key added to the
        // request some other way would not be covered by it.
        String signToken = Common.getSignToken(paramsMap);
        OkGo.<String>get(url.getproduct)
                .tag(this)
                .headers("Sign", signToken)
                .params(paramsMap)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        // The body is parsed twice: first by org.json to read Code and Msg, then,
                        // on 2000, by fastjson into CommodityMsgBean.
                        String body = response.body();

                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject obj = new JSONObject(body);
                            int Code = obj.optInt("Code");
                            String Msg = obj.optString("Msg");

                            // Only Code 2000 fills the form. Any other code shows the server's
                            // Msg, and a body that is not JSON shows a failure. The progress dialog
                            // was already closed above in every case.
                            if (Code == 2000) {
                                CommodityMsgBean bean = JSON.parseObject(body, CommodityMsgBean.class);
                                tv_1.setText(bean.getData().getName());
                                BarCode = bean.getData().getBarCode();
                                tv_2.setText(BarCode);
                                tv_3.setText(bean.getData().getCatName());
                                // The product's own id is the field id.
                                CatId = bean.getData().getCatId();
                                tv_7.setText(bean.getData().getUnitName());
                                UnitNameId = bean.getData().getUnitNameId();
                                // Numeric values are joined with "" to turn them into text for
                                // setText.
                                tv_8.setText(bean.getData().getStocksMax() + "");
                                tv_9.setText(bean.getData().getStocksMin() + "");
                                tv_5.setText(bean.getData().getInPrice() + "");
                                tv_6.setText(bean.getData().getOutPrice() + "");
                                Url = bean.getData().getImage();
                                tv_10.setText(bean.getData().getAliasName());
                                tv_11.setText(bean.getData().getPinYin());
                                tv_12.setText(bean.getData().getWholesalePrice() + "");
                                tv_13.setText(bean.getData().getIsPrescription());
                                tv_14.setText(bean.getData().getSpecifications());
                                tv_15.setText(bean.getData().getPreparationName());
                                tv_16.setText(bean.getData().getFunctionType());
                                tv_17.setText(bean.getData().getProductState());

                                // A shelf-life value of "0" blanks tv_18. Any other value is shown
                                // followed by its unit type, so a valid of "24" with a validType
                                // of X shows "24X".
                                String valid = bean.getData().getValid();
                                if (valid.equals("0")) {

                                    tv_18.setText("");
                                } else {
                                    tv_18.setText(valid + bean.getData().getValidType());

                                }

                                tv_19.setText(bean.getData().getIsSupervise());
                                tv_20.setText(bean.getData().getIsEphedrine());
                                tv_21.setText(bean.getData().getIsInsurance());
                                tv_22.setText(bean.getData().getFunctions());
                                tv_23.setText(bean.getData().getMaintainType());
                                tv_24.setText(bean.getData().getApproveNumber());
                                tv_25.setText(bean.getData().getProfit() + "");
                                tv_26.setText(bean.getData().getProfitRate());


                                // Glide loads the server's image address into img. Url holds the
                                // same address, so an edit without a new upload sends it back
                                // unchanged.
                                Glide.with(mContext).load(bean.getData().getImage()).into(img);

                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(mContext, Msg);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            T.showShort(mContext, "网络请求失败！");
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(mContext, "网络请求失败！");

                    }
                });

    }


    /**
     * POSTs the picked image as a multipart "file" part. Unlike the other requests here, it sends
     * no Sign header. path is kept so the preview can load from the local file.
     */
    private void saveToInternet(File file, final String path) {
        OkGo.<String>post(url.uploadproductimage)
                .tag(this)
                .params("file", file)
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();

                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject obj = new JSONObject(body);


                            // The uploaded image's address replaces Url, which bianji later sends
                            // as "Image". A refused upload keeps the previous Url.
                            if (obj.optInt("Code") != 2000) {
                                T.showShort(mContext, obj.optString("Msg"));
                                return;
                            }
                            Url = obj.optString("Data");


                            LogUtil.e("Data=====================" + Url);


                        } catch (JSONException e) {
                            e.printStackTrace();
                            T.showShort(mContext, "网络请求失败！");
                            return;


                        }
                        // The preview is loaded from the local cropped file rather than from the
                        // returned address.
                        Glide.with(mContext).load(new File(path)).into(img);
                        // The new address reaches the product record only when bianji later sends
                        // it as "Image".
                        Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onError(Response<String> response) {
                        CommonProgressDialog.Close();
                        LogUtil.e("上传失败");

                    }
                });
    }


    /**
     * Only the category screen's reply (request 4, result 5) is handled. Other request codes, such
     * as 8 from the edit screen, fall through.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = getIntent();
        if (requestCode == 4 && resultCode == 5) {
            if (intent != null) {
                // The returned id replaces CatId and tv_3 shows the returned name, so the next
                // bianji sends the new category.
                CatId = data.getStringExtra("id");
                String name = data.getStringExtra("name");
                LogUtil.e("name==============" + name);
                tv_3.setText(name);
            }
        }
    }

    /**
     * Rebuilds the input strings, converts both prices to cents and POSTs the whole product to
     * editproduct. It expects isValide to have passed just before.
     */
    private void bianji() {
        TV_1 = tv_1.getText().toString().trim();

        TV_5 = tv_5.getText().toString().trim();
        TV_6 = tv_6.getText().toString().trim();


        TV_8 = tv_8.getText().toString().trim();
        TV_9 = tv_9.getText().toString().trim();

        // prices are sent in cents, with any fraction of a cent cut off
        BigDecimal b1 = new BigDecimal(TV_5);
        // A price that is not a decimal number makes the BigDecimal constructor throw
        // NumberFormatException, and nothing here catches it.
        BigDecimal b2 = new BigDecimal("100");
        BigDecimal inPriceCents = b1.multiply(b2);
        // When StringUtils.isInteger does not accept the text, only the part before the decimal
        // point is kept. For example, "12.345" times 100 is "1234.500", which is cut to "1234",
        // while "12" times 100 is "1200" and is sent as it is.
        if (StringUtils.isInteger(inPriceCents.toPlainString())) {
            InPrice = inPriceCents.toPlainString();
        } else {
            // Cutting at the point drops digits toward zero, so "-1.239" becomes "-123", not
            // "-124".
            InPrice = inPriceCents.toPlainString().substring(0, inPriceCents.toPlainString().indexOf("."));

        }

        // The sale price goes through the same conversion as the purchase price.
        BigDecimal b3 = new BigDecimal(TV_6);
        BigDecimal b4 = new BigDecimal("100");
        BigDecimal outPriceCents = b3.multiply(b4);

        if (StringUtils.isInteger(outPriceCents.toPlainString())) {
            OutPrice = outPriceCents.toPlainString();
        } else {
            OutPrice = outPriceCents.toPlainString().substring(0, outPriceCents.toPlainString().indexOf("."));

        }


        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("Name", TV_1);
        paramsMap.put("ProductId", id);
        paramsMap.put("CatId", CatId);
        paramsMap.put("InPrice", InPrice);
        paramsMap.put("OutPrice", OutPrice);
        // Url is either the address loaded by shopmsg or the one returned by the latest successful
        // upload.
        paramsMap.put("Image", Url);
        paramsMap.put("BarCode", BarCode);
        // ProductState is always sent as "0", whatever tv_17 shows.
        paramsMap.put("ProductState", "0");
        paramsMap.put("UnitNameId", UnitNameId);


        paramsMap.put("StocksMax", TV_8);
        paramsMap.put("StocksMin", TV_9);
        // Signed over the full map just before sending, as in shopmsg.
        String signToken = Common.getSignToken(paramsMap);
        OkGo.<String>post(url.editproduct)
                .tag(this)
                .headers("Sign", signToken)
                .params(paramsMap)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();

                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject obj = new JSONObject(body);
                            int Code = obj.optInt("Code");
                            String Msg = obj.optString("Msg");

                            // On success the launching screen gets result code 9 with a "payCodes"
                            // extra, and this screen finishes.
                            if (Code == 2000) {
                                Intent intent1 = new Intent();
                                intent1.putExtra("payCodes", "payCodes");
                                setResult(9, intent1);
                                finish();
                                T.showShort(mContext, "修改成功！");

                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(mContext, Msg);


                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(mContext, "网络请求失败！");

                    }
                });


    }

    /**
     * GETs the unit list and, on success, shows it in a DanWeiDialog anchored to the bottom.
     * Choosing a unit writes its id and name back to this screen.
     */
    private void danwei() {
        Map<String, String> paramsMap = new HashMap<>();
        // The map holds one empty key with an empty value, and that map is both signed and sent as
        // the query parameters.
        paramsMap.put("", "");
        String signToken = Common.getSignToken(paramsMap);
        OkGo.<String>get(url.getunits)
                .tag(this)
                .headers("Sign", signToken)
                .params(paramsMap)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject obj = new JSONObject(body);
                            int Code = obj.optInt("Code");
                            String Msg = obj.optString("Msg");
                            if (Code == 2000) {

                                DanWeiBean bean = JSON.parseObject(body, DanWeiBean.class);
                                list = bean.getData();
                                // list keeps the latest units, and each successful request builds
                                // a new dialog from it.
                                DanWeiDialog danWeiDialog = new DanWeiDialog(mContext, R.style.dianfu_full_window_dialog, list, new DanWeiDialog.DanweiListener() {
                                    @Override
                                    public void danwei(String unitId, String name) {
                                        // Only this callback changes UnitNameId after loading,
                                        // which keeps tv_7 and the unit id sent by bianji in step.
                                        UnitNameId = unitId;
                                        tv_7.setText(name);
                                    }
                                });
                                // 设置显示位置
                                danWeiDialog.getWindow().setGravity(Gravity.BOTTOM);
                                danWeiDialog.show();


                            } else if (Code == 1005) {
                                // Code 1005 closes the progress dialog with no message. Other
                                // non-2000 codes also pass the server's Msg to T.showShort.
                                CommonProgressDialog.Close();

                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(mContext, Msg);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(mContext, "网络请求失败！");

                    }
                });
    }

    /**
     * Checks the inputs in a fixed order (name, maximum stock, minimum stock, purchase price, sale
     * price, then the stock comparison). It reports only the first failure through T and returns
     * false.
     */
    private boolean isValide() {

        TV_1 = tv_1.getText().toString().trim();

        TV_5 = tv_5.getText().toString().trim();
        TV_6 = tv_6.getText().toString().trim();

        TV_8 = tv_8.getText().toString().trim();
        TV_9 = tv_9.getText().toString().trim();
        // Integer.parseInt throws NumberFormatException for text that is not a whole number, such
        // as "5.5", and this method does not catch it.
        if (!TV_8.equals("") && !TV_9.equals("")) {
            stocksMax = Integer.parseInt(TV_8);
            stocksMin = Integer.parseInt(TV_9);

        }

        if (TV_1 == null || "".equals(TV_1)) {

            T.showShort(mContext, "商品名称不能为空！");
            return false;
        } else if (TV_8 == null || "".equals(TV_8)) {
            T.showLong(mContext, "最大库存量不能为空！");
            return false;
        } else if (TV_9 == null || "".equals(TV_9)) {
            T.showLong(mContext, "最小库存量不能为空！");
            return false;
        } else if (TV_5 == null || "".equals(TV_5)) {
            T.showLong(mContext, "进货价格不能为空！");
            return false;

        } else if (TV_6 == null || "".equals(TV_6)) {
            T.showLong(mContext, "销量价格不能为空！");
            return false;

        } else if (stocksMax < stocksMin) {
            // For example, a maximum of 5 with a minimum of 10 fails here, while equal values such
            // as 10 and 10 pass.
            T.showLong(mContext, "最大库存量不能小于最小库存量！");
            return false;

        }
        return true;
    }


}
