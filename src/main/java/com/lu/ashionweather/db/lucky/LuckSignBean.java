/*
 * Holds one row of the luck_sign table as fifteen strings. The constructor fills them from an
 * array by position, and afterwards they are only read through getters.
 * WeatherCityDB.loadLuckSignBeanList builds every bean from one cursor row, so the order of its
 * SELECT and the indexes here have to stay in step. Adding a column means changing both places in
 * the same order.
 */
package com.lu.ashionweather.db.lucky;

/**
 * One daily sign of the luck_sign table: its name, grade (上/中/下), verse and the explanations.
 */
public class LuckSignBean {
    private String name;
    private String luckDescStr;
    private String signTitle;
    private String signContent;
    private String backgroundContent;
    private String fortuneContent;
    private String careerContent;
    private String wealthContent;
    private String selfStatusContent;
    private String familyContent;
    private String marriageContent;
    private String migrateContent;
    private String fateContent;
    private String healthContent;
    private String friendshipContent;

    /**
     * Index 0 is name, 1 luck_desc, 2 sign_title and 3 sign_content, followed by background,
     * fortune, career, wealth, self_status, family, marriage, migrate, fate, health and friendship
     * at indexes 4 to 14. An array shorter than 15 throws ArrayIndexOutOfBoundsException and extra
     * entries are ignored. Null values are kept as null.
     */
    public LuckSignBean(String[] values) {
        name = values[0];
        luckDescStr = values[1];
        signTitle = values[2];
        signContent = values[3];
        backgroundContent = values[4];
        fortuneContent = values[5];
        careerContent = values[6];
        wealthContent = values[7];
        selfStatusContent = values[8];
        familyContent = values[9];
        marriageContent = values[10];
        migrateContent = values[11];
        fateContent = values[12];
        healthContent = values[13];
        friendshipContent = values[14];
    }

    public String getName() {
        return name;
    }

    public String getLuckDescStr() {
        return luckDescStr;
    }

    public String getSignTitle() {
        return signTitle;
    }

    public String getSignContent() {
        return signContent;
    }

    public String getBackgroundContent() {
        return backgroundContent;
    }

    public String getFortuneContent() {
        return fortuneContent;
    }

    public String getCareerContent() {
        return careerContent;
    }

    public String getWealthContent() {
        return wealthContent;
    }

    public String getSelfStatusContent() {
        return selfStatusContent;
    }

    public String getFamilyContent() {
        return familyContent;
    }

    public String getMarriageContent() {
        return marriageContent;
    }

    public String getMigrateContent() {
        return migrateContent;
    }

    public String getFateContent() {
        return fateContent;
    }

    public String getHealthContent() {
        return healthContent;
    }

    public String getFriendshipContent() {
        return friendshipContent;
    }
}
