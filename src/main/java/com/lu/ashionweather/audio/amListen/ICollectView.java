/*
 * Callbacks reporting collected albums: a loaded batch, end of list, failure, or nothing
 * collected.
 */
package com.lu.ashionweather.audio.amListen;

import com.lu.ashionweather.audio.amListen.bean.CollectBean;

import java.util.List;

public interface ICollectView {
    void getCollectBeanList(List<CollectBean> list);

    void onLoadOver();

    void onFailed();

    void noCollect();
}
