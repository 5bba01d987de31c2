/*
 * Pairs a loaded ad, kept as Object so any source's ad class fits, with the id it came from and a
 * failure flag.
 */
package com.lu.figerflyads.bidding;

/**
 * One requested id of a bidding round and its result: the loaded ad, or isError.
 */
public class AdEntity {
    public Object ad;
    public boolean isError;
    public AdIdEntity idEntity;

    public AdEntity(Object ad, boolean isError, AdIdEntity idEntity) {
        this.ad = ad;
        this.isError = isError;
        this.idEntity = idEntity;
    }
}
