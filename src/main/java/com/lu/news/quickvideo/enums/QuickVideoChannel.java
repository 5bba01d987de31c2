/*
 * Defines the quick-video channels, each pairing a numeric id, a display label and an order
 * number. Eight constants carry a nonzero order number (1 to 8), and the rest carry 0. The two
 * parse methods scan every constant in declaration order and return the first whose id or label
 * matches, or null when none does.
 */
package com.lu.news.quickvideo.enums;

import android.text.TextUtils;

import com.lu.news.enums.INameEnum;

import java.io.Serializable;

public enum QuickVideoChannel implements INameEnum {
    Recommend(24, "推荐", 1),
    Society(3, "社会", 2),
    AFunnyGuy(2, "搞笑", 3),
    Health(110, "健康", 4),
    Film(8, "电影", 5),
    Entertainment(1, "娱乐", 6),
    Music(13, "音乐", 7),
    Military(19, "军事", 0),
    Technology(7, "科技", 0),
    PhysicalEducation(12, "体育", 0),
    Game(11, "游戏", 0),
    Car(23, "汽车", 0),
    Boudoir(18, "生活", 0),
    Pet(111, "宠物", 0),
    Fashion(112, "时尚", 0),
    Food(113, "美食", 8),
    Tourism(130, "旅游", 0);

    private long value;
    private String name;
    private int orderNum;

    QuickVideoChannel(long value, String name, int orderNum) {
        this.value = value;
        this.name = name;
        this.orderNum = orderNum;
    }

    @Override
    public Serializable getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return name;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public static QuickVideoChannel parse(long value) {
        for (QuickVideoChannel type : values()) {
            // getValue boxes the long id as a Serializable Long, so the cast unboxes it for a
            // numeric comparison; parse(110) returns Health, and parse(999) falls through and
            // returns null.
            if (value == (long) type.getValue()) {
                return type;
            }
        }
        return null;
    }

    public static QuickVideoChannel parse(String name) {
        // A null or empty name skips the scan and returns null. Otherwise the match is exact label
        // equality, so a label with extra spaces finds nothing.
        if (!TextUtils.isEmpty(name)) {
            for (QuickVideoChannel type : values()) {
                if (TextUtils.equals(name, type.getLabel())) {
                    return type;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Returns the label rather than the constant name, so anything that prints a channel shows
        // its display text.
        return getLabel();
    }
}
