/*
 * Holds one summary record under Data: an overall amount and order count between a start and an
 * end time, refund totals, and the same figures split into Wx and Alipay groups. Amounts and times
 * are kept as strings and counts as ints, so no arithmetic or parsing happens here. Each field has
 * a plain getter and setter.
 */
package com.solrania.bean;

public class AssignBean {
    /**
     * Null until set; the getter gives no default.
     */
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * Text, not a number, so sums or comparisons need parsing by whoever reads it.
         */
        private String Amounts;
        /**
         * Start and end are plain strings with no format enforced here.
         */
        private String StartTime;
        private String EndTime;
        /**
         * Counts are ints, so an unset count reads as 0 rather than null, and a missing count
         * can't be told from zero.
         */
        private int OrderCount;
        private int RefundOrderCount;
        /**
         * Refund totals sit beside the sales totals; nothing here subtracts one from the other.
         */
        private String RefundAmounts;
        /**
         * The Wx group mirrors the overall group: amount, order count, refund amount and refund
         * order count.
         */
        private String WxAmounts;
        private int WxOrderCount;
        private String WxRefundAmounts;
        private int WxRefundOrderCount;
        /**
         * The Alipay group has the same four fields in the same order as the Wx group.
         */
        private String AlipayAmounts;
        private int AlipayOrderCount;
        private String AlipayRefundAmounts;
        private int AlipayRefundOrderCount;

        /**
         * Returns the stored text as is, possibly null.
         */
        public String getAmounts() {
            return Amounts;
        }

        public void setAmounts(String Amounts) {
            this.Amounts = Amounts;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public int getOrderCount() {
            return OrderCount;
        }

        public void setOrderCount(int OrderCount) {
            this.OrderCount = OrderCount;
        }

        public int getRefundOrderCount() {
            return RefundOrderCount;
        }

        public void setRefundOrderCount(int RefundOrderCount) {
            this.RefundOrderCount = RefundOrderCount;
        }

        public String getRefundAmounts() {
            return RefundAmounts;
        }

        public void setRefundAmounts(String RefundAmounts) {
            this.RefundAmounts = RefundAmounts;
        }

        public String getWxAmounts() {
            return WxAmounts;
        }

        public void setWxAmounts(String WxAmounts) {
            this.WxAmounts = WxAmounts;
        }

        public int getWxOrderCount() {
            return WxOrderCount;
        }

        public void setWxOrderCount(int WxOrderCount) {
            this.WxOrderCount = WxOrderCount;
        }

        public String getWxRefundAmounts() {
            return WxRefundAmounts;
        }

        public void setWxRefundAmounts(String WxRefundAmounts) {
            this.WxRefundAmounts = WxRefundAmounts;
        }

        public int getWxRefundOrderCount() {
            return WxRefundOrderCount;
        }

        public void setWxRefundOrderCount(int WxRefundOrderCount) {
            this.WxRefundOrderCount = WxRefundOrderCount;
        }

        public String getAlipayAmounts() {
            return AlipayAmounts;
        }

        public void setAlipayAmounts(String AlipayAmounts) {
            this.AlipayAmounts = AlipayAmounts;
        }

        public int getAlipayOrderCount() {
            return AlipayOrderCount;
        }

        public void setAlipayOrderCount(int AlipayOrderCount) {
            this.AlipayOrderCount = AlipayOrderCount;
        }

        public String getAlipayRefundAmounts() {
            return AlipayRefundAmounts;
        }

        public void setAlipayRefundAmounts(String AlipayRefundAmounts) {
            this.AlipayRefundAmounts = AlipayRefundAmounts;
        }

        public int getAlipayRefundOrderCount() {
            return AlipayRefundOrderCount;
        }

        public void setAlipayRefundOrderCount(int AlipayRefundOrderCount) {
            this.AlipayRefundOrderCount = AlipayRefundOrderCount;
        }
    }
}
