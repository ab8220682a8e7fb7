/*
 * Attaches input limits to EditText fields.
 */
package com.solrania.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditextAc {

    /** Drops any digit typed after the second decimal. */
    public static void setPricePoint(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int dot = s.toString().indexOf('.');
                // With "12.3456" the dot is at index 2, so length 7 exceeds 5 and everything from
                // index 5 is deleted, leaving "12.34"; text with no dot is untouched.
                if (dot >= 0 && s.length() > dot + 3) {
                    // Deleting re-enters this watcher, but the shortened text fails the check, so
                    // the recursion stops there.
                    s.delete(dot + 3, s.length());
                }
            }
        });
    }
}
