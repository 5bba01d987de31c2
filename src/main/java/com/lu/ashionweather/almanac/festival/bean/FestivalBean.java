/*
 * Plain data holder for one festival's stored detail. remarks maps fact names to values, and each
 * Card holds a title and its paragraphs.
 */
package com.lu.ashionweather.almanac.festival.bean;

import java.util.List;
import java.util.Map;

/**
 * The stored detail (JSON) of a festival or solar term: its name, short facts and text cards.
 */
public class FestivalBean {
    public String name;
    public Map<String, String> remarks;
    public List<Card> cards;

    public static class Card {
        public String title;
        public List<String> content;
    }
}
