/*
 * Holds one Data object with the Alipay and Wx rate and time fields, all strings, plus a list of
 * description strings, through getters and setters that do no parsing.
 */
package com.solrania.bean;

import java.util.List;

public class SignBean {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * The rates and times are kept as the strings that were set, with no conversion to numbers
         * or dates.
         */
        private String AlipayRate;
        private String WxRate;
        private String WxTime;
        private String AlipayTime;
        /**
         * Null until setDescriptions runs; the list given is stored itself, not copied.
         */
        private List<String> Descriptions;

        public String getAlipayRate() {
            return AlipayRate;
        }

        public void setAlipayRate(String AlipayRate) {
            this.AlipayRate = AlipayRate;
        }

        public String getWxRate() {
            return WxRate;
        }

        public void setWxRate(String WxRate) {
            this.WxRate = WxRate;
        }

        public String getWxTime() {
            return WxTime;
        }

        public void setWxTime(String WxTime) {
            this.WxTime = WxTime;
        }

        public String getAlipayTime() {
            return AlipayTime;
        }

        public void setAlipayTime(String AlipayTime) {
            this.AlipayTime = AlipayTime;
        }

        public List<String> getDescriptions() {
            return Descriptions;
        }

        public void setDescriptions(List<String> Descriptions) {
            this.Descriptions = Descriptions;
        }
    }
}
