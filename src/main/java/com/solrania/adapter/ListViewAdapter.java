/*
 * Shopping-cart adapter: each row shows a serial number, name, quantity, price and image, with
 * minus, plus and delete controls. The adapter never changes the quantities or allData itself.
 * Every control calls back into ModifyCountInterface, whose implementer updates the list and
 * refreshes the view. Delete first asks for confirmation in an AlertDialog and calls childDelete
 * only when the positive button is pressed.
 */
package com.solrania.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solrania.R;
import com.solrania.bean.ListViewBean;
import com.solrania.util.GlideCacheUtil;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {

    //填充数据的list
    List<ListViewBean> allData;
    //用于回调的地方
    private ModifyCountInterface modifyCountInterface;
    //上下文
    private Context context;

    public ListViewAdapter(Context context,List<ListViewBean> list, ModifyCountInterface modifyCountInterface) {
        this.context = context;
        this.allData = list;
        this.modifyCountInterface = modifyCountInterface;
    }

    @Override
    public int getCount() {
        // allData must not be null; an empty cart shows no rows.
        return allData.size();
    }

    @Override
    public Object getItem(int position) {
        return allData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //ViewHolder模式 获取对象实例
        ViewHolder holder;
        // Reused rows keep their ViewHolder, so the view lookups run once per inflated row.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_list, null);
            holder = new ViewHolder();
            holder.tv_wode_name = (TextView) convertView.findViewById(R.id.tv_wode_name);
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            holder.jian = (TextView) convertView.findViewById(R.id.jian);
            holder.jia = (TextView) convertView.findViewById(R.id.jia);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.tv_wode_price = (TextView) convertView.findViewById(R.id.tv_wode_price);
            holder.tv_numbers = (TextView) convertView.findViewById(R.id.tv_numbers);
            holder.iv_paiming_head = (ImageView) convertView.findViewById(R.id.iv_paiming_head);
            convertView.setTag(holder);
        }
        holder.tv_wode_name.setText(allData.get(position).getName());
        // Concatenating with an empty string turns the quantity into text before it is shown.
        holder.tv_number.setText(allData.get(position).getNumber() + "");

        GlideCacheUtil.getInstance().clearImageDiskCache(context);
        GlideCacheUtil.getInstance().clearImageMemoryCache(context);
        GlideCacheUtil.getInstance().clearImageAllCache(context);

        String totalCacheSize = GlideCacheUtil.getInstance().getCacheSize(context);

        Glide.with(context).load(allData.get(position).getImage()).into(holder.iv_paiming_head);

        // Divided by 100 as in the product list: an outPrice of 399 is shown as 3.99.
        double price = allData.get(position).getOutPrice()/100.00;

        holder.tv_wode_price.setText("价格￥"+price);

        // Captured at bind time, so the plus and minus callbacks pass the bean this row showed
        // when it was last bound.
        final ListViewBean listViewBean= allData.get(position);

        // Rows are numbered from 1, so position 0 shows 1.
        holder.tv_numbers.setText(position+1+"");
        //接口回调，执行数量减一的操作
        holder.jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only reports the row; changing the count and refreshing the list is left to the
                // implementer.
                modifyCountInterface.doDecrease(position,listViewBean);
            }
        });
        //接口回调，执行数量加一的操作
        holder.jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifyCountInterface.doIncrease(position,listViewBean);
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built on the adapter's context, which must be an Activity context for the dialog
                // window to show.
                AlertDialog dialog = new AlertDialog.Builder(context).create();
                dialog.setTitle("操作提示");
                dialog.setMessage("您确定要将这些商品从购物车中移除吗？");
                // The empty handler means this button only dismisses the dialog.
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                        new DialogInterface.OnClickListener() {
                            // The item is looked up by position when the user confirms, not
                            // captured at bind time like the plus and minus buttons, so it is
                            // whatever allData holds there at that moment.
                            public void onClick(DialogInterface dialog, int which) {
                                //从购物车中移除
                                modifyCountInterface.childDelete(allData.get(position));
                            }
                        });
                dialog.show();
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView tv_wode_name;
        private TextView tv_number;
        private TextView jian;
        private TextView jia;
        private TextView tv_delete;
        private TextView tv_wode_price;
        private TextView tv_numbers;
        private ImageView iv_paiming_head;
    }


    /**
     * Callbacks the owning screen implements to apply cart changes; the adapter only reports which
     * row and bean were touched.
     */
    public interface ModifyCountInterface {
        void doIncrease(int position, ListViewBean listViewBean);

        void doDecrease(int position, ListViewBean listViewBean);

        void childDelete(ListViewBean listViewBean);
    }

}
