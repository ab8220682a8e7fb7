/*
 * Reuses CategoriesDialog's layout, check and request, changing only the texts and starting the
 * field with the current name.
 */
package com.solrania.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.solrania.R;

/**
 * Dialog that renames category catId: CategoriesDialog pre-filled with its name, posting to the
 * update call.
 */
public class BianJiDialog extends CategoriesDialog {

    private String name;

    public interface BtnClickListener extends CategoriesDialog.BtnClickListener {
    }

    public BianJiDialog(Context context, int theme, String name, String catId, String parentCatId, BtnClickListener listener) {
        super(context, theme, parentCatId, listener);
        this.name = name;
        // Setting catId makes save send CatId and post to the update call instead of the add call.
        this.catId = catId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("编辑");
        ((TextView) findViewById(R.id.btn_ok)).setText("修改");
        // Runs after super.onCreate, which assigns tv_msg; name must not be null, because its
        // length is used to put the cursor at the end.
        tv_msg.setText(name);
        tv_msg.setSelection(name.length());
    }
}
