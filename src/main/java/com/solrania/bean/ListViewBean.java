/*
 * One flat product line with an id, a name, a price, an image and a Number count, with no Data
 * wrapper.
 */
package com.solrania.bean;

import com.alibaba.fastjson.PropertyNamingStrategy;
import com.alibaba.fastjson.annotation.JSONType;

/**
 * Fastjson names the properties in PascalCase, so getProductId maps to "ProductId" rather than the
 * default "productId".
 */
@JSONType(naming = PropertyNamingStrategy.PascalCase)
public class ListViewBean {
    private String ProductId;
    private String Name;
    /**
     * An int, so an unset price and a zero price both read as 0.
     */
    private int OutPrice;
    private String Image;
    /**
     * Number also defaults to 0 when it is never set.
     */
    private int Number;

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

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    public int getNumber() {
        return Number;
    }

    public void setNumber(int Number) {
        this.Number = Number;
    }
}
