/*
 * Collects a new medicine's details in a form and posts them to the server as a signed request.
 * The barcode comes from a scanner screen, the category from a picker screen, and the unit from a
 * server list shown in a bottom dialog. A product image is uploaded as soon as it is picked.
 * onClick starts each of these, and their results return through onActivityResult, the upload
 * callback and the unit dialog listener, which store CatId, Url and UnitNameId in fields.
 * Submitting runs isValide before bianji; bianji converts both prices to fen and, on success,
 * returns result code 6 to the caller and closes.
 */
package com.solrania.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.king.zxing.CaptureActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.solrania.BaseActivity;
import com.solrania.R;
import com.solrania.bean.DanWeiBean;
import com.solrania.dialog.CommonProgressDialog;
import com.solrania.dialog.DanWeiDialog;
import com.solrania.util.ClearEditText;
import com.solrania.util.Common;
import com.solrania.util.LogUtil;
import com.solrania.util.StringUtils;
import com.solrania.util.T;
import com.solrania.util.User;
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
 * content ：药品新增页面
 */

public class AddCommodityActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton ib_left;
    private ClearEditText tv_1;  //药品名称
    private ClearEditText tv_2;  //条形码
    private TextView tv_3;  //选择分类
    private ClearEditText tv_4;  //库存量
    private ClearEditText tv_5;  //进货价格
    private ClearEditText tv_6;  //销售价格
    private TextView tv_7;  //选择单位
    private ImageView img;
    private ClearEditText tv_8;  //最大库存量
    private ClearEditText tv_9;  //最小库存量
    private Button btn_login;
    private Button btn_right;
    private String TV_1;
    private String TV_2;
    private String TV_3;
    private String TV_4;
    private String TV_5;
    private String TV_6;
    private String TV_7;
    private String TV_8;
    private String TV_9;
    /**
     * Category id, set only when the category picker returns with request code 4 and result code
     * 5; sent as "CatId".
     */
    private String CatId;
    /**
     * Purchase price in fen as a whole-number string, computed in bianji from the yuan text in
     * tv_5.
     */
    private String InPrice;
    /**
     * Sale price in fen as a whole-number string, computed in bianji from tv_6 the same way as
     * InPrice.
     */
    private String OutPrice;
    /**
     * Server-side image value, set only when an upload answers with Code 2000; sent as "Image". A
     * failed upload leaves any earlier value in place.
     */
    private String Url;
    /**
     * Unit id, set by the unit dialog's listener in danwei; sent as "UnitNameId".
     */
    private String UnitNameId;

    /**
     * Units from the last successful unit request, handed to DanWeiDialog.
     */
    private List<DanWeiBean.DataBean> list;
    private Intent intent;
    /**
     * Request code used by both scanner screens; onActivityResult tells them apart by user type,
     * not by this code.
     */
    public static final int REQUEST_CODE_SCAN = 0x01;
    /**
     * Filled by isValide only when both stock-limit fields are non-empty, and compared there;
     * otherwise the earlier values are kept (0 at first).
     */
    private int stocksMax;  //最大库存量
    private int stocksMin;  //最小库存量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcategories);
        exitCode = 2;
        TV_CENTER = "新增药品";
        ib_left = findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_3.setOnClickListener(this);
        tv_4 = findViewById(R.id.tv_4);
        tv_5 = findViewById(R.id.tv_5);
        tv_6 = findViewById(R.id.tv_6);
        tv_7 = findViewById(R.id.tv_7);
        tv_7.setOnClickListener(this);
        img = findViewById(R.id.img);
        img.setOnClickListener(this);
        tv_8 = findViewById(R.id.tv_8);
        tv_9 = findViewById(R.id.tv_9);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        // The title bar's right button is turned into the scan button.
        btn_right = findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("扫一扫");
        btn_right.setTextColor(Color.WHITE);
        btn_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // User type "4" opens the zxing CaptureActivity with a custom enter/exit animation,
            // and type "2" opens CodeActivity. Both use REQUEST_CODE_SCAN, and any other type does
            // nothing.
            case R.id.btn_right:
                //点击扫一扫
                String type = User.getInstance(mContext).getType();
                if (type.equals("4")) {
                    ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeCustomAnimation(this,R.anim.in,R.anim.out);
                    Intent intent = new Intent(mContext, CaptureActivity.class);
                    ActivityCompat.startActivityForResult(this, intent, REQUEST_CODE_SCAN, optionsCompat.toBundle());
                } else if (type.equals("2")) {
                    intent = new Intent(mContext, CodeActivity.class);
                    AddCommodityActivity.this.startActivityForResult(intent, REQUEST_CODE_SCAN);
                }

                break;
            case R.id.ib_left:
                finish();
                break;
            case R.id.tv_3:
                //选择类别
                intent = new Intent(mContext,ShangPinFenLeiActivity.class);
                intent.putExtra("ste","ste");
                startActivityForResult(intent,4);
                break;
            case R.id.img:
                //上传照片
                AvatarStudio.Builder studio = new AvatarStudio.Builder(this)
                        .needCrop(true)
                        .setTextColor(Color.BLUE)
                        .dimEnabled(true)
                        .setAspect(1, 1)
                        .setOutput(200, 200)
                        .setText("打开相机", "从相册中选取", "取消");
                studio.show(new AvatarStudio.CallBack() {
                    @Override
                    public void callback(final String path) {
                        // The progress dialog opened here is closed by either upload callback.
                        CommonProgressDialog.Show(mContext,"","加载中");
                        saveToInternet(new File(path),path);
                    }
                });
                break;
            case R.id.tv_7:
                //选择单位
                danwei();
                break;
            case R.id.btn_login:
                // The progress dialog is shown only after validation passes; bianji's callbacks
                // close it.
                if (isValide()) {
                    CommonProgressDialog.Show(mContext,"","加载中");
                    bianji();
                }
                break;
        }
    }

    //上传商品图片
    private void saveToInternet(File file, final String path) {
        // Sends the cropped image as a multipart "file" field. On Code 2000 the returned Data is
        // kept in Url and the local file is shown in img. Any other code shows the server's Msg,
        // and unparsable JSON shows a network-failure toast. Both leave the preview unchanged.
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
                            JSONObject object = new JSONObject(body);
                            if (object.optInt("Code") != 2000) {
                                T.showShort(mContext, object.optString("Msg"));
                                return;
                            }
                            Url = object.optString("Data");
                            LogUtil.e("Data=====================" + Url);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            T.showShort(mContext, "网络请求失败！");
                            return;
                        }
                        // The preview is loaded from the local path, not from the returned value,
                        // and is reached only after the server accepted the upload.
                        Glide.with(mContext).load(new File(path)).into(img);
                    }
                    @Override
                    public void onError(Response<String> response) {
                        CommonProgressDialog.Close();
                        LogUtil.e("上传失败");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = getIntent();
        //扫描二维码/条形码返回
        String type = User.getInstance(mContext).getType();
        // Type "4" scanners return RESULT_OK with a "SCAN_RESULT" extra, and type "2" scanners
        // return result code 3 with a "result" extra. Either value is written into the barcode
        // field tv_2.
        if (type.equals("4")) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (requestCode == REQUEST_CODE_SCAN) {
                        String result = data.getStringExtra("SCAN_RESULT");
                        LogUtil.e("result=============" + result);
                        tv_2.setText(result);
                    }
                }
            }
        } else  if (type.equals("2")) {
            if (requestCode == REQUEST_CODE_SCAN && resultCode == 3) {
                if (intent != null) {
                    String result = data.getStringExtra("result");
                    LogUtil.e("result=============" + result);
                    tv_2.setText(result);
                }
            }
        }

        //获取分类名称及id
        if (requestCode == 4 && resultCode == 5) {
            if (intent != null) {
                CatId = data.getStringExtra("id");
                String name = data.getStringExtra("name");
                LogUtil.e("name==============" + name);
                tv_3.setText(name);
            }
        }
    }

    //提交新增药品
    private void bianji() {
        // Fields are read again, so the values sent are the ones on screen at submit time.
        TV_1 = tv_1.getText().toString().trim();
        TV_2 = tv_2.getText().toString().trim();
        TV_3 = tv_3.getText().toString().trim();
        TV_7 = tv_7.getText().toString().trim();
        TV_4 = tv_4.getText().toString().trim();
        TV_5 = tv_5.getText().toString().trim();
        TV_6 = tv_6.getText().toString().trim();
        TV_8 = tv_8.getText().toString().trim();
        TV_9 = tv_9.getText().toString().trim();

        //进货单价，单位为分
        BigDecimal bigDecimal1 = new BigDecimal(TV_5);
        BigDecimal bigDecimal2 = new BigDecimal("100");
        BigDecimal multiply = bigDecimal1.multiply(bigDecimal2);
        if (StringUtils.isInteger(multiply.toPlainString())) {
            InPrice = multiply.toPlainString();
        } else {
            InPrice = multiply.toPlainString().substring(0,multiply.toPlainString().indexOf("."));
        }

        //销售单价，单位为分
        BigDecimal bigDecimal3 = new BigDecimal(TV_6);
        BigDecimal bigDecimal4 = new BigDecimal("100");
        BigDecimal multiply1 = bigDecimal3.multiply(bigDecimal4);
        if (StringUtils.isInteger(multiply1.toPlainString())) {
            OutPrice = multiply1.toPlainString();
        } else {
            OutPrice = multiply1.toPlainString().substring(0,multiply1.toPlainString().indexOf("."));
        }

        // Stock fields are sent as typed text. CatId, Url and UnitNameId come from the earlier
        // picker, upload and dialog callbacks.
        Map<String, String> params = new HashMap<>();
        params.put("Name", TV_1);
        params.put("CatId", CatId);
        params.put("Stocks", TV_4);
        params.put("InPrice", InPrice);
        params.put("OutPrice", OutPrice);
        params.put("Image", Url);
        params.put("BarCode", TV_2);
        params.put("UnitNameId", UnitNameId);
        params.put("StocksMax",TV_8);
        params.put("StocksMin",TV_9);

        // The Sign header is computed from the same map that is posted as form parameters.
        String token = Common.getSignToken(params);
        OkGo.<String>post(url.addproduct)
                .tag(this)
                .headers("Sign",token)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject object = new JSONObject(body);
                            int Code = object.optInt("Code");
                            String Msg = object.optString("Msg");
                            // On success, result code 6 with a "payCodes" extra goes back to the
                            // caller before this screen finishes.
                            if (Code == 2000) {
                                Intent intent = new Intent();
                                intent.putExtra("payCodes","payCodes");
                                setResult(6,intent);
                                finish();
                                T.showShort(mContext,"新增成功！");
                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(mContext,Msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            T.showShort(mContext,"网络请求失败！");
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(mContext,"网络请求失败！");
                    }
                });
    }

    //获取单位
    private void danwei() {
        // The request carries a single empty key and value, and the signature is computed over
        // that map.
        Map<String, String> params = new HashMap<>();
        params.put("", "");

        String token = Common.getSignToken(params);
        OkGo.<String>get(url.getunits)
                .tag(this)
                .headers("Sign",token)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果", body);

                        try {
                            JSONObject object = new JSONObject(body);
                            int Code = object.optInt("Code");
                            String Msg = object.optString("Msg");
                            if (Code == 2000) {
                                // The whole body is parsed again with fastjson into DanWeiBean,
                                // and its data list feeds the bottom dialog.
                                DanWeiBean bean = JSON.parseObject(body, DanWeiBean.class);
                                list = bean.getData();

                                // Picking a unit stores its id for submission and shows its name
                                // in tv_7, the field isValide checks for a unit.
                                DanWeiDialog dialog = new DanWeiDialog(mContext, R.style.dianfu_full_window_dialog, list, new DanWeiDialog.DanweiListener() {
                                    @Override
                                    public void danwei(String id, String name) {
                                        UnitNameId = id;
                                        tv_7.setText(name);
                                    }
                                });
                                // The dialog's window is pinned to the bottom of the screen before
                                // showing.
                                Window win = dialog.getWindow();
                                win.setGravity(Gravity.BOTTOM);
                                dialog.show();
                            } else if (Code == 1005) {
                                CommonProgressDialog.Close();
                                T.showShort(mContext,"暂无分类");
                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(mContext,Msg);
                            }
                        } catch (JSONException e) {
                            // Unparsable responses are only printed, and no message reaches the
                            // user.
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(mContext,"网络请求失败！");
                    }
                });
    }

    // 判断导入表单项是否有空
    private boolean isValide() {
        // Reads every field into the TV_ strings so the checks below test the current text.
        TV_1 = tv_1.getText().toString().trim();
        TV_2 = tv_2.getText().toString().trim();
        TV_3 = tv_3.getText().toString().trim();
        TV_7 = tv_7.getText().toString().trim();
        TV_4 = tv_4.getText().toString().trim();
        TV_5 = tv_5.getText().toString().trim();
        TV_6 = tv_6.getText().toString().trim();
        TV_8 = tv_8.getText().toString().trim();
        TV_9 = tv_9.getText().toString().trim();
        // Parsing happens only when both limits are filled, which keeps empty text away from
        // Integer.parseInt. Non-integer text still makes it throw NumberFormatException.
        if (!TV_8.equals("") && !TV_9.equals("")) {
            stocksMax = Integer.parseInt(TV_8);
            stocksMin = Integer.parseInt(TV_9);
        }
        // Checks run in a fixed order and only the first failure is shown. The order is name,
        // barcode, category, stock, max stock, min stock, purchase price, sale price, unit, then
        // the limit comparison. The name check uses a short toast and the rest use long ones.
        if (TV_1 == null || "".equals(TV_1)) {
            T.showShort(mContext, "药品名称不能为空！");
            return false;
        } else if (TV_2 == null || "".equals(TV_2)) {
            T.showLong(mContext, "条形码不能为空！");
            return false;
        } else if (TV_3 == null || "".equals(TV_3)) {
            T.showLong(mContext, "商品分类不能为空！");
            return false;
        } else if (TV_4 == null || "".equals(TV_4)) {
            T.showLong(mContext, "库存量不能为空！");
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
        } else if (TV_7 == null || "".equals(TV_7)) {
            T.showLong(mContext, "单位不能为空！");
            return false;
        } else if (stocksMax < stocksMin) {
            T.showLong(mContext, "最大库存量不能小于最小库存量！");
            return false;
        } else {
            return true;
        }
    }
}
