/*
 * Callbacks by which the presenter reports to the my listening home: loaded updates, failures, no
 * network, toasts, and the collect count or its empty states.
 */
package com.lu.ashionweather.audio.amListen;

import com.lu.ashionweather.audio.amListen.bean.RecordBean;

import java.util.List;

/**
 * The "my listening" home: recently updated albums of the listening history and the collect count.
 */
public interface AmListenView {
    void loadSuccess(List<RecordBean> info);

    void loadFail(String message);

    void showToast(String content);

    void notNet();

    void setCollectionNum(int size);

    void noCollect();

    void collectNoUpdate();
}
