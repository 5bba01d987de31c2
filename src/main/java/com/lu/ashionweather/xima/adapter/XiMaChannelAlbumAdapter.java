/*
 * Mixes three kinds of rows in one list: ad items get XiMaChannelBigPicAdViewHolder, card items
 * get an inner holder that lays out a tag title above its albums, and every other view type gets a
 * plain album row. Binding hands each item to its holder's setData, which does its own casting.
 * Taps on album rows and on the albums inside cards go to the shared OnAlbumClick.
 */
package com.lu.ashionweather.xima.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.audio.ad.AlbumAd;
import com.lu.ashionweather.xima.adapter.viewholder.RecommendAlbumViewHolder;
import com.lu.ashionweather.xima.adapter.viewholder.XiMaChannelBigPicAdViewHolder;
import com.lu.ashionweather.xima.listener.OnAlbumClick;
import com.lu.ashionweather.xima.net.bean.Album;
import com.lu.ashionweather.xima.net.bean.AlbumCardBean;
import com.lu.news.adapter.BaseVHStyle;
import com.lu.view.practicalRecyclerview.AbstractAdapter;
import com.lu.view.practicalRecyclerview.ItemType;

/**
 * A channel page: tag cards (AlbumCardBean, type 6), plain album rows (type 2) and ad rows
 * (AlbumAd, type 3).
 */
public class XiMaChannelAlbumAdapter extends AbstractAdapter<ItemType, BaseVHStyle> {
    private final Activity activity;
    private OnAlbumClick onAlbumClick;

    public XiMaChannelAlbumAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnAlbumClick(OnAlbumClick onAlbumClick) {
        this.onAlbumClick = onAlbumClick;
    }

    /**
     * Inserts the ad into the backing data, so the rows from that position on shift down one
     * place.
     */
    public void insertAd(int position, AlbumAd ad) {
        getData().add(position, ad);
    }

    @Override
    protected BaseVHStyle onNewCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AlbumAd.ITEM_AD_TYPE) {
            return new XiMaChannelBigPicAdViewHolder(parent, activity);
        }
        if (viewType == AlbumCardBean.ITEM_CARD_TYPE) {
            return new CardViewHolder(parent);
        }
        // Any view type other than the ad and card constants falls through to an album row.
        RecommendAlbumViewHolder holder = new RecommendAlbumViewHolder(parent);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // The item is looked up at tap time and checked to be an Album, so a tap during a
            // removal, or on a position that now holds other data, reports nothing.
            ItemType item = position >= 0 && position < getDataSize() ? get(position) : null;
            if (onAlbumClick != null && item instanceof Album) {
                onAlbumClick.onClick(position, (Album) item);
            }
        });
        return holder;
    }

    @Override
    protected void onNewBindViewHolder(BaseVHStyle holder, int position) {
        holder.setData(get(position));
    }

    /**
     * A tag's title above its albums.
     */
    class CardViewHolder extends BaseVHStyle {
        private final TextView title;
        private final LinearLayout albums;

        CardViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_audio_card);
            title = (TextView) findView(R.id.tv_audio_card_title);
            albums = (LinearLayout) findView(R.id.ll_audio_card_albums);
        }

        @Override
        public void setData(ItemType data) {
            // The cast relies on only card items getting this view type; any other data would
            // throw ClassCastException.
            AlbumCardBean card = (AlbumCardBean) data;
            title.setText(card.getTagName());
            // Cleared first because a recycled card holder still holds the previous card's rows.
            albums.removeAllViews();
            for (Album album : card.getAlbumList()) {
                // Fresh row holders are made on every bind, one for each album.
                RecommendAlbumViewHolder row = new RecommendAlbumViewHolder(albums);
                row.setData(album);
                row.itemView.setOnClickListener(v -> {
                    if (onAlbumClick != null) {
                        // Reports the card's own adapter position, not the album's index inside
                        // the card.
                        onAlbumClick.onClick(getAdapterPosition(), album);
                    }
                });
                albums.addView(row.itemView);
            }
        }
    }
}
