/*
 * Holds only the product name of a live-shopping ad, null until set.
 */
package com.lu.figerflyads.toutiao.bean;
/**
 * The product of a Pangle live-shopping ad.
 */
public class Product {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
