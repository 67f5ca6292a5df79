/*
 * Plain product record with public mutable fields; the constructor sets only name, and every other
 * field stays zero or null until assigned.
 */
package com.talvivik.app.bean;

/**
 * A product of the built-in lists. imgUrl holds a drawable resource id written as a decimal
 * string.
 */
public class ProductEntity {
    public String name;
    public int productId;
    public int moneyMax;
    public int rateType;
    public String rateMin;
    public int success;
    public String loanNum;
    public int dayMin;
    public int dayMax;
    public String adver;
    public String url;
    public String imgUrl;

    public ProductEntity(String name) {
        this.name = name;
    }
}
