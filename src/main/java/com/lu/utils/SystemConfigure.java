/*
 * Keeps one shared instance that caches device, network and app details fetched through
 * DeviceUtil, NetworkUtils, VersionUtils, ElectronicBusinessPlatform and the platform, so repeated
 * callers avoid re-querying. Fields follow a few caching styles. Build details and the channel
 * name are fetched on demand and kept once non-empty. The Android ID, IMSI, IMEI and MAC address
 * are retried at most every 30 minutes until a non-empty value arrives. Location, SIM operator,
 * boot ID, IP, update mark and the two version codes are refetched every 30 minutes whatever they
 * hold. Each locked field has its own monitor object, so a slow lookup of one does not block the
 * others, and the user agent is loaded on a ThreadPool task.
 */
package com.lu.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.lu.autoupdate.utils.ThreadPool;
import com.lu.autoupdate.utils.VersionUtils;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.NetworkUtils;

import java.util.List;

public class SystemConfigure {

    private static SystemConfigure instance;
    private long MINUTE =  60 * 1000;
    /**
     * MINUTE is 60,000 ms, so HALF_HOUR is 1,800,000 ms; every timed refresh below compares
     * elapsed wall-clock time against it.
     */
    private long HALF_HOUR = 30 * MINUTE;

    private String androidId;
    private List<Integer> installTypes;
    private long lastUpdateTime;
    private long firstInstallTime;
    /**
     * Timers hold the System.currentTimeMillis() of the last fetch attempt; starting at 0 makes
     * the first call fetch, since any current time is far beyond HALF_HOUR.
     */
    private long androidIdTimer;
    private Object androidObject = new Object();

    private String imsi;
    private long imsiTimer;
    private Object imsiObj = new Object();

    private String imei;
    private long imeiTimer;
    private Object imeiObj = new Object();

    private String macAddress;
    private long macAddressTimer;
    private Object macAddressObj = new Object();

    private Location location;
    private long locationTimer;
    private Object locationObj = new Object();

    private String simOperator;
    private long simOperatorTimer;
    private Object simOperatorObj = new Object();

    private String bootId;
    private long bootIdTimer;
    private Object bootIdObj = new Object();

    private String updateMark;
    private long updateMarkTimer;
    private String hmsVersionCode;
    private long hmsVersionCodeTimer;
    private String agVersionCode; //华为接口
    private long agVersionCodeTimer;


    private String channelName;

    private String ip;
    private long ipTimer;
    private Object ipObj = new Object();
    private String mobileName;
    private String mobileFactureName;
    private String mobileBrandName;
    private String serial;
    private String brand;
    private String mobileVersion;
    private String userAgent;
    /**
     * Set once the user-agent task has been scheduled and never cleared, so getDefaultUserAgent
     * submits at most one task per instance.
     */
    private boolean isRequest;
    private String appVersion;




    private SystemConfigure(){

    }

    /**
     * The unlocked null test skips the lock once the instance exists, and the second test inside
     * the lock stops two threads that both saw null from building two instances.
     */
    public static SystemConfigure getInstance(){
        if (instance == null) {
            synchronized (SystemConfigure.class) {
                if (instance == null) {
                    instance = new SystemConfigure();
                }
            }
        }
        return instance;
    }

    public long getLastUpdateTime(){
        // 0 means not loaded yet, so a lookup that itself returns 0 is repeated on every call.
        if (lastUpdateTime == 0) {
            lastUpdateTime = VersionUtils.getLastUpdateTime(BaseApplication.getContext());
        }
        return lastUpdateTime;
    }

    public long getFirstInstallTime(){
        // Same 0-as-unset rule as getLastUpdateTime.
        if (firstInstallTime == 0) {
            firstInstallTime = VersionUtils.getFirstInstallTime(BaseApplication.getContext());
        }
        return firstInstallTime;
    }

    public  String getAndroidID(Context context) {
        // A refetch happens only while the cached value is null or empty; once a non-empty ID is
        // stored it is returned for the life of the instance without another lookup.
        if (TextUtils.isEmpty(androidId) ) {
            // An empty result is retried at most once per window: a fetch at t=0 that yields empty
            // sets the timer to 0, calls at 10 minutes return empty, and the next lookup comes
            // only after 1,800,000 ms.
            if (System.currentTimeMillis() - androidIdTimer > HALF_HOUR) {//半个小时更新一次
                synchronized (androidObject) {
                    // Re-checked under the lock so threads queued behind the first fetch return
                    // its result instead of fetching again.
                    if (System.currentTimeMillis() - androidIdTimer > HALF_HOUR) {
                        androidId = DeviceUtil.getAndroidID(context);
                        androidIdTimer = System.currentTimeMillis();
                    }
                }
            }
        }
        return androidId;
    }



    public  String getIMSI(Context context) {
        // Same retry-while-empty scheme as getAndroidID, with its own timer and lock.
        if (TextUtils.isEmpty(imsi)) {
            if (System.currentTimeMillis() - imsiTimer > HALF_HOUR) {//半个小时更新一次
                synchronized (imsiObj) {
                    if (System.currentTimeMillis() - imsiTimer > HALF_HOUR) {
                        imsi = DeviceUtil.getIMSI(context);
                        imsiTimer = System.currentTimeMillis();
                    }
                }
            }
        }
        return imsi;
    }


    public  String getIMEI(Context context) {
        // Same retry-while-empty scheme, with its own timer and lock.
        if (TextUtils.isEmpty(imei)) {
            if (System.currentTimeMillis() - imeiTimer > HALF_HOUR) {//半个小时更新一次
                synchronized (imeiObj) {
                    if (System.currentTimeMillis() - imeiTimer > HALF_HOUR) {
                        imei = DeviceUtil.getIMEI(context);
                        imeiTimer = System.currentTimeMillis();
                    }
                }
            }
        }
        return imei;
    }

    /**
     * Returns whatever getIMEI last stored without triggering a lookup; null until getIMEI has
     * stored a result.
     */
    public String getCacheImei(){
        return imei;
    }

    public String getMacAddress(){
        // Same retry-while-empty scheme, but needs no Context.
        if (TextUtils.isEmpty(macAddress)) {
            if (System.currentTimeMillis() - macAddressTimer > HALF_HOUR) {//半个小时更新一次
                synchronized (macAddressObj) {
                    if (System.currentTimeMillis() - macAddressTimer > HALF_HOUR) {
                        macAddress = NetworkUtils.getMacAddress();
                        macAddressTimer = System.currentTimeMillis();
                    }
                }
            }
        }
        return macAddress;
    }

    public Location getLocation(Context context){
        // No emptiness check here: the location is refreshed whenever 30 minutes have passed, even
        // if the previous one was non-null, and a null result is kept and returned until the next
        // refresh.
        if (System.currentTimeMillis() - locationTimer > HALF_HOUR) {
            synchronized (locationObj) {
                if (System.currentTimeMillis() - locationTimer > HALF_HOUR) {
                    location = getLastKnownLocation(context);
                    locationTimer = System.currentTimeMillis();
                }
            }
        }
        return location;
    }

    public String getSimOperator(Context context){
        // Time-based refresh like getLocation, whether or not the cached operator is empty.
        if (System.currentTimeMillis() - simOperatorTimer > HALF_HOUR) {
            synchronized (simOperatorObj) {
                if (System.currentTimeMillis() - simOperatorTimer > HALF_HOUR) {
                    simOperator = DeviceUtil.getSimOperator(context);
                    simOperatorTimer = System.currentTimeMillis();
                }
            }
        }
        return simOperator;
    }

    public String getBootId(){
        // Time-based refresh like getLocation.
        if (System.currentTimeMillis() - bootIdTimer > HALF_HOUR) {
            synchronized (bootIdObj) {
                if (System.currentTimeMillis() - bootIdTimer > HALF_HOUR) {
                    bootId = DeviceUtil.getBootId();
                    bootIdTimer = System.currentTimeMillis();
                }
            }
        }
        return bootId;
    }

    public String getUpdateMark(){
        // Same 30-minute refresh but without a lock, so concurrent callers after expiry may each
        // call DeviceUtil.getUpdateMark and the later assignment is kept.
        if (System.currentTimeMillis() - updateMarkTimer > HALF_HOUR) {
            updateMark = DeviceUtil.getUpdateMark();
            updateMarkTimer = System.currentTimeMillis();
        }
        return updateMark;
    }

    public String getHuaweiHmsVersionCode(Context context){
        // Unlocked 30-minute refresh, as in getUpdateMark.
        if (System.currentTimeMillis() - hmsVersionCodeTimer > HALF_HOUR) {
            hmsVersionCode = DeviceUtil.directGetHuaweiHmsVersionCode(context);
            hmsVersionCodeTimer = System.currentTimeMillis();
        }
        return hmsVersionCode;
    }

    public String getHuaweiAgVersionCode(Context context){
        if (System.currentTimeMillis() - agVersionCodeTimer > HALF_HOUR) {
            // The context parameter is not used; the lookup receives BaseApplication.getContext()
            // instead.
            agVersionCode = DeviceUtil.directGetHuaweiAgVersionCode(BaseApplication.getContext());
            agVersionCodeTimer = System.currentTimeMillis();
        }
        return agVersionCode;
    }


    public String getChannelName(Context context){
        // Queried on every call until it returns non-empty, with no timer between attempts.
        if (TextUtils.isEmpty(channelName)){
            channelName = DeviceUtil.getChannelName(context);
        }
        return channelName;
    }

    public String getIp(Context context){
        // Time-based refresh like getLocation, with its own lock.
        if (System.currentTimeMillis() - ipTimer > HALF_HOUR) {
            synchronized (ipObj) {
                if (System.currentTimeMillis() - ipTimer > HALF_HOUR) {
                    ip = NetworkUtils.getIP(context);
                    ipTimer = System.currentTimeMillis();
                }
            }
        }
        return ip;
    }


    private Location getLastKnownLocation(Context context) {
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            //获取地理位置管理器
            List<String> providers = locationManager.getProviders(true);
            String locationProvider = "";
            // Only enabled providers are considered; GPS is preferred over network, and if neither
            // is enabled null is returned without trying any other provider.
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                //如果是GPS
                locationProvider = LocationManager.GPS_PROVIDER;
            } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                //如果是Network
                locationProvider = LocationManager.NETWORK_PROVIDER;
            } else {
                return null;
            }
            // The provider may have no cached fix yet; a null here falls through to the final
            // return null.
            Location location = locationManager.getLastKnownLocation(locationProvider);
            if (location != null) {
                return location;
            }
        }catch (Exception e){
            // Any failure, including a SecurityException when location permission is missing,
            // gives null instead of propagating.
            return null;
        }
        return null;
    }


    public String getMobileName(){
        // This and the build getters below query their source again on every call while the cached
        // value is null or empty, with no timer.
        if (TextUtils.isEmpty(mobileName)){
            mobileName = DeviceUtil.getMobileName();
        }
        return mobileName;
    }

    public String getMobileFactureName(){
        if (TextUtils.isEmpty(mobileFactureName)){
            mobileFactureName = DeviceUtil.getMobileFactureName();
        }
        return mobileFactureName;
    }

    public String getMobileBrandName(){
        if (TextUtils.isEmpty(mobileBrandName)){
            mobileBrandName = DeviceUtil.getMobileBrandName();
        }
        return mobileBrandName;
    }

    public String getSerial(){
        if (TextUtils.isEmpty(serial)){
            serial = DeviceUtil.getSerial();
        }
        return serial;
    }

    public String getBrand(){
        if (TextUtils.isEmpty(brand)){
            // Read directly from android.os.Build.BRAND rather than through DeviceUtil.
            brand = android.os.Build.BRAND;
        }
        return brand;
    }

    public String getMobileVersion(){
        if (TextUtils.isEmpty(mobileVersion)){
            mobileVersion = DeviceUtil.getMobileVersion();
        }
        return mobileVersion;
    }

    public List<Integer> getBeiYeInstallApps(){
        // Null-checked rather than empty-checked, so an empty list is cached and not fetched
        // again.
        if (installTypes == null){
            installTypes = ElectronicBusinessPlatform.getBeiyeElectronicBusinessApp();
        }
        return installTypes;
    }

    public String getDefaultUserAgent(){
        if (TextUtils.isEmpty(userAgent)){
            // The first call only schedules a background lookup and returns the current value,
            // which is null then; later calls return the agent once the task has assigned it.
            if (!isRequest){
                isRequest = true;
                ThreadPool.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Assigned on the pool thread; because isRequest stays true, an empty
                        // result here is never requested again.
                        userAgent = DeviceUtil.getDefaultUserAgent(BaseApplication.getContext());
                    }
                });
            }
        }
        return userAgent;
    }



    public String getAppVersionName() {
        if (TextUtils.isEmpty(appVersion)) {
            PackageManager manager = BaseApplication.getContext().getPackageManager();
            try {
                String version = manager.getPackageInfo(BaseApplication.getContext().getPackageName(), 0).versionName;
                // In debug builds everything from the first underscore on is dropped, e.g.
                // "2.1.0_debug" becomes "2.1.0"; other builds keep the full name.
                if (BaseApplication.isDebug() && version.contains("_")) {
                    appVersion = version.split("_")[0];
                } else {
                    appVersion = version;
                }
            } catch (Exception e) {
                // The fallback is returned but not cached, so the next call tries the package
                // lookup again.
                return "1.0";
            }
        }
        return appVersion;
    }

}
