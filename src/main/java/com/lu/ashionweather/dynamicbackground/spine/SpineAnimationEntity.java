/*
 * Plain mutable holder describing one animated background: a weather type, picture entries each
 * stored both as a file path and as a resource id, an animation file path, a name and an isSDK
 * flag. It has no logic; each field is set and read only through its getter and setter pair.
 */
package com.lu.ashionweather.dynamicbackground.spine;

public class SpineAnimationEntity {
    /**
     * Null until setType is called; in the same way, the int fields start at 0 and the strings at
     * null.
     */
    private WeatherType type;
    private String imgBluredPath;
    private int imgBluredId;
    /**
     * A path and its matching id are stored separately, and nothing here keeps them consistent.
     */
    private String imgClearPath;
    private int imgClearId;
    // 预览图背景模糊
    private String shareImgBluePath;
    private int shareImgBlueId;
    private String shareImgClearPath;
    private int shareImgClearId;
    private String filePath;
    private String name;
    /**
     * Setting this flag neither checks nor clears any of the paths or ids.
     */
    private boolean isSDK;

    public WeatherType getType() {
        return type;
    }

    public void setType(WeatherType type) {
        this.type = type;
    }

    public String getImgBluredPath() {
        return imgBluredPath;
    }

    public void setImgBluredPath(String imgBluredPath) {
        this.imgBluredPath = imgBluredPath;
    }

    public int getImgBluredId() {
        return imgBluredId;
    }

    public void setImgBluredId(int imgBluredId) {
        this.imgBluredId = imgBluredId;
    }

    public String getImgClearPath() {
        return imgClearPath;
    }

    public void setImgClearPath(String imgClearPath) {
        this.imgClearPath = imgClearPath;
    }

    public int getImgClearId() {
        return imgClearId;
    }

    public void setImgClearId(int imgClearId) {
        this.imgClearId = imgClearId;
    }

    public String getShareImgBluePath() {
        return shareImgBluePath;
    }

    public void setShareImgBluePath(String shareImgBluePath) {
        this.shareImgBluePath = shareImgBluePath;
    }

    public int getShareImgBlueId() {
        return shareImgBlueId;
    }

    public void setShareImgBlueId(int shareImgBlueId) {
        this.shareImgBlueId = shareImgBlueId;
    }

    public String getShareImgClearPath() {
        return shareImgClearPath;
    }

    public void setShareImgClearPath(String shareImgClearPath) {
        this.shareImgClearPath = shareImgClearPath;
    }

    public int getShareImgClearId() {
        return shareImgClearId;
    }

    public void setShareImgClearId(int shareImgClearId) {
        this.shareImgClearId = shareImgClearId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSDK() {
        return isSDK;
    }

    /**
     * The parameter named SDK is stored in the isSDK field.
     */
    public void setSDK(boolean SDK) {
        isSDK = SDK;
    }
}
