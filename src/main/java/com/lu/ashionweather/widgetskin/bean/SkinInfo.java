/*
 * Loaded by SkinUtils.ReadSettings with Gson, which then sets folderName and eWidgetSize itself
 * and fills an empty skinName from the stored entry. SkinManagerFactory reads the picture and text
 * lists to lay out the widget.
 */
package com.lu.ashionweather.widgetskin.bean;

import com.lu.ashionweather.widgetskin.EWidgetSize;

import java.util.ArrayList;
import java.util.List;

/**
 * A skin as its package describes it (settings.json in the skin's folder): the pictures laid over
 * the widget and the places of its texts. Sizes and positions are in dp.
 */
public class SkinInfo {
    public String skinName;
    /**
     * The skin's folder, ending with "/".
     */
    public String folderName;
    /**
     * Taken from the stored entry, not from settings.json.
     */
    public EWidgetSize eWidgetSize;
    /**
     * Empty by default, so a package without pictures still builds a widget with none added.
     */
    public List<DrawPicture> mCustomPictureArr = new ArrayList<>();
    public List<DrawText> mCustomTextArr = new ArrayList<>();

    public static class DrawPicture {
        /**
         * Pictures whose package gives no type count as fixed pictures under the texts.
         */
        public DrawPictureType mDrawType = DrawPictureType.ADD_ICON_NORMAL;
        /**
         * Picture file in the skin's folder.
         */
        public String mPictureName;
        public String mDefaultPictureName;
        public String mDefaultPictureNameLeft;
        /**
         * Preference keys of the user's own pictures for this slot (and its left half).
         */
        public String mPicFlag;
        public String mPicFlagLeft;
        public int mX;
        public int mY;
        public float mWidth;
        public float mHeight;
        public int angle;
        public int strokeRadius;
        public int strokeWidth;
        public int requestCode;
        public int requestCodeLeft;

        public enum DrawPictureType {
            /**
             * A slot for a picture of the user's own, under the widget's texts.
             */
            ADD_ICON,
            /**
             * The same over the texts.
             */
            ADD_ICON_SURFACE,
            /**
             * A fixed picture under the texts.
             */
            ADD_ICON_NORMAL,
            /**
             * The refresh button, under or over the texts.
             */
            REFRESH_ICON,
            /**
             * The refresh button drawn over the texts.
             */
            REFRESH_ICON_SURFACE
        }
    }

    /**
     * Where the time is drawn; taps there open the app.
     */
    public static class DrawText {
        public int mX;
        public int mY;
        public int mXLeft;
        public int mYTop;
    }
}
