/*
 * Implemented by Login; LoginUtils passes such an instance to WXLogin.
 */
package com.lu.ashionweather.associator.login;

/** Outcome of a WeChat login (WXLogin). */
public interface ILogin {
    void wxLoginSuccess();

    void wxLoginFailer();
}
