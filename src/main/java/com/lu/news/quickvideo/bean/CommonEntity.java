/*
 * Carries the shared request parameters for the quick-video service. Each field is filled once,
 * when the object is built, so time and rand_num are fixed for the object's lifetime. The setters
 * also write the new values back to AppConstant.Config, so every CommonEntity built later starts
 * with them.
 */
package com.lu.news.quickvideo.bean;

import com.lu.AppConstant;
import com.lu.net.NetUtils;
import com.lu.news.quickvideo.utils.VideoUtils;

/**
 * 公参
 */
public class CommonEntity {
    private String appid = AppConstant.Config.QKAppId;
    /**
     * Seconds since the epoch, taken when the object is built, so reusing an old instance sends an
     * old timestamp.
     */
    private String time = String.valueOf((int) (System.currentTimeMillis() / 1000));
    /**
     * A fresh random value per instance, drawn by VideoUtils between the bounds 1 and 1000.
     */
    private String rand_num = String.valueOf(VideoUtils.randomInt(1, 1000));
    private String auth_code = AppConstant.Config.QKSecretKey;
    private String m2 = AppConstant.Config.m2;
    private String api_version = "1.0.0";
    private String os_type = "android";
    private String client_ip = NetUtils.getIpAddressString();

    public CommonEntity() {
    }

    /**
     * Changes appid and auth_code for this object only, leaving the global config untouched,
     * unlike the setters below.
     */
    public CommonEntity(String appid, String auth_code) {
        this.appid = appid;
        this.auth_code = auth_code;
    }


    public String getClient_ip() {
        return client_ip;
    }

    public String getAppid() {
        return appid;
    }

    public String getTime() {
        return time;
    }

    public String getRand_num() {
        return rand_num;
    }

    public String getAuth_code() {
        return auth_code;
    }

    public String getM2() {
        return m2;
    }

    public String getApi_version() {
        return api_version;
    }

    public String getOs_type() {
        return os_type;
    }

    public void setAppid(String appid) {
        this.appid = appid;
        // The new appid is copied to both QKAppId and QKDL.
        AppConstant.Config.QKAppId = appid;
        AppConstant.Config.QKDL = appid;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
        AppConstant.Config.QKSecretKey = auth_code;
    }

    public final String AppidTest = "YOUR_TEST_APP_ID";
    public final String AuthCodeTest = "YOUR_TEST_AUTH_CODE";
}
