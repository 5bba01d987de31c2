/* Stand-in for the UC news (infoflow) SDK, which no registry serves: only the members this app calls. */
package com.uc.application.infoflow.model.bean.dataitem;

import org.json.JSONObject;

import java.io.Serializable;

/** One picture of a gallery article. */
public class Image implements Serializable {
    public String url;
    public String title;
    public String description;
    public int width;
    public int height;

    public Image() {
    }

    public Image(JSONObject object) {
        if (object != null) {
            url = object.optString("url");
            title = object.optString("title");
            description = object.optString("description");
            width = object.optInt("width");
            height = object.optInt("height");
        }
    }
}
