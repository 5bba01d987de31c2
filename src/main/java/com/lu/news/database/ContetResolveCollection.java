/*
 * Tells whether an article is saved, by url or by article id. An empty key returns false without
 * asking the provider.
 */
package com.lu.news.database;

import android.content.Context;
import android.text.TextUtils;

/** Saved (collected) articles. */
public class ContetResolveCollection extends NewsContentResolve {

    public ContetResolveCollection(Context context) {
        super(context, NewsContentProvider.COLLECTION_URI);
    }

    public boolean isCollection(String url) {
        // Any count above zero answers true, so duplicate rows of one url make no difference.
        return !TextUtils.isEmpty(url) && count(NewsDBHelper.URL + "=?", new String[]{url}) > 0;
    }

    public boolean isCollectionArticleId(String articleId) {
        return !TextUtils.isEmpty(articleId) && count(NewsDBHelper.ARTICLE_ID + "=?", new String[]{articleId}) > 0;
    }
}
