/*
 * Plain mutable holder whose two fields are null until set; AdPermissionAdapter reads them through
 * the getters for each row.
 */
package com.lu.figerflyads.permission.ben;
/**
 * One permission an advertised app asks for: its name and what it is for.
 */
public class PermissionBean {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
