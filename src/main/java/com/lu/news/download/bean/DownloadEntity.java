/*
 * Pairs a download record with an isCheck selection flag for list entries. The record starts as a
 * new empty DownloadRecord and the flag starts false, and both can be replaced through setters.
 */
package com.lu.news.download.bean;

import com.lu.rxdownload.entity.DownloadRecord;

import java.io.Serializable;

public class DownloadEntity implements Serializable {

    private DownloadRecord  downloadRecord = new DownloadRecord();
    private boolean isCheck = false;


    public DownloadRecord getDownloadRecord() {
        return downloadRecord;
    }

    public void setDownloadRecord(DownloadRecord downloadRecord) {
        this.downloadRecord = downloadRecord;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public String toString() {
        String downloadRecordInfo = "";
        // A null record prints as an empty string instead of the text "null".
        if (downloadRecord != null) {
            downloadRecordInfo = downloadRecord.toString();
        }

        return "DownloadEntity{"
                + "downloadRecord=" + downloadRecordInfo
                + ", isCheck=" + isCheck
                + "}";
    }
}
