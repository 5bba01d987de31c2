/*
 * Holds one entry of the personal-information list; only the name is fixed at construction and has
 * no setter, while content, purpose, scene and status start null and are filled afterward through
 * setters.
 */
package com.lu.ashionweather.bean;

/**
 * One row of the personal-information list: what is collected, its content, purpose, scene and
 * whether it was collected.
 */
public class AppCollectionBean {
    private String name;
    private String content;
    private String purpose;
    private String scene;
    /**
     * Stored as free text rather than a flag; the class gives its value no meaning, so whatever
     * string is set is what gets shown.
     */
    private String collectStatus;

    public AppCollectionBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(String collectStatus) {
        this.collectStatus = collectStatus;
    }
}
