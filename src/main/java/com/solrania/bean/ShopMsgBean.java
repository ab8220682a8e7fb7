/*
 * Holds one store's details (image, name, number, address, contact name and contact phone) as
 * strings inside a single Data object, reached by getters and setters that do no checks or
 * conversion.
 */
package com.solrania.bean;

public class ShopMsgBean {
    /**
     * Null until setData is called; getData returns the same DataBean object that was set, so
     * changes made through it are seen through this bean too.
     */
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Every field starts null and stays null until its setter runs.
     */
    public static class DataBean {
        private String StoreImage;
        private String StoreName;
        private String StoreNumber;
        private String Address;
        private String ContactName;
        private String ContactPhone;

        public String getStoreImage() {
            return StoreImage;
        }

        public void setStoreImage(String StoreImage) {
            this.StoreImage = StoreImage;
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

        public String getContactName() {
            return ContactName;
        }

        public void setContactName(String ContactName) {
            this.ContactName = ContactName;
        }

        public String getContactPhone() {
            return ContactPhone;
        }

        public void setContactPhone(String ContactPhone) {
            this.ContactPhone = ContactPhone;
        }
    }
}
