/*
 * Collects the details of a new drug item on one form and submits them to the server in one signed
 * POST. Each click first snapshots every text field into the matching upper-case string, then
 * dispatches on the view id. Picker rows either open a local dialog or fetch a list from the
 * server and show a dialog whose listener writes the chosen name to the row and the chosen id or
 * name to a field. The image row crops a photo and uploads it on its own, keeping the returned
 * address in Url. Saving validates the snapshots, builds the form in bianji and, on success,
 * returns result 6 and closes.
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
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.solrania.BaseActivity;
import com.solrania.R;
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

public class AddCommodityMsgActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_left;
    private Button btn_right;
    private ClearEditText tv_1;
    private ClearEditText tv_2;
    private TextView tv_3;
    private ClearEditText tv_5;
    private ClearEditText tv_6;
    private TextView tv_7;
    private ClearEditText tv_8;
    private ClearEditText tv_9;
    private ClearEditText tv_10;
    private ClearEditText tv_11;
    private ClearEditText tv_12;
    private TextView tv_13;
    private ClearEditText tv_14;
    private TextView tv_15;
    private TextView tv_16;
    private TextView tv_17;
    private TextView tv_100;
    private ClearEditText tv_18;
    private TextView tv_19;
    private TextView tv_20;
    private TextView tv_21;
    private ClearEditText tv_22;
    private TextView tv_23;
    private ClearEditText tv_24;
    private ImageView img;

    private LinearLayout ll_l55;
    private View v_v1;
    private LinearLayout ll_100;
    private View v_100;


    private IfDialog mIfDialog;

    private Window windows;
    /**
     * Snapshots of the form's text, refreshed at the top of every onClick. isValide and bianji
     * read these fields, not the views, so they only hold current text during a click.
     */
    private String TV_1;
    private String TV_2;
    private String TV_5;
    private String TV_6;
    private String TV_8;
    private String TV_9;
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
     * Rows from the last unit list the server returned. They are replaced on each fetch and passed
     * to the unit dialog.
     */
    private List<DanWeiBean.DataBean> list;
    /**
     * Id of the chosen unit, set only by the unit dialog's listener. It stays null until a unit is
     * picked and is then put into the form as is.
     */
    private String UnitNameId;
    /**
     * Id picked in the dialog opened from tv_15. Like UnitNameId, it has no value until the user
     * chooses.
     */
    private String PreparationId;
    /**
     * Image address from the last successful upload. A failed upload leaves the earlier value in
     * place.
     */
    private String Url;
    private List<JIXingBean.DataBean> lists;
    private String TV_10;
    /**
     * Category id returned by ShangPinFenLeiActivity through onActivityResult.
     */
    private String CatId;
    /**
     * Code from the validity-unit dialog. The save path refuses to submit while a validity value
     * is typed but this is still null.
     */
    private String ValidType;
    private String BarCode;
    /**
     * Holds the chosen entry's display name, not its id, and is sent to the server in that form.
     */
    private String FunctionType;
    private String id;
    /**
     * Like FunctionType, this stores the chosen name rather than the id the dialog also supplies.
     */
    private String MaintainType;
    private List<GongNengBean.DataBean> listes;
    private List<YangHuBean.DataBean> listesss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcategoriesmsg);
        exitCode = 2;
        // Title text for this screen, read outside this class.
        TV_CENTER = "新增药品";

        ib_left = findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_3.setOnClickListener(this);
        tv_5 = findViewById(R.id.tv_5);
        tv_6 = findViewById(R.id.tv_6);
        tv_7 = findViewById(R.id.tv_7);
        tv_7.setOnClickListener(this);
        img = (ImageView) findViewById(R.id.img);
        img.setOnClickListener(this);
        tv_8 = findViewById(R.id.tv_8);
        tv_9 = findViewById(R.id.tv_9);
        tv_12 = findViewById(R.id.tv_12);
        tv_13 = findViewById(R.id.tv_13);
        tv_13.setOnClickListener(this);
        tv_14 = findViewById(R.id.tv_14);
        tv_15 = findViewById(R.id.tv_15);
        tv_15.setOnClickListener(this);
        tv_16 = findViewById(R.id.tv_16);
        tv_16.setOnClickListener(this);
        tv_17 = findViewById(R.id.tv_17);
        tv_18 = findViewById(R.id.tv_18);
        tv_19 = findViewById(R.id.tv_19);
        tv_19.setOnClickListener(this);
        tv_20 = findViewById(R.id.tv_20);
        tv_20.setOnClickListener(this);
        tv_21 = findViewById(R.id.tv_21);
        tv_21.setOnClickListener(this);
        tv_22 = findViewById(R.id.tv_22);
        tv_23 = findViewById(R.id.tv_23);
        tv_23.setOnClickListener(this);
        tv_24 = findViewById(R.id.tv_24);

        tv_10 = findViewById(R.id.tv_10);
        tv_11 = findViewById(R.id.tv_11);


        // The header's right button becomes the save button. Its click runs the
        // validate-and-submit branch.
        btn_right = findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("保存");
        btn_right.setTextColor(Color.WHITE);
        btn_right.setOnClickListener(this);


        // Hides the ll_l55 row and its divider on this form.
        ll_l55 = findViewById(R.id.ll_l55);
        ll_l55.setVisibility(View.GONE);
        v_v1 = findViewById(R.id.v_v1);
        v_v1.setVisibility(View.GONE);


        // Shows the validity-unit row. Tapping tv_100 opens the unit dialog that fills ValidType.
        ll_100 = findViewById(R.id.ll_100);
        ll_100.setVisibility(View.VISIBLE);
        v_100 = findViewById(R.id.v_100);
        v_100.setVisibility(View.VISIBLE);
        tv_100 = findViewById(R.id.tv_100);
        tv_100.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {

        // All fields are read before the switch, so every branch, save included, sees the text as
        // it is at this tap. Values set later by a dialog reach the snapshots only on the next
        // click.
        TV_1 = tv_1.getText().toString().trim();
        TV_2 = tv_2.getText().toString().trim();
        TV_5 = tv_5.getText().toString().trim();
        TV_6 = tv_6.getText().toString().trim();
        TV_8 = tv_8.getText().toString().trim();
        TV_9 = tv_9.getText().toString().trim();
        TV_10 = tv_10.getText().toString().trim();
        TV_11 = tv_11.getText().toString().trim();
        TV_12 = tv_12.getText().toString().trim();
        TV_14 = tv_14.getText().toString().trim();
        TV_18 = tv_18.getText().toString().trim();
        TV_19 = tv_19.getText().toString().trim();
        TV_20 = tv_20.getText().toString().trim();
        TV_21 = tv_21.getText().toString().trim();
        TV_22 = tv_22.getText().toString().trim();
        TV_24 = tv_24.getText().toString().trim();

        // tv_13 is a picker rather than an editor. Its text is the yes/no label the IfDialog
        // wrote, and bianji turns it into 1, 0 or empty.
        TV_13 = tv_13.getText().toString().trim();


        switch (view.getId()) {
            case R.id.tv_3:
                // Request code 4 is paired with result code 5 in onActivityResult. Any other
                // combination is ignored there.
                startActivityForResult(new Intent(mContext, ShangPinFenLeiActivity.class), 4);
                break;

            case R.id.tv_100:

                // The listener shows the chosen name in tv_100 and keeps the code in ValidType for
                // the form. Cancelling keeps any earlier choice.
                YouXiaoDialog youXiaoDialog = new YouXiaoDialog(mContext, R.style.dianfu_full_window_dialog,new YouXiaoDialog.YouXiaoListener(){
                    @Override
                    public void youxiao(String validType, String name) {
                        tv_100.setText(name);
                        ValidType = validType;
                    }
                });
                // Anchoring the window at the bottom makes the dialog appear as a sheet from the
                // screen's lower edge. Every picker here does the same.
                youXiaoDialog.getWindow().setGravity(Gravity.BOTTOM);
                youXiaoDialog.show();

                break;

            case R.id.tv_7:
                // The unit list is fetched from the server on every tap. The dialog only appears
                // once the response arrives.
                danwei();
                break;
            case R.id.tv_13:
                // A new IfDialog is built on every tap and stored in mIfDialog, replacing the last
                // one. The chosen label is written straight into tv_13.
                mIfDialog = new IfDialog(mContext, R.style.dianfu_full_window_dialog, new IfDialog.IfListener() {
                    @Override
                    public void choose(int position,String s) {
                        tv_13.setText(s);
                    }
                });
                windows = mIfDialog.getWindow();
                windows.setGravity(Gravity.BOTTOM);
                mIfDialog.show();
                break;
            case R.id.tv_15:
                jixing();
                break;
            case R.id.tv_16:
                fenlei();
                break;
            case R.id.tv_19:
                // Same pattern as tv_13. The label written here becomes TV_19 on the next click
                // and IsSupervise in the form.
                mIfDialog = new IfDialog(mContext, R.style.dianfu_full_window_dialog, new IfDialog.IfListener() {
                    @Override
                    public void choose(int position,String s) {
                        tv_19.setText(s);
                    }
                });
                windows = mIfDialog.getWindow();
                windows.setGravity(Gravity.BOTTOM);
                mIfDialog.show();
                break;
            case R.id.tv_20:
                // Same yes/no picker. Its label feeds the IsEphedrine field.
                mIfDialog = new IfDialog(mContext, R.style.dianfu_full_window_dialog, new IfDialog.IfListener() {
                    @Override
                    public void choose(int position,String s) {
                        tv_20.setText(s);
                    }
                });
                windows = mIfDialog.getWindow();
                windows.setGravity(Gravity.BOTTOM);
                mIfDialog.show();
                break;
            case R.id.tv_21:
                // Same yes/no picker. Its label feeds the IsInsurance field.
                mIfDialog = new IfDialog(mContext, R.style.dianfu_full_window_dialog, new IfDialog.IfListener() {
                    @Override
                    public void choose(int position,String s) {
                        tv_21.setText(s);
                    }
                });
                windows = mIfDialog.getWindow();
                windows.setGravity(Gravity.BOTTOM);
                mIfDialog.show();
                break;

            case R.id.tv_23:
                yanghu();
                break;
            // Save only proceeds past isValide. An empty validity field submits at once. A typed
            // validity needs ValidType: for example, "12" with no unit chosen shows the unit toast
            // and sends nothing. The progress dialog shown before bianji is closed by bianji's
            // callbacks.
            case R.id.btn_right:
                if (isValide()) {
                    if (TV_18.equals("")) {
                        CommonProgressDialog.Show(mContext, "", "加载中");
                        bianji();
                    } else {
                        // A validity period needs its unit to be chosen
                        if (ValidType == null) {
                            T.showShort(mContext, "请选择有效期单位");
                            return;
                        } else {
                            CommonProgressDialog.Show(mContext, "", "加载中");
                            bianji();
                        }
                    }
                }
                break;
            case R.id.ib_left:
                finish();
                break;
            case R.id.img:
                // Crops to a square and scales to 200 by 200 pixels. The three strings label the
                // camera, gallery and cancel choices.
                AvatarStudio.Builder builder = new AvatarStudio.Builder(this)
                        .needCrop(true)
                        .setTextColor(Color.BLUE)
                        .dimEnabled(true)
                        .setAspect(1, 1)
                        .setOutput(200, 200)
                        .setText("打开相机", "从相册中选取", "取消");

                // Receives the local path of the cropped image. A progress dialog stays up until
                // saveToInternet's callback closes it.
                builder.show(path -> {
                    CommonProgressDialog.Show(mContext, "", "加载中");
                    File file = new File(path);

                    saveToInternet(file, path);
                });
                break;

            default:
                break;
        }
    }

    /**
     * Posts the file as a multipart form to the upload address. A reply with Code 2000 stores its
     * Data string in Url and then shows the local file in img, so the preview changes only after a
     * successful upload. A non-2000 code shows the server's Msg. A network error only logs, and
     * Url and the preview stay unchanged.
     */
    private void saveToInternet(final File file, final String path) {

        PostRequest<String> request = OkGo.<String>post(url.uploadproductimage).tag(this).params("file", file).isMultipart(true);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CommonProgressDialog.Close();
                String body = response.body();
                LogUtil.e("上传结果", body);
                try {
                    JSONObject jsonObject = new JSONObject(body);

                    // optInt gives 0 when Code is missing or not a number, so such a reply counts
                    // as a failure and shows Msg, or an empty toast if Msg is absent too.
                    if (jsonObject.optInt("Code") != 2000) {
                        T.showShort(mContext, jsonObject.optString("Msg"));
                        return;
                    }
                    Url = jsonObject.optString("Data");
                    LogUtil.e("Data=====================" + Url);
                } catch (JSONException e) {
                    e.printStackTrace();
                    T.showShort(mContext, "网络请求失败！");
                    return;
                }


                // The preview is loaded from the local cropped file, not from the returned
                // address.
                Glide.with(mContext)
                        .load(new File(path))
                        .into(img);
                Toast.makeText(mContext, "图片上传成功", Toast.LENGTH_SHORT).show();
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
        // The category screen reports back with result code 5 and "id" and "name" extras. The id
        // goes into CatId for the form, and the name is shown in tv_3.
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = getIntent();
        if (requestCode == 4 && resultCode == 5) {
            if (intent != null) {
                CatId = data.getStringExtra("id");
                String name = data.getStringExtra("name");
                LogUtil.e("name==============" + name);
                tv_3.setText(name);
            }

        }

    }

    /**
     * Maps the snapshots and picked values onto the server's field names, signs the map and posts
     * it. The same map is passed to the signer and sent as the form parameters, so every field
     * must be put before the sign call. Code 2000 sets result 6 with a "payCodes" extra and
     * finishes. Any other code shows the server message.
     */
    private void bianji() {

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

        // Maps the picker label to a flag: "是" gives "1", "否" gives "0", and anything else, such
        // as an untouched picker, gives an empty string. The three flags below use the same rule.
        if (TV_13.equals("是")) {
            map.put("IsPrescription", "1");
        } else if (TV_13.equals("否")) {
            map.put("IsPrescription", "0");
        } else {
            map.put("IsPrescription", "");
        }
        map.put("Specifications", TV_14);
        // PreparationId, CatId, Url and UnitNameId come from dialogs, the category screen and the
        // upload. Each may still be null if the user skipped that step.
        map.put("PreparationId", PreparationId);
        map.put("CatId", CatId);
        map.put("Image", Url);
        map.put("UnitNameId", UnitNameId);
        map.put("ProductState", "0");
        // Valid carries the typed validity text. ValidType carries the unit code, which the save
        // branch requires whenever Valid is non-empty.
        map.put("Valid", TV_18);
        map.put("ValidType", ValidType);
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
        map.put("ProductId", "");
        map.put("FunctionType", FunctionType);
        map.put("MaintainType", MaintainType);

        // The signature is computed from the finished map and sent in the Sign header beside the
        // same parameters.
        String signToken = Common.getSignToken(map);
        PostRequest<String> request = OkGo.<String>post(url.editproduct).tag(this)
                .headers("Sign", signToken)
                .params(map);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CommonProgressDialog.Close();
                String body = response.body();
                LogUtil.e("上传结果", body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("Code");
                    String msg = jsonObject.optString("Msg");
                    // On success the result is set before finish so the caller receives code 6.
                    // The toast still shows after the screen closes.
                    if (code == 2000) {
                        Intent intent = new Intent();
                        intent.putExtra("payCodes", "payCodes");
                        setResult(6, intent);
                        finish();
                        T.showShort(mContext, "新增成功！");
                    } else {
                        CommonProgressDialog.Close();
                        T.showShort(mContext, msg);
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
     * Fetches the unit list with a signed GET. On Code 2000 fastjson parses the body into
     * DanWeiBean, and its rows feed a bottom dialog whose pick sets UnitNameId and tv_7. Code 1005
     * shows a "no data" toast, and other codes show the server's Msg. A body that is not JSON only
     * prints a stack trace.
     */
    private void danwei() {

        Map<String, String> map = new HashMap<>();
        // This single-entry map is both the signing input and the query parameters of the GET.
        map.put("", "");

        String signToken = Common.getSignToken(map);
        GetRequest<String> request = OkGo.<String>get(url.getunits).tag(this)
                .headers("Sign", signToken)
                .params(map);
        request.execute(new StringCallback() {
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
                        // The whole body is parsed a second time, now into the typed bean. The
                        // JSONObject above is only used to read Code and Msg.
                        DanWeiBean danWeiBean = JSON.parseObject(body, DanWeiBean.class);//response.body()就是服务端返回数据
                        list = danWeiBean.getData();
                        DanWeiDialog danWeiDialog = new DanWeiDialog(mContext, R.style.dianfu_full_window_dialog, list, new DanWeiDialog.DanweiListener() {

                            @Override
                            public void danwei(String Id, String name) {
                                UnitNameId = Id;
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

    /**
     * Same fetch, parse and dialog flow as danwei, against url.gets with JIXingBean rows. The pick
     * stores its id in PreparationId and its name in tv_15.
     */
    private void jixing() {
        Map<String, String> map = new HashMap<>();
        map.put("", "");

        String signToken = Common.getSignToken(map);
        GetRequest<String> request = OkGo.<String>get(url.gets).tag(this)
                .headers("Sign", signToken)
                .params(map);
        request.execute(new StringCallback() {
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
                        JIXingBean jiXingBean = JSON.parseObject(body, JIXingBean.class);//response.body()就是服务端返回数据
                        lists = jiXingBean.getData();
                        JiXingDialog jiXingDialog = new JiXingDialog(mContext, R.style.dianfu_full_window_dialog, lists, new JiXingDialog.JiXingListener() {

                            @Override
                            public void jixing(String Id, String name) {
                                PreparationId = Id;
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

    /**
     * Same flow against the function-type list. The listener ignores the id and stores the name in
     * FunctionType, which is what the form sends.
     */
    private void fenlei() {
        Map<String, String> map = new HashMap<>();
        map.put("", "");

        String signToken = Common.getSignToken(map);
        GetRequest<String> request = OkGo.<String>get(url.getproductfunctiontypes).tag(this)
                .headers("Sign", signToken)
                .params(map);
        request.execute(new StringCallback() {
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
                        GongNengBean gongNengBean = JSON.parseObject(body, GongNengBean.class);//response.body()就是服务端返回数据
                        listes = gongNengBean.getData();
                        GongNengDialog gongNengDialog = new GongNengDialog(mContext, R.style.dianfu_full_window_dialog, listes, new GongNengDialog.GongNengListener() {

                            @Override
                            public void gongneng(String Id, String name) {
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

    /**
     * Same flow against the maintenance-type list. As in fenlei, the name rather than the id
     * becomes MaintainType.
     */
    private void yanghu() {
        Map<String, String> map = new HashMap<>();
        map.put("", "");

        String signToken = Common.getSignToken(map);
        GetRequest<String> request = OkGo.<String>get(url.getproductmaitaintypes).tag(this)
                .headers("Sign", signToken)
                .params(map);
        request.execute(new StringCallback() {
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
                        YangHuBean yangHuBean = JSON.parseObject(body, YangHuBean.class);//response.body()就是服务端返回数据
                        listesss = yangHuBean.getData();
                        YangHuDialog yangHuDialog = new YangHuDialog(mContext, R.style.dianfu_full_window_dialog, listesss, new YangHuDialog.YangHuListener() {

                            @Override
                            public void yanghu(String Id, String name) {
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

    /**
     * Checks the snapshots in order and stops at the first empty one, showing its toast and
     * returning false. Only name, barcode, purchase price and retail price are required, and the
     * prices are not checked as numbers. For example, a filled name with an empty barcode shows
     * the barcode message. The name check uses a short toast, and the rest use long ones.
     */
    private boolean isValide() {

        if (TV_1 == null || "".equals(TV_1)) {
            T.showShort(mContext, "药品名称不能为空！");
            return false;
        } else if (TV_2 == null || "".equals(TV_2)) {
            T.showLong(mContext, "条形码不能为空！");
            return false;
        } else if (TV_5 == null || "".equals(TV_5)) {
            T.showLong(mContext, "采购价不能为空！");
            return false;
        } else if (TV_6 == null || "".equals(TV_6)) {
            T.showLong(mContext, "零售价不能为空！");
            return false;
        }
        return true;
    }
}
