/*
 * Shows a list of RolesBean.DataBean roles in a dialog and passes the chosen role back through
 * RolesListener. onCreate inflates the shared dialog_gonggong layout, and initView attaches
 * MyAdapter, which draws one row per role name. Tapping a row closes the dialog and reports that
 * role's id and name, while tv_no closes it without a callback. The dialog and its adapter read
 * the same list reference, so the tapped position always matches the role that is reported.
 */
package com.solrania.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrania.R;
import com.solrania.bean.RolesBean;

import java.util.List;

public class RolesDialog extends Dialog implements View.OnClickListener {
    /**
     * Field initializers run after the Dialog constructor, so getContext() here already returns
     * the context given to super.
     */
    private Context context = getContext();
    private ListView list;
    private MyAdapter myadapter;
    private String TypeID;
    private RolesListener listener;
    private TextView tv_no;
    /**
     * Must not be null, because getCount calls size() on it once the adapter is set.
     */
    private List<RolesBean.DataBean> roleList;

    public interface RolesListener {
        public void roles(String roleId, String roleName);
    }

    public RolesDialog(Context context, int theme, List<RolesBean.DataBean> roleList, RolesListener listener) {
        super(context, theme);
        this.roleList = roleList;
        this.listener = listener;
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gonggong);
        initView();
    }

    private void initView() {
        list = (ListView) findViewById(R.id.list);
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_no.setOnClickListener(this);

        myadapter = new MyAdapter(context, TypeID, roleList);
        list.setAdapter(myadapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the row position, and with no header views it equals the index into
                // roleList.
                dismiss();
                String pname = roleList.get(arg2).getRoleName();
                String pid = roleList.get(arg2).getRoleId();
                // The role id goes first and the role name second, matching the listener's (roleId,
                // roleName) parameter order.
                listener.roles(pid, pname);
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no:
                dismiss();
                break;
            default:
                break;
        }
    }

    private class MyAdapter extends BaseAdapter {
        private Context mContext;
        private String TypeID;
        private List<RolesBean.DataBean> roleList;

        public MyAdapter(Context context, String TypeID, List<RolesBean.DataBean> roleList) {
            this.mContext = context;
            this.TypeID = TypeID;
            this.roleList = roleList;
        }

        @Override
        public int getCount() {
            // An empty role list gives zero rows, so the listener can never be called; only
            // dismissal remains possible.
            return roleList.size();
        }

        @Override
        public Object getItem(int position) {
            return roleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views that arrive without a ViewHolder tag are treated like new ones and inflated,
            // so the cast below only runs on tagged views.
            if (convertView == null || convertView.getTag() == null) {
                LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.adapter_deskout_item, null);
                holder = new ViewHolder();
                holder.rl_list = (RelativeLayout) convertView.findViewById(R.id.rl_list);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RolesBean.DataBean pt = roleList.get(position);
            // Each non-empty case sets a background so that recycled rows lose their old one. For
            // example, with four roles, position 0 gets the first drawable, positions 1 and 2 get
            // the center drawable, and position 3 gets the last drawable.
            if (roleList.size() > 1) {
                if (position == 0) {
                    holder.rl_list.setBackgroundResource(R.drawable.selector_menu_first_item_bg);
                } else {
                    if (position == roleList.size() - 1) {
                        holder.rl_list.setBackgroundResource(R.drawable.selector_menu_last_item_bg);
                    } else {
                        holder.rl_list.setBackgroundResource(R.drawable.selector_menu_center_item_bg);
                    }
                }
            } else {
                // A list with exactly one role uses its own single-row drawable.
                if (roleList.size() == 1) {
                    holder.rl_list.setBackgroundResource(R.drawable.selector_menu_cancle_bg);
                }
            }
            holder.tv_type.setText(pt.getRoleName());
            return convertView;
        }

        private class ViewHolder {
            private RelativeLayout rl_list;
            private TextView tv_type;
        }
    }
}
