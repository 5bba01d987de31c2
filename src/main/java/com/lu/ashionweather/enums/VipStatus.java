/*
 * Maps the server's vipStatus integers 0, 1 and 2 to no membership, active membership and expired
 * membership, each with a text label.
 */
package com.lu.ashionweather.enums;

/**
 * The membership states the app server reports in vipStatus.
 */
public enum VipStatus {
    NONE(0, "未开通"),
    BUY_EFFECTIVE(1, "会员有效"),
    BUY_LOSE_EFFECTIVE(2, "会员已过期");

    private final int value;
    private final String label;

    VipStatus(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The state of a server value; NONE for an unknown one.
     */
    public static VipStatus parse(int value) {
        for (VipStatus status : values()) {
            if (status.value == value) return status;
        }
        // For example, an unknown value such as 5 gives NONE.
        return NONE;
    }
}
