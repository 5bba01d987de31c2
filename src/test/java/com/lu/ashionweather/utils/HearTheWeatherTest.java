/*
 * Opens the main screen for 北京, waits until today's temperature range is filled in, and taps the
 * voice icon. It then feeds every queued service intent into one announcer service. The test
 * completes the platform TextToSpeech's initialisation through its shadow and waits for spoken
 * text that contains 多云. Last, it checks the bubble beside the icon and that tapping the bubble
 * opens the voice assistant screen.
 */
package com.lu.ashionweather.utils;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.baidu.tts.client.SpeechSynthesizer;
import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.VoiceHelperActivity;
import com.lu.ashionweather.audio.service.announcer.AnnouncerService;
import com.lu.server.ReplacementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The weather page's voice icon reads the city's weather out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class HearTheWeatherTest {

    @After
    public void stop() {
        ReplacementServer.stop();
    }

    @Test
    public void voiceIconSpeaksTheWeather() throws Exception {
        // The speech synthesizer singleton is released at the start, so the test does not begin
        // with one held over.
        SpeechSynthesizer.getInstance().release();
        AppRun.startServer();
        Activity main = AppRun.openMain("北京");
        // An empty range text means the weather has not arrived yet, and a tap before then would
        // have nothing to read.
        AppRun.until(() -> !AppRun.text(main, R.id.tv_today_changerange).isEmpty());
        AppRun.tap(main.findViewById(R.id.tv_weather_voice));
        AnnouncerService service = Robolectric.buildService(AnnouncerService.class).create().get();
        // Every recorded service start is passed in order to the same service instance, because
        // Robolectric only records starts and does not run them.
        for (Intent command; (command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            service.onStartCommand(command, 0, 1);
        }
        AppRun.until(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNotNull(tts);
        // The shadow never calls the init listener on its own. Reporting SUCCESS lets the speaker
        // go on to speak.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        AppRun.until(() -> shadowOf(tts).getLastSpokenText() != null);
        String spoken = shadowOf(tts).getLastSpokenText();
        assertTrue(String.valueOf(spoken), spoken != null && spoken.contains("多云"));
        // While it speaks, the bubble beside the icon names what it opens: the voice assistant, to pick another voice.
        TextView bubble = main.findViewById(R.id.tv_voice_bubble);
        assertTrue(bubble.isShown() && bubble.getText().toString().equals("换个声音"));
        AppRun.tap(bubble);
        assertTrue(AppRun.next() instanceof VoiceHelperActivity);
    }
}
