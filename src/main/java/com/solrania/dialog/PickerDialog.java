/*
 * Gives each picker subclass one list dialog. The subclass supplies the row count, the row label
 * and what to do on a pick, and the adapter here calls count and name each time it draws a row. A
 * tap on a row closes the dialog first and then calls picked with that row's position. Rows are
 * drawn straight from the subclass, with no copy kept here.
 */
package com.solrania.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrania.R;

/**
 * List picker laid out as JiXingDialog, shared by the pickers of this package: tapping a row
 * closes the dialog and reports the row to picked; tv_no only closes it.
 */
abstract class PickerDialog extends Dialog {

    PickerDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Read on every getCount and every getView, so a subclass returns the current size of its
     * data.
     */
    abstract int count();

    abstract String name(int position);

    abstract void picked(int position);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gonggong);
        findViewById(R.id.tv_no).setOnClickListener(v -> dismiss());
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return count();
            }

            @Override
            public Object getItem(int position) {
                return name(position);
            }

            @Override
            public long getItemId(int position) {
                // Row ids are simply positions.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // A recycled row is reused as it is; both its background and its text are
                    // reset below, so nothing from its old position remains.
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_deskout_item, parent, false);
                }
                // One row: the cancel background; more: first, center and last backgrounds.
                int last = count() - 1;
                // Example with three rows: position 0 gets the first background, 1 the center one
                // and 2 the last; with one row, last is 0 and the cancel background wins.
                convertView.findViewById(R.id.rl_list).setBackgroundResource(last == 0 ? R.drawable.selector_menu_cancle_bg
                        : position == 0 ? R.drawable.selector_menu_first_item_bg
                        : position == last ? R.drawable.selector_menu_last_item_bg
                        : R.drawable.selector_menu_center_item_bg);
                ((TextView) convertView.findViewById(R.id.tv_type)).setText(name(position));
                return convertView;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            picked(position);
        });
    }
}
