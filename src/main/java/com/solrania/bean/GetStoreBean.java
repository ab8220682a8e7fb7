/*
 * Holds a list of stores under Data, each with only a StoreId and a StoreName.
 */
package com.solrania.bean;

import java.util.List;

public class GetStoreBean {
    /**
     * Null until set, which is distinct from an empty list.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * A text id; ShopAssistantMsgBean has a StoreId field of the same name.
         */
        private String StoreId;
        private String StoreName;

        public String getStoreId() {
            return StoreId;
        }

        public void setStoreId(String StoreId) {
            this.StoreId = StoreId;
        }

        public String getStoreName() {
            return StoreName;
        }

        public void setStoreName(String StoreName) {
            this.StoreName = StoreName;
        }
    }
}
