package com.lu.news.city.uc;

import com.lu.news.uc.adapter.SimpleUcNewsAdapter;

/** The feed list of a city channel; it shows the rows of the plain news list. */
public class UcNewsAdapter extends SimpleUcNewsAdapter {
}
