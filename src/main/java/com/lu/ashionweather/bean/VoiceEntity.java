/*
 * Holds one row of a voice list: a row kind that is also the value reported through ItemType, two
 * int icon values, two strings and two boolean flags. The constructor sets the row kind, both
 * icons and both strings. Both flags start false and change only through their setters. The class
 * is Serializable, so every instance field here is part of its serialized form.
 */
package com.lu.ashionweather.bean;

import com.lu.view.practicalRecyclerview.ItemType;

import java.io.Serializable;

public class VoiceEntity implements ItemType, Serializable {

    /**
     * These are the row kinds meant for voiceType, but nothing here checks that voiceType holds
     * one of these four values.
     */
    public static final int  COMMEN_TYPE = 1;
    public static final int  VIP_TYPE = 2;
    public static final int  VIP_DESCRIBE_TYPE = 3;
    public static final int  BOTTOM_TYPE = 4;

    private int voiceType;
    /**
     * Reads the same field as getVoiceType, so changing the row kind with setVoiceType also
     * changes the item type that is reported.
     */
    @Override
    public int itemType() {
        return voiceType;
    }

    public int getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    /**
     * icons and iconsGray are separate ints set together by the constructor; nothing keeps them in
     * step after that.
     */
    private int icons;

    public int getIcons() {
        return icons;
    }

    public void setIcons(int icons) {
        this.icons = icons;
    }

    private String userName;
    private String voiceName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    private int iconsGray;

    public int getIconsGray() {
        return iconsGray;
    }

    public void setIconsGray(int iconsGray) {
        this.iconsGray = iconsGray;
    }

    /**
     * Both flags start false because the constructor never sets them, and nothing here stops both
     * from being true at once.
     */
    private boolean isUseing;
    private boolean isAudition;

    public boolean isUseing() {
        return isUseing;
    }

    public void setUseing(boolean useing) {
        isUseing = useing;
    }

    public boolean isAudition() {
        return isAudition;
    }

    public void setAudition(boolean audition) {
        isAudition = audition;
    }

    /**
     * Arguments come in this order: type, icons, iconsGray, userName, voiceName. Two ints sit side
     * by side and so do two strings, so the compiler cannot catch a swapped pair.
     */
    public VoiceEntity(int voiceType, int icons, int iconsGray, String userName, String voiceName) {
        this.voiceType = voiceType;
        this.icons = icons;
        this.iconsGray = iconsGray;
        this.userName = userName;
        this.voiceName = voiceName;
    }
}
