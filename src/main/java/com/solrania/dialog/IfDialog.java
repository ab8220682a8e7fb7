/*
 * Fills the shared picker with two fixed rows, 是 then 否, with no list from the caller.
 */
package com.solrania.dialog;

import android.content.Context;

/**
 * Yes/no picker: passes the picked row and its label, 是 or 否.
 */
public class IfDialog extends PickerDialog {

    private static final String[] NAMES = {"是", "否"};
    private IfListener listener;

    public interface IfListener {
        void choose(int position, String name);
    }

    public IfDialog(Context context, int theme, IfListener listener) {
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
        // The position doubles as the answer code, 0 for 是 and 1 for 否, so NAMES must keep this
        // order.
        listener.choose(position, NAMES[position]);
    }
}
