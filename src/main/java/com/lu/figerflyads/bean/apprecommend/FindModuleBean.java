package com.lu.figerflyads.bean.apprecommend;

import java.util.ArrayList;
import java.util.List;

/**
 * The "find" module of the settings page: the list of recommended tools.
 */
public class FindModuleBean {
    private List<AppEntity> tools = new ArrayList<>();

    public List<AppEntity> getTools() {
        return tools;
    }
}
