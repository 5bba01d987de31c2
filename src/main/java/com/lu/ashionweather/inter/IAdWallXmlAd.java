/*
 * Single-method callback, so a caller can pass a lambda to receive the module.
 */
package com.lu.ashionweather.inter;

import com.lu.figerflyads.bean.apprecommend.FindModuleBean;

/** Receives the "find / recommend" module, or null when it could not be loaded. */
public interface IAdWallXmlAd {
    void onResult(FindModuleBean findModuleBean);
}
