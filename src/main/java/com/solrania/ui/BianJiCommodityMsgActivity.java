/*
 * Edits an existing drug product: onCreate reads the product id from the launching intent, and
 * shopmsg fetches that record with a signed GET to fill the form and to keep ids and type values
 * in fields. Picker taps either fetch an option list (units, dosage forms, function types,
 * maintenance types) or open a local yes/no or validity-unit dialog, and each choice is written
 * back into a field and its view. The category comes back through onActivityResult, and the image
 * through an upload that replaces Url. onClick copies every text field into the TV_ strings before
 * acting, so the save path (isValide, then bianji) sees the current input. bianji turns labels
 * into codes, signs the map and posts it, and every network callback closes the shared progress
 * dialog.
 */
package com.solrania.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.solrania.bean.GongNengBean;
import com.solrania.bean.JIXingBean;
import com.solrania.bean.YangHuBean;
import com.solrania.dialog.CommonProgressDialog;
import com.solrania.dialog.DanWeiDialog;
import com.solrania.dialog.GongNengDialog;
import com.solrania.dialog.IfDialog;
import com.solrania.dialog.JiXingDialog;
import com.solrania.dialog.YangHuDialog;
import com.solrania.dialog.YouXiaoDialog;
import com.solrania.util.ClearEditText;
import com.solrania.util.Common;
import com.solrania.util.LogUtil;
import com.solrania.util.T;
import com.solrania.http.url;
import com.wyp.avatarstudio.AvatarStudio;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so every clickable view registered in onCreate goes
 * through the single onClick switch, keyed by view id.
 */
public class BianJiCommodityMsgActivity extends BaseActivity implements View.OnClickListener {


    private ImageButton ib_left;
    private ClearEditText tv_1;
    private ClearEditText tv_2;
    private TextView tv_3;
    private ClearEditText tv_5;
    private ClearEditText tv_6;
    private TextView tv_7;
    private ImageView img;
    private ClearEditText tv_8;
    private ClearEditText tv_9;
    private ClearEditText tv_12;
    private TextView tv_13;
    private ClearEditText tv_14;
    private TextView tv_15;
    private TextView tv_16;
    private TextView tv_17;
    private ClearEditText tv_18;
    private TextView tv_19;
    private TextView tv_20;
    private TextView tv_21;
    private ClearEditText tv_22;
    private TextView tv_23;
    private ClearEditText tv_24;
    private ClearEditText tv_10;
    private ClearEditText tv_11;

    /**
     * These hold the trimmed text of the matching tv_ views and are refreshed at the start of
     * every onClick. isValide and bianji read these strings rather than the views, so they only
     * hold current input after a click.
     */
    private String TV_1;
    private String TV_2;
    private String TV_5;
    private String TV_6;
    private String TV_8;
    private String TV_9;
    private String TV_10;
    private String TV_11;
    private String TV_12;
    private String TV_13;
    private String TV_14;
    private String TV_18;
    private String TV_19;
    private String TV_20;
    private String TV_21;
    private String TV_22;
    private String TV_24;

    /**
     * PreparationId, CatId, UnitNameId, FunctionType, MaintainType and ValidType start from the
     * server record in shopmsg and are overwritten when the matching picker is used. bianji sends
     * whatever they hold at save time, so a picker the user never opens keeps the stored value.
     */
    private String PreparationId;
    private String CatId;
    /**
     * This is the product id from the "id" extra of the launching intent. It is used to load the
     * record, to reopen the detail screen on back, and is sent as ProductId on save.
     */
    private String id;
    private String BarCode;
    private String UnitNameId;//单位id
    /**
     * Set from the loaded record, then replaced by the Data field of a successful upload. bianji
     * sends it as Image, so an upload takes effect on the server only after saving.
     */
    private String Url;//图片地址
    private Button btn_right;
    /**
     * One reference is shared by the four yes/no pickers. Each tap builds a fresh dialog and
     * replaces it, and windows receives that dialog's window.
     */
    private IfDialog mIfDialog;
    private Window windows;
    /**
     * These are the last option lists fetched for the unit, dosage form, function and maintenance
     * pickers. Each fetch replaces the list, which is passed straight into the new dialog.
     */
    private List<DanWeiBean.DataBean> list;
    private List<JIXingBean.DataBean> lists;
    private List<GongNengBean.DataBean> listes;

    private List<YangHuBean.DataBean> listesss;
    private String FunctionType;//功能Name
    private String MaintainType;//养护Name
    private LinearLayout ll_l55;
    /**
     * Holds either the server's stored value or the first argument of the YouXiaoDialog callback.
     * bianji maps 年/月/天 to 0/1/2 and forwards any other value unchanged, null included.
     */
    private String ValidType;//有效期单位
    /**
     * The validity-unit row and its divider are made visible in onCreate; tv_100 shows the chosen
     * unit label and opens YouXiaoDialog when tapped.
     */
    private LinearLayout ll_100;
    private View v_100;
    private View v_v1;
    private TextView tv_100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categoriesmsg);
        // Both fields are inherited from BaseActivity, which decides how the exit code and the
        // centre title are used.
        exitCode = 101;
        TV_CENTER = "编辑药品";

        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);


        // Only tv_3, tv_7, tv_13, tv_15, tv_16, tv_19, tv_20, tv_21, tv_23, img, tv_100 and the
        // two toolbar buttons get listeners; these open pickers or other screens. The
        // ClearEditText fields are typed directly, and tv_17 is only displayed.
        tv_1 = (ClearEditText) findViewById(R.id.tv_1);
        tv_2 = (ClearEditText) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_3.setOnClickListener(this);
        tv_5 = (ClearEditText) findViewById(R.id.tv_5);
        tv_6 = (ClearEditText) findViewById(R.id.tv_6);
        tv_7 = (TextView) findViewById(R.id.tv_7);
        tv_7.setOnClickListener(this);
        img = (ImageView) findViewById(R.id.img);
        img.setOnClickListener(this);
        tv_8 = (ClearEditText) findViewById(R.id.tv_8);
        tv_9 = (ClearEditText) findViewById(R.id.tv_9);

        tv_12 = (ClearEditText) findViewById(R.id.tv_12);
        tv_13 = (TextView) findViewById(R.id.tv_13);
        tv_13.setOnClickListener(this);
        tv_14 = (ClearEditText) findViewById(R.id.tv_14);
        tv_15 = (TextView) findViewById(R.id.tv_15);
        tv_15.setOnClickListener(this);
        tv_16 = (TextView) findViewById(R.id.tv_16);
        tv_16.setOnClickListener(this);
        tv_17 = (TextView) findViewById(R.id.tv_17);
        tv_18 = (ClearEditText) findViewById(R.id.tv_18);
        tv_19 = (TextView) findViewById(R.id.tv_19);
        tv_19.setOnClickListener(this);
        tv_20 = (TextView) findViewById(R.id.tv_20);
        tv_20.setOnClickListener(this);
        tv_21 = (TextView) findViewById(R.id.tv_21);
        tv_21.setOnClickListener(this);
        tv_22 = (ClearEditText) findViewById(R.id.tv_22);
        tv_23 = (TextView) findViewById(R.id.tv_23);
        tv_23.setOnClickListener(this);
        tv_24 = (ClearEditText) findViewById(R.id.tv_24);
        tv_10 = (ClearEditText) findViewById(R.id.tv_10);
        tv_11 = (ClearEditText) findViewById(R.id.tv_11);

        // The toolbar's right button becomes the save action, handled in the btn_right case.
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("保存");
        btn_right.setTextColor(Color.WHITE);
        btn_right.setOnClickListener(this);

        // On this screen ll_l55 and the divider v_v1 are hidden, while the validity-unit row is
        // shown.
        ll_l55 = (LinearLayout) findViewById(R.id.ll_l55);
        ll_l55.setVisibility(View.GONE);

        v_v1 = findViewById(R.id.v_v1);
        v_v1.setVisibility(View.GONE);

        ll_100 = (LinearLayout) findViewById(R.id.ll_100);
        ll_100.setVisibility(View.VISIBLE);

        v_100 = findViewById(R.id.v_100);
        v_100.setVisibility(View.VISIBLE);

        tv_100 = (TextView) findViewById(R.id.tv_100);
        tv_100.setOnClickListener(this);

        // The product id must arrive as the "id" extra. The progress dialog opened here is closed
        // by the success or error callback of shopmsg.
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
            CommonProgressDialog.Show(BianJiCommodityMsgActivity.this, "", "加载中");
            shopmsg(id);
        }

    }


    //编辑药品页面里面点击事件
    @Override
    public void onClick(View view) {
        // Every click, whatever the view, first copies the trimmed text of each typed or label
        // field into the TV_ strings, so the save branch validates and sends what is on screen
        // now. tv_3, tv_7, tv_15, tv_16, tv_23, tv_17 and tv_100 are not copied; their values
        // travel through the id and type fields instead.
        TV_1 = tv_1.getText().toString().trim();//药品名称
        TV_2 = tv_2.getText().toString().trim();//条形码
        TV_5 = tv_5.getText().toString().trim();//采购价
        TV_6 = tv_6.getText().toString().trim();//零售价
        TV_8 = tv_8.getText().toString().trim();//最高
        TV_9 = tv_9.getText().toString().trim();//最低
        TV_10 = tv_10.getText().toString().trim();//别名
        TV_11 = tv_11.getText().toString().trim(); //拼音
        TV_12 = tv_12.getText().toString().trim(); //批发价
        TV_13 = tv_13.getText().toString().trim(); //是否处方药
        TV_14 = tv_14.getText().toString().trim(); //规格
        TV_18 = tv_18.getText().toString().trim();//有效期
        TV_19 = tv_19.getText().toString().trim();//是否监管
        TV_20 = tv_20.getText().toString().trim();//麻
        TV_21 = tv_21.getText().toString().trim();//医保
        TV_22 = tv_22.getText().toString().trim();//功能
        TV_24 = tv_24.getText().toString().trim(); //批准文号

        switch (view.getId()) {

            // Going back closes this screen and explicitly opens the product detail screen for the
            // same id.
            case R.id.ib_left:
                finish();
                Intent intent = new Intent(mContext, CommodityMsgActivity.class);
                intent.putExtra("id", id);
                startActivityForResult(intent, 8);

                break;
            case R.id.img://商品图片
                // The image picker offers camera or gallery, crops to a 1:1 square and scales to
                // 200x200. Its callback receives a local file path, which is uploaded at once, so
                // Url changes before the user saves.
                new AvatarStudio.Builder(BianJiCommodityMsgActivity.this)
                        .needCrop(true)
                        .setTextColor(Color.BLUE)
                        .dimEnabled(true)
                        .setAspect(1, 1)
                        .setOutput(200, 200)
                        .setText("打开相机", "从相册中选取", "取消")
                        .show(path -> {
                            CommonProgressDialog.Show(mContext, "", "加载中");
                            // A File is built from the picker's path, and the same path is passed
                            // on so the preview can show the local file after the upload.
                            File file = new File(path);
                            saveToInternet(file, path);
                        });
                break;

            // The chosen category comes back through onActivityResult under request code 4.
            case R.id.tv_3://商品分类
                Intent ints = new Intent(mContext, ShangPinFenLeiActivity.class);
                startActivityForResult(ints, 4);

                break;
            // danwei first fetches the unit list, then opens the picker over it.
            case R.id.tv_7://单位
                danwei();

                break;
            case R.id.tv_13://是否处方药
                // The picker's numeric id is ignored and only its label is stored; bianji() turns
                // 是/否 back into "1"/"0".
                mIfDialog = new IfDialog(mContext, R.style.dianfu_full_window_dialog, new IfDialog.IfListener() {
                    @Override
                    public void choose(int position, String name) {
                        tv_13.setText(name);
                    }
                });
                // The dialog window is pinned to the bottom before show; every picker on this
                // screen follows the same pattern.
                windows = mIfDialog.getWindow();
                windows.setGravity(Gravity.BOTTOM);
                mIfDialog.show();

                break;
            case R.id.tv_15://剂型
                jixing();

                break;
            case R.id.tv_16://功能分类
                fenlei();

                break;

            // This is the same yes/no picker as for tv_13; bianji turns the label into 1 or 0 for
            // IsSupervise.
            case R.id.tv_19://是否监管
                mIfDialog = new IfDialog(mContext, R.style.dianfu_full_window_dialog, new IfDialog.IfListener() {
                    @Override
                    public void choose(int position, String name) {
                        tv_19.setText(name);
                    }
                });
                windows = mIfDialog.getWindow();
                windows.setGravity(Gravity.BOTTOM);
                mIfDialog.show();


                break;
            // The label picked here becomes IsEphedrine in bianji, following the same 是/否 rule.
            case R.id.tv_20://麻
                mIfDialog = new IfDialog(mContext, R.style.dianfu_full_window_dialog, new IfDialog.IfListener() {
                    @Override
                    public void choose(int position, String name) {
                        tv_20.setText(name);
                    }
                });
                windows = mIfDialog.getWindow();
                windows.setGravity(Gravity.BOTTOM);
                mIfDialog.show();


                break;

            // The label picked here becomes IsInsurance in bianji, following the same 是/否 rule.
            case R.id.tv_21:
                mIfDialog = new IfDialog(mContext, R.style.dianfu_full_window_dialog, new IfDialog.IfListener() {
                    @Override
                    public void choose(int position, String name) {
                        tv_21.setText(name);
                    }
                });
                windows = mIfDialog.getWindow();
                windows.setGravity(Gravity.BOTTOM);
                mIfDialog.show();

                break;
            // yanghu fetches the maintenance types, then opens their picker.
            case R.id.tv_23://养护分类
                yanghu();

                break;

            // Saving requires isValide to pass. A non-empty validity (TV_18) also needs ValidType
            // set, otherwise a toast asks for the unit and nothing is sent. Example: validity 24
            // with ValidType null stops here, while a blank validity saves without this check.
            case R.id.btn_right:// 保存
                if (isValide()) {
                    if (TV_18.equals("")) {
                        CommonProgressDialog.Show(mContext, "", "加载中");
                        bianji();

                    } else {
                        if (ValidType == null) {
                            T.showShort(mContext, "请选择有效期单位");
                        } else {
                            CommonProgressDialog.Show(mContext, "", "加载中");
                            bianji();
                        }
                    }

                }
                break;
            // The callback's first argument becomes ValidType and the second is only shown in
            // tv_100.
            case R.id.tv_100://有效期单位
                YouXiaoDialog youXiaoDialog = new YouXiaoDialog(mContext, R.style.dianfu_full_window_dialog, new YouXiaoDialog.YouXiaoListener() {
                    @Override
                    public void youxiao(String validType, String name) {
                        tv_100.setText(name);
                        ValidType = validType;
                    }
                });
                youXiaoDialog.getWindow().setGravity(Gravity.BOTTOM);
                youXiaoDialog.show();


                break;


        }

    }

    //进入页面时请求此接口，获取商品相关信息
    private void shopmsg(String id) {

        // The record is loaded with a GET whose Sign header Common.getSignToken computes over the
        // same map sent as params, so the map must be complete before signing.
        Map<String, String> map = new HashMap<>();
        map.put("productid", id);

        String signToken = Common.getSignToken(map);

        OkGo.<String>get(url.getproduct)
                .tag(this)
                .headers("Sign", signToken)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The dialog is closed first so it also goes away when parsing fails. A
                        // JSONException only prints a stack trace, which leaves the form unfilled
                        // and shows no toast.
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.optInt("Code");
                            String msg = jsonObject.optString("Msg");

                            // Code 2000 is success. The same body is then parsed again with
                            // fastjson into CommodityMsgBean to fill the form.
                            if (code == 2000) {
                                CommodityMsgBean bean = JSON.parseObject(body, CommodityMsgBean.class);

                                tv_1.setText(bean.getData().getName());

                                BarCode = bean.getData().getBarCode();
                                tv_2.setText(BarCode);
                                tv_3.setText(bean.getData().getCatName());

                                // The product itself is identified by id.
                                CatId = bean.getData().getCatId();
                                tv_7.setText(bean.getData().getUnitName());
                                // The ids and type names from the record are kept here, so a save
                                // that skips their pickers sends the stored values back.
                                UnitNameId = bean.getData().getUnitNameId();
                                PreparationId = bean.getData().getPreparationId();
                                MaintainType = bean.getData().getMaintainType();//查询养护类型Name
                                FunctionType = bean.getData().getFunctionType();//查询功能类型Name

                                ValidType = bean.getData().getValidType();//查询有效期单位

                                tv_8.setText(bean.getData().getStocksMax() + "");
                                tv_9.setText(bean.getData().getStocksMin() + "");

                                // Prices are turned into text by string concatenation, so a double
                                // 12 shows as "12.0" and 12.5 as "12.5". That text is what
                                // isValide checks and bianji sends unless the user edits it.
                                double inPrice = bean.getData().getInPrice();
                                tv_5.setText(inPrice + "");
                                double outPrice = bean.getData().getOutPrice();
                                tv_6.setText(outPrice + "");
                                Url = bean.getData().getImage();
                                tv_10.setText(bean.getData().getAliasName());
                                tv_11.setText(bean.getData().getPinYin());
                                tv_12.setText(bean.getData().getWholesalePrice() + "");
                                // Whatever text lands in a yes/no view is later sent as "1", "0"
                                // or an empty string, depending on whether it equals 是 or 否
                                // exactly.
                                tv_13.setText(bean.getData().getIsPrescription());
                                tv_14.setText(bean.getData().getSpecifications());
                                tv_15.setText(bean.getData().getPreparationName());
                                tv_16.setText(bean.getData().getFunctionType());
                                tv_17.setText(bean.getData().getProductState());
                                // A stored validity of "0" is shown as an empty field. On save it
                                // then skips the unit check and is sent as an empty Valid.
                                String valid = bean.getData().getValid();
                                if (valid.equals("0")) {
                                    tv_18.setText("");
                                } else {
                                    tv_18.setText(valid);
                                }
                                // tv_100 shows the raw ValidType from the record, which is also
                                // what ValidType holds until the unit picker is used.
                                tv_100.setText(bean.getData().getValidType());

                                tv_19.setText(bean.getData().getIsSupervise());
                                tv_20.setText(bean.getData().getIsEphedrine());
                                tv_21.setText(bean.getData().getIsInsurance());
                                tv_22.setText(bean.getData().getFunctions());
                                tv_23.setText(bean.getData().getMaintainType());
                                tv_24.setText(bean.getData().getApproveNumber());

                                // The image loads from the record's address; a later upload
                                // replaces the preview with the local file.
                                Glide.with(mContext).load(bean.getData().getImage()).into(img);

                            } else {
                                // Any code other than 2000 shows the server's Msg and leaves the
                                // form as it is.
                                CommonProgressDialog.Close();
                                T.showShort(mContext, msg);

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
     * The cropped image is uploaded as the multipart field "file", without the Sign header the
     * other requests carry. The progress dialog opened by the image callback is closed in both
     * callbacks.
     */
    private void saveToInternet(File file, String path) {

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
                            JSONObject jsonObject = new JSONObject(body);
                            // A refused upload or a body that is not JSON keeps the previous Url
                            // and shows no preview and no success toast.
                            if (jsonObject.optInt("Code") != 2000) {
                                T.showShort(mContext, jsonObject.optString("Msg"));
                                return;
                            }
                            // Data holds the new image address that bianji will send as Image.
                            Url = jsonObject.optString("Data");
                            LogUtil.e("Data=====================" + Url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            T.showShort(mContext, "网络请求失败！");
                            return;
                        }

                        // The preview is drawn from the local cropped file rather than from the
                        // returned address.
                        Glide.with(mContext).load(new File(path)).into(img);

                        Toast.makeText(mContext, "图片上传成功", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed upload is only logged; Url and the preview stay as they were.
                        CommonProgressDialog.Close();
                        LogUtil.e("上传失败");

                    }
                });
    }


    //重写onActivityResult()方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 4 with result 5 is handled. The category screen returns the new category id
        // and name in the result's "id" and "name" extras, and the id replaces CatId.
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = getIntent();
        if (requestCode == 4 && resultCode == 5 && intent != null) {

            CatId = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            LogUtil.e("name==============" + name);
            tv_3.setText(name);
        }
    }

    private void bianji() {

        // Builds the edit payload from the TV_ strings and the id and type fields. It runs only
        // after onClick has refreshed those strings and isValide has passed.
        Map<String, String> map = new HashMap<>();
        map.put("Name", TV_1);
        map.put("AliasName", TV_10);
        map.put("PinYin", TV_11);
        map.put("BarCode", TV_2);
        map.put("InPrice", TV_5);
        map.put("OutPrice", TV_6);
        map.put("WholesalePrice", TV_12);
        map.put("StocksMax", TV_8);
        map.put("StocksMin", TV_9);
        // 是 becomes "1", 否 becomes "0", and anything else, such as a blank label, becomes "". The
        // same rule is repeated for IsSupervise, IsEphedrine and IsInsurance.
        if (TV_13.equals("是")) {
            map.put("IsPrescription", "1");

        } else if (TV_13.equals("否")) {
            map.put("IsPrescription", "0");

        } else {
            map.put("IsPrescription", "");
        }
        map.put("Specifications", TV_14);
        map.put("PreparationId", PreparationId);
        map.put("CatId", CatId);
        map.put("Image", Url);
        map.put("UnitNameId", UnitNameId);
        // ProductState is always sent as "0", whatever tv_17 shows.
        map.put("ProductState", "0");
        // 有效期为空时有效期单位可能未选择
        if ("年".equals(ValidType)) {
            map.put("ValidType", "0");

        } else if ("月".equals(ValidType)) {
            map.put("ValidType", "1");
        } else if ("天".equals(ValidType)) {
            map.put("ValidType", "2");
        } else {

            map.put("ValidType", ValidType);
        }


        // Valid is empty when the user cleared the field or when the record held "0".
        map.put("Valid", TV_18);
        if (TV_19.equals("是")) {
            map.put("IsSupervise", "1");


        } else if (TV_19.equals("否")) {
            map.put("IsSupervise", "0");
        } else {
            map.put("IsSupervise", "");
        }

        if (TV_20.equals("是")) {
            map.put("IsEphedrine", "1");
        } else if (TV_20.equals("否")) {
            map.put("IsEphedrine", "0");

        } else {
            map.put("IsEphedrine", "");
        }
        if (TV_21.equals("是")) {
            map.put("IsInsurance", "1");
        } else if (TV_21.equals("否")) {
            map.put("IsInsurance", "0");
        } else {
            map.put("IsInsurance", "");
        }
        map.put("Functions", TV_22);
        map.put("ApproveNumber", TV_24);
        // ProductId tells the server which record to overwrite; it is the id read in onCreate.
        map.put("ProductId", id);
        map.put("FunctionType", FunctionType);
        LogUtil.e("FunctionType=========" + FunctionType);
        map.put("MaintainType", MaintainType);

        // The signature is computed from the finished map, so any field added to the payload must
        // be put before this line.
        String signToken = Common.getSignToken(map);

        OkGo.<String>post(url.editproduct)
                .tag(this)
                .headers("Sign", signToken)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.optInt("Code");
                            String msg = jsonObject.optString("Msg");

                            // On success it opens the product list screen, closes this one, then
                            // shows the toast. Other codes show the server's Msg and keep the form
                            // open for another try.
                            if (code == 2000) {
                                BaseActivity.startActivity(mContext, CommodityActivity.class, null);
                                finish();
                                T.showShort(mContext, "修改成功！");
                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(mContext, msg);

                            }
                        } catch (JSONException e) {
                            // A body that is not JSON leaves the user on the form with no message.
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

    private void danwei() {

        // The map's only entry is an empty key with an empty value; that map is both signed and
        // sent as the request parameters.
        Map<String, String> map = new HashMap<>();
        map.put("", "");


        String signToken = Common.getSignToken(map);

        OkGo.<String>get(url.getunits)
                .tag(this)
                .headers("Sign", signToken)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.optInt("Code");
                            String msg = jsonObject.optString("Msg");

                            // Code 2000 opens the picker over the returned list, 1005 shows the
                            // no-data toast, and any other code shows Msg.
                            if (code == 2000) {
                                DanWeiBean bean = JSON.parseObject(body, DanWeiBean.class);
                                list = bean.getData();

                                DanWeiDialog danWeiDialog = new DanWeiDialog(mContext, R.style.dianfu_full_window_dialog, list, new DanWeiDialog.DanweiListener() {

                                    @Override
                                    public void danwei(String id, String name) {
                                        // The picked unit's id is what bianji sends as UnitNameId;
                                        // the name is only displayed.
                                        UnitNameId = id;
                                        tv_7.setText(name);

                                    }
                                });
                                danWeiDialog.getWindow().setGravity(Gravity.BOTTOM);
                                danWeiDialog.show();
                            } else if (code == 1005) {
                                CommonProgressDialog.Close();
                                T.showShort(mContext, "暂无数据!");
                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(mContext, msg);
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

    private void jixing() {

        Map<String, String> map = new HashMap<>();
        map.put("", "");


        String signToken = Common.getSignToken(map);

        // This uses the same request and response handling as danwei, against the dosage-form
        // list.
        OkGo.<String>get(url.gets)
                .tag(this)
                .headers("Sign", signToken)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.optInt("Code");
                            String msg = jsonObject.optString("Msg");

                            if (code == 2000) {
                                JIXingBean bean = JSON.parseObject(body, JIXingBean.class);
                                lists = bean.getData();

                                // The first callback argument is stored as PreparationId and the
                                // second is shown.
                                JiXingDialog jiXingDialog = new JiXingDialog(mContext, R.style.dianfu_full_window_dialog, lists, new JiXingDialog.JiXingListener() {
                                    @Override
                                    public void jixing(String id, String name) {
                                        PreparationId = id;
                                        tv_15.setText(name);
                                    }
                                });
                                jiXingDialog.getWindow().setGravity(Gravity.BOTTOM);
                                jiXingDialog.show();
                            } else if (code == 1005) {
                                CommonProgressDialog.Close();
                                T.showShort(mContext, "暂无数据!");
                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(mContext, msg);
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

    private void fenlei() {

        Map<String, String> map = new HashMap<>();
        map.put("", "");


        String signToken = Common.getSignToken(map);

        // This uses the same signed GET and code handling as danwei, against the function-type
        // list.
        OkGo.<String>get(url.getproductfunctiontypes)
                .tag(this)
                .headers("Sign", signToken)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.optInt("Code");
                            String msg = jsonObject.optString("Msg");

                            if (code == 2000) {
                                GongNengBean bean = JSON.parseObject(body, GongNengBean.class);
                                listes = bean.getData();

                                // Only the name is kept and the id argument is dropped, so
                                // FunctionType reaches the server as a name.
                                GongNengDialog gongNengDialog = new GongNengDialog(mContext, R.style.dianfu_full_window_dialog, listes, new GongNengDialog.GongNengListener() {
                                    @Override
                                    public void gongneng(String id, String name) {
                                        FunctionType = name;
                                        tv_16.setText(name);
                                    }
                                });
                                gongNengDialog.getWindow().setGravity(Gravity.BOTTOM);
                                gongNengDialog.show();
                            } else if (code == 1005) {
                                CommonProgressDialog.Close();
                                T.showShort(mContext, "暂无数据!");
                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(mContext, msg);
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

    private void yanghu() {

        Map<String, String> map = new HashMap<>();
        map.put("", "");


        String signToken = Common.getSignToken(map);

        // This uses the same signed GET and code handling as danwei, against the maintenance-type
        // list.
        OkGo.<String>get(url.getproductmaitaintypes)
                .tag(this)
                .headers("Sign", signToken)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.optInt("Code");
                            String msg = jsonObject.optString("Msg");

                            if (code == 2000) {
                                YangHuBean bean = JSON.parseObject(body, YangHuBean.class);
                                listesss = bean.getData();

                                // As with the function type, MaintainType stores the picked name
                                // and the id is dropped.
                                YangHuDialog yangHuDialog = new YangHuDialog(mContext, R.style.dianfu_full_window_dialog, listesss, new YangHuDialog.YangHuListener() {
                                    @Override
                                    public void yanghu(String id, String name) {
                                        tv_23.setText(name);
                                        MaintainType = name;
                                    }
                                });
                                yangHuDialog.getWindow().setGravity(Gravity.BOTTOM);
                                yangHuDialog.show();
                            } else if (code == 1005) {
                                CommonProgressDialog.Close();
                                T.showShort(mContext, "暂无数据!");
                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(mContext, msg);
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


    //验证是否合法函数
    private boolean isValide() {
        // Checks drug name, barcode, purchase price and retail price in that order, and stops at
        // the first empty one with a toast. Because the TV_ values are trimmed, a field holding
        // only spaces also fails.
        if (TV_1 == null || "".equals(TV_1)) {
            T.showShort(mContext, "药品名称不能为空！");

            return false;
        }
        else if (TV_2 == null || "".equals(TV_2)) {
            T.showLong(mContext, "条形码不能为空！");
            return false;
        } else if (TV_5 == null || "".equals(TV_5)) {
            T.showLong(mContext, "采购价不能为空！");
            return false;
        } else if (TV_6 == null || "".equals(TV_6)) {
            T.showLong(mContext, "零售价不能为空！");
            return false;
        }
        // Only emptiness is checked here; validity and its unit are checked in the btn_right
        // branch, and the other fields may be empty.
        return true;
    }
}
