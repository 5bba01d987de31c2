/*
 * Holds the recommended tools parsed from the module's XML; the list is created empty before any
 * parsing happens.
 */
package com.lu.figerflyads.bean.apprecommend;

import org.simpleframework.xml.ElementList;

import java.util.ArrayList;
import java.util.List;

/**
 * The "find" module of the settings page: the list of recommended tools, one app element each in
 * the module's XML.
 */
public class FindModuleBean {
    @ElementList(inline = true, entry = "app", required = false)
    private List<AppEntity> tools = new ArrayList<>();

    public List<AppEntity> getTools() {
        return tools;
    }
}
