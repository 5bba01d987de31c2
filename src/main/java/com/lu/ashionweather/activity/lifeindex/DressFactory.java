/*
 * Picks four garment names from fixed tables, using gender to choose the row and the temperature
 * band to choose the column. Each name is wrapped in a DressBean with its icon.
 */
package com.lu.ashionweather.activity.lifeindex;

import com.lu.ashionweather.R;
import com.lu.ashionweather.view.unionrectangle.DressBean;
import com.lu.ashionweather.view.unionrectangle.DressType;

/**
 * The outfit grid of the dressing page for a gender (1 male, 2 female) and a temperature band
 * (1 hottest, above 30°, to 8 coldest, 0° and below): top and accessory on the first row, bottom
 * and shoes on the second.
 */
public class DressFactory {
    private static final String[][] TOPS = {
            {"短袖T恤", "短袖T恤", "短袖衬衫", "长袖衬衫", "薄外套", "夹克", "毛衣大衣", "羽绒服"},
            {"吊带衫", "短袖T恤", "连衣裙", "长袖衬衫", "针织开衫", "风衣", "毛呢大衣", "羽绒服"}};
    private static final String[][] BOTTOMS = {
            {"短裤", "短裤", "薄长裤", "休闲裤", "牛仔裤", "牛仔裤", "厚长裤", "棉裤"},
            {"短裙", "短裙", "薄长裤", "长裙", "牛仔裤", "长裤", "厚长裤", "加绒裤"}};
    private static final String[] SHOES = {"凉鞋", "凉鞋", "帆布鞋", "运动鞋", "运动鞋", "皮鞋", "短靴", "雪地靴"};
    private static final String[] ACCESSORIES = {"遮阳帽", "太阳镜", "防晒衣", "薄围巾", "围巾", "围巾", "手套", "帽子手套"};

    public static DressBean[][] createDressMatrix(int gender, int level) {
        // Any gender other than 2, including unknown values, uses the male row.
        int g = gender == 2 ? 1 : 0;
        // Clamps level to 1..8 and makes it a 0-based column, so a bad level never goes out of
        // bounds: level 3 gives column 2, level 0 or below gives 0, and level 9 or above gives 7.
        int l = Math.max(1, Math.min(8, level)) - 1;
        // Shoes and accessories have no gender row, so both genders share the same column.
        return new DressBean[][]{
                {new DressBean(DressType.DRESS_TYPE_1, TOPS[g][l], R.drawable.dress_icon_top),
                        new DressBean(DressType.DRESS_TYPE_2, ACCESSORIES[l], R.drawable.dress_icon_accessory)},
                {new DressBean(DressType.DRESS_TYPE_3, BOTTOMS[g][l], R.drawable.dress_icon_bottom),
                        new DressBean(DressType.DRESS_TYPE_4, SHOES[l], R.drawable.dress_icon_shoes)}};
    }
}
