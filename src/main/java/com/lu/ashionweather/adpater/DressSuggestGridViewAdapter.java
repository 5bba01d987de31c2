/*
 * Fills a grid of dressing suggestions, each cell an icon and a title taken from a GarbBean, and
 * forwards taps to a GarbListener. update copies the given list into the adapter's own list and
 * rebinds. getView reuses cells through a ViewHolder kept in the view tag and applies text sizes
 * from the global TextSizeManager.textSizeType on each bind.
 */
package com.lu.ashionweather.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.GarbBean;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;

import java.util.ArrayList;
import java.util.List;

public class DressSuggestGridViewAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Created empty, so getCount returns 0 before the first update.
     */
    List<GarbBean> mData = new ArrayList<>();
    private GarbListener onGarbListener;

    public DressSuggestGridViewAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * listData must be non-null, since addAll throws on null. Its elements are copied, so later
     * edits to the caller's list do not show until update runs again.
     */
    public void update(List<GarbBean> listData) {
        mData.clear();
        mData.addAll(listData);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through getItem; the tapped GarbBean reaches callers through
        // GarbListener.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh cell stores its holder in the tag; a recycled cell reads it back instead of
        // searching its views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_dresssuggest_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final GarbBean garbBean = mData.get(position);
        viewHolder.iconImg.setImageResource(garbBean.getIconRes());
        viewHolder.tvTitle.setText(garbBean.getTitle());

        // Reset on every call so a recycled cell reports the bean now at its position, not the one
        // it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }

                if(onGarbListener != null) {
                    onGarbListener.onItem(garbBean);
                }
            }
        });

        // btnMatch is sized along with the title although its text is not set here.
        switch (TextSizeManager.textSizeType) {
            case LARGE:
                TextSizeUtils.setTextSize_18(viewHolder.tvTitle);
                TextSizeUtils.setTextSize_16(viewHolder.btnMatch);
                break;
            case MIDDLE:
            case SMALL:
                TextSizeUtils.setTextSize_16(viewHolder.tvTitle);
                TextSizeUtils.setTextSize_14(viewHolder.btnMatch);
                break;
            case MAX:
                TextSizeUtils.setTextSize_20(viewHolder.tvTitle);
                TextSizeUtils.setTextSize_18(viewHolder.btnMatch);
                break;
        }

        return convertView;
    }

    class ViewHolder {
        ImageView iconImg;
        TextView tvTitle;
        TextView btnMatch;

        public ViewHolder(View view) {
            iconImg = (ImageView) view.findViewById(R.id.icon_img);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            btnMatch = (TextView) view.findViewById(R.id.btn_match);
        }
    }


    /**
     * Called with the bean of a tapped cell, after the fast double-click check passes.
     */
    public interface GarbListener {
        void onItem(GarbBean garbBean);
    }

    public void setOnGarbListener(GarbListener onGarbListener) {
        this.onGarbListener = onGarbListener;
    }
}
