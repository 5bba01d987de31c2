/*
 * Results arrive untyped as Object, so receivers must cast them.
 */
package com.lu.ashionweather.inter;

/**
 * The skin store screen.
 */
public interface IWidgetSkinView {
    void onSuccess(Object obj);

    void onFail(Object obj);

    void showLoading();

    void cancelLoading();
}
