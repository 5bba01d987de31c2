package com.lu.ashionweather.fragment;

/**
 * One day of the English multi-day page: the same day page as MultDayWeatherFragment, filled from
 * the same argument keys (DATA, ISCHINESECITY, IS_YESTERDAY).
 */
public class MultDayWeatherFragmentEn extends MultDayWeatherFragment {
}
