package com.lu.news.uc.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lu.news.R;
import com.lu.news.adapter.BaseVHStyle;
import com.lu.news.ads.adapter.ucnewsitem.AdUcNewsVHStyleBigPic;
import com.lu.news.uc.bean.ArticleItemEntity;
import com.lu.news.uc.bean.ArticleItemTypeEntity;
import com.lu.news.uc.bean.ChannelItemEntity;
import com.lu.news.utils.Utils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.view.practicalRecyclerview.AbstractAdapter;
import com.lu.view.practicalRecyclerview.ItemType;
import com.uc.application.infoflow.model.bean.dataitem.Thumbnail;
import com.uc.application.infoflow.model.bean.dataitem.carditem.ArticleItem;

import java.util.List;

/**
 * The news feed list. Rows are chosen by the article's style: no picture, one small picture at the
 * side, three pictures, one big picture, and native ads (style 1000, and the top ad placeholder,
 * style 114).
 */
public class SimpleUcNewsAdapter extends AbstractAdapter<ArticleItemTypeEntity, BaseVHStyle> {
    public static final int STYLE_AD = ArticleItemEntity.Style1000;

    protected Activity activity;
    protected String appName;
    protected int appLogo;
    protected String fromTag;
    protected boolean isShortCutStart;
    protected boolean isFromSecondPage;
    protected ChannelItemEntity channelItemEntity;
    protected long channelQVId;
    protected String umCountVideoClickPosition;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppLogo(int appLogo) {
        this.appLogo = appLogo;
    }

    public void setFromTag(String fromTag) {
        this.fromTag = fromTag;
    }

    public void setShortCutStart(boolean shortCutStart) {
        isShortCutStart = shortCutStart;
    }

    public void setFromSecondPage(boolean fromSecondPage) {
        isFromSecondPage = fromSecondPage;
    }

    public void setChannelItemEntity(ChannelItemEntity channelItemEntity) {
        this.channelItemEntity = channelItemEntity;
    }

    public ChannelItemEntity getChannelItemEntity() {
        return channelItemEntity;
    }

    /** The short-video channel that matches this news channel (0 for none). */
    public void setChannelQVId(long channelQVId) {
        this.channelQVId = channelQVId;
    }

    public void setUmCountVideoClickPosition(String position) {
        this.umCountVideoClickPosition = position;
    }

    /** Adds a row; the list is redrawn only when notify is set (callers batch rows, then notify). */
    public void add(ArticleItemTypeEntity item, boolean notify) {
        getData().add(item);
        if (notify) {
            notifyDataChanged();
        }
    }

    /** A failed first load: the list shows its retry view. */
    public void showError() {
        showNoNetView();
    }

    @Override
    protected BaseVHStyle onNewCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case STYLE_AD:
            case ArticleItemEntity.Style114:
                return new AdUcNewsVHStyleBigPic(parent, this, activity, fromTag, isShortCutStart, isFromSecondPage);
            case ArticleItemEntity.Style3:
            case ArticleItemEntity.Style1:
                return new SmallPicHolder(parent);
            case ArticleItemEntity.Style5:
            case ArticleItemEntity.Style27:
                return new ThreePicHolder(parent);
            case ArticleItemEntity.Style2:
            case ArticleItemEntity.Style6:
            case ArticleItemEntity.Style115:
                return new BigPicHolder(parent);
            default:
                return new TextHolder(parent, R.layout.news_item_uc_text);
        }
    }

    @Override
    protected void onNewBindViewHolder(BaseVHStyle holder, int position) {
        holder.setData(get(position));
    }

    /** Title and a line of source, comment count and time. */
    class TextHolder extends BaseVHStyle {
        final TextView tvTitle;
        final TextView tvSource;

        TextHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            tvTitle = findView(R.id.news_uc_title);
            tvSource = findView(R.id.news_uc_source);
        }

        @Override
        public void setData(ItemType data) {
            ArticleItem article = data instanceof ArticleItemTypeEntity ? ((ArticleItemTypeEntity) data).getArticleItem() : null;
            if (article == null) {
                tvTitle.setText("");
                tvSource.setText("");
                return;
            }
            tvTitle.setText(article.title);
            StringBuilder source = new StringBuilder();
            if (!TextUtils.isEmpty(article.source_name)) {
                source.append(article.source_name).append("  ");
            }
            if (article.cmt_cnt > 0) {
                source.append(itemView.getContext().getString(R.string.news_comment_count, article.cmt_cnt)).append("  ");
            }
            if (article.publish_time > 0) {
                source.append(DateUtils.getRelativeTimeSpanString(article.publish_time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
            }
            tvSource.setText(source.toString().trim());
            Utils.setTextSize(tvSource);
            ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_33_ff_32, tvTitle);
            ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_aa_ff_32, tvSource);
            bindPictures(article.thumbnails);
        }

        void bindPictures(List<Thumbnail> thumbnails) {
        }

        void load(ImageView view, List<Thumbnail> thumbnails, int index) {
            if (thumbnails != null && thumbnails.size() > index && !TextUtils.isEmpty(thumbnails.get(index).url)) {
                view.setVisibility(View.VISIBLE);
                Glide.with(view.getContext()).load(thumbnails.get(index).url)
                        .placeholder(R.drawable.loading_uc_news_big_default).into(view);
            } else {
                view.setImageResource(R.drawable.loading_uc_news_big_default);
            }
        }
    }

    class SmallPicHolder extends TextHolder {
        final ImageView ivPic;

        SmallPicHolder(ViewGroup parent) {
            super(parent, R.layout.news_item_uc_small_pic);
            ivPic = findView(R.id.news_uc_pic1);
        }

        @Override
        void bindPictures(List<Thumbnail> thumbnails) {
            load(ivPic, thumbnails, 0);
        }
    }

    class BigPicHolder extends TextHolder {
        final ImageView ivPic;

        BigPicHolder(ViewGroup parent) {
            super(parent, R.layout.news_item_uc_big_pic);
            ivPic = findView(R.id.news_uc_pic1);
        }

        @Override
        void bindPictures(List<Thumbnail> thumbnails) {
            load(ivPic, thumbnails, 0);
        }
    }

    class ThreePicHolder extends TextHolder {
        final ImageView[] pics = new ImageView[3];

        ThreePicHolder(ViewGroup parent) {
            super(parent, R.layout.news_item_uc_three_pic);
            pics[0] = findView(R.id.news_uc_pic1);
            pics[1] = findView(R.id.news_uc_pic2);
            pics[2] = findView(R.id.news_uc_pic3);
        }

        @Override
        void bindPictures(List<Thumbnail> thumbnails) {
            for (int i = 0; i < pics.length; i++) {
                load(pics[i], thumbnails, i);
            }
        }
    }
}
