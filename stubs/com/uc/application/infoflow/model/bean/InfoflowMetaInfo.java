/* Stand-in for the UC news (infoflow) SDK, which no registry serves: only the members this app calls. */
package com.uc.application.infoflow.model.bean;

/** Meta data of an article shown in a web page: comment count and read state. */
public class InfoflowMetaInfo {
    public String articleId;
    public int commentCount;
}
