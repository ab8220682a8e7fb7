/*
 * Shows one category per row, only its name in the tv_type view of adapter_deskout_item; the
 * category ids are kept in the item but not shown.
 */
package com.solrania.adapter;

import android.content.Context;
import android.view.View;

import com.solrania.R;
import com.solrania.bean.CategoriesBean;

import java.util.List;

/**
 * Category rows of the category picker: the name.
 */
public class ShangPinFenLeiAdapter extends RowAdapter<CategoriesBean.DataBean> {

    public ShangPinFenLeiAdapter(Context context, List<CategoriesBean.DataBean> list) {
        super(context, list, R.layout.adapter_deskout_item);
    }

    @Override
    void bind(View row, int position, CategoriesBean.DataBean item) {
        text(row, R.id.tv_type, item.getName());
    }
}
