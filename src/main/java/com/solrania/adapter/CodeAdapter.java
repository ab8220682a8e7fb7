/*
 * Shows cashier records. Each row gives the code with a number label, the cashier's real name with
 * a cashier label, and the store name. It reads a list the caller owns, by position, and has no
 * click handling. Changes to that list appear only after the caller calls notifyDataSetChanged.
 */
package com.solrania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrania.R;
import com.solrania.bean.CodeBean;

import java.util.List;

/*
 * *  收银员编码
 *
 **/

public class CodeAdapter extends BaseAdapter {

    private List<CodeBean.DataBean> list;
    private Context context;

    public CodeAdapter(Context context, List<CodeBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list throws here; an empty one shows no rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //ViewHolder模式 获取对象实例
        ViewHolder holder;
        // Reuses the ViewHolder of a recycled row; only views without one are inflated.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_code, null);
            holder = new ViewHolder();
            holder.tv_wode_name = (TextView) convertView.findViewById(R.id.tv_wode_name);
            holder.tv_true_name = (TextView) convertView.findViewById(R.id.tv_true_name);
            holder.tv_shopname = (TextView) convertView.findViewById(R.id.tv_shopname);
            convertView.setTag(holder);
        }
        // All three fields are set on every bind, so no text from a recycled row's earlier item
        // remains.
        holder.tv_wode_name.setText("编号："+list.get(position).getCode());
        holder.tv_true_name.setText("收银员："+list.get(position).getTrueName());
        holder.tv_shopname.setText(list.get(position).getStoreName());


        return convertView;
    }

    class ViewHolder {
        private TextView tv_wode_name;
        private TextView tv_true_name;
        private TextView tv_shopname;
    }
}
