/*
 * Checks a wanted UcChannel against the user's channel list saved through PreferenceUtils with the
 * application context. It returns that channel when a saved entry has its id, or Recommend
 * otherwise.
 */
package com.lu.news.utils.channel;

import com.lu.base.BaseApplication;
import com.lu.news.uc.bean.ChannelItemEntity;
import com.lu.news.uc.enums.UcChannel;
import com.lu.news.utils.PreferenceUtils;

import java.util.List;

/** Which UC channel a page may show: the wanted one when the user's channels hold it. */
public class UcChannelUtils {

    public static UcChannel getChannel(UcChannel wanted) {
        List<ChannelItemEntity> mine = PreferenceUtils.readChannelMyList(BaseApplication.getContext(), ChannelItemEntity.class);
        // An empty saved list lets any channel through. The list must not be null.
        if (mine.isEmpty()) {
            return wanted;
        }
        for (ChannelItemEntity entity : mine) {
            // The channel's value is cast to Long, so UcChannel values must hold Longs. For
            // example, saved ids 10 and 20 with wanted value 20 return wanted, while 30 falls to
            // Recommend.
            if (entity.getId() == (Long) wanted.getValue()) {
                return wanted;
            }
        }
        return getDefaultChannel();
    }

    public static UcChannel getDefaultChannel() {
        return UcChannel.Recommend;
    }
}
