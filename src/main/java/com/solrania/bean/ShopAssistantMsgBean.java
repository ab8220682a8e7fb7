/*
 * Holds one staff member's detail under Data: an image, names, a phone, store and role each as
 * both a name and an id, and a refund permission value, all strings with plain getters and
 * setters.
 */
package com.solrania.bean;

public class ShopAssistantMsgBean {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * The image reference is stored as given and is not loaded here.
         */
        private String UserImage;
        /**
         * Store and role each appear twice, as a name here and as an id below; nothing keeps the
         * pairs consistent.
         */
        private String StoreName;
        private String RoleName;
        private String TrueName;
        private String Phone;
        /**
         * The ids come after the names; they are the same kinds of id that GetStoreBean and
         * RolesBean carry.
         */
        private String StoreId;
        private String RoleId;
        /**
         * The same string-typed permission as in LoginResult; null means it was never set.
         */
        private String HasRefundPermission;

        public String getUserImage() {
            return UserImage;
        }

        public void setUserImage(String UserImage) {
            this.UserImage = UserImage;
        }

        public String getStoreName() {
            return StoreName;
        }

        public void setStoreName(String StoreName) {
            this.StoreName = StoreName;
        }

        public String getRoleName() {
            return RoleName;
        }

        public void setRoleName(String RoleName) {
            this.RoleName = RoleName;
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

        public String getStoreId() {
            return StoreId;
        }

        public void setStoreId(String StoreId) {
            this.StoreId = StoreId;
        }

        public String getRoleId() {
            return RoleId;
        }

        public void setRoleId(String RoleId) {
            this.RoleId = RoleId;
        }

        public String getHasRefundPermission() {
            return HasRefundPermission;
        }

        public void setHasRefundPermission(String HasRefundPermission) {
            this.HasRefundPermission = HasRefundPermission;
        }
    }
}
