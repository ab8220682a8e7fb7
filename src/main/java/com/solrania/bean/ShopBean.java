/*
 * Holds a list of store rows, each with a store id, name, number and address as strings, through
 * plain getters and setters that do no checks.
 */
package com.solrania.bean;

import java.util.List;

public class ShopBean {
    /**
     * Null until setData is called; setData keeps the caller's list itself, not a copy, so later
     * changes to that list show through getData.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private String StoreId;
        private String StoreName;
        private String StoreNumber;
        private String Address;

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

        public String getStoreNumber() {
            return StoreNumber;
        }

        public void setStoreNumber(String StoreNumber) {
            this.StoreNumber = StoreNumber;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }
    }
}
