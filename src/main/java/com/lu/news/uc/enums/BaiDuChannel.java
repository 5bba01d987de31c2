/*
 * Maps a fixed set of int channel ids to display labels and back; SimpleMainNewsControl builds its
 * default channel tabs from these entries when no list is saved.
 */
package com.lu.news.uc.enums;

import com.lu.news.enums.INameEnum;

import java.io.Serializable;

/** Channels of the Baidu content feed that the app names directly, with their numeric ids. */
public enum BaiDuChannel implements INameEnum {
    Recommend(1022, "推荐"),
    Car(1007, "汽车"),
    Life(1035, "生活"),
    Health(1043, "健康"),
    Fashion(1009, "时尚"),
    Sports(1002, "体育"),
    RecommendVideo(1057, "推荐视频"),
    XiaoPinVideo(1062, "小品");

    private final int value;
    private final String label;

    BaiDuChannel(int value, String label) {
        this.value = value;
        this.label = label;
    }

    /**
     * Boxes the int id as an Integer, which callers cast back with (Integer).
     */
    @Override
    public Serializable getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Linear search over values(); an id not listed here returns null, so callers must handle a
     * missing channel.
     */
    public static BaiDuChannel parse(int value) {
        for (BaiDuChannel channel : values()) {
            if (channel.value == value) {
                return channel;
            }
        }
        return null;
    }
}
