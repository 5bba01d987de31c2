/*
 * Robolectric tests for the shake-a-sign page. The first test presses shake, waits for the
 * activity the shake starts and checks that the sign page shows today's date, every field label
 * and a horoscope link. The second checks that going back out of the shake dialog still lets a
 * second press show the same dialog.
 */
package com.lu.ashionweather.almanac.sign;

import android.app.Activity;
import android.app.Dialog;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.news.NewsDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.lu.ashionweather.AppRun.texts;
import static com.lu.ashionweather.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first shake opens the explanation of a drawn sign, and its horoscope row the horoscope page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class DailySignTest {

    /**
     * A JUnit rule field, so it runs around every test in the class.
     */
    @Rule
    public final AppRun.Server server = new AppRun.Server();

    @Test
    public void firstShakeOpensTheSignExplanation() throws Exception {
        Activity shake = Robolectric.buildActivity(ShakeSignActivity.class).setup().get();
        shake.findViewById(R.id.shake_btn).performClick();
        // The shake animation runs 1.8 s, then the first shake goes straight to a drawn sign.
        assertTrue(until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Activity sign = AppRun.next();
        assertTrue(sign instanceof ParseSignActivity);
        // Uses the same pattern as the sign page's date, taken from the machine's clock.
        String today = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date());
        assertTrue(until(() -> texts(sign.getWindow().getDecorView()).contains(today)));
        String text = texts(sign.getWindow().getDecorView());
        // Each label must stand on its own between separators, so a label found only inside longer
        // text does not count.
        for (String field : new String[]{"签题", "签词", "签解", "运势", "事业", "财富", "自身", "家庭", "姻缘", "移居", "命运", "健康", "友谊"}) {
            assertTrue(text, text.contains(" | " + field + " | "));
        }
        AppRun.tapWord(sign.getWindow().getDecorView(), "星座运势");
        // Tapping 星座运势 starts the news detail activity.
        assertEquals(NewsDetailActivity.class.getName(), shadowOf(sign).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backDuringTheShakeLetsTheUserShakeAgain() {
        Activity shake = Robolectric.buildActivity(ShakeSignActivity.class).setup().get();
        shake.findViewById(R.id.shake_btn).performClick();
        // The press opens a dialog, and the latest one shown is taken to be the shake's.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.onBackPressed();
        shake.findViewById(R.id.shake_btn).performClick();
        // The second press shows the same Dialog instance again rather than a new one.
        assertTrue(dialog.isShowing());
    }
}
