package com.lu.ashionweather.audio.amListen.activity;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lu.ashionweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.lu.ashionweather.audio.AudioHomeTest.waitFor;
import static org.junit.Assert.assertEquals;

/** Job 47: "my listening" opens on the tab the caller asks for (history, collected, followed). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MyListeningTest {

    @Test
    public void opensOnTheTabTheCallerAsksFor() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AmListenDetailActivity.class)
                .putExtra(AmListenDetailActivity.INTENT_KEY_TYPE, AmListenDetailActivity.FOLLOW_TYPE);
        AmListenDetailActivity activity = Robolectric.buildActivity(AmListenDetailActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabsAudio);
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals(3, tabs.getTabCount());
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPagerAudio)).getCurrentItem());
    }
}
