package com.solrania.adapter;

import android.content.Context;
import android.view.View;

import com.solrania.R;
import com.solrania.bean.ShopUnitBean;

import java.util.List;

/**
 * Unit rows: the name and an edit button (non-focusable in adapter_cateories) that passes the
 * row's position, unit id and name to the listener.
 */
public class ShopUnitAdapter extends RowAdapter<ShopUnitBean.DataBean> {

    private BianjiInterface listener;

    public ShopUnitAdapter(Context context, List<ShopUnitBean.DataBean> list, BianjiInterface listener) {
        super(context, list, R.layout.adapter_cateories);
        this.listener = listener;
    }

    @Override
    void bind(View row, int position, ShopUnitBean.DataBean item) {
        text(row, R.id.tv_wode_name, item.getName());
        row.findViewById(R.id.imgbtn).setOnClickListener(v -> listener.dobianji(position, item.getUnitNameId(), item.getName()));
    }

    public interface BianjiInterface {
        void dobianji(int position, String unitNameId, String unitName);
    }
}
