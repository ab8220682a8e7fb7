/*
 * Renders product rows with name, price, specification and an image loaded by Glide. It reads a
 * list the caller owns, by position. Changes to that list appear only after the caller calls
 * notifyDataSetChanged.
 */
package com.solrania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solrania.R;
import com.solrania.bean.CommodityBean;

import java.util.List;

public class CommodityAdapter extends BaseAdapter {

    private List<CommodityBean.DataBean> list;
    private Context context;

    public CommodityAdapter(Context context, List<CommodityBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list throws here; an empty list shows no rows.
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
        // Recycled rows keep their ViewHolder, so the five view lookups run once per inflated row.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_commodity, null);
            holder = new ViewHolder();
            holder.tv_wode_name = (TextView) convertView.findViewById(R.id.tv_wode_name);
            holder.tv_wode_phone = (TextView) convertView.findViewById(R.id.tv_wode_phone);
            holder.iv_paiming_head = (ImageView) convertView.findViewById(R.id.iv_paiming_head);
            holder.imgbtn = (ImageButton) convertView.findViewById(R.id.imgbtn);
            holder.tv_kucun = (TextView) convertView.findViewById(R.id.tv_kucun);
            convertView.setTag(holder);
        }
        holder.tv_wode_name.setText(list.get(position).getName());
        // The stored price is divided by 100 into a double, so 1250 shows as 12.5 and 1200 as
        // 12.0; concatenation prints it without fixed decimals.
        double price = list.get(position).getOutPrice() / 100.00;
        holder.tv_wode_phone.setText("价格￥"+ price);
        holder.tv_kucun.setText("规格："+list.get(position).getSpecifications());

        // Glide ties the load to the ImageView, so a recycled row's earlier request is replaced by
        // this one.
        Glide.with(context).load(list.get(position).getImage()).into(holder.iv_paiming_head);

        return convertView;
    }

    class ViewHolder {
        private TextView tv_wode_name;
        private TextView tv_wode_phone;
        private ImageView iv_paiming_head;
        private ImageButton imgbtn;
        private TextView tv_kucun;
    }

    public interface CommBianjiInterface {
        void dobianji(int position,String num);
    }
}
