/*
 * Maps each feed image size constant to its pixel width and height.
 */
package com.lu.figerflyads.toutiao;

/**
 * 头条广告位尺寸封装
 */
public class ToutiaoAdTypeUtils {
    public enum ToutiaoAdImageSize {
        /**
         * 列表流1
         */
        ImageSize_690_388,
        /**
         * 列表流2
         */
        ImageSize_228_150
    }

    /**
     * Returns a new {width, height} array, so ImageSize_690_388 gives {690, 388}. The default
     * branch repeats the 228 by 150 values, and a null argument makes the switch throw
     * NullPointerException.
     */
    public static int[] getImageWH(ToutiaoAdImageSize toutiaoAdImageSize) {
        int w, h;
        switch (toutiaoAdImageSize) {
            case ImageSize_690_388:
                w = 690;
                h = 388;
                break;
            case ImageSize_228_150:
                w = 228;
                h = 150;
                break;
            default:
                w = 228;
                h = 150;
                break;
        }
        return new int[]{w, h};
    }
}
