package com.lu.ashionweather.audio;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.xima.activity.AlbumSearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 44: the audio home, as the audio tab shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AudioHomeTest {

    @Rule
    public final AppRun.Server server = new AppRun.Server();

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 80 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void showsTheServersChannelsAndOpensSearch() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AudioFragment fragment = new AudioFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        TabLayout tabs = root.findViewById(R.id.tabsAudio);
        waitFor(() -> tabs.getTabCount() > 2);

        // 我听, 猜你喜欢, then the server's categories.
        assertEquals(2 + 3, tabs.getTabCount());
        assertEquals(1, ((ViewPager) root.findViewById(R.id.viewPagerAudio)).getCurrentItem());
        assertEquals(View.GONE, root.findViewById(R.id.tv_fail).getVisibility());

        root.findViewById(R.id.view_search).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumSearchActivity.class.getName(), next.getComponent().getClassName());
    }
}
