/*
 * Holds a list of Id and Name pairs under Data, shaped exactly like JIXingBean.
 */
package com.solrania.bean;

import java.util.List;

public class GongNengBean {
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * Both fields are text; nothing here enforces any ordering or uniqueness of Id.
         */
        private String Id;
        private String Name;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }
}
