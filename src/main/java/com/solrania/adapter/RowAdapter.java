/*
 * Base for list adapters that inflate one layout per row and pass each row, position and item to
 * the subclass's bind; count, items and ids come straight from the list.
 */
package com.solrania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of one layout over a list, shared by this package's list adapters; bind fills a row.
 */
abstract class RowAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> list;
    private int layout;

    RowAdapter(Context context, List<T> list, int layout) {
        this.context = context;
        this.list = list;
        this.layout = layout;
    }

    abstract void bind(View row, int position, T item);

    /**
     * Assumes the id names a TextView in the row; a missing id fails on null, and another view
     * type fails on the cast.
     */
    static void text(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when the list shifts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        bind(convertView, position, list.get(position));
        return convertView;
    }
}
