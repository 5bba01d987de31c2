package com.lu.ashionweather.almanac.festival.entity;

/*
 * 节日内容卡片: a titled list of paragraphs.
 */
public class MarkCard extends BaseCard<String> { }
