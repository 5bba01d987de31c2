/*
 * Plain data object for one row of the download table, filled by DataBaseHelper.read and handed to
 * callers in lists. It is Serializable for passing between components, but status is transient, so
 * a deserialized copy has a null status and no sizes.
 */
package com.lu.rxdownload.entity;

import java.io.Serializable;

/**
 * One stored download: its address, the name shown to the user, the file's name and folder, its
 * flag (9992 started, 8889 failed, 9995 completed, as DownloadMission writes them) and its last
 * progress.
 */
public class DownloadRecord implements Serializable {
    /**
     * The autoincrement row key, the value deleteServiceDownloadByIds parses from its ids.
     */
    private long id;
    private String url;
    private String showName;
    private String fileName;
    private String filePath;
    private int flag;
    /**
     * Milliseconds when the download last started; lists are sorted by it, newest first.
     */
    private long date;
    private transient DownloadStatus status;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getShowName() { return showName; }
    public void setShowName(String showName) { this.showName = showName; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public int getFlag() { return flag; }
    public void setFlag(int flag) { this.flag = flag; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
    public DownloadStatus getStatus() { return status; }
    public void setStatus(DownloadStatus status) { this.status = status; }

    @Override
    public String toString() {
        // Leaves out status, so sizes never show in this text.
        return "DownloadRecord{id=" + id + ", url=" + url + ", showName=" + showName + ", fileName=" + fileName
                + ", filePath=" + filePath + ", flag=" + flag + ", date=" + date + "}";
    }
}
