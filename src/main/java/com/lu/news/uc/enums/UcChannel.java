/*
 * Maps fixed long channel ids to display labels and back; SimpleMainNewsControl parses a tab's id
 * to spot the Local channel, which gets location arguments.
 */
package com.lu.news.uc.enums;

import com.lu.news.enums.INameEnum;

import java.io.Serializable;

/** The news feed's channels that the app names directly, with their ids in the feed. */
public enum UcChannel implements INameEnum {
    Recommend(100L, "推荐"),
    Local(101L, "本地"),
    Car(102L, "汽车"),
    RealEstate(103L, "房产"),
    QuickPlay(104L, "视频"),
    Home(105L, "家居"),
    Health(106L, "健康"),
    Fashion(107L, "时尚"),
    Tourism(108L, "旅游"),
    PhysicalEducation(109L, "体育");

    private final long value;
    private final String label;

    UcChannel(long value, String label) {
        this.value = value;
        this.label = label;
    }

    /**
     * The id is boxed as a Long, so it equals other Long values only, never an Integer with the
     * same number.
     */
    @Override
    public Serializable getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /** Null when no channel has this id. */
    public static UcChannel parse(long value) {
        // Ids are distinct, so the first match is the only one: parse(101) gives Local.
        for (UcChannel channel : values()) {
            if (channel.value == value) {
                return channel;
            }
        }
        return null;
    }
}
