/*
 * Screen contract for SMS login: the presenter starts the resend countdown, shows messages, drives
 * two separate loading states and closes the screen.
 */
package com.lu.ashionweather.inter;

/** The SMS login screen as LoginPresenter drives it. */
public interface ILoginView {
    void startDownTimer();

    void showMessage(String message);

    void showLoading();

    void dismissLoading();

    void showLoginLoading();

    void dismissLoginLoading();

    void onLoginFailed();

    void showPrivacyToast(String tag);

    void finish();
}
