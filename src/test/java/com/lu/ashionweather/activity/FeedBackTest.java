/*
 * Sends feedback from the feedback page to ReplacementServer and follows the server's reply back
 * into the app. The main screen's poll sets a static flag that the settings page shows as a red
 * dot, and a new feedback page lists the reply. Each step waits with AppRun.until, as the server
 * round trips are asynchronous.
 */
package com.lu.ashionweather.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.setting.SetActivity;
import com.lu.server.ReplacementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback is sent to the server; the main screen's poll finds the reply and marks it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class FeedBackTest {

    @After
    public void tearDown() {
        ReplacementServer.stop();
    }

    @Test
    public void feedbackReplyIsPolledAndShown() throws Exception {
        AppRun.startServer();
        AppRun.openMain("北京");
        Activity feedback = Robolectric.buildActivity(WeatherFeedBackActivity.class).setup().get();
        AppRun.until(() -> feedback.findViewById(R.id.tv_feedback_send) != null);
        AppRun.tapWord(feedback.getWindow().getDecorView(), "常见问题");
        // The tabs switch the pager: 常见问题 shows page 1, 我的反馈 page 0.
        assertEquals(1, ((ViewPager) feedback.findViewById(R.id.vp_feedback)).getCurrentItem());
        AppRun.tapWord(feedback.getWindow().getDecorView(), "我的反馈");
        assertEquals(0, ((ViewPager) feedback.findViewById(R.id.vp_feedback)).getCurrentItem());
        feedback.findViewById(R.id.tag_other).performClick();
        TextView content = feedback.findViewById(R.id.et_contend);
        content.requestFocus();
        // The shadow's focus is set to match requestFocus, so the activity reports the text field
        // as focused while typing.
        shadowOf(feedback).setCurrentFocus(content);
        content.setText("界面的字有点小");
        AppRun.tapWord(feedback.getWindow().getDecorView(), "发送");
        // The server keeps sent feedback under feedbackReplies; waiting for the key means the send
        // has reached it.
        assertTrue(AppRun.until(() -> ReplacementServer.data().has("feedbackReplies")));
        JsonObject sent = ReplacementServer.data().getAsJsonArray("feedbackReplies").get(0).getAsJsonObject();
        assertEquals("界面的字有点小", sent.get("feedback_content").getAsString());
        assertEquals("其他", sent.get("feed_back_tag").getAsString());

        // The reply uses the deviceId the app sent, so it is addressed to this device.
        ReplacementServer.replyFeedback(sent.get("deviceId").getAsString(), "下个版本会加大字号");
        // A fresh main screen runs the poll that finds the reply and sets the static flag.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(AppRun.until(() -> com.lu.ashionweather.AppConstant.StaticVariable.isShowFeedBacKHot));
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals(View.VISIBLE, set.findViewById(R.id.tvFeedBackRedHot).getVisibility());

        Activity again = Robolectric.buildActivity(WeatherFeedBackActivity.class).setup().get();
        assertTrue(AppRun.until(() -> AppRun.texts(again.getWindow().getDecorView()).contains("下个版本会加大字号")));
    }
}
