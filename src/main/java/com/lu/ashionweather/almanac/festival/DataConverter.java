/*
 * Maps a FestivalBean to a FestivalCard. The name and remarks carry over, and each stored card
 * becomes a MarkCard with the same title and paragraph list.
 */
package com.lu.ashionweather.almanac.festival;

import com.lu.ashionweather.almanac.festival.bean.FestivalBean;
import com.lu.ashionweather.almanac.festival.entity.FestivalCard;
import com.lu.ashionweather.almanac.festival.entity.MarkCard;

import java.util.ArrayList;

/**
 * Turns a stored festival detail into the cards FestivalAdapter shows.
 */
public class DataConverter {

    /**
     * bean must not be null. The remarks map and each paragraph list are shared with the bean, not
     * copied.
     */
    public static FestivalCard covert(FestivalBean bean) {
        FestivalCard card = new FestivalCard();
        card.headName = bean.name;
        card.remarks = bean.remarks;
        card.content = new ArrayList<>();
        // With no cards, the result still has an empty, non-null content list.
        if (bean.cards != null) {
            for (FestivalBean.Card item : bean.cards) {
                MarkCard markCard = new MarkCard();
                markCard.headName = item.title;
                markCard.content = item.content;
                card.content.add(markCard);
            }
        }
        return card;
    }
}
