package com.bytedance.sdk.openadsdk;

import java.util.HashMap;
import java.util.Map;

import adstandin.PlainAd;

/** Part of the Pangle stand-in: what every plain Pangle ad shares, its slot and its price. */
abstract class PlainTTAd implements TTClientBidding {
    protected final String codeId;
    protected Double price;

    PlainTTAd(String codeId) {
        this.codeId = codeId;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("price", PlainAd.price(codeId));
        return map;
    }

    @Override
    public void setPrice(Double price) {
        this.price = price;
    }

    /**
     * No bid outcome is reported here, while the Pangle SDK reports wins and losses to its server.
     */
    @Override
    public void win(Double price) {
    }

    @Override
    public void loss(Double price, String reason, String winBidder) {
    }
}
