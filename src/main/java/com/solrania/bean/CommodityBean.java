/*
 * Holds a list of products under Data, each with an id, a name, a price, specifications and an
 * image reference.
 */
package com.solrania.bean;

import java.util.List;

public class CommodityBean {
    /**
     * Null until set, which is distinct from an empty list.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private String ProductId;
        private String Name;
        /**
         * An int, unlike the double OutPrice in CommodityMsgBean, so only whole values fit, and an
         * unset price reads as 0.
         */
        private int OutPrice;
        /**
         * Free text, not parsed.
         */
        private String Specifications;
        /**
         * Stored as given; nothing here loads or validates the image.
         */
        private String Image;

        public String getProductId() {
            return ProductId;
        }

        public void setProductId(String ProductId) {
            this.ProductId = ProductId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getOutPrice() {
            return OutPrice;
        }

        public void setOutPrice(int OutPrice) {
            this.OutPrice = OutPrice;
        }

        public String getSpecifications() {
            return Specifications;
        }

        public void setSpecifications(String Specifications) {
            this.Specifications = Specifications;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }
    }
}
