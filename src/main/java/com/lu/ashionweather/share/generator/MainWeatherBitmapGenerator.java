package com.lu.ashionweather.share.generator;

import com.lu.ashionweather.R;

/**
 * The plain share picture of the weather page: the same parts as the dynamic one, in the
 * template_weather layout.
 */
public class MainWeatherBitmapGenerator extends DynamicNewMainWeatherBitmapGenerator {

    @Override
    public int getLayoutRes() {
        return R.layout.template_weather;
    }
}
