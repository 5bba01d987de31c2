/*
 * Mutable model of one row of a rendered article. dataType should hold one of the TYPE_ constants,
 * and only the fields that type uses need setting. It starts at 0, which matches no constant.
 */
package com.lu.news.entity;

/**
 * One row of a self-rendered article. dataType: 1 title, 2 paragraph, 3 image, 4 source and time,
 * 5 ad.
 */
public class UcNewsDetailSelfRenderingEntity {
    /**
     * These values are the dataType numbers listed in the class comment, so the two must change
     * together.
     */
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_CONTENT = 2;
    public static final int TYPE_IMAGE = 3;
    public static final int TYPE_SOURCE = 4;
    public static final int TYPE_AD = 5;

    /**
     * Set through setDataType. The other fields keep their defaults, null or 0, unless the row's
     * type needs them.
     */
    private int dataType;
    private String content;
    private String imgUrl;
    private int width;
    private int height;
    /**
     * These two belong to TYPE_SOURCE rows, and imgUrl with width and height to TYPE_IMAGE rows.
     */
    private String source_name;
    private long publish_time;

    public int getDataType() { return dataType; }
    public void setDataType(int dataType) { this.dataType = dataType; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public String getSource_name() { return source_name; }
    public void setSource_name(String source_name) { this.source_name = source_name; }
    public long getPublish_time() { return publish_time; }
    public void setPublish_time(long publish_time) { this.publish_time = publish_time; }
}
