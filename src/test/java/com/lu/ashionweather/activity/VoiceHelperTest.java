/*
 * Exercises the voice-assistant activity. Its audition button must make the speech engine say the
 * sample sentence, and the title bar's custom-broadcast word must start the custom broadcast
 * activity. A fresh engine before each test, and a dummy click passed through FastClickUtil, keep
 * one test's state from affecting the next.
 */
package com.lu.ashionweather.activity;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.broadcast.CustomBroadcastActivity;
import com.lu.ashionweather.utils.FastClickUtil;

import com.baidu.tts.client.SpeechSynthesizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import static com.lu.ashionweather.AppRun.spoken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The voice assistant lets the user hear a speaker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w411dp-h891dp")
public class VoiceHelperTest {

    /**
     * Depth-first search by id, used to reach the audition view inside the recycler view's rows.
     */
    private static View find(View view, int id) {
        // The view itself is checked before its children, so the first match in pre-order wins;
        // null when the subtree holds no such id.
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Before
    public void freshSpeechEngine() {
        // Releases the synthesizer singleton before each test so an engine left by an earlier test
        // is not reused.
        SpeechSynthesizer.getInstance().release();
    }

    @Test
    public void auditionSpeaksTheSample() {
        Activity activity = Robolectric.buildActivity(VoiceHelperActivity.class).setup().get();
        // Half a second of main-looper time lets the list lay out its rows, so the audition view
        // exists before the search.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        View audition = find(activity.findViewById(R.id.recyclerView), R.id.tv_voice_audition);
        assertNotNull(audition);
        FastClickUtil.isFastDoubleClick(new View(RuntimeEnvironment.getApplication())); // not a double click of an earlier test's view
        audition.performClick();
        // Idles again so the click's speech request has run before spoken() is read.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertEquals(activity.getString(R.string.voice_helper_audition_word),
                spoken());
    }

    /** The title bar's 自定义播报 opens the custom broadcast page. */
    @Test
    public void customBroadcastOpensByItsWord() {
        Activity activity = Robolectric.buildActivity(VoiceHelperActivity.class).setup().get();
        // The same FastClickUtil reset as in the audition test, so the tap on the title word is
        // not taken for a fast double click.
        FastClickUtil.isFastDoubleClick(new View(RuntimeEnvironment.getApplication()));
        AppRun.tapWord(activity.findViewById(R.id.rl_title), "自定义播报");
        // getNextStartedActivity reads the intent the page started; its class name shows which
        // page the word opens.
        assertEquals(CustomBroadcastActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
