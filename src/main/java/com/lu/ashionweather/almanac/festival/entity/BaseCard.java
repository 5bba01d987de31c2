/*
 * Plain holder for one card: a header name, a list of content items of the chosen type, and a map
 * of string remarks.
 */
package com.lu.ashionweather.almanac.festival.entity;

import java.util.List;
import java.util.Map;

public class BaseCard<Content> {
    public String headName; // 标头名
    public List<Content> content; // 內容
    public Map<String,String> remarks;
}
