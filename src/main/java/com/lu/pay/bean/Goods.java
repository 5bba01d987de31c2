/*
 * Plain data holder for one product's id, price, name and description, all kept as Strings with no
 * parsing or checks.
 */
package com.lu.pay.bean;

/**
 * @ Description： 商品信息 Goods.java
 **/
public class Goods {
    private String goodId;          //商品id
    private String goodsPrice;      //价格
    private String googsName;       //商品名称
    private String googdsDesc;      //商品描述

    public Goods() {
    }

    /**
     * The parameter order (price, name, description, id) differs from the field order, so the id
     * comes last when calling this constructor.
     */
    public Goods(String goodsPrice, String googsName, String googdsDesc, String goodId) {
        this.goodId = goodId;
        this.goodsPrice = goodsPrice;
        this.googsName = googsName;
        this.googdsDesc = googdsDesc;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoogsName() {
        return googsName;
    }

    public void setGoogsName(String googsName) {
        this.googsName = googsName;
    }

    public String getGoogdsDesc() {
        return googdsDesc;
    }

    public void setGoogdsDesc(String googdsDesc) {
        this.googdsDesc = googdsDesc;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }
}
