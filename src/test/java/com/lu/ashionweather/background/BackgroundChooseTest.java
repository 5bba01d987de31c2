/*
 * Drives the background picker and its preview on Chinese resources, against a replacement server
 * seeded with two backgrounds. The picker's row tap is checked only through the intent Robolectric
 * records. The preview is then built from that intent, so the two activities share data only
 * through it, the stored preferences and the saved background list. The trial tap must come before
 * the membership tap, because the test checks that the trial selects scene 2 yet leaves the
 * open-member label visible.
 */
package com.lu.ashionweather.background;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.associator.login.WxLoginDialog;
import com.lu.ashionweather.presenter.BackgroundChoosePresenter;
import com.lu.server.ReplacementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A member's background is previewed, tried for three days and still offers membership. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class BackgroundChooseTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Stops the server after each test, whether it passed or failed, so the next test starts from
     * its own data.
     */
    @After
    public void tearDown() {
        ReplacementServer.stop();
    }

    @Test
    public void vipBackgroundIsTriedButStaysVip() throws Exception {
        // Two backgrounds: scenesId 1, tagged default, and scenesId 2, named 雪山, which is the one
        // tried below.
        ReplacementServer.start("{backgrounds:[{name:'默认',scenesId:1,scenesTag:'default'},"
                + "{name:'雪山',scenesId:2,scenesTag:'snow'}]}");
        ReplacementServer.writePrefs(app);
        BackgroundChooseActivity choose = Robolectric.buildActivity(BackgroundChooseActivity.class).setup().get();
        // The list fills only after the server answers, so the row is waited for rather than
        // looked up at once.
        assertTrue(AppRun.until(() -> AppRun.find(choose.getWindow().getDecorView(), "雪山") != null));
        AppRun.tapWord(choose.getWindow().getDecorView(), "雪山");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BackgroundPreviewActivity.class.getName(), intent.getComponent().getClassName());

        BackgroundPreviewActivity preview = Robolectric.buildActivity(BackgroundPreviewActivity.class, intent).setup().get();
        TextView tag = preview.findViewById(R.id.tv_tag_background);
        View openMember = preview.findViewById(R.id.tv_tag_open_member);
        assertEquals(View.VISIBLE, openMember.getVisibility());
        // The tag joins the try word, the number 3 and the day word, matching three trial days.
        assertEquals(app.getString(R.string.background_try) + 3 + app.getString(R.string.background_day), tag.getText().toString());

        AppRun.tapWord(preview.getWindow().getDecorView(), tag.getText().toString());
        assertEquals(app.getString(R.string.background_trying), tag.getText().toString());
        // The tried background is now stored as the selected one: scenesId 2.
        assertEquals(2, selected());
        assertEquals(View.VISIBLE, openMember.getVisibility());

        AppRun.tapWord(preview.getWindow().getDecorView(), "开通会员使用");
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof WxLoginDialog));
    }

    /**
     * Returns the scenesId of the first saved entry whose state is 1, or -1 when none is; an empty
     * list also gives -1.
     */
    private static int selected() {
        for (BackgroundEntity entity : BackgroundChoosePresenter.getSavedList()) {
            if (entity.getState() == 1) return entity.getScenesId();
        }
        return -1;
    }
}
