/*
 * Lists cashiers by TrueName in the shared picker and reports the picked one's UserId with that
 * name.
 */
package com.solrania.dialog;

import android.content.Context;

import com.solrania.bean.ShouYinBean;

import java.util.List;

/**
 * Cashier picker: passes the picked row's UserId and TrueName to the listener.
 */
public class ShouyinDialog extends PickerDialog {

    /**
     * Kept as given, not copied; rows are read from it by position each time the list draws or a
     * row is picked.
     */
    private List<ShouYinBean.DataBean> list;
    private ShouyinListener listener;

    public interface ShouyinListener {
        void shouyin(String id, String name);
    }

    public ShouyinDialog(Context context, int theme, List<ShouYinBean.DataBean> list, ShouyinListener listener) {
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
        return list.get(position).getTrueName();
    }

    @Override
    void picked(int position) {
        listener.shouyin(list.get(position).getUserId(), name(position));
    }
}
