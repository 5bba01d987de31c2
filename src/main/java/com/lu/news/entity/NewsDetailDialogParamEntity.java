/*
 * Plain Serializable holder of strings, so it can travel in an Intent or Bundle. It has no logic,
 * and every field starts null.
 */
package com.lu.news.entity;

import java.io.Serializable;

/** The dialog a news detail page shows on open, and the page its button leads to. */
public class NewsDetailDialogParamEntity implements Serializable {
    public String dialogTitle;
    public String dialogContent;
    public String dialogLeftButtonText;
    public String dialogRightButtonText;
    public String dialogClickUrl;
    public String dialogClickUrlTitle;
    public String clickUrl;
    public String urlTitle;
}
