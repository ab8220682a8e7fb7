/*
 * Shows stores in the shared three-line row: the name, then the number and the address, each
 * behind a label.
 */
package com.solrania.adapter;

import android.content.Context;
import android.view.View;

import com.solrania.R;
import com.solrania.bean.ShopBean;

import java.util.List;

/**
 * Store rows: name, number and address.
 */
public class ShopAdapter extends RowAdapter<ShopBean.DataBean> {

    public ShopAdapter(Context context, List<ShopBean.DataBean> list) {
        super(context, list, R.layout.adapter_code);
    }

    @Override
    void bind(View row, int position, ShopBean.DataBean item) {
        text(row, R.id.tv_wode_name, item.getStoreName());
        text(row, R.id.tv_true_name, "编号：" + item.getStoreNumber());
        // A null address shows as the label followed by "null".
        text(row, R.id.tv_shopname, "地址：" + item.getAddress());
    }
}
