/*
 * Holds a list of staff under Data, each with a user id, true name, phone, role name and store
 * name; ShopAssistantAdapter shows all of these except the id.
 */
package com.solrania.bean;

import java.util.List;

public class ShopAssistantBean {
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * UserId is the only id here; role and store come as names only, without their ids.
         */
        private String UserId;
        private String TrueName;
        /**
         * Phone is text, so leading zeros and any formatting survive.
         */
        private String Phone;
        /**
         * Role and store names may be null, and the adapter then prints "null".
         */
        private String RoleName;
        private String StoreName;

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

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public String getRoleName() {
            return RoleName;
        }

        public void setRoleName(String RoleName) {
            this.RoleName = RoleName;
        }

        public String getStoreName() {
            return StoreName;
        }

        public void setStoreName(String StoreName) {
            this.StoreName = StoreName;
        }
    }
}
