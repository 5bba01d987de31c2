/*
 * Lists the weather scenes a background can show, each with a display name, an identify string
 * (logged by WeatherBgPageFragment) and a label.
 */
package com.lu.ashionweather.dynamicbackground.spine;

public enum  WeatherType {

    CLEAR_D("晴 白天","clear_d","clear_d_banner"),  //晴天
    CLEAR_N("晴 夜晚","clear_n","clear_n_banner"),  //晴天
    CLOUDY_D("多云 白天","cloudy_d","cloudy_d_banner"),  //多云
    CLOUDY_N("多云 夜晚","cloudy_n","cloudy_n_banner"),  //多云
    /**
     * The three rain intensities of a period share one name and one label and differ only in
     * identify; e.g. RAIN_D_H, RAIN_D_M and RAIN_D_L all carry rain_d_banner.
     */
    RAIN_D_H("雨 白天","rain_d_h","rain_d_banner"),   //大到暴雨   雨
    RAIN_D_M("雨 白天","rain_d_m","rain_d_banner"),   //中雨
    RAIN_D_L("雨 白天","rain_d_l","rain_d_banner"),   //小中雨  雨

    RAIN_N_H("雨 夜晚","rain_n_h","rain_n_banner"),  //大到暴雨  雨
    RAIN_N_M("雨 夜晚","rain_n_m","rain_n_banner"),  //中雨
    RAIN_N_L("雨 夜晚","rain_n_l","rain_n_banner"),  //小雨
    /**
     * Snow follows the same pattern, with snow_d_banner or snow_n_banner shared by the three
     * intensities.
     */
    SNOW_D_H("雪 白天","snow_d_h","snow_d_banner"),   //大雪暴雪
    SNOW_D_M("雪 白天","snow_d_m","snow_d_banner"),   //中雪
    SNOW_D_L("雪 白天","snow_d_l","snow_d_banner"),   //小雪
    SNOW_N_H("雪 夜晚","snow_n_h","snow_n_banner"),   //大雪暴雪
    SNOW_N_M("雪 夜晚","snow_n_m","snow_n_banner"),   //中雪
    SNOW_N_L("雪 夜晚","snow_n_l","snow_n_banner"),   //小雪
    OVERCAST("阴","overcast","overcast_banner"),  //阴
    THUNDER_SHOWER("雷阵雨","thunder_shower","thunder_shower_banner"),   //雷阵雨
    SMOG_D("雾霾", "smog_d","smog_banner"),   //雾霾
    FOG_D("雾","fog_d","fog_banner"),  //雾
    DUST("浮尘 白天","dust","dust_banner"),   //浮尘  白天
    SANDBLOWING("扬沙","sandblowing","sandblowing_banner"),   //扬沙
    SANDSTORM("沙尘暴","sandstorm","sandstorm_banner"),   //沙尘暴

    /**
     * The only constant without a weather condition, labelled default_banner.
     */
    DEFAULT("默认","default","default_banner");   //默认

    /**
     * All three strings are set once by the constructor and have only getters.
     */
    private String name;
    private String identify;
    private String label;

    WeatherType(String name, String identify, String label){
        this.name = name;
        this.identify = identify;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getIdentify() {
        return identify;
    }
}
