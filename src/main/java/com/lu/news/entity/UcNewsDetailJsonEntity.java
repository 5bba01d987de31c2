/*
 * Read-only model of the parsed article. Its fields are private with getters only and no
 * constructor sets them, so they can be filled only by reflection. Field names must therefore
 * match the incoming JSON keys exactly, underscores included.
 */
package com.lu.news.entity;

import java.util.List;

/** The article data ("xissJsonData") embedded in a self-rendered news page. */
public class UcNewsDetailJsonEntity {
    private String title;
    private String source_name;
    private long publish_time;
    private String content;
    private List<ImageEntity> images;

    public String getTitle() {
        return title;
    }

    public String getSource_name() {
        return source_name;
    }

    public long getPublish_time() {
        return publish_time;
    }

    public String getContent() {
        return content;
    }

    public List<ImageEntity> getImages() {
        return images;
    }

    /**
     * One picture of the article. width and height read 0 when the data leaves them out.
     */
    public static class ImageEntity {
        private String url;
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
