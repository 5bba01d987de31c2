/* Stand-in for the UC news (infoflow) SDK, which no registry serves: only the members this app calls. */
package com.uc.application.infoflow.model.bean.dataitem;

import java.io.Serializable;

public class Thumbnail implements Serializable {
    public String url;
    public int width;
    public int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
