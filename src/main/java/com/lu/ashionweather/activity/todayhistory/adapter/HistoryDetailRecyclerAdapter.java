/*
 * Shows the paragraphs of one history entry as a vertical list of text rows, one row per
 * HistoryContentParagraph. Each row is inflated from layout_text_content, and its TextView is
 * sized and coloured once when the holder is created. Each bind then only swaps in that
 * paragraph's text.
 */
package com.lu.ashionweather.activity.todayhistory.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.todayhistory.viewModel.HistoryContentParagraph;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;

import java.util.List;

public class HistoryDetailRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference, not copied, and may be null, which getItemCount reports as zero rows.
     */
    private List<HistoryContentParagraph> historyContentParagraphList;

    public HistoryDetailRecyclerAdapter(List<HistoryContentParagraph> historyContentParagraphList) {
        this.historyContentParagraphList = historyContentParagraphList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_text_content, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds a TextContentViewHolder for every view
        // type.
        TextContentViewHolder textContentViewHolder = (TextContentViewHolder) holder;
        textContentViewHolder.setTextContent(historyContentParagraphList.get(position));
    }

    @Override
    public int getItemCount() {
        return (historyContentParagraphList == null) ? 0 : historyContentParagraphList.size();
    }

    static class TextContentViewHolder extends RecyclerView.ViewHolder{
        private final TextView tvTextContent;
        public TextContentViewHolder(@NonNull View itemView) {
            super(itemView);

            tvTextContent = (TextView) itemView.findViewById(R.id.tv_text_content);

            // Size is applied only here at creation, so a row keeps it across rebinds; SMALL and
            // MIDDLE share 16, LARGE gives 18, MAX gives 20.
            switch (TextSizeManager.textSizeType) {
                case SMALL:
                case MIDDLE:
                    TextSizeUtils.setTextSize_16(tvTextContent);
                    break;
                case LARGE:
                    TextSizeUtils.setTextSize_18(tvTextContent);
                    break;
                case MAX:
                    TextSizeUtils.setTextSize_20(tvTextContent);
                    break;
            }

            // Text colour comes from the read-mode colour resource rather than a fixed colour.
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR,
                    tvTextContent);
        }

        private void setTextContent(HistoryContentParagraph historyContentParagraph){
            // Only the text changes per bind, because size and colour were already set in the
            // constructor.
            tvTextContent.setText(historyContentParagraph.getText());
        }
    }
}
