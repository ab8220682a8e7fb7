/*
 * Lists transaction records, showing each order's number, pay time and amount, plus a payment-type
 * icon chosen from payTypeCode. It reads a list the caller owns, by position, and has no click
 * handling. New data appears only after the caller calls notifyDataSetChanged.
 */
package com.solrania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solrania.R;
import com.solrania.bean.PagerOrderBean;

import java.util.List;

/*
 * *  交易记录
 *
 **/

public class OrderAdapter extends BaseAdapter {

    private List<PagerOrderBean.DataBean> list;
    private Context context;

    public OrderAdapter(Context context, List<PagerOrderBean.DataBean> list) {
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
        // Recycled rows reuse their ViewHolder; only views without one are inflated.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_order, null);
            holder = new ViewHolder();
            holder.tv_wode_name = (TextView) convertView.findViewById(R.id.tv_wode_name);
            holder.tv_wode_phone = (TextView) convertView.findViewById(R.id.tv_wode_phone);
            holder.iv_paiming_head = (ImageView) convertView.findViewById(R.id.iv_paiming_head);
            holder.tv_amonut = (TextView) convertView.findViewById(R.id.tv_amonut);
            convertView.setTag(holder);
        }
        holder.tv_wode_name.setText(list.get(position).getOrderNo());
        holder.tv_wode_phone.setText(list.get(position).getPayTime());
        // The amount is printed as stored, without the division by 100 that the product and cart
        // lists apply.
        holder.tv_amonut.setText(list.get(position).getAmount()+"");

        // payTypeCode must not be null, because equals is called on it. Codes 1 and 4 share one
        // icon, 2 and 5 share another, and 3 and 6 each have their own. Any other code clears the
        // icon a reused row had.
        String payTypeCode = list.get(position).getPayTypeCode();
        if (payTypeCode.equals("1")) {
            // Each branch loads a local mipmap resource through Glide, which also cancels any load
            // still pending on this recycled ImageView.
            Glide.with(context).load(R.mipmap.weixinaa).into(holder.iv_paiming_head);
        }else if (payTypeCode.equals("2")) {
            Glide.with(context).load(R.mipmap.zhifubaoaa).into(holder.iv_paiming_head);
        }else if (payTypeCode.equals("3")) {
            Glide.with(context).load(R.mipmap.xianjin).into(holder.iv_paiming_head);
        }else if (payTypeCode.equals("4")) {
            Glide.with(context).load(R.mipmap.weixinaa).into(holder.iv_paiming_head);
        }else if (payTypeCode.equals("6")) {
            Glide.with(context).load(R.mipmap.yibaoka).into(holder.iv_paiming_head);
        }else if (payTypeCode.equals("5")) {
            Glide.with(context).load(R.mipmap.zhifubaoaa).into(holder.iv_paiming_head);
        }else {
            Glide.with(context).clear(holder.iv_paiming_head);
        }

        return convertView;
    }

    class ViewHolder {
        private TextView tv_wode_name;
        private TextView tv_wode_phone;
        private ImageView iv_paiming_head;
        private TextView tv_amonut;
    }
}
