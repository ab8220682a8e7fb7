/*
 * Holds a list of refunds under Data, each a number, an amount and a time as strings;
 * RefundAdapter shows these three in each row.
 */
package com.solrania.bean;

import java.util.List;

public class RefundListBean {
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private String RefundNo;
        /**
         * Text, so RefundAdapter prints it as is after its label; a null amount prints as "null".
         */
        private String RefundAmount;
        /**
         * No time format is enforced here.
         */
        private String RefundTime;

        public String getRefundNo() {
            return RefundNo;
        }

        public void setRefundNo(String RefundNo) {
            this.RefundNo = RefundNo;
        }

        public String getRefundAmount() {
            return RefundAmount;
        }

        public void setRefundAmount(String RefundAmount) {
            this.RefundAmount = RefundAmount;
        }

        public String getRefundTime() {
            return RefundTime;
        }

        public void setRefundTime(String RefundTime) {
            this.RefundTime = RefundTime;
        }
    }
}
