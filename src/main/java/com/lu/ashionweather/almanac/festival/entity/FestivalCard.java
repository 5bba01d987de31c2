package com.lu.ashionweather.almanac.festival.entity;

/*
 * 节日信息卡片
 */
public class FestivalCard extends BaseCard<MarkCard> { }
