package com.lu.news.listener;

public interface OnLoadUcCityNamesListener {
    void onLoadUcCityNames(String cityNames);

    void requestFailed(String failedMsg);
}
