/*
 * Fills a list with one row per time-slot bean, showing its time, good-or-bad mark, clash, deity
 * and suitable and unsuitable activities. The row at the index given to the constructor is drawn
 * in a highlighted style, and the rest follow the current read mode. Text sizes follow the global
 * text-size setting. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.lu.ashionweather.almanac;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletix.calendar.bean.AlmanacTimeBean;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;

import java.util.ArrayList;

public class AlmanacTimeAdapter extends BaseAdapter{
    private Activity mActivity;
    private ArrayList<AlmanacTimeBean> almanacTimeBeans = new ArrayList<>();
    /**
     * Position of the row to highlight. A value outside the list range highlights no row.
     */
    private int index;
    public AlmanacTimeAdapter(Activity mActivity,int index){
        this.mActivity =mActivity;
        this.index=index;
    }
    /**
     * Copies the given items into the adapter's own list, replacing the old ones. It does not call
     * notifyDataSetChanged, so a list already showing this adapter needs that call to redraw.
     */
    public void setData(ArrayList<AlmanacTimeBean> almanacTimeBeans){
        this.almanacTimeBeans.clear();
        this.almanacTimeBeans.addAll(almanacTimeBeans);
    }
    @Override
    public int getCount() {
        return almanacTimeBeans.size();
    }

    @Override
    public AlmanacTimeBean getItem(int i) {
        return almanacTimeBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are stable only while the list is unchanged.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when the list has no view to reuse. The holder caches the
        // child views so later binds skip findViewById.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = View.inflate(mActivity, R.layout.item_time_yiji,null);
            viewHolder.linearLayout = (LinearLayout)convertView.findViewById(R.id.linearLayout);
            viewHolder.nongTime = (TextView)convertView.findViewById(R.id.tv_time_nong);
            viewHolder.ivLine = (ImageView)convertView.findViewById(R.id.iv_line);
            viewHolder.tvJiXiong = (TextView)convertView.findViewById(R.id.tv_ji_xiong);
            viewHolder.tvTime = (TextView)convertView.findViewById(R.id.tv_time);
            viewHolder.tvChong = (TextView)convertView.findViewById(R.id.tv_chong);
            viewHolder.tvZhuShen = (TextView)convertView.findViewById(R.id.tv_zhushen);
            viewHolder.tvYi = (TextView)convertView.findViewById(R.id.tx_yi);
            viewHolder.tvJi = (TextView)convertView.findViewById(R.id.tx_ji);
            viewHolder.viewBottom = convertView.findViewById(R.id.view_bottom);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AlmanacTimeBean almanacTimeBean = getItem(i);
        viewHolder.nongTime.setText(almanacTimeBean.nongTime);
        // Only type 1 shows the good mark; any other type value shows the bad mark.
        if(almanacTimeBean.type ==1){
            viewHolder.tvJiXiong.setText("吉");
            viewHolder.tvJiXiong.setBackgroundResource(R.drawable.almanac_jixiong_ji);
        }else{
            viewHolder.tvJiXiong.setText("凶");
            viewHolder.tvJiXiong.setBackgroundResource(R.drawable.almanac_jixiong_xiong);
        }
        viewHolder.tvTime.setText(almanacTimeBean.time);
        viewHolder.tvChong.setText(almanacTimeBean.chongSha);
        viewHolder.tvZhuShen.setText(almanacTimeBean.zhuShen);
        viewHolder.tvYi.setText(almanacTimeBean.yi);
        viewHolder.tvJi.setText(almanacTimeBean.ji);
        // Only position 11, the twelfth row, shows the bottom view. Each branch here and below
        // sets both states, because a recycled view may still carry the previous row's visibility
        // or colours.
        if(i==11){
            viewHolder.viewBottom.setVisibility(View.VISIBLE);
        }else{
            viewHolder.viewBottom.setVisibility(View.GONE);
        }
        // For the highlighted row, the frame, the time, hour and clash texts and the divider turn
        // red. Other rows use read-mode colours.
        if(index == i){
            ReadModeUtils.setBackgroundResource(R.drawable.bg_almana_chinese_content,viewHolder.linearLayout);
            ReadModeUtils.setTextColor(R.color.color_e84c3d,viewHolder.nongTime,viewHolder.tvTime,viewHolder.tvChong);
            ReadModeUtils.setBackgroundResource(R.color.color_e84c3d,viewHolder.ivLine);
        }else{
            ReadModeUtils.setBackgroundResource(WeatherReadModeResource.ALMANAC_FRAME_BACKGROUND,viewHolder.linearLayout);
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR,viewHolder.nongTime,viewHolder.tvTime,viewHolder.tvChong);
            ReadModeUtils.setBackgroundResource(WeatherReadModeResource.ALMANAC_TIME_JI_XIONG_LINE,viewHolder.ivLine);
        }
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_99,viewHolder.tvZhuShen);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR,viewHolder.tvYi,viewHolder.tvJi);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND,viewHolder.viewBottom);
        // SMALL and MIDDLE share the same sizes. At MAX the time label's width is set to 1 em
        // instead of 3.
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_16(viewHolder.nongTime,viewHolder.tvTime,viewHolder.tvChong,viewHolder.tvYi,viewHolder.tvJi);
                TextSizeUtils.setTextSize_12(viewHolder.tvZhuShen);
                viewHolder.nongTime.setEms(3);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_18(viewHolder.nongTime,viewHolder.tvTime,viewHolder.tvChong,viewHolder.tvYi,viewHolder.tvJi);
                TextSizeUtils.setTextSize_14(viewHolder.tvZhuShen);
                viewHolder.nongTime.setEms(3);
                break;
            case MAX:
                TextSizeUtils.setTextSize_20(viewHolder.nongTime,viewHolder.tvTime,viewHolder.tvChong,viewHolder.tvYi,viewHolder.tvJi);
                TextSizeUtils.setTextSize_16(viewHolder.tvZhuShen);
                viewHolder.nongTime.setEms(1);
                break;
        }
        return convertView;
    }
    /**
     * Holds the child views of one row so they are looked up once per inflated view.
     */
    public class ViewHolder{
        LinearLayout linearLayout;
        TextView nongTime;
        ImageView ivLine;
        TextView tvJiXiong;
        TextView tvTime;
        TextView tvChong;
        TextView tvZhuShen;
        TextView tvYi;
        TextView tvJi;
        View viewBottom;
    }
}
