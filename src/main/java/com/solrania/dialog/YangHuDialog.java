/*
 * Lists YangHuBean rows by Name in the shared picker and reports the picked row's Id with that
 * name.
 */
package com.solrania.dialog;

import android.content.Context;

import com.solrania.bean.YangHuBean;

import java.util.List;

/**
 * Maintenance-type picker: passes the picked row's Id and Name to the listener.
 */
public class YangHuDialog extends PickerDialog {

    /**
     * Kept as given, not copied; rows are read from it by position whenever the list draws or a
     * row is picked.
     */
    private List<YangHuBean.DataBean> list;
    private YangHuListener listener;

    public interface YangHuListener {
        void yanghu(String id, String name);
    }

    public YangHuDialog(Context context, int theme, List<YangHuBean.DataBean> list, YangHuListener listener) {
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
        return list.get(position).getName();
    }

    @Override
    void picked(int position) {
        listener.yanghu(list.get(position).getId(), name(position));
    }
}
