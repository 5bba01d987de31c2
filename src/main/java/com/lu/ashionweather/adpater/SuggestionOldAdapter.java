/*
 * Backs a list of suggestion entries: load() replaces the adapter's own item list and triggers a
 * redraw, and getView() builds or reuses each row through a ViewHolder kept in the view's tag. For
 * each row it chooses between the V2 and the plain image, title and content, and sets text sizes
 * and row height from the global TextSizeManager.textSizeType. Row clicks go to the
 * SuggestionListener registered with setOnSuggestionListener, which is read only at click time, so
 * it can be set before or after load().
 */
package com.lu.ashionweather.adpater;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.SuggestionAdsInfo;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.figerflyads.utils.Utils;
import com.lu.imgloader.ImageLoade;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class SuggestionOldAdapter extends BaseAdapter {
    private Activity mContext;
    /**
     * Owned by the adapter: load() copies element references into it, so later changes to the
     * caller's list do not reach the adapter until load() is called again.
     */
    private List<SuggestionAdsInfo> mData = new ArrayList<>(0);


    private DisplayImageOptions options;


    public SuggestionOldAdapter(Activity context) {
        this.mContext = context;
        // The same placeholder drawable is used while loading, for an empty URI and on failure.
        // Images are cached in memory and on disk and decoded as RGB_565, which takes 2 bytes per
        // pixel instead of ARGB_8888's 4. resetViewBeforeLoading clears a recycled ImageView so
        // the previous row's picture does not show during the 100 ms delay and 100 ms fade-in.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_small_default).showImageForEmptyUri(R.drawable.loading_small_default)
                .showImageOnFail(R.drawable.loading_small_default).cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).delayBeforeLoading(100)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(100))
                .build();
    }

    /**
     * The argument must be non-null: the list is cleared first, then the new items are appended
     * and the view is notified.
     */
    public void load(List<SuggestionAdsInfo> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();

    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.suggetsion_item_gridview, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SuggestionAdsInfo itemInfo = mData.get(position);

        // Computed once per row, but each of image, title and content falls back on its own. For
        // example, if the V2 check passes, imgV2 is empty and titleV2 is set, the image comes from
        // getImg() while the title comes from getTitleV2().
        boolean useV2 = Utils.isUseV2(itemInfo.getUrlV2());

        if (useV2 && !TextUtils.isEmpty(itemInfo.getImgV2())) {
            ImageLoade.getInstance().displayImage(itemInfo.getImgV2(), viewHolder.img, options);
        } else if (!TextUtils.isEmpty(itemInfo.getImg())) {
            ImageLoade.getInstance().displayImage(itemInfo.getImg(), viewHolder.img, options);
        } else {
            // Last fallback when neither image URL is usable: a local drawable resource id from
            // the item.
            viewHolder.img.setImageResource(itemInfo.getImgId());
        }

        if (useV2 && !TextUtils.isEmpty(itemInfo.getTitleV2())) {
            viewHolder.title.setText(itemInfo.getTitleV2());
        } else {
            viewHolder.title.setText(itemInfo.getTitle());
        }
        if (useV2 && !TextUtils.isEmpty(itemInfo.getContentV2())) {
            viewHolder.content.setText(itemInfo.getContentV2());
        } else {
            viewHolder.content.setText(itemInfo.getContent());
        }


        // The listener is replaced on every bind because convertView is recycled, so the captured
        // position and itemInfo always belong to the row currently shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that FastClickUtil reports as a rapid repeat on this view is dropped.
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                // With no listener registered, clicks are ignored.
                if (onSuggestionListener != null) {
                    onSuggestionListener.onItem(position, itemInfo);
                }

            }
        });

        // getDimension returns pixels as a float, and the cast truncates it. The 90dp value stays
        // for any text-size type without its own case, and in that case the text sizes are left as
        // they were on the recycled row.
        int havsHeight = (int) mContext.getResources().getDimension(R.dimen.weather_suggestion_height_90dp);
        switch (TextSizeManager.textSizeType) {
            case LARGE:
                havsHeight = (int) mContext.getResources().getDimension(R.dimen.weather_suggestion_height_100dp);

                TextSizeUtils.setTextSize_18(viewHolder.content);
                TextSizeUtils.setTextSize_16(viewHolder.title);
                break;
            case MAX:
                havsHeight = (int) mContext.getResources().getDimension(R.dimen.weather_suggestion_height_106dp);

                TextSizeUtils.setTextSize_22(viewHolder.content);
                TextSizeUtils.setTextSize_18(viewHolder.title);


                break;
            case SMALL:
            case MIDDLE:

                havsHeight = (int) mContext.getResources().getDimension(R.dimen.weather_suggestion_height_90dp);

                TextSizeUtils.setTextSize_14(viewHolder.content);
                TextSizeUtils.setTextSize_12(viewHolder.title);
                break;
            default:
                break;
        }
        // The height is rewritten on every bind so that reused rows take the height for the
        // current text-size setting.
        ViewGroup.LayoutParams layoutParams2 = viewHolder.rl_all.getLayoutParams();
        layoutParams2.height = havsHeight;
        viewHolder.rl_all.setLayoutParams(layoutParams2);


        return convertView;
    }

    /**
     * Caches the four child views so that findViewById runs only when a row is first inflated.
     */
    class ViewHolder {

        RelativeLayout rl_all;
        ImageView img;
        TextView title;
        TextView content;

        public ViewHolder(View itemView) {
            rl_all = itemView.findViewById(R.id.rl_item);
            img = (ImageView) itemView.findViewById(R.id.suggestion_img);
            title = (TextView) itemView.findViewById(R.id.suggestion_title);
            content = (TextView) itemView.findViewById(R.id.suggestion_content);
        }

    }


    /**
     * Null until setOnSuggestionListener is called, and set to null again if null is passed.
     */
    private SuggestionListener onSuggestionListener;

    public interface SuggestionListener {
        void onItem(int position, SuggestionAdsInfo itemInfo);
    }

    public void setOnSuggestionListener(SuggestionListener onSuggestionListener) {
        this.onSuggestionListener = onSuggestionListener;
    }
}
