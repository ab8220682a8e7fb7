package com.solrania.dialog;

import android.content.Context;

import com.solrania.bean.GetStoreBean;

import java.util.List;

/**
 * Store picker: passes the picked row's StoreId and StoreName to the listener.
 */
public class StoresDialog extends PickerDialog {

    private List<GetStoreBean.DataBean> list;
    private TakeOutListener listener;

    public interface TakeOutListener {
        void Untreated(String id, String name);
    }

    public StoresDialog(Context context, int theme, List<GetStoreBean.DataBean> list, TakeOutListener listener) {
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
        listener.Untreated(list.get(position).getStoreId(), name(position));
    }
}
