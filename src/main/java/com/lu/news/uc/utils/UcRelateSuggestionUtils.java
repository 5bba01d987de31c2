/*
 * Loads related articles for one article id and channel cid from InfoFlowApi on an io thread. On
 * the main thread it inflates one title-and-source row per article into recommendView. The
 * articleRelated block is shown only when at least one row was added, and hidden on error. Each
 * row opens its article through UcUtils, carrying over the current page's extras. UpdateStyle
 * recolours the titles for read mode, and destroy cancels a pending request.
 */
package com.lu.news.uc.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lu.news.R;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.uc.application.infoflow.model.bean.dataitem.carditem.ArticleItem;
import com.uc.application.infoflow.model.network.api.InfoFlowApi;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The "related articles" block under a UC article: asks the feed for articles related to this one
 * and lists them; a tap opens one in a new article page with the same settings.
 */
public class UcRelateSuggestionUtils {
    private final Activity activity;
    private final String articleId;
    private final long cid;
    private final LinearLayout articleRelated;
    private final LinearLayout recommendView;
    private final Intent sourceIntent;
    /**
     * The title views of the current rows, kept so UpdateStyle can recolour them; an empty list
     * also means no row was shown.
     */
    private final List<TextView> titleViews = new ArrayList<>();
    private Disposable disposable;

    public UcRelateSuggestionUtils(Activity activity, String articleId, double latitude, double longitude, long cid,
                                   LinearLayout articleRelated, LinearLayout recommendView, Intent sourceIntent,
                                   boolean isHideAd, String appName, boolean isShortCutStart) {
        this.activity = activity;
        this.articleId = articleId;
        this.cid = cid;
        this.articleRelated = articleRelated;
        this.recommendView = recommendView;
        this.sourceIntent = sourceIntent;
    }

    public void getArticleRelated() {
        // Runs at most once per instance: because the disposable stays set, a second call returns
        // early even after the first has finished or failed.
        if (disposable != null || recommendView == null) {
            return;
        }
        // The request runs on the io thread; show and hideBlock run on the main thread, so they
        // may touch views.
        disposable = Observable.fromCallable(() -> InfoFlowApi.getRelated(articleId, cid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::show, throwable -> hideBlock());
    }

    private void show(List<ArticleItem> articles) {
        // A result that arrives while the activity is finishing is dropped without touching views.
        if (activity.isFinishing()) {
            return;
        }
        // Cleared first so the block and the list never hold both old and new rows.
        recommendView.removeAllViews();
        titleViews.clear();
        for (final ArticleItem article : articles) {
            // Articles without a title get no row; source_name is shown as it is.
            if (article == null || article.title == null || article.title.equals("")) {
                continue;
            }
            View row = LayoutInflater.from(activity).inflate(R.layout.news_item_uc_text, recommendView, false);
            TextView title = row.findViewById(R.id.news_uc_title);
            TextView source = row.findViewById(R.id.news_uc_source);
            title.setText(article.title);
            source.setText(article.source_name);
            titleViews.add(title);
            row.setOnClickListener(v -> {
                Intent intent = UcUtils.createUcNewsDetailActivityIntent(activity, article);
                // The merge starts from the current page's extras and puts the new article's
                // extras on top, so the article's own id, url and title win over keys with the
                // same name.
                if (sourceIntent != null && sourceIntent.getExtras() != null && intent.getExtras() != null) {
                    // The page settings of this article (app name, colours, tag) carry over.
                    Bundle extras = new Bundle(sourceIntent.getExtras());
                    extras.putAll(intent.getExtras());
                    intent.replaceExtras(extras);
                }
                activity.startActivity(intent);
            });
            recommendView.addView(row);
        }
        // No usable article, for example three articles with empty titles, hides the block just as
        // an error does.
        if (titleViews.isEmpty()) {
            hideBlock();
        } else if (articleRelated != null) {
            articleRelated.setVisibility(View.VISIBLE);
        }
        // Colours the new titles for the current read mode.
        UpdateStyle();
    }

    private void hideBlock() {
        if (articleRelated != null) {
            articleRelated.setVisibility(View.GONE);
        }
    }

    public void UpdateStyle() {
        for (TextView title : titleViews) {
            ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_33_ff_32, title);
        }
    }

    /** The related block carries no ads. */
    public void hideAd() {
    }

    /**
     * Disposing cancels a pending request so show never runs; the field stays set, so
     * getArticleRelated will not start again.
     */
    public void destroy() {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
