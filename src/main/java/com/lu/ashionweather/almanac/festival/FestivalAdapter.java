/*
 * Renders festivals as cards in a RecyclerView by flattening each festival into one head card
 * followed by its content cards. Every row inflates the same layout; the view type fixed at holder
 * creation decides whether it binds as a festival head (title and remarks) or as a mark card
 * (title, remarks, first paragraph and an expand toggle). The three renderers are created once and
 * shared by all holders, and each bind sets their text sizes for the current text-size setting
 * before drawing. Top margins depend on the neighbouring row, so binding reads the flat list
 * around the holder's position.
 */
package com.lu.ashionweather.almanac.festival;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.almanac.festival.entity.BaseCard;
import com.lu.ashionweather.almanac.festival.entity.FestivalCard;
import com.lu.ashionweather.almanac.festival.entity.MarkCard;
import com.lu.ashionweather.almanac.festival.render.content.NormalContentRender;
import com.lu.ashionweather.almanac.festival.render.remark.IRemarkRender;
import com.lu.ashionweather.almanac.festival.render.remark.RemarkRender;
import com.lu.ashionweather.almanac.festival.render.title.ITitleRender;
import com.lu.ashionweather.almanac.festival.render.title.TitleRender;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class FestivalAdapter extends RecyclerView.Adapter<FestivalAdapter.ViewHolder> {

    private IRemarkRender remarkRender;
    private ITitleRender titleRender;
    private NormalContentRender normalContentIRender;

    private LayoutInflater inflater;
    private Context context;
    /**
     * Flat list of all rows: a FestivalCard at the start of each festival's group, then that
     * festival's content items in order.
     */
    private List<BaseCard> cardList = new ArrayList<>();
    /**
     * Toggle labels; empty until the first holder is created, when they are read from resources.
     */
    private String showAllDetailStr = "";
    private String shrinkDetailStr = "";

    private static final int TYPE_HEAD = 1;
    private static final int TYPE_CARD = 2;

    public FestivalAdapter(FestivalCard card) {
        flatData(card);
        initRender();
    }

    /**
     * Festivals are flattened in list order, so the row order follows the order of the given list.
     */
    public FestivalAdapter(List<FestivalCard> cardList) {
        for (FestivalCard festivalCard : cardList) {
            flatData(festivalCard);
        }
        initRender();
    }

    /**
     * The renderers are shared by every holder, so a size or color set during one bind stays in
     * place for later binds until set again.
     */
    private void initRender() {
        titleRender = new TitleRender();
        remarkRender = new RemarkRender();
        normalContentIRender = new NormalContentRender();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater, context and toggle labels come from the first parent seen; bindTo relies
        // on this context, which is set because a holder is always created before it is bound.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
            context = parent.getContext();
            showAllDetailStr = context.getResources().getString(R.string.show_all_detail_str);
            shrinkDetailStr = context.getResources().getString(R.string.shrink_detail_str);
        }
        View itemView = inflater.inflate(R.layout.item_mark_card, parent, false);
        return new ViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The type stored in the holder picks the cast; a holder of type -1 is left unbound.
        switch (holder.getDataType()) {
            case TYPE_HEAD:
                holder.bindTo((FestivalCard) cardList.get(position));
                break;
            case TYPE_CARD:
                holder.bindTo((MarkCard) cardList.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return cardList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(cardList.get(position), position);
    }

    /**
     * Returns 1 for a festival head, 2 for a mark card, and -1 for any other card or an
     * out-of-range position.
     */
    private int getViewType(BaseCard card, int position) {
        if (position < 0 || position >= cardList.size()) {
            return -1;
        }
        if (card instanceof FestivalCard) {
            return TYPE_HEAD;
        } else if (card instanceof MarkCard) {
            return TYPE_CARD;
        } else {
            return -1;
        }
    }


    /**
     * Adding the head before its content means every content row has a row above it in the list.
     */
    private void flatData(FestivalCard festivalCard) {
        cardList.add(festivalCard);
        if (festivalCard.content != null) {
            cardList.addAll(festivalCard.content);
        }
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {

        View root;  //卡片最外层布局

        TextView textHeadTv;
        LinearLayout remarkLayout;
        LinearLayout contentLayout;
        TextView showMoreTv;
        View showMoreLayout;

        /**
         * Type passed at creation; RecyclerView reuses a holder only for rows of the same type, so
         * the value stays valid across binds.
         */
        int viewType;


        ViewHolder(View itemView, int viewType) {
            super(itemView);
            root = itemView.findViewById(R.id.ll_root);
            ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3, root);
            textHeadTv = itemView.findViewById(R.id.tv_text_head);
            remarkLayout = itemView.findViewById(R.id.ll_remark_container);
            contentLayout = itemView.findViewById(R.id.ll_text_container);
            showMoreTv = itemView.findViewById(R.id.tv_show_more);
            showMoreLayout = itemView.findViewById(R.id.layout_show_more);
            showMoreTv.setText("");
            textHeadTv.setText("");
            TextSizeManager.setTextSize_20_20_22_24(showMoreTv);
            this.viewType = viewType;
        }

        void bindTo(FestivalCard card) {
            // Holders are recycled, so each bind first hides every part and removes views added by
            // an earlier bind.
            reset();

            // Sizes for a head card; in the default case the shared renderers keep whatever sizes
            // the previous bind set.
            switch (TextSizeManager.textSizeType) {
                case MIDDLE:
                    titleRender.setTitleTextSize(24);
                    remarkRender.setKeyTextSize(14);
                    remarkRender.setValueTextSize(14);
                    break;
                case LARGE:
                    titleRender.setTitleTextSize(26);
                    remarkRender.setKeyTextSize(16);
                    remarkRender.setValueTextSize(16);
                    break;
                case MAX:
                    titleRender.setTitleTextSize(28);
                    remarkRender.setKeyTextSize(18);
                    remarkRender.setValueTextSize(18);
                    break;
                default:
                    break;
            }
            titleRender.setTitleTextColor(context.getResources().getColor(ReadModeResource.READ_MODE_TEXT_COLOR));
            titleRender.start(textHeadTv, card.headName);
            remarkRender.start(remarkLayout, card.remarks);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
            // The first row of the whole list gets an 8dp top margin and every later festival head
            // 16dp, which separates the groups.
            layoutParams.topMargin = DeviceUtil.dip2px(getAdapterPosition() == 0 ? 8 : 16);
            root.setLayoutParams(layoutParams);
        }

        void bindTo(MarkCard card) {
            reset();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
            // The row above exists because flatData starts every group with its festival head, so
            // a mark card never sits at position 0. A mark card right under its head gets no top
            // margin; one under another mark card gets 8dp.
            BaseCard previousData = cardList.get(getAdapterPosition() - 1);
            if (previousData instanceof FestivalCard) {
                layoutParams.topMargin = 0;
            } else {
                layoutParams.topMargin = DeviceUtil.dip2px(8);
            }
            root.setLayoutParams(layoutParams);
            switch (TextSizeManager.textSizeType) {
                case MIDDLE:
                    titleRender.setTitleTextSize(18);
                    remarkRender.setKeyTextSize(16);
                    remarkRender.setValueTextSize(16);
                    normalContentIRender.setTextSize(16);
                    break;
                case LARGE:
                    titleRender.setTitleTextSize(20);
                    remarkRender.setKeyTextSize(18);
                    remarkRender.setValueTextSize(18);
                    normalContentIRender.setTextSize(18);
                    break;
                case MAX:
                    titleRender.setTitleTextSize(22);
                    remarkRender.setKeyTextSize(20);
                    remarkRender.setValueTextSize(20);
                    normalContentIRender.setTextSize(20);
                    break;
                default:
                    break;
            }
            titleRender.start(textHeadTv, card.headName);
            titleRender.setTitleTextColor(context.getResources().getColor(ReadModeResource.READ_MODE_TEXT_COLOR));
            remarkRender.setKeyTextColor(context.getResources().getColor(ReadModeResource.READ_MODE_TEXT_COLOR_AA));
            remarkRender.setValueTextColor(context.getResources().getColor(ReadModeResource.READ_MODE_TEXT_COLOR));
            remarkRender.start(remarkLayout, card.remarks);
            // With no content the card shows only title and remarks; otherwise the first paragraph
            // is shown, collapsed.
            if (card.content == null) {
                return;
            }
            if (card.content.size() > 0) {
                View itemView = normalContentIRender.start(context, card.content.get(0));
                contentLayout.addView(itemView);
                contentLayout.setVisibility(View.VISIBLE);
            }
            // The toggle appears only for more than one paragraph. Example with three paragraphs:
            // the bind shows one child; a tap finds one child and expands to three, and the next
            // tap finds three and collapses back to one.
            if (card.content.size() > 1) {
                showMoreTv.setText(showAllDetailStr);
                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE, showMoreTv);
                showMoreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (FastClickUtil.isFastDoubleClick(v)) {
                            return;
                        }
                        if (contentLayout.getChildCount() <= 1) {
                            contentSpread(card);
                        } else {
                            contentShrink(card);
                        }
                    }
                });
                showMoreTv.setVisibility(View.VISIBLE);
                showMoreLayout.setVisibility(View.VISIBLE);
            }
        }

        int getDataType() {
            return viewType;
        }


        private void reset() {
            goneAllView();
            cleanLayout();
        }

        private void cleanLayout() {
            remarkLayout.removeAllViews();
            contentLayout.removeAllViews();
        }

        private void goneAllView() {
            textHeadTv.setVisibility(View.GONE);
            remarkLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            showMoreTv.setVisibility(View.GONE);
            showMoreLayout.setVisibility(View.GONE);
        }

        /**
         * Replaces the container with every paragraph, each with a 4px bottom padding, and
         * switches the label and icon to the shrink form; cards with one paragraph or none are
         * left as they are.
         */
        private void contentSpread(MarkCard card) {
            if (card.content.size() <= 1) {
                return;
            }
            contentLayout.removeAllViews();
            for (String paragraph : card.content) {
                View itemVIew = normalContentIRender.start(context, paragraph);
                itemVIew.setPadding(0, 0, 0, 4);
                contentLayout.addView(itemVIew);
            }
            contentLayout.setVisibility(View.VISIBLE);
            showMoreTv.setText(shrinkDetailStr);
            showMoreTv.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.show_shrink), null);
        }

        /**
         * Restores the collapsed state that bindTo builds: only the first paragraph, with the
         * show-all label and the spread icon.
         */
        private void contentShrink(MarkCard card) {
            if (card.content.size() <= 1) {
                return;
            }
            contentLayout.removeAllViews();
            View itemVIew = normalContentIRender.start(context, card.content.get(0));
            contentLayout.addView(itemVIew);
            contentLayout.setVisibility(View.VISIBLE);
            showMoreTv.setText(showAllDetailStr);
            showMoreTv.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.show_spread), null);
        }
    }


}
