/*
 * Adapter for the voice-assistant list. Rows of the bottom type get a VoiceStyleBottom holder, and
 * all other rows get a BaseVoiceStyle whose click is gated. A click on a gray-icon voice first
 * goes through mayUse, which checks VIP state, whether membership is offered, and the shared
 * BaseVoiceStyle.watchAdMap of reward-video times. If that check fails, the click opens
 * AssociatorActivity instead of the normal handling. That redirect needs setActivity to have been
 * called.
 */
package com.lu.ashionweather.adpater.voicehelper;

import android.content.Intent;
import android.view.ViewGroup;

import com.lu.ashionweather.activity.AssociatorActivity;
import com.lu.ashionweather.activity.VoiceHelperActivity;
import com.lu.ashionweather.associator.AssociatorManager;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.bean.VoiceEntity;
import com.lu.news.adapter.BaseVHStyle;
import com.lu.view.practicalRecyclerview.AbstractAdapter;

/**
 * The voices of the voice assistant, then the note at the bottom. VIP voices (those with a gray
 * icon) can be chosen only by a valid VIP, by someone who unlocked that voice with a reward video
 * in the last seven days, or when membership is not offered; anyone else is sent to the
 * membership page.
 */
public class VoiceHelperAdapter extends AbstractAdapter<VoiceEntity, BaseVHStyle> {
    /**
     * Seven days in milliseconds: 7 × 24 × 3600 × 1000 = 604,800,000, computed as a long.
     */
    private static final long REWARD_WINDOW = 7L * 24 * 3600 * 1000;
    private VoiceHelperActivity activity;

    public void setActivity(VoiceHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    protected BaseVHStyle onNewCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VoiceEntity.BOTTOM_TYPE) {
            return new VoiceStyleBottom(parent);
        }
        return new BaseVoiceStyle(parent, this) {
            @Override
            protected void applyOnClick() {
                // Only voices whose gray icon is non-zero are gated. When mayUse fails the click
                // ends here, and if no activity was set it is dropped without any page opening.
                if (voiceEntity.getIconsGray() != 0 && !mayUse(voiceEntity)) {
                    if (activity != null) {
                        activity.startActivity(new Intent(activity, AssociatorActivity.class));
                    }
                    return;
                }
                super.applyOnClick();
            }
        };
    }

    private boolean mayUse(VoiceEntity entity) {
        if (UserInfo.IS_VALID_VIP() || !AssociatorManager.getInstance().isShow()) {
            return true;
        }
        // The lookup key is the user name followed directly by the voice name. A missing entry
        // means no reward-video time is recorded for that voice.
        Long watched = BaseVoiceStyle.watchAdMap.get(entity.getUserName() + entity.getVoiceName());
        // The comparison is strict. For a video watched at time T, a click at T plus six days
        // passes, and a click at exactly T plus seven days fails.
        return watched != null && System.currentTimeMillis() - watched < REWARD_WINDOW;
    }

    @Override
    protected void onNewBindViewHolder(BaseVHStyle holder, int position) {
        holder.setData(get(position));
    }
}
