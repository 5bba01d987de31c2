/*
 * Describes one membership plan for display: description, title, name and promotion text, with
 * prices kept as strings rather than numbers. Extra fields hold an original price beside a
 * discount price and its label, plus the price and text of a lower-tier product. vipLev is the
 * only numeric field, while vipId is a string here, unlike the int id in UserBean's nested plan
 * type. A nested Products type carries a logo, name and text for a link card.
 */
package com.lu.ashionweather.bean;

public class VipProduct {

    private String vipDecr;
    private String vipTitle;
    private String vipName;
    private String vipActivityDesc;
    private String vipPrice;
    private String vipPriceDesc;

    //原价/专享优惠 （纵向显示）
    private String vipOldPrice;
    /**
     * Discount price and its label sit beside vipOldPrice; nothing here computes one from another,
     * so each value must be set on its own.
     */
    private String vipDiscountPrice;
    private String vipDiscountPriceDesc;

    /**
     * Stored as a string, so comparing it with an int id such as the one in UserBean's nested plan
     * type needs a conversion by the caller.
     */
    private String vipId;
    /**
     * Int, so an unset level reads 0.
     */
    private int vipLev;

    //下级产品的属性
    private String vipProPrice;
    private String vipProDesc;

    public String getVipDecr() {
        return vipDecr;
    }

    public void setVipDecr(String vipDecr) {
        this.vipDecr = vipDecr;
    }

    public String getVipTitle() {
        return vipTitle;
    }

    public void setVipTitle(String vipTitle) {
        this.vipTitle = vipTitle;
    }

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getVipPriceDesc() {
        return vipPriceDesc;
    }

    public void setVipPriceDesc(String vipPriceDesc) {
        this.vipPriceDesc = vipPriceDesc;
    }

    public String getVipId() {
        return vipId;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public String getVipActivityDesc() {
        return vipActivityDesc;
    }

    public void setVipActivityDesc(String vipActivityDesc) {
        this.vipActivityDesc = vipActivityDesc;
    }

    public String getVipOldPrice() {
        return vipOldPrice;
    }

    public void setVipOldPrice(String vipOldPrice) {
        this.vipOldPrice = vipOldPrice;
    }

    public int getVipLev() {
        return vipLev;
    }

    public void setVipLev(int vipLev) {
        this.vipLev = vipLev;
    }

    public String getVipDiscountPrice() {
        return vipDiscountPrice;
    }

    public void setVipDiscountPrice(String vipDiscountPrice) {
        this.vipDiscountPrice = vipDiscountPrice;
    }

    public String getVipDiscountPriceDesc() {
        return vipDiscountPriceDesc;
    }

    public void setVipDiscountPriceDesc(String vipDiscountPriceDesc) {
        this.vipDiscountPriceDesc = vipDiscountPriceDesc;
    }

    public String getVipProPrice() {
        return vipProPrice;
    }

    public void setVipProPrice(String vipProPrice) {
        this.vipProPrice = vipProPrice;
    }

    public String getVipProDesc() {
        return vipProDesc;
    }

    public void setVipProDesc(String vipProDesc) {
        this.vipProDesc = vipProDesc;
    }

    @Override
    public String toString() {
        // Lists all thirteen fields in declaration order; vipLev is printed as a bare number and
        // the others inside quotes.
        return "VipProduct{" +
                "vipDecr='" + vipDecr + '\'' +
                ", vipTitle='" + vipTitle + '\'' +
                ", vipName='" + vipName + '\'' +
                ", vipActivityDesc='" + vipActivityDesc + '\'' +
                ", vipPrice='" + vipPrice + '\'' +
                ", vipPriceDesc='" + vipPriceDesc + '\'' +
                ", vipOldPrice='" + vipOldPrice + '\'' +
                ", vipDiscountPrice='" + vipDiscountPrice + '\'' +
                ", vipDiscountPriceDesc='" + vipDiscountPriceDesc + '\'' +
                ", vipId='" + vipId + '\'' +
                ", vipLev=" + vipLev +
                ", vipProPrice='" + vipProPrice + '\'' +
                ", vipProDesc='" + vipProDesc +
                '}';
    }

    /**
     * Static nested type with no link to an outer VipProduct instance; it only holds three
     * strings, returned as stored.
     */
    public static class Products {
        private String proLogo;//跳转小程序图片
        private String proName;//跳转小程序标题
        private String proDec;//跳转小程序标题

        public String getProDec() {
            return proDec;
        }

        public void setProDec(String proDec) {
            this.proDec = proDec;
        }

        public String getProLogo() {
            return proLogo;
        }

        public void setProLogo(String proLogo) {
            this.proLogo = proLogo;
        }

        public String getProName() {
            return proName;
        }

        public void setProName(String proName) {
            this.proName = proName;
        }
    }
}
