/*
 * Groups one tag's albums into a single list item of type 6.
 */
package com.lu.ashionweather.xima.net.bean;

import com.lu.view.practicalRecyclerview.ItemType;

import java.util.ArrayList;
import java.util.List;

/**
 * A card of the channel page: a tag and its albums. The empty card stands for a tag with no albums.
 */
public class AlbumCardBean implements ItemType {
    public static final int ITEM_CARD_TYPE = 6;

    private String tagName;
    private List<Album> albumList = new ArrayList<>();

    public AlbumCardBean() {
    }

    /**
     * Keeps the given list itself, not a copy, so later edits to it show in the card. A null list
     * stays null here, unlike the empty list the default constructor leaves.
     */
    public AlbumCardBean(String tagName, List<Album> albumList) {
        this.tagName = tagName;
        this.albumList = albumList;
    }

    public String getTagName() {
        return tagName;
    }

    public List<Album> getAlbumList() {
        return albumList;
    }

    public int itemType() {
        return ITEM_CARD_TYPE;
    }
}
