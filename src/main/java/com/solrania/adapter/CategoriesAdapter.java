/*
 * Binds category entries to rows that show each entry's name. A tap on a row's button is forwarded
 * to the BianjiInterface given by the owning screen, with the row's position, catId, name and
 * parentCatId. The adapter keeps the caller's list reference and never changes it, so the caller
 * edits the list and calls notifyDataSetChanged to refresh.
 */
package com.solrania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrania.R;
import com.solrania.bean.CategoriesBean;

import java.util.List;

public class CategoriesAdapter extends BaseAdapter {

    private List<CategoriesBean.DataBean> list;
    private Context context;
    private BianjiInterface listener;

    public CategoriesAdapter(Context context, List<CategoriesBean.DataBean> list, BianjiInterface listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list shows no rows.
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
        // Rows without a ViewHolder tag are inflated fresh; recycled rows reuse their looked-up
        // views.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_cateories, null);
            holder = new ViewHolder();
            holder.tv_wode_name = (TextView) convertView.findViewById(R.id.tv_wode_name);
            holder.imgbtn = (Button) convertView.findViewById(R.id.imgbtn);
            holder.ll_l33 = (LinearLayout) convertView.findViewById(R.id.ll_l33);
            convertView.setTag(holder);
        }
        holder.tv_wode_name.setText(list.get(position).getName());

        // Set again on every bind because a recycled row would otherwise report the position it
        // held before.
        holder.imgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read from the list when tapped, not when bound, so they reflect
                // what the list holds at that moment.
                listener.dobianji(position,list.get(position).getCatId(),list.get(position).getName(),list.get(position).getParentCatId());
            }
        });

        return convertView;
    }

    class ViewHolder {
        private TextView tv_wode_name;
        private Button imgbtn;
        private LinearLayout ll_l33;
    }

    public interface BianjiInterface {
        void dobianji(int position,String catId,String name,String parentCatId);
    }
}
