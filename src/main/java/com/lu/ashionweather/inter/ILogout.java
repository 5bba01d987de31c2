/*
 * Screen contract through which the presenter reports logout success or failure, messages and
 * loading.
 */
package com.lu.ashionweather.inter;

/** The account security screen as AccountSecurityPresenter drives it. */
public interface ILogout {
    void logoutFailed();

    void logoutSuccess();

    void showToast(String msg);

    void showLoading();

    void dismissLoading();
}
