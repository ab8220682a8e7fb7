/*
 * Holds a list of cashier rows, each a UserId and a TrueName; ShouyinDialog shows TrueName on each
 * row and hands UserId with it to its listener.
 */
package com.solrania.bean;

import java.util.List;

public class ShouYinBean {
    /**
     * Null until setData is called.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private String UserId;
        private String TrueName;

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public String getTrueName() {
            return TrueName;
        }

        public void setTrueName(String TrueName) {
            this.TrueName = TrueName;
        }
    }
}
