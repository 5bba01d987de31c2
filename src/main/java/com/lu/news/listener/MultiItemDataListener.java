package com.lu.news.listener;

import java.util.List;

/** Result of one feed request: the items, a second list (banner or other content) and the mode. */
public interface MultiItemDataListener<T> {
    void onDataLoadSuccess(List<T> dataList, List<T> otherList, boolean pullToRefresh);

    void onDataLoadFailed(boolean pullToRefresh);
}
