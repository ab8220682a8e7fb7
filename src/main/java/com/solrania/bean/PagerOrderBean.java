/*
 * Holds a list of orders under Data, each with an order number, a pay time, an amount and a pay
 * type code, all as text.
 */
package com.solrania.bean;

import java.util.List;

public class PagerOrderBean {
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private String OrderNo;
        private String PayTime;
        /**
         * Amount is a string, so totals need parsing; as text, "9.5" sorts after "10.0".
         */
        private String Amount;
        /**
         * Pay type is a code string; nothing here maps the code to a name.
         */
        private String PayTypeCode;

        public String getOrderNo() {
            return OrderNo;
        }

        public void setOrderNo(String OrderNo) {
            this.OrderNo = OrderNo;
        }

        public String getPayTime() {
            return PayTime;
        }

        public void setPayTime(String PayTime) {
            this.PayTime = PayTime;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String Amount) {
            this.Amount = Amount;
        }

        public String getPayTypeCode() {
            return PayTypeCode;
        }

        public void setPayTypeCode(String PayTypeCode) {
            this.PayTypeCode = PayTypeCode;
        }
    }
}
