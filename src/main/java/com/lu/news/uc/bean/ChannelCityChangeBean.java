/*
 * Bundles one city-channel change: a list position, the affected channel, and three flags for
 * location, adding a hot city and removing one. All five values are set together by the
 * constructor and can be changed one by one with setters. Nothing here checks that the flags agree
 * with each other or that the position is in range.
 */
package com.lu.news.uc.bean;

public class ChannelCityChangeBean {
    private int updateCityPosition;
    private ChannelItemEntity channelItemEntity;
    private boolean isLocation;
    private boolean isAddHotCity;
    private boolean isRemoveHotCity;

    /**
     * Arguments follow field order; the three booleans share a type, so swapping them compiles
     * without error.
     */
    public ChannelCityChangeBean(int updateCityPosition, ChannelItemEntity channelItemEntity, boolean isLocation, boolean isAddHotCity, boolean isRemoveHotCity) {
        this.updateCityPosition = updateCityPosition;
        this.channelItemEntity = channelItemEntity;
        this.isLocation = isLocation;
        this.isAddHotCity = isAddHotCity;
        this.isRemoveHotCity = isRemoveHotCity;
    }

    public int getUpdateCityPosition() {
        return updateCityPosition;
    }

    public void setUpdateCityPosition(int updateCityPosition) {
        this.updateCityPosition = updateCityPosition;
    }

    public ChannelItemEntity getChannelItemEntity() {
        return channelItemEntity;
    }

    public void setChannelItemEntity(ChannelItemEntity channelItemEntity) {
        this.channelItemEntity = channelItemEntity;
    }

    public boolean isLocation() {
        return isLocation;
    }

    public void setLocation(boolean location) {
        isLocation = location;
    }

    public boolean isAddHotCity() {
        return isAddHotCity;
    }

    public void setAddHotCity(boolean addHotCity) {
        isAddHotCity = addHotCity;
    }

    public boolean isRemoveHotCity() {
        return isRemoveHotCity;
    }

    public void setRemoveHotCity(boolean removeHotCity) {
        isRemoveHotCity = removeHotCity;
    }
}
