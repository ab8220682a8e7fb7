/*
 * Holds a single ParentCatId under Data, the same kind of id that CategoriesBean entries carry.
 */
package com.solrania.bean;

public class GetFatherBean {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * Null until set; nothing here checks that it names a real category.
         */
        private String ParentCatId;

        public String getParentCatId() {
            return ParentCatId;
        }

        public void setParentCatId(String ParentCatId) {
            this.ParentCatId = ParentCatId;
        }
    }
}
