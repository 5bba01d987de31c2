/*
 * Single-method callback, so a receiver must check for null before reading the stations.
 */
package com.lu.ashionweather.inter;

import com.lu.ashionweather.bean.gaofen.GaoFenLocationBean;

/** Receives the air-quality stations that GaoFenAqiPresenter loads; null when the request failed. */
public interface IGaoFenAqiView {
    void getGaoDeLocationBean(GaoFenLocationBean gaoFenLocationBean);
}
