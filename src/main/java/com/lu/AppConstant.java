/*
 * Holds constants and mutable static fields that modules read and write across the process. There
 * is no locking and no reset, so each value lasts until the process ends or a caller overwrites
 * it. News code builds and reads its request maps with the NewsRequestKey strings. StaticVairable
 * carries flags, ad and app lists, and share-screen views between screens. ShareProgressDialog is
 * the only type here with behaviour.
 */
package com.lu;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.lu.autoupdate.ApplicationType;
import com.lu.bean.BottomTableAdEntity;
import com.lu.downloadapp.entity.RecommendAppEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Constants and process-wide state shared by the app's modules (news, ads, recommended apps).
 */
public class AppConstant {

    /**
     * Keys of the news request maps.
     */
    public static class NewsRequestKey {
        /**
         * Each value is the same as its constant's name, so the code that writes a map entry and
         * the code that reads it must both take the key from here.
         */
        public static final String InfoFlowParameters = "InfoFlowParameters";
        public static final String mUcChannelId = "mUcChannelId";
        public static final String baiDuChannelId = "baiDuChannelId";
        public static final String latitude = "latitude";
        public static final String longitude = "longitude";
        public static final String CoverClassName = "CoverClassName";
        public static final String InsertWeatherVideo = "InsertWeatherVideo";
    }

    /**
     * Credentials of the quick-video feed; empty until the server's config or a caller sets them.
     */
    public static class Config {
        public static String QKAppId = "";
        public static String QKDL = "";
        public static String QKSecretKey = "";
        public static String m2 = "";
    }

    /**
     * State shared across screens for the life of the process.
     */
    public static class StaticVairable {
        /**
         * Starts as WEATHER until some caller assigns another type.
         */
        public static ApplicationType applicationType = ApplicationType.WEATHER;
        public static boolean isFirstReadNews;
        public static boolean isLowPhone;
        public static boolean isVipLogOut;
        /**
         * Only recommendAppList starts as an empty list; the ad lists below stay null until
         * assigned, so readers must check for null.
         */
        public static List<RecommendAppEntity> recommendAppList = new ArrayList<>();
        public static List<BottomTableAdEntity> bottomTableAds;
        public static List<BottomTableAdEntity> ucLocalTopAd;
        public static List<BottomTableAdEntity> ucCarTopAd;
        public static List<BottomTableAdEntity> ucRealsestateTopAd;
        public static Bitmap shareBitmapTemp;
        public static int shareBitmapVaugeBgVertical;
        public static View shareTodayTomorrowLayout;
        public static View shareViewDailyForecast;
        public static View shareViewHourForeast;
        public static View dailyForecastShowGuide;
        public static ShareProgressDialog shareProgressDialog;
    }

    /**
     * The progress dialog shown while a share image is made.
     */
    public static class ShareProgressDialog extends ProgressDialog {
        public ShareProgressDialog(Context context) {
            super(context);
        }

        /**
         * Dismisses only while showing, so it can be called whether or not the dialog is up.
         */
        public void cancelDialog() {
            if (isShowing()) dismiss();
        }
    }
}
