/*
 * Callback that receives a list of announcers or a failure.
 */
package com.lu.ashionweather.xima.listener;

import com.lu.ashionweather.xima.net.bean.AnnouncerWholeBean;

import java.util.List;

public interface IAnnouncerView {
    void getAnnouncer(List<AnnouncerWholeBean> list);

    void onFailed();
}
