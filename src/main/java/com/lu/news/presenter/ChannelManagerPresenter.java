/*
 * Routes a channel-management screen's reads and writes to the PreferenceUtils store picked by two
 * values: fromTag, meaning the weather tab, the audio page or the default page, and
 * newsSourceType, one of 2, 4, 5 or 8. readChannelList loads the user's channel list and the
 * recommended list and passes both to the view. The write methods persist an edited list to the
 * matching store. sendChanelChangeMessage then posts a ChangeChannelBean on the LiveEventBus
 * channel named by fromTag so other screens can reload.
 */
package com.lu.news.presenter;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.base.BaseApplication;
import com.lu.base.BasePresenter;
import com.lu.news.listener.IChannelManager;
import com.lu.news.uc.bean.ChangeChannelBean;
import com.lu.news.uc.bean.ChannelItemEntity;
import com.lu.news.utils.PreferenceUtils;

import java.util.List;

public class ChannelManagerPresenter extends BasePresenter<IChannelManager.mView> implements IChannelManager.mPresenter {
    private String fromTag;
    private int newsSourceType;

    public ChannelManagerPresenter(IChannelManager.mView mView, String fromTag, int newsSourceType) {
        super(mView, null);
        this.fromTag = fromTag;
        this.newsSourceType = newsSourceType;
    }

    @Override
    public void readChannelList() {
        // A fromTag and type pair that matches no branch leaves both lists null, and the view gets
        // the nulls; for example, fromTag "from_audio" with type 2 passes null and null.
        List<ChannelItemEntity> mList = null;
        List<ChannelItemEntity> mRecommendList = null;
        //天气页面
        if ("from_table_weather".equals(fromTag)) {
            if (2 == newsSourceType) {
                //获取本地的用户频道栏目
                mList = PreferenceUtils.readWeatherPageChannelMyList(BaseApplication.getContext(), ChannelItemEntity.class);
                //获取推荐栏目
                mRecommendList = PreferenceUtils.readWeatherPageChannelRecommList(BaseApplication.getContext(), ChannelItemEntity.class);
            } else if (4 == newsSourceType) {
                mList = PreferenceUtils.readBaiDuChannellWeatherPageList(ChannelItemEntity.class);
                mRecommendList = PreferenceUtils.readBaiDuChannelWeatherPageRecommlList(ChannelItemEntity.class);
            } else if (5 == newsSourceType) {
                mList = PreferenceUtils.readBaiDuChannelVideolList(ChannelItemEntity.class);
                mRecommendList = PreferenceUtils.readBaiDuChannelVideoRecommlList(ChannelItemEntity.class);
            }
        }
        //音频页面
        else if ("from_audio".equals(fromTag)) {
            // The audio page keeps only a user list, so mRecommendList stays null here even for
            // type 8.
            if (8 == newsSourceType) {
                mList = PreferenceUtils.readXiMaChannelList(ChannelItemEntity.class);
            }
        } else {
            //获取本地的用户频道栏目
            if (2 == newsSourceType) {
                //获取本地的用户频道栏目
                mList = PreferenceUtils.readChannelMyList(BaseApplication.getContext(), ChannelItemEntity.class);
                //获取推荐栏目
                mRecommendList = PreferenceUtils.readChannelRecommList(BaseApplication.getContext(), ChannelItemEntity.class);
            } else if (4 == newsSourceType) {
                mList = PreferenceUtils.readBaiDuChannelList(ChannelItemEntity.class);
                mRecommendList = PreferenceUtils.readBaiDuChannelRecommlList(ChannelItemEntity.class);
            }
        }
        // The view reference is checked because it may already have been cleared when the read
        // completes.
        if (mView != null) mView.setChannelItemLists(mList, mRecommendList);
    }

    @Override
    public void writeChannelList(List<ChannelItemEntity> list) {
        // The branches mirror readChannelList, and an unmatched pair writes nothing.
        if ("from_table_weather".equals(fromTag)) {
            if (2 == newsSourceType) {
                PreferenceUtils.writeWeatherPageChannelMyList(BaseApplication.getContext(), list);
            } else if (4 == newsSourceType) {
                PreferenceUtils.writeBaiDuChannelWeatherPageList(list);
            } else if (5 == newsSourceType) {
                PreferenceUtils.writeBaiDuChannelVideoList(list);
            }
        } else if ("from_audio".equals(fromTag)) {
            if (8 == newsSourceType) {
                PreferenceUtils.writeXiMaChannelList(list);
            }
        } else {
            if (2 == newsSourceType) {
                PreferenceUtils.writeChannelMyList(BaseApplication.getContext(), list);
            } else if (4 == newsSourceType) {
                PreferenceUtils.writeBaiDuChannelList(list);
            }
        }
    }

    @Override
    public void writeRecommendChannelList(List<ChannelItemEntity> list) {
        // Audio keeps no recommended list, so nothing is written for it.
        if ("from_audio".equals(fromTag)) {
            // 音频
        } else if ("from_table_weather".equals(fromTag)) {
            if (2 == newsSourceType) {
                PreferenceUtils.writeWeatherPageChannelRecommList(BaseApplication.getContext(), list);
            } else if (5 == newsSourceType) {
                PreferenceUtils.writeBaiDuChannelVideoRecommList(list);
            } else {
                PreferenceUtils.writeBaiDuChannelWeatherPageRecommList(list);
            }
        } else {
            if (2 == newsSourceType) {
                PreferenceUtils.writeChannelRecommList(BaseApplication.getContext(), list);
            } else {
                PreferenceUtils.writeBaiDuChannelRecommList(list);
            }
        }
    }

    @Override
    public void sendChanelChangeMessage(int newsSourceType) {
        String fromType = "";
        if ("from_table_weather".equals(fromTag)) {
            fromType = "ACTION_CHANEL_WEATHER_CHANGE";
        } else if ("from_audio".equals(fromTag)) {
            fromType = "";
        } else {
            fromType = "ACTION_CHANEL_CHANGE";
        }
        ChangeChannelBean bean = new ChangeChannelBean(fromType, newsSourceType);
        // Subscribers must observe the same fromTag string as the bus key; the audio page posts
        // with an empty action.
        LiveEventBus.get(fromTag).post(bean);
    }
}
