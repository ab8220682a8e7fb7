package com.solrania.dialog;

import android.content.Context;

/**
 * Yes/no picker: passes the picked row and its label, 是 or 否.
 */
public class IfDialog extends PickerDialog {

    private static final String[] NAMES = {"是", "否"};
    private UserBossListener listener;

    public interface UserBossListener {
        void Boss(int position, String name);
    }

    public IfDialog(Context context, int theme, UserBossListener listener) {
        super(context, theme);
        this.listener = listener;
    }

    @Override
    int count() {
        return NAMES.length;
    }

    @Override
    String name(int position) {
        return NAMES[position];
    }

    @Override
    void picked(int position) {
        listener.Boss(position, NAMES[position]);
    }
}
