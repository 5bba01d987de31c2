/*
 * Robolectric test that builds the widget help activity in the Simplified Chinese locale and
 * checks three things: its title, the page its WebView loads, and that the no-network controls
 * stay hidden.
 */
package com.lu.ashionweather.activity;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.lu.ashionweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The widget help page opens the desktop-widget solutions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class WidgetHelpTest {

    @Test
    public void showsTheSolutionsPage() {
        // setup() takes the activity through create, start, resume and visible, so the views and
        // the WebView's load exist before the assertions.
        Activity activity = Robolectric.buildActivity(WidgetHelpSetActivity.class).setup().get();
        // The shown title is the resource string minus its first two characters, so the expected
        // value is cut with substring(2).
        assertEquals(activity.getString(R.string.set_desktop_solution).substring(2),
                ((TextView) activity.findViewById(R.id.tvNewsTitle)).getText().toString());
        String url = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
        // The URL is also the failure message, so a mismatch shows what was loaded; only the path
        // suffix is compared, so the host can be anything.
        assertTrue(url, url.endsWith("page_ashionweather/my/solution_my.html"));
        // Online, the no-network bar and its button stay hidden.
        assertFalse(activity.findViewById(R.id.noNetButton).isShown());
    }
}
