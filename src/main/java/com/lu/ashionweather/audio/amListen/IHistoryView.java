/*
 * Callbacks reporting listening history: a loaded batch, failure, end of list, or no history.
 */
package com.lu.ashionweather.audio.amListen;

import com.lu.ashionweather.audio.amListen.bean.HistoryBean;

import java.util.List;

public interface IHistoryView {
    void onSuccess(List<HistoryBean> list);

    void onFailed();

    void onLoadOver();

    void noHistory();
}
