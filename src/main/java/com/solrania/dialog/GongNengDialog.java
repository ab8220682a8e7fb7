/*
 * Shows the Name of each GongNengBean row in the shared picker list and reports the picked row's
 * Id with that name.
 */
package com.solrania.dialog;

import android.content.Context;

import com.solrania.bean.GongNengBean;

import java.util.List;

/**
 * Function-type picker: passes the picked row's Id and Name to the listener.
 */
public class GongNengDialog extends PickerDialog {

    /**
     * Kept as given, not copied; rows are read from it by position whenever the list draws or a
     * row is picked.
     */
    private List<GongNengBean.DataBean> list;
    private GongNengListener listener;

    public interface GongNengListener {
        void gongneng(String id, String name);
    }

    public GongNengDialog(Context context, int theme, List<GongNengBean.DataBean> list, GongNengListener listener) {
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
        listener.gongneng(list.get(position).getId(), name(position));
    }
}
