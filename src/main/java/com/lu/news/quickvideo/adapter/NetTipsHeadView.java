package com.lu.news.quickvideo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lu.enums.WifiConnStatus;
import com.lu.news.R;
import com.lu.view.practicalRecyclerview.SectionItem;

/** A bar above a list that has lost its network: tapping the list's first row retries or opens settings. */
public class NetTipsHeadView implements SectionItem {
    private WifiConnStatus netStatus;
    private TextView tipsView;

    public WifiConnStatus getNetStatus() {
        return netStatus;
    }

    public void setStatus(WifiConnStatus status) {
        this.netStatus = status;
    }

    @Override
    public View createView(ViewGroup root) {
        View view = LayoutInflater.from(root.getContext()).inflate(R.layout.news_head_net_tips, root, false);
        tipsView = view.findViewById(R.id.news_net_tips_text);
        return view;
    }

    @Override
    public void onBind() {
        if (tipsView != null) {
            tipsView.setText(netStatus == WifiConnStatus.WifiConnecting ? R.string.news_net_tips_connecting : R.string.news_net_tips_off);
        }
    }
}
