/*
 * Shows staff in the shared three-line row: the name, a labelled phone, and the role with the
 * store.
 */
package com.solrania.adapter;

import android.content.Context;
import android.view.View;

import com.solrania.R;
import com.solrania.bean.ShopAssistantBean;

import java.util.List;

/**
 * Shop assistant rows: name, phone, then role and store.
 */
public class ShopAssistantAdapter extends RowAdapter<ShopAssistantBean.DataBean> {

    public ShopAssistantAdapter(Context context, List<ShopAssistantBean.DataBean> list) {
        super(context, list, R.layout.adapter_code);
    }

    @Override
    void bind(View row, int position, ShopAssistantBean.DataBean item) {
        text(row, R.id.tv_wode_name, item.getTrueName());
        text(row, R.id.tv_true_name, "手机号：" + item.getPhone());
        // Role and store are joined by two spaces; for role "Manager" and store "East" the line
        // reads "Manager  East", and a null role prints as "null".
        text(row, R.id.tv_shopname, item.getRoleName() + "  " + item.getStoreName());
    }
}
