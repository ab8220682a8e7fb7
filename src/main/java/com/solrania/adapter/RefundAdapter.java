/*
 * Fills the shared three-line row layout with one refund per row: refund number, labelled amount
 * and time.
 */
package com.solrania.adapter;

import android.content.Context;
import android.view.View;

import com.solrania.R;
import com.solrania.bean.RefundListBean;

import java.util.List;

/**
 * Refund rows: refund number, amount and time.
 */
public class RefundAdapter extends RowAdapter<RefundListBean.DataBean> {

    public RefundAdapter(Context context, List<RefundListBean.DataBean> list) {
        super(context, list, R.layout.adapter_code);
    }

    @Override
    void bind(View row, int position, RefundListBean.DataBean item) {
        text(row, R.id.tv_wode_name, item.getRefundNo());
        // String concatenation turns a null amount into the text "null", so a missing amount shows
        // as the label followed by null.
        text(row, R.id.tv_true_name, "退款金额：" + item.getRefundAmount());
        text(row, R.id.tv_shopname, item.getRefundTime());
    }
}
