/*
 * Holds one Data object with an order count and an amount count, kept through plain getters and
 * setters.
 */
package com.solrania.bean;

public class ShouYeBean {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * OrderCount is an int and reads 0 when never set, while AmountCount is a String and reads
         * null.
         */
        private int OrderCount;
        private String AmountCount;

        public int getOrderCount() {
            return OrderCount;
        }

        public void setOrderCount(int OrderCount) {
            this.OrderCount = OrderCount;
        }

        public String getAmountCount() {
            return AmountCount;
        }

        public void setAmountCount(String AmountCount) {
            this.AmountCount = AmountCount;
        }
    }
}
