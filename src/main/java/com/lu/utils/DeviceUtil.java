/*
 * Answers questions about the phone. It converts dp and sp to pixels with the display density,
 * measures the screen, text and navigation bar, and reads build fields, package info, telephony
 * ids and preferences. Methods given a null Context fall back through metrics and app to
 * BaseApplication's context. Identity getters catch failures and return an empty string. The two
 * generated ids are made once and kept in the device_info preferences.
 */
package com.lu.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.lu.base.BaseApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * Screen sizes and unit conversion, text measuring, and the phone's identity (maker, model,
 * channel, ids). Ids that Android no longer hands out are answered with an empty string.
 */
public class DeviceUtil {
    /**
     * The preferences file holding device_id and created_imei; renaming it makes both ids be made
     * again.
     */
    private static final String SP_NAME = "device_info";

    /**
     * Called by isNavigationBarExist each time insets are applied, so it may fire more than once.
     */
    public interface OnNavigationStateListener {
        void onNavigationState(boolean isShow, int navigationBarHeight);
    }

    private static Context app() {
        return BaseApplication.getContext();
    }

    private static DisplayMetrics metrics(Context context) {
        return (context != null ? context : app()).getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at
        // density 2.75 is 27.5 + 0.5, giving 28.
        return (int) (dpValue * metrics(context).density + 0.5f);
    }

    public static int dip2px(float dpValue) {
        return dip2px(app(), dpValue);
    }

    public static float dip2pxFloat(float dpValue) {
        // Unrounded, for drawing code that keeps fractions: 10dp at density 2.75 stays 27.5.
        return dpValue * metrics(app()).density;
    }

    public static int px2dip(Context context, float pxValue) {
        // 100px at density 3 is 33.33 + 0.5, giving 33.
        return (int) (pxValue / metrics(context).density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font scale: 14sp at density 3 and scale 1.15 is 48.3 +
        // 0.5, giving 48.
        return (int) (spValue * metrics(context).scaledDensity + 0.5f);
    }

    public static int sp2px(float spValue) {
        return sp2px(app(), spValue);
    }

    /**
     * Widgets are drawn by the launcher at its own density, so these use the system's density.
     */
    public static int widgetsDipToPx(float dpValue) {
        // applyDimension truncates without the 0.5 step, so 10dp at density 2.75 gives 27 here but
        // 28 from dip2px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics(app()));
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        // The metrics height may leave out system bars; getRealScreenHeight gives the full height.
        return metrics(context).heightPixels;
    }

    /**
     * Height of the whole display, system bars included.
     */
    public static int getRealScreenHeight(Context context) {
        WindowManager wm = (WindowManager) (context != null ? context : app()).getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager the metrics height is used instead.
        if (wm == null) return getScreenHeight(context);
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    /**
     * Splash ads fill the screen height less the status bar.
     */
    public static int getToutiaoSplashAdScreenHeight(Activity activity) {
        // For example, a real height of 2400 less a 96-pixel status bar gives 2304.
        return getRealScreenHeight(activity) - getStatusBarHeight(activity);
    }

    public static int getStatusBarHeight(Context context) {
        Context c = context != null ? context : app();
        int id = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Reads the platform dimen by name and falls back to 24dp when it is not found.
        return id > 0 ? c.getResources().getDimensionPixelSize(id) : dip2px(c, 24);
    }

    /**
     * "SCREEN_2_1" when the display is at least 1.9 times as high as wide (18:9 and longer),
     * else "SCREEN_16_9".
     */
    public static String getScreenType(Context context) {
        // For example, 1080x2340 gives 2.17, which is SCREEN_2_1, while 1080x1920 gives 1.78,
        // which is SCREEN_16_9.
        return screenRatio(context) >= 1.9f ? "SCREEN_2_1" : "SCREEN_16_9";
    }

    /**
     * Extra-long displays (20:9 and longer, at least 2.1 times as high as wide).
     */
    public static boolean isLongScreenDevice(Context context) {
        return screenRatio(context) >= 2.1f;
    }

    private static float screenRatio(Context context) {
        int width = getScreenWidth(context);
        // Full height over the metrics width; in landscape the ratio drops below 1, so both checks
        // fail, and a zero width gives 0.
        return width > 0 ? (float) getRealScreenHeight(context) / width : 0f;
    }

    /**
     * A screen at least 600dp wide (a tablet or an unfolded phone).
     */
    public static boolean isWidescreen(Context context) {
        DisplayMetrics dm = metrics(context);
        // For example, 1200 pixels at density 2 is 600dp, which counts as wide.
        return dm.widthPixels / dm.density >= 600;
    }

    /**
     * Milliseconds per frame of the display.
     */
    public static int getRefreshRateTimer() {
        float rate = 60f;
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            // Rates of 1 or less are ignored and 60 is kept.
            if (display != null && display.getRefreshRate() > 1) rate = display.getRefreshRate();
        }
        // 60Hz gives 17ms, 90Hz gives 11ms and 120Hz gives 8ms.
        return Math.round(1000f / rate);
    }

    public static int getTextWidth(Context context, String text, int textSizeSp) {
        if (TextUtils.isEmpty(text)) return 0;
        TextPaint paint = new TextPaint();
        // The size goes through sp2px, so measured widths follow the user's font scale.
        paint.setTextSize(sp2px(context, textSizeSp));
        // Rounded up, so a width of 40.2 reserves 41 pixels.
        return (int) Math.ceil(paint.measureText(text));
    }

    public static int getTextWidth(Paint paint, String text) {
        if (paint == null || TextUtils.isEmpty(text)) return 0;
        return (int) Math.ceil(paint.measureText(text));
    }

    public static int getTextHeight(Context context, int textSizeSp) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(sp2px(context, textSizeSp));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the glyph height without extra leading.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    public static void keepScreenLongLight(Activity activity) {
        // The flag holds only while this window is shown and stays until cancelkeepScreenLongLight
        // clears it.
        if (activity != null) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void cancelkeepScreenLongLight(Activity activity) {
        if (activity != null) activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Tells the listener, once the window is laid out, whether a navigation bar shows and how
     * high it is.
     */
    public static void isNavigationBarExist(final Activity activity, final OnNavigationStateListener listener) {
        if (activity == null || listener == null) return;
        final View decor = activity.getWindow().getDecorView();
        // Replaces any insets listener already set on the decor view.
        decor.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // Any bottom system inset above 0 is reported as a shown bar of that height.
                int bottom = insets.getSystemWindowInsetBottom();
                listener.onNavigationState(bottom > 0, bottom);
                // Passing the insets on to the view's own handling keeps the normal layout.
                return v.onApplyWindowInsets(insets);
            }
        });
        // Asks for a new insets pass, so the listener runs even if insets were already applied.
        decor.requestApplyInsets();
    }

    /**
     * True when the maker or brand contains the given name (case ignored), e.g. "oppo".
     */
    public static boolean isPhone(String name) {
        // An empty name returns false because it would be contained in every maker name.
        if (TextUtils.isEmpty(name)) return false;
        String n = name.toLowerCase(Locale.ROOT);
        // A substring test, so a short name matches any maker or brand that contains it.
        return getMobileFactureName().toLowerCase(Locale.ROOT).contains(n)
                || getMobileBrandName().toLowerCase(Locale.ROOT).contains(n);
    }

    public static boolean isPhone(String[] names) {
        if (names == null) return false;
        for (String name : names) {
            if (isPhone(name)) return true;
        }
        return false;
    }

    public static boolean isYunOS() {
        String version = System.getProperty("ro.yunos.version");
        String vm = System.getProperty("java.vm.name");
        return !TextUtils.isEmpty(version) || (vm != null && vm.toLowerCase(Locale.ROOT).contains("lemur"));
    }

    public static String getMobileName() {
        // Build fields are turned into "" so callers can concatenate and call string methods
        // without null checks.
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getMobileFactureName() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    public static String getMobileBrandName() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String getMobileVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    /**
     * The channel the build was made for: the UMENG_CHANNEL meta-data of the manifest, else "".
     */
    public static String getChannelName(Context context) {
        try {
            // GET_META_DATA is needed, or metaData comes back null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get("UMENG_CHANNEL");
                // String.valueOf is used because a numeric-looking meta-data value is stored as a
                // number, not a String.
                if (value != null) return String.valueOf(value);
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static boolean isChannel(Context context, String channel) {
        // A null channel is false; otherwise the match ignores case.
        return channel != null && channel.equalsIgnoreCase(getChannelName(context));
    }

    /**
     * The versionCode of an installed package, as text; "" when it isn't installed.
     */
    public static String getVersionCode(Context context, String packageName) {
        try {
            // A package that isn't installed throws NameNotFoundException, which the catch turns
            // into "".
            return String.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    private static String packageVersion(Context context, String packageName) {
        String version = getVersionCode(context, packageName);
        // Turns a missing package into "0" instead of "".
        return TextUtils.isEmpty(version) ? "0" : version;
    }

    public static String directGetHuaweiHmsVersionCode(Context context) {
        return packageVersion(context, "com.huawei.hwid");
    }

    public static String directGetHuaweiAgVersionCode(Context context) {
        return packageVersion(context, "com.huawei.appmarket");
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null setting becomes "".
        return id == null ? "" : id;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        // The catch covers the SecurityException thrown when the app may not read the id,
        // returning "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSimOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM's operator code; "" without a telephony service.
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerial() {
        try {
            // From API 26 the serial comes from Build.getSerial; older versions read the
            // Build.SERIAL field.
            String serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
            // Build.UNKNOWN is treated the same as no serial.
            return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The kernel's boot id, new at each boot; "" when it can't be read.
     */
    public static String getBootId() {
        return readFirstLine("/proc/sys/kernel/random/boot_id");
    }

    /**
     * Marks the system build: its fingerprint and build time.
     */
    public static String getUpdateMark() {
        // Both the fingerprint and the build time change with a system update, so the value
        // changes with it.
        return Build.FINGERPRINT + "_" + Build.TIME;
    }

    public static String getDefaultUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            // Used when the WebView call throws; the JVM's http.agent property, or "".
            String agent = System.getProperty("http.agent");
            return agent == null ? "" : agent;
        }
    }

    /**
     * A random 32-hex id, made once and kept in the app's preferences.
     */
    public static String getDeviceId() {
        SharedPreferences sp = app().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String id = sp.getString("device_id", "");
        if (TextUtils.isEmpty(id)) {
            // A UUID without its four dashes leaves 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // apply writes in the background; later calls in this process already see the value in
            // memory.
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /**
     * A 15-digit stand-in IMEI (with its Luhn check digit) for phones that give none, made once
     * and kept in the app's preferences.
     */
    public static String createIMEI(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String imei = sp.getString("created_imei", "");
        if (TextUtils.isEmpty(imei)) {
            Random random = new Random();
            // Starts with "86" and adds random digits until there are 14.
            StringBuilder sb = new StringBuilder("86");
            while (sb.length() < 14) sb.append(random.nextInt(10));
            int sum = 0;
            // Luhn sum: the digits at odd indexes are doubled, and 9 is taken off any result above
            // 9 to get its digit sum.
            for (int i = 0; i < 14; i++) {
                int d = sb.charAt(i) - '0';
                if (i % 2 == 1) {
                    d *= 2;
                    if (d > 9) d -= 9;
                }
                sum += d;
            }
            // The check digit makes the total a multiple of 10: a sum of 47 gives 3, and a sum of
            // 50 gives 0.
            sb.append((10 - sum % 10) % 10);
            imei = sb.toString();
            sp.edit().putString("created_imei", imei).apply();
        }
        return imei;
    }

    public static void printJvmMemory(String tag) {
        Runtime rt = Runtime.getRuntime();
        // Integer division by 1024 twice gives whole megabytes, so 268435456 bytes prints as 256M;
        // LogUtil prints it only in debug mode.
        LogUtil.i(tag + " max:" + rt.maxMemory() / 1024 / 1024 + "M total:" + rt.totalMemory() / 1024 / 1024
                + "M free:" + rt.freeMemory() / 1024 / 1024 + "M");
    }

    private static String readFirstLine(String path) {
        // The reader is closed by try-with-resources, and any error gives "".
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
