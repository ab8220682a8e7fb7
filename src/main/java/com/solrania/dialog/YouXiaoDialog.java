/*
 * Fills the shared picker with three fixed rows, 年, 月 and 天, with no list from the caller.
 */
package com.solrania.dialog;

import android.content.Context;

/**
 * Validity-unit picker: passes the ValidType code ("0" 年, "1" 月, "2" 天) and its label.
 */
public class YouXiaoDialog extends PickerDialog {

    private static final String[] NAMES = {"年", "月", "天"};
    private YouXiaoListener listener;

    public interface YouXiaoListener {
        void youxiao(String validType, String name);
    }

    public YouXiaoDialog(Context context, int theme, YouXiaoListener listener) {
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
        // The code is just the position as text, so picking 天 at position 2 sends "2"; reordering
        // NAMES changes the codes.
        listener.youxiao(String.valueOf(position), NAMES[position]);
    }
}
