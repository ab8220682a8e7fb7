/*
 * Builds the profile screen by inflating its layout, filling the views from the User singleton and
 * routing all taps through one onClick switch. Tapping the avatar opens the AvatarStudio picker,
 * and its callback shows a progress dialog and passes the cropped file to saveToInternet.
 * saveToInternet posts the file as a multipart upload and, on success code 2000, stores the local
 * path and reloads the avatar. Logout goes through a confirm dialog that leaves the screen, opens
 * login and blanks the saved token. Contacting support goes from a confirm dialog to
 * requestPermission, which either calls directly or waits for onRequestPermissionsResult with
 * request code 100.
 */
package com.solrania.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.solrania.BaseActivity;
import com.solrania.R;
import com.solrania.dialog.CommonAlertDialog;
import com.solrania.dialog.CommonProgressDialog;
import com.solrania.ui.AlterPasswordActivity;
import com.solrania.ui.ProblemActivity;
import com.solrania.ui.SignActivity;
import com.solrania.ui.UserLoginActivity;
import com.solrania.util.CircleImageView;
import com.solrania.util.GlideCacheUtil;
import com.solrania.util.IosLikeToggleButton;
import com.solrania.util.LogUtil;
import com.solrania.util.T;
import com.solrania.util.User;
import com.solrania.http.url;
import com.wyp.avatarstudio.AvatarStudio;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import org.cchao.switchbutton.SwitchButton;

public class Fragment_mine extends BaseFragment implements View.OnClickListener {


    private CircleImageView iv_paiming_head;
    private Button btn_ok;
    private RelativeLayout rl_1, rl_4, rl_7,rl_8;
    private SwitchButton btn_1;
    private CommonAlertDialog mCommonAlertDialog;
    private IosLikeToggleButton btn_2;
    private TextView tv_wode_name;
    private TextView tv_1, tv_2, tv_wode_phone;
    private String token;
    /**
     * Support number captured in initView; both the contact dialog text and callPhone read it, so
     * it reflects the stored value at the time the view was built.
     */
    private String phone;
    private View view1,view2;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
        iv_paiming_head = (CircleImageView) view.findViewById(R.id.iv_paiming_head);
        iv_paiming_head.setOnClickListener(this);
        //设置退出按钮
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        btn_1 = (SwitchButton) view.findViewById(R.id.btn_1);
        // The switch listener is attached only later, so this initial checked state never reaches
        // it.
        btn_1.setChecked(true);
        btn_2 = (IosLikeToggleButton) view.findViewById(R.id.btn_2);
        tv_1 = (TextView) view.findViewById(R.id.tv_1);
        //联系客服
        tv_2 = (TextView) view.findViewById(R.id.tv_2);
        //只有类型为 4 的用户可以点击联系客服
        if (User.getInstance(mContext).getType().equals("4")) {
            // For other user types the support number is still displayed, but tapping it does
            // nothing.
            tv_2.setOnClickListener(this);
            }
        tv_wode_phone = (TextView) view.findViewById(R.id.tv_wode_phone);
        tv_wode_name = (TextView) view.findViewById(R.id.tv_wode_name);
        token = User.getInstance(mContext).getToken();
        // 注册
        rl_1 = (RelativeLayout) view.findViewById(R.id.rl_1);
        rl_1.setOnClickListener(this);
        // 意见反馈
        rl_7 = (RelativeLayout) view.findViewById(R.id.rl_7);
        rl_7.setOnClickListener(this);
        // 修改登录密码
        rl_4 = (RelativeLayout) view.findViewById(R.id.rl_4);
        rl_4.setOnClickListener(this);


        view1 = view.findViewById(R.id.view1);
        view2 = view.findViewById(R.id.view2);
        rl_8 = (RelativeLayout) view.findViewById(R.id.rl_8);
        rl_8.setOnClickListener(this);
        //角色为 0 时显示注册入口
        if (User.getInstance(mContext).getRole().equals("0")) {
            rl_1.setVisibility(View.VISIBLE);
            // The view1 divider is shown and hidden together with the register row.
            view1.setVisibility(View.VISIBLE);
        }else {
            rl_1.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
        }

        // Ignores the callback argument and reads the state back from the button to choose which
        // marker to log.
        btn_1.setOnSwitchChangeListener(checked -> {
            if (btn_1.isChecked()) {
                LogUtil.e("11111111111");
            } else LogUtil.e("22222222222");
        });
        btn_2.setChecked(true);
        btn_2.setOnCheckedChangeListener(new IosLikeToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IosLikeToggleButton view, boolean isChecked) {

            }
        });
        // These cache-clearing calls all run before the avatar load below, on each view creation.
        GlideCacheUtil.getInstance().clearImageDiskCache(mContext);
           GlideCacheUtil.getInstance().clearImageMemoryCache(mContext);
           GlideCacheUtil.getInstance().clearImageAllCache(mContext);
        GlideCacheUtil.getInstance().getCacheSize(mContext);
        //头像
        Glide.with(mContext).load(User.getInstance(mContext).getImageUrl()).into(iv_paiming_head);
        //版本号
        tv_1.setText(User.getInstance(mContext).getVersion());
        //客服
        tv_2.setText(User.getInstance(mContext).getContactPhone());
        // Kept in a field because the dialog and the tel: URI are built later, outside initView.
        phone = User.getInstance(mContext).getContactPhone();
        // 名字
        tv_wode_name.setText(User.getInstance(mContext).getTrueName());
        // 电话号码
        tv_wode_phone.setText(User.getInstance(mContext).getPhone());
    }



    @Override
    public void onClick(View view) {
        // The tv_2 case can only be reached by users of type 4, since only they get the listener.
        switch (view.getId()) {
            case R.id.btn_ok:

                //点击退出按钮
                mCommonAlertDialog = CommonAlertDialog.show(mContext, R.style.dianfu_full_window_dialog, new String[]{"提    示", "您确定要注销登录吗?", "确  定", "取  消"}, new CommonAlertDialog.BtnClickListener() {
                    @Override
                    public void btnOK() {
                        // Backs out of the current screen first, then launches login;
                        // getActivity() must be non-null here, which holds while the fragment is
                        // attached and the dialog is showing.
                        getActivity().onBackPressed();
                        BaseActivity.startActivity(mContext,UserLoginActivity.class,null);
                        //清空token
                        User.getInstance(mContext).saveToken("");
                    }

                    @Override
                    public void btnNO() {

                    }
                });
                mCommonAlertDialog.show();
                break;
            case R.id.iv_paiming_head:
                //头像
                new AvatarStudio.Builder(getActivity())
                        .needCrop(true) // 是否裁剪
                        .setTextColor(Color.BLUE) // 弹出框文字颜色
                        .dimEnabled(true) // 背景变暗
                        .setAspect(1, 1) // 裁剪长宽比例
                        .setOutput(200, 200) // 裁剪输出尺寸
                        .setText("打开相机", "从相册中选取", "取消") // 弹出框文本框
                        .show(new AvatarStudio.CallBack() {
                            @Override
                            public void callback(String uri) {
                                // The progress dialog opened here is closed in both onSuccess and
                                // onError of the upload. The callback string is treated as a local
                                // file path, both for the upload and for the saved image URL.
                                CommonProgressDialog.Show(mContext, "", "加载中");
                                final File file = new File(uri);
                                saveToInternet(file, uri);


                            }
                        });
                break;
            case R.id.rl_1:
                //点击注册按钮
                BaseActivity.startActivity(mContext, SignActivity.class, null);

                break;
            case R.id.rl_4: //密码
                BaseActivity.startActivity(mContext, AlterPasswordActivity.class, null);
                break;
            case R.id.rl_7: //问题反馈
                BaseActivity.startActivity(mContext, ProblemActivity.class, null);

                break;
            case R.id.tv_2: //联系客服
                mCommonAlertDialog = CommonAlertDialog.show(mContext, R.style.dianfu_full_window_dialog, new String[]{"提    示", "是否立即拨打电话 "+phone+" 联系我们？", "立即拨打", "稍后联系"}, new CommonAlertDialog.BtnClickListener() {
                    @Override
                    public void btnOK() {
                        requestPermission();
                    }

                    @Override
                    public void btnNO() {

                    }
                });
                mCommonAlertDialog.show();
                break;
        }
    }
    // 修改头像
    private void saveToInternet(final File file, final String imageUrl) {
        // Tagging with the fragment lets OkGo cancel this request by tag; the file goes in a
        // multipart part named "file".
        PostRequest<String> postRequest = OkGo.<String>post(url.uploaduserimage).tag(this);
        postRequest.params("file", file);
        postRequest.isMultipart(true);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CommonProgressDialog.Close();
                LogUtil.e("上传结果", response.body());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // Only Code 2000 counts as success. The local path, not a server URL, is what
                    // gets saved and reloaded, so the avatar shows the cropped file immediately. A
                    // body without Code reads as 0 and falls into the else branch.
                    if (jsonObject.optInt("Code") == 2000) {
                        User.getInstance(mContext).saveImageUrl(imageUrl);
                        Glide.with(mContext).load(new File(imageUrl)).into(iv_paiming_head);
                        T.showShort(mContext, "修改成功");
                    } else {
                        T.showShort(mContext, jsonObject.optString("Msg"));
                    }
                } catch (JSONException e) {
                    // A body that isn't JSON only prints a stack trace; the dialog is already
                    // closed and the user sees no toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                CommonProgressDialog.Close();
                // On network or server failure the user gets no message; only a log line is
                // written.
                LogUtil.e("上传失败！");
            }
        });
    }

    private void requestPermission() {
        // Below Android 6.0 (M) permissions are granted at install time, so no runtime check is
        // needed and the call starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                // The fragment's own requestPermissions routes the answer to this fragment's
                // onRequestPermissionsResult; the code 100 must match the case there.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 100);
                return;
            } else {
                callPhone();
            }
        } else {
            callPhone();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100:
                // grantResults can be empty when the request is interrupted; a denial or an empty
                // result simply ends the flow without calling.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void callPhone() {
        Intent intent = new Intent();
        // ACTION_CALL places the call directly without the dialer's confirmation, which is why
        // CALL_PHONE is checked first. Example: phone "12345" gives the URI tel:12345.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }


}
