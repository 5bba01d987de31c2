/* Stands in for the WeChat OpenSDK's request base (com.tencent.mm.opensdk.modelbase.BaseReq). */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
