/*
 * Shared base for the app's screens: onCreate hides the action bar, registers the activity with
 * ActivityManager, calls ConnectionUtil.setNetworkMethod when ConnectionUtil reports no
 * connection, and sets the status bar colour. onStart then binds the common title-bar views, so a
 * subclass must set a layout containing those ids in its own onCreate and must set TV_CENTER
 * before onStart runs. Back-key handling is chosen by exitCode. A version check fetches the server
 * version with OkGo, compares it with the installed version name and offers to open an app store
 * listing.
 */
package com.solrania;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.solrania.bean.SwaggerBean;
import com.solrania.dialog.CommonProgressDialog;
import com.solrania.ui.CommodityActivity;
import com.solrania.ui.MainActivity;
import com.solrania.ui.ShopActivity;
import com.solrania.ui.ShopAssistantActivity;
import com.solrania.util.APKVersionCodeUtils;
import com.solrania.util.ActivityManager;
import com.solrania.util.Common;
import com.solrania.util.ConnectionUtil;
import com.solrania.util.LogUtil;
import com.solrania.util.T;
import com.solrania.util.User;
import com.solrania.http.url;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout ll_left;
    private LinearLayout rl_right;
    private ImageButton ib_left; // 关闭左边图片
    private ImageButton ib_right; // 保存右边按钮图片
    private TextView tv_left; // 设置
    private TextView tv_center; // 中间标题
    private ImageView ib_center_right; // 中间右边的箭头

    /**
     * Title text copied into tv_center in onStart; a change made later is not shown until the next
     * onStart.
     */
    public String TV_CENTER;

    private Button btn_right;

    protected Activity mContext;

    /**
     * Picks the back-key behaviour in onKeyDown: 1 needs two presses to exit the app, -1 swallows
     * the key, and 66, 88, 99 and 101 finish this page and open a fixed screen. Any other value,
     * including the default 2, removes this page from ActivityManager and closes it.
     */
    public int exitCode = 2;
    /**
     * Time of the last warning press in double-press exit mode; starting at 0 makes the first
     * press always show the toast.
     */
    private long exitTime = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mContext = this;
        ActivityManager.getInstance().add(mContext);
        if(!ConnectionUtil.isConn(mContext)){
            ConnectionUtil.setNetworkMethod(mContext);
        }

        getWindow().setStatusBarColor(0xff4a87bd);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each lookup returns null if the subclass layout lacks the id, and the setOnClickListener
        // calls below then throw, so every screen's layout must contain all of these title-bar
        // views.
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        rl_right = (LinearLayout) findViewById(R.id.rl_right);
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_right = (ImageButton) findViewById(R.id.ib_right);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_center = (TextView) findViewById(R.id.tv_center);
        ib_center_right = (ImageView) findViewById(R.id.ib_center_right);
        btn_right = (Button) findViewById(R.id.btn_right);

        /* 设置监听事件 */
        ib_left.setOnClickListener(this);
        tv_center.setOnClickListener(this);
        ib_center_right.setOnClickListener(this);
        btn_right.setOnClickListener(this);

        tv_center.setText(TV_CENTER);

        // Runs on every start, so the stored type is set to "4" each time any screen comes to the
        // front.
        User.getInstance(mContext).saveType("4");

    }

    /**
     * Empty here; the title-bar listeners set in onStart point to this method, so a subclass
     * overrides it to react to those clicks.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     *
     * 功能描述：页面跳转
     */
    public void startActivityes(Class<?> clazz) {
        // Passes no extras; use the static startActivity when a Bundle is needed.
        startActivity(new Intent(this, clazz));
    }

    /**
     *
     * 功能描述: 带参数的页面跳转
     */
    public static void startActivity(Context context, Class<?> cls,
                                     Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null)
            intent.putExtras(extras);
        context.startActivity(intent);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //这是监听到了返回键并且点击了返回键也就是back键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (this.exitCode == 1) { //exitCode 1(可退出应用)  -1(不可退出应用), 2(正常的页面销毁)

                // Example: a press at t=10000 ms shows the toast and stores 10000; a second press
                // at 11500 is within 2000 ms and exits the app, while one at 12500 shows the toast
                // again and restarts the window.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.exit), Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    ActivityManager.getInstance().exitApp();
                }

                return true;
            } else if (this.exitCode == -1) {
                return true; //不做任何操作

            } else if (this.exitCode == 66) {
                // Finishing before starting the target replaces this page with the fixed screen
                // instead of leaving it underneath.
                this.finish();
                startActivity(mContext, MainActivity.class, null);
                return true;

            } else if (this.exitCode == 88) {
                this.finish();
                startActivity(mContext, ShopActivity.class, null);
                return true;

            }else if (this.exitCode == 99) {
                this.finish();
                startActivity(mContext, ShopAssistantActivity.class, null);
                return true;
            }else if (this.exitCode == 101) {
                this.finish();
                startActivity(mContext, CommodityActivity.class, null);
                return true; //返回到商品页面

            } else {
                //栈中remove掉当前的页面
                ActivityManager.getInstance().remove(mContext);

                // 销毁当前页面
                this.finish();
                return true;
            }
        }

        // Keys other than a back-key press are reported as unhandled, and super.onKeyDown is not
        // called for them.
        return false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps ActivityManager's list in step with activities the system destroys, not only those
        // closed by the back key.
        ActivityManager.getInstance().remove(this);
    }

    public Set<Activity> activitys = new HashSet<>();


    /**
     *获取服务器版本
     */
    private void getnewversion() {
        // The current time is sent as the type parameter, and the Sign header is computed by
        // Common.getSignToken over this same map, so both use the same values.
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", System.currentTimeMillis()+"");
        String sgtoken = Common.getSignToken(params);

        GetRequest<String> request = OkGo.<String>get(url.swagger)
                .tag(this)
                .headers("Sign", sgtoken)
                .params(params);

        request.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                CommonProgressDialog.Close();
                String body = response.body();
                LogUtil.e("上传结果", body);

                //string转 jsonbj
                JSONObject dataJson = null;
                int code;
                String msg;
                SwaggerBean bean;
                try {
                    // The body is parsed twice: org.json reads Code and Msg, and fastjson maps the
                    // whole body onto SwaggerBean for the version.
                    dataJson = new JSONObject(body);
                    code = dataJson.optInt("Code");
                    msg = dataJson.optString("Msg");
                    bean = JSON.parseObject(body, SwaggerBean.class);
                    //判断状态
                    if (code == 2000) {
                        // Any difference from the installed version name, not only a higher one,
                        // triggers the update prompt.
                        if (!bean.getData().getVersion().equals(APKVersionCodeUtils.getVerName(mContext))) {
                            loadNewVersionAlertDiaLog();
                        }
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
                // CommonProgressDialog.Close runs on success and on error, so a progress dialog
                // opened before the request is closed either way.
                CommonProgressDialog.Close();
                T.showShort(mContext, ("网络请求失败！"));
            }
        });
    }

    /**
     *
     * 功能描述:升级对话框
     */
    public void loadNewVersionAlertDiaLog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("说明");
        builder.setMessage("发现新版本,是否立即更新?");
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //跳转到应用市场
                startAppstore();
            }
        });
        builder.create();
        // Not cancelable, so the back key and outside taps cannot dismiss it; the only button is
        // the update button.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     *
     * 功能描述:跳转到应用市场
     */
    public void startAppstore() {
        String pkgName = "com.solrania";
        String str = String.format("market://woyou.market/appDetail?packageName=%s", pkgName);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        PackageManager pm = getPackageManager();
        // The intent is started only if some activity resolves it with MATCH_DEFAULT_ONLY, which
        // avoids ActivityNotFoundException; with no match, tapping update does nothing.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean isIntentSafe = list.size() > 0;
        if (isIntentSafe) {
            startActivity(intent);
        }
    }

}
