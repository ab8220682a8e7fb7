/*
 * Lists stores by StoreName in the shared picker and reports the picked store's StoreId with that
 * name.
 */
package com.solrania.dialog;

import android.content.Context;

import com.solrania.bean.GetStoreBean;

import java.util.List;

/**
 * Store picker: passes the picked row's StoreId and StoreName to the listener.
 */
public class StoresDialog extends PickerDialog {

    /**
     * Kept as given, not copied; rows are read from it by position each time the list draws or a
     * row is picked.
     */
    private List<GetStoreBean.DataBean> list;
    private StoresListener listener;

    public interface StoresListener {
        void stores(String id, String name);
    }

    public StoresDialog(Context context, int theme, List<GetStoreBean.DataBean> list, StoresListener listener) {
        super(context, theme);
        this.list = list;
        this.listener = listener;
    }

    @Override
    int count() {
        return list.size();
    }

    @Override
    String name(int position) {
        return list.get(position).getStoreName();
    }

    @Override
    void picked(int position) {
        listener.stores(list.get(position).getStoreId(), name(position));
    }
}
