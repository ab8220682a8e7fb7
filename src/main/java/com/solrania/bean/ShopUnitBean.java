/*
 * Holds a list of unit rows, each a UnitNameId and a Name string, with getters and setters that
 * store and return the values unchanged.
 */
package com.solrania.bean;

import java.util.List;

public class ShopUnitBean {
    /**
     * Null until setData is called; the list that is set is kept as it is.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private String UnitNameId;
        private String Name;

        public String getUnitNameId() {
            return UnitNameId;
        }

        public void setUnitNameId(String UnitNameId) {
            this.UnitNameId = UnitNameId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }
}
