/*
 * Holds a list under Data where each entry pairs a Code with a TrueName and a StoreName.
 */
package com.solrania.bean;

import java.util.List;

public class CodeBean {
    /**
     * Null until set, so a missing list differs from an empty one.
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
         * Kept as text, so any leading zeros are preserved as given.
         */
        private String Code;
        private String TrueName;
        private String StoreName;

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public String getTrueName() {
            return TrueName;
        }

        public void setTrueName(String TrueName) {
            this.TrueName = TrueName;
        }

        public String getStoreName() {
            return StoreName;
        }

        public void setStoreName(String StoreName) {
            this.StoreName = StoreName;
        }
    }
}
