/*
 * Shows the Name of each DanWeiBean row in the shared picker list and reports the picked row's id
 * and name.
 */
package com.solrania.dialog;

import android.content.Context;

import com.solrania.bean.DanWeiBean;

import java.util.List;

/**
 * Unit picker: passes the picked row's UnitNameId and Name to the listener.
 */
public class DanWeiDialog extends PickerDialog {

    /**
     * Not copied; rows are read from it by position each time the list draws or a row is picked.
     */
    private List<DanWeiBean.DataBean> list;
    private DanweiListener listener;

    public interface DanweiListener {
        void danwei(String id, String name);
    }

    public DanWeiDialog(Context context, int theme, List<DanWeiBean.DataBean> list, DanweiListener listener) {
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
        listener.danwei(list.get(position).getUnitNameId(), name(position));
    }
}
