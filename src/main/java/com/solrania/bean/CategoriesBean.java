/*
 * Holds a list of categories under Data, each an id, a name and its parent's id, all as strings.
 */
package com.solrania.bean;

import java.util.List;

public class CategoriesBean {
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private String CatId;
        private String Name;
        /**
         * Links a category to another by CatId; nothing here checks that the parent exists or that
         * the links don't loop.
         */
        private String ParentCatId;

        public String getCatId() {
            return CatId;
        }

        public void setCatId(String CatId) {
            this.CatId = CatId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getParentCatId() {
            return ParentCatId;
        }

        public void setParentCatId(String ParentCatId) {
            this.ParentCatId = ParentCatId;
        }
    }
}
