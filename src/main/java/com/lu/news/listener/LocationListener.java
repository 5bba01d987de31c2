package com.lu.news.listener;

public interface LocationListener {
    void updateLocation(String cityName);
}
