package com.alimm.tanx.core.ad.bean;

/** Stand-in for the Tanx SDK's bid: a 16:9 plain creative at the slot's price. */
public class BidInfo {
    private final long bidPrice;
    private final CreativeItem creativeItem = new CreativeItem();

    public BidInfo(long bidPrice) {
        this.bidPrice = bidPrice;
    }

    public long getBidPrice() {
        return bidPrice;
    }

    public CreativeItem getCreativeItem() {
        return creativeItem;
    }

    public int getTemplateWidth2Int() {
        return 1280;
    }

    public int getTemplateHeight2Int() {
        return 720;
    }
}
