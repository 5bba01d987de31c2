/*
 * Plain mutable value with public fields and no checks; the grid code reads and writes the fields
 * directly.
 */
package com.lu.ashionweather.view.unionrectangle;

/**
 * One cell of the dressing grid: its dress type (cells of one type are outlined together), the
 * garment name and its icon. An empty title leaves the cell blank.
 */
public class DressBean {
    public int dressType;
    public String title;
    public int imageId;

    public DressBean(int dressType, String title, int imageId) {
        this.dressType = dressType;
        this.title = title;
        this.imageId = imageId;
    }
}
