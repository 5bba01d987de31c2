/* Stand-in for the UC news (infoflow) SDK, which no registry serves: only the members this app calls. */
package com.uc.application.infoflow.model.bean.dataitem;

import java.io.Serializable;

public class Video implements Serializable {
    public String url;
    public int length;
    public Poster poster;

    public void setPoster(Poster poster) {
        this.poster = poster;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
