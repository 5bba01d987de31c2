/*
 * Holds one entry of the recommended-tools list as plain strings read from XML. getName chooses
 * between the Chinese and English name by the device language. Every other getter returns its
 * field unchanged, and an element missing from the XML leaves its field null.
 */
package com.lu.figerflyads.bean.apprecommend;

import android.content.Context;
import android.text.TextUtils;

import org.simpleframework.xml.Default;

import java.io.Serializable;

/**
 * One recommended app or tool of the "find" list: names, icons, package, its link and the V2 link
 * forms (see com.lu.figerflyads.utils.Utils.isUseV2), and where to return to. In XML, each field is
 * an element of that name.
 */
@Default(required = false)
public class AppEntity implements Serializable {
    private String id;
    private String name;
    private String nameEn;
    private String nameV2;
    private String iconUrl;
    private String iconUrlV2;
    private String packagename;
    private String url;
    private String urlV2;
    private String backUrl;

    public String getId() {
        return id;
    }

    /** The English name on an English system, where there is one. */
    public String getName(Context context) {
        // Any language other than zh picks nameEn, so a French system gets it too. A null context,
        // or a null or empty nameEn, falls back to name, which may itself be null.
        if (context != null && !TextUtils.isEmpty(nameEn)
                && !"zh".equals(context.getResources().getConfiguration().locale.getLanguage())) {
            return nameEn;
        }
        return name;
    }

    public String getNameV2() {
        return nameV2;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconUrlV2() {
        return iconUrlV2;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlV2() {
        return urlV2;
    }

    public String getBackUrl() {
        return backUrl;
    }
}
