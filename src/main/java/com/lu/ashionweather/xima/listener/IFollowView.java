/*
 * Callbacks for followed announcers: a list, an empty result and an end-of-loading signal.
 */
package com.lu.ashionweather.xima.listener;

import com.lu.ashionweather.xima.net.bean.AnnouncerWholeBean;

import java.util.List;

public interface IFollowView {
    void getAnnouncerWholeBeanList(List<AnnouncerWholeBean> list);

    void noFollows();

    void onLoadOver();
}
