/*
 * Exercises the custom broadcast screen in two ways: toggling and previewing its switch, and
 * reordering its rows. The first test reads the stored open state before tapping, so it works
 * whichever state earlier runs left. It checks the new state only after pause. Speech goes through
 * the SpeechSynthesizer singleton, which is released before each test, and what it spoke is
 * compared with the audition string built from the current list.
 */
package com.lu.ashionweather.broadcast;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.FastClickUtil;

import com.baidu.tts.client.SpeechSynthesizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.lu.ashionweather.AppRun.spoken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The custom broadcast is switched on and previewed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class CustomBroadcastTest {

    @Before
    public void freshSpeechEngine() {
        SpeechSynthesizer.getInstance().release();
    }

    @Test
    public void switchIsStoredAndPreviewReadsTheChosenItems() {
        // The switch shows "已开启" when on and "点击开启" when off, so the tap below always flips it
        // whichever state was stored.
        boolean before = CustomBroadcastManager.getCustomBroadcastOpenState();
        ActivityController<CustomBroadcastActivity> controller = Robolectric.buildActivity(CustomBroadcastActivity.class).setup();
        CustomBroadcastActivity activity = controller.get();
        FastClickUtil.isFastDoubleClick(new View(RuntimeEnvironment.getApplication())); // not a double click of an earlier test's view
        View page = activity.findViewById(R.id.ll_all);
        AppRun.tapWord(page, before ? "已开启" : "点击开启");
        AppRun.tapWord(page, "试听");
        // Runs posted main-thread work, so the preview has spoken before spoken() reads it.
        shadowOf(Looper.getMainLooper()).idle();
        String spoken = spoken();
        assertEquals(CustomBroadcastManager.getCustomBroadcastAuditionString(CustomBroadcastManager.getBroadcastList()), spoken);
        controller.pause();
        // The flipped state is checked only after pause, which is where the test expects it to be
        // stored.
        assertNotEquals(before, CustomBroadcastManager.getCustomBroadcastOpenState());
    }

    @Test
    public void aRowTappedAfterADragTogglesTheItemItNowShows() {
        // The holder at position 1 is moved onto position 2 by calling the adapter's drag callback
        // directly, as a finished drag would.
        CustomBroadcastActivity activity = Robolectric.buildActivity(CustomBroadcastActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_custom_broadcast);
        RecyclerView.ViewHolder moved = list.findViewHolderForAdapterPosition(1);
        ((CustomBroadcastAdapter) list.getAdapter()).new ItemDragCallback().onMove(list, moved, list.findViewHolderForAdapterPosition(2));
        boolean was = ((CheckBox) moved.itemView.findViewById(R.id.cb_drag_custom_broadcast)).isChecked();
        AppRun.tap(moved.itemView.findViewById(R.id.ll_custom_broadcast));
        shadowOf(Looper.getMainLooper()).idle();
        // After the move the same holder stands at position 2, so tapping it must flip the check
        // box found at position 2.
        assertNotEquals(was, ((CheckBox) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cb_drag_custom_broadcast)).isChecked());
    }
}
