package com.lu.news.listener;

import com.lu.news.uc.bean.ChannelItemEntity;

import java.util.List;

/** Channel management screen and its presenter. */
public interface IChannelManager {
    interface mView {
        void setChannelItemLists(List<ChannelItemEntity> myList, List<ChannelItemEntity> recommendList);
    }

    interface mPresenter {
        void readChannelList();

        void writeChannelList(List<ChannelItemEntity> list);

        void writeRecommendChannelList(List<ChannelItemEntity> list);

        void sendChanelChangeMessage(int newsSourceType);
    }
}
