/*
 * Lists the sections of a lucky sign as heading and text rows. inflateData clears the list and
 * rebuilds thirteen pairs in a fixed order, each a Chinese heading with the matching LuckSignBean
 * text, then redraws the whole list. onBindViewHolder passes each pair to ViewHolder.bindTo, which
 * breaks the 签词 text onto a new line before its third 、-separated part. Read-mode colours and text
 * sizes are applied once, when a holder is created, not on each bind.
 */
package com.lu.ashionweather.almanac.sign;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.db.lucky.LuckSignBean;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;

import java.util.ArrayList;

public class ParseSignRecyclerAdapter extends RecyclerView.Adapter<ParseSignRecyclerAdapter.ViewHolder> {
    /**
     * Heading and text pairs in display order; inflateData replaces them all at once.
     */
    private ArrayList<Pair<String,String >> arrayList;
    private Context context;

    public ParseSignRecyclerAdapter(Context context) {
        this.context = context;
        arrayList = new ArrayList<>();
    }

    /**
     * Same as the one-argument constructor, but fills the rows at once; the bean must be non-null.
     */
    public ParseSignRecyclerAdapter(Context context, LuckSignBean luckBean) {
        this.context = context;
        arrayList = new ArrayList<>();
        inflateData(luckBean);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_view_item_parse_sign_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Pair<String, String > pair = arrayList.get(position);
        // A null pair leaves a recycled holder showing its previous content; inflateData itself
        // adds no null pairs.
        if (pair!=null) {
            holder.bindTo(pair.first,pair.second);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public void inflateData(LuckSignBean bean) {
        arrayList.clear();
        arrayList.add(new Pair<>("签题",bean.getSignTitle()));
        arrayList.add(new Pair<>("签词",bean.getSignContent()));
        arrayList.add(new Pair<>("签解",bean.getBackgroundContent()));
        arrayList.add(new Pair<>("运势",bean.getFortuneContent()));
        arrayList.add(new Pair<>("事业",bean.getCareerContent()));
        arrayList.add(new Pair<>("财富",bean.getWealthContent()));
        arrayList.add(new Pair<>("自身",bean.getSelfStatusContent()));
        arrayList.add(new Pair<>("家庭",bean.getFamilyContent()));
        arrayList.add(new Pair<>("姻缘",bean.getMarriageContent()));
        arrayList.add(new Pair<>("移居",bean.getMigrateContent()));
        arrayList.add(new Pair<>("命运",bean.getFateContent()));
        arrayList.add(new Pair<>("健康",bean.getHealthContent()));
        arrayList.add(new Pair<>("友谊",bean.getFriendshipContent()));
        // The whole list is redrawn because every row may have changed.
        this.notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView itemHead;
        private TextView itemContent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemHead = itemView.findViewById(R.id.item_head);
            itemContent = itemView.findViewById(R.id.item_content);
            ReadModeUtils.setTextColor(R.color.color_e84c3d,itemHead);
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR,itemContent);
            ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BACKGROUND_SHAKE_AGAIN,itemView);
            TextSizeManager.setTextSize_16_16_18_20(itemContent);
            TextSizeManager.setTextSize_18_18_20_22(itemHead);
        }

        /**
         * For 签词 the text is split on 、 and rebuilt with a line break before the third part.
         * Example: a、b、c、d becomes a、b、 then a new line, then c、d. Text with two parts or fewer
         * comes back unchanged, except that split drops trailing empty parts, so a trailing 、 is
         * lost. Other headings pass through as they are.
         */
        public void bindTo(String headStr, String conStr) {
            // 签词在第二句后换行
            if (headStr.equals("签词")) {
                String[] split = conStr.split("、");
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < split.length; i++) {
                    if (i==2) {
                        stringBuilder.append("\n");
                    }
                    stringBuilder.append(split[i]);
                    if (i!=split.length-1) {
                        stringBuilder.append("、");
                    }
                }

                conStr = stringBuilder.toString();
            }
            itemHead.setText(headStr);
            itemContent.setText(conStr);
        }
    }
}
