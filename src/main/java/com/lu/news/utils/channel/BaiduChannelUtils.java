/*
 * Checks a wanted BaiDuChannel against the channel list saved through PreferenceUtils. It returns
 * that channel when a saved entry has its id, or Recommend otherwise.
 */
package com.lu.news.utils.channel;

import com.lu.news.uc.bean.ChannelItemEntity;
import com.lu.news.uc.enums.BaiDuChannel;
import com.lu.news.utils.PreferenceUtils;

import java.util.List;

/** Which Baidu channel a page may show: the wanted one when the user's channels hold it. */
public class BaiduChannelUtils {

    public static BaiDuChannel getChannel(BaiDuChannel wanted) {
        List<ChannelItemEntity> mine = PreferenceUtils.readBaiDuChannelList(ChannelItemEntity.class);
        // An empty saved list lets any channel through. The list must not be null.
        if (mine.isEmpty()) {
            return wanted;
        }
        for (ChannelItemEntity entity : mine) {
            // The channel's value is cast to Integer, so BaiDuChannel values must hold Integers.
            // For example, saved ids 1 and 4 with wanted value 4 return wanted, while value 7
            // falls to Recommend.
            if (entity.getId() == (Integer) wanted.getValue()) {
                return wanted;
            }
        }
        return getDefaultChannel();
    }

    public static BaiDuChannel getDefaultChannel() {
        return BaiDuChannel.Recommend;
    }
}
