/*
 * Holds one record under Data: a Token plus profile text such as names, phones, role, image URL
 * and version, and a refund permission value. Every field is a string with a plain getter and
 * setter, so nothing is parsed or checked here.
 */
package com.solrania.bean;

public class LoginResult {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * Null until set; nothing here stores or expires it.
         */
        private String Token;
        private String ImageUrl;
        /**
         * Version is a string, so comparing versions needs parsing: as text, "10" sorts before
         * "9".
         */
        private String Version;
        /**
         * ContactPhone and Phone are separate fields; nothing ties one to the other.
         */
        private String ContactPhone;
        private String TrueName;
        private String Phone;
        private String MerchantName;
        private String StoreName;
        /**
         * Role is free text, with no fixed set of values here.
         */
        private String Role;
        /**
         * A string, not a boolean: its values are decided outside this class, and null means it
         * was never set.
         */
        private String HasRefundPermission;

        public String getToken() {
            return Token;
        }

        public void setToken(String Token) {
            this.Token = Token;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public String getVersion() {
            return Version;
        }

        public void setVersion(String Version) {
            this.Version = Version;
        }

        public String getContactPhone() {
            return ContactPhone;
        }

        public void setContactPhone(String ContactPhone) {
            this.ContactPhone = ContactPhone;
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

        public String getMerchantName() {
            return MerchantName;
        }

        public void setMerchantName(String MerchantName) {
            this.MerchantName = MerchantName;
        }

        public String getStoreName() {
            return StoreName;
        }

        public void setStoreName(String StoreName) {
            this.StoreName = StoreName;
        }

        public String getRole() {
            return Role;
        }

        public void setRole(String Role) {
            this.Role = Role;
        }

        public String getHasRefundPermission() {
            return HasRefundPermission;
        }

        public void setHasRefundPermission(String HasRefundPermission) {
            this.HasRefundPermission = HasRefundPermission;
        }
    }
}
