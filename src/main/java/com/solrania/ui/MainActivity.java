/*
 * Main screen with three pages in a MyViewPager, chosen with the bottom RadioGroup. The pages are
 * created once in onCreate, and their order in fragmentList gives their index: 0 Fragment_shouye,
 * 1 Fragment_renwu, 2 Fragment_mine. Each check change sets the top title and records index. It
 * then gives the pager a new adapter over the same fragmentList and moves to that index.
 */
package com.solrania.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrania.BaseActivity;
import com.solrania.R;
import com.solrania.adapter.MyMainFragmentAdapter;
import com.solrania.fragment.Fragment_mine;
import com.solrania.fragment.Fragment_renwu;
import com.solrania.fragment.Fragment_shouye;
import com.solrania.util.MyViewPager;
import com.solrania.util.User;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener{

    RadioGroup rgMain;
    MyViewPager myViewPager;
    private TextView tv_top;
    List<Fragment> fragmentList;
    /**
     * Page to show after a check change. It starts at 0 and keeps its last value when an unmatched
     * id arrives, so setCurrentItem then reselects the same page.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        exitCode=1;
        rgMain = (RadioGroup)findViewById(R.id.rg_bottom);
        myViewPager = (MyViewPager) findViewById(R.id.vp_main);
        tv_top = (TextView) findViewById(R.id.tv_top);
        fragmentList = new ArrayList<>();
        fragmentList.add(new Fragment_shouye());
        fragmentList.add(new Fragment_renwu());
        fragmentList.add(new Fragment_mine());
        initListner();
    }

    private void initListner() {
        // The first adapter is set here, so page 0 shows before any tab is checked.
        myViewPager.setAdapter(new MyMainFragmentAdapter(getSupportFragmentManager(), fragmentList));
        rgMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_shouye:
                        tv_top.setVisibility(View.VISIBLE);
                        tv_top.setText("首页");
                        index = 0;
                        myViewPager.setAdapter(new MyMainFragmentAdapter(getSupportFragmentManager(), fragmentList));
                        break;
                    case R.id.rb_zhibo:
                        String type = User.getInstance(mContext).getType();
                        // The middle tab's title depends on the stored user type. Type "2" shows
                        // it only when getHasRefundPermission is "0", type "4" always shows it,
                        // and any other type leaves tv_top as the previous tab set it.
                        if (type.equals("2")){
                            if (User.getInstance(mContext).getHasRefundPermission().equals("0")){//无退款权限  显示title
                                tv_top.setVisibility(View.VISIBLE);
                                tv_top.setText("订单");
                            }else {

                                tv_top.setVisibility(View.GONE);
                            }
                        }else if (type.equals("4")){
                            tv_top.setVisibility(View.VISIBLE);
                            tv_top.setText("订单");
                        }
                        index = 1;
                        myViewPager.setAdapter(new MyMainFragmentAdapter(getSupportFragmentManager(), fragmentList));
                        break;
                    case R.id.rb_me:
                        tv_top.setVisibility(View.VISIBLE);
                        tv_top.setText("我的");
                        index = 2;
                        myViewPager.setAdapter(new MyMainFragmentAdapter(getSupportFragmentManager(), fragmentList));
                        break;
                }
                // Runs after every branch and animates to the page chosen above.
                myViewPager.setCurrentItem(index, true);
            }
        });
    }
}
