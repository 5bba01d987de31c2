/*
 * Starts the replacement server, opens the main screen for 杭州 and checks the life-index grid. It
 * checks the calendar card's lunar text and the sport card's value, and that at least twelve cards
 * fit within the grid's width. It checks that the feels-like card has the same pressed colour as
 * the pressure reading, and that clicking the sport card opens its detail page. The server is
 * stopped after every test so that the next test starts its own.
 */
package com.lu.ashionweather.module;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.lifeindex.LifeIndexDetailActivity;
import com.lu.server.ReplacementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The life-index grid of the weather page shows its cards in columns side by side (three rows of four and more) and opens the index pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w400dp-h6000dp")
public class LifeIndexGridTest {

    @After
    public void tearDown() {
        ReplacementServer.stop();
    }

    @Test
    public void gridShowsTheCityIndexesAndOpensTheirPages() throws Exception {
        AppRun.startServer();
        Activity main = AppRun.openMain("杭州");
        // The calendar card names today's lunar date, whichever day the test runs on.
        assertTrue(AppRun.until(() -> AppRun.texts(main.getWindow().getDecorView()).matches("(?s).*生活指数 \\| 万年历 \\| 农历\\S+月\\S{2}( \\|.*|$)")));
        // The joined text puts a card's name and value next to each other with " | " between them,
        // the same separator the lunar-date pattern above expects.
        assertTrue(AppRun.texts(main.getWindow().getDecorView()).contains("运动 | 较适宜"));
        ViewGroup grid = main.findViewById(R.id.gv_suggestion_recycler);
        int inSight = 0;
        // A card counts as in sight when its right edge does not pass the grid's width. The 6000dp
        // height in the config lets every row lay out at once, so the loop sees all cards and not
        // only the first screenful.
        for (int i = 0; i < grid.getChildCount(); i++) if (grid.getChildAt(i).getRight() <= grid.getWidth()) inSight++;
        assertTrue("cards in sight: " + inSight, inSight >= 12);
        // The feels-like card (10℃) is a reading like 气压's: it does not light up when pressed as the index cards do.
        assertEquals(pressedColour(grid, "1020hPa"), pressedColour(grid, "10℃"));
        View cell = AppRun.find(main.getWindow().getDecorView(), "运动");
        while (!cell.hasOnClickListeners()) cell = (View) cell.getParent();
        cell.performClick();
        Activity detail = AppRun.next();
        assertTrue(detail instanceof LifeIndexDetailActivity);
        assertTrue(AppRun.texts(detail.getWindow().getDecorView()).startsWith("运动 | 较适宜 | 适宜户外运动，注意防风。 | 14/8° | 杭州"));
    }

    /**
     * Finds the TextView that shows the value and asks its ColorStateList for the pressed-state
     * colour. The default is 0, so two cards with no pressed colour also compare equal.
     */
    private static int pressedColour(ViewGroup grid, String value) {
        TextView card = AppRun.find(grid, value);
        return card.getTextColors().getColorForState(new int[]{android.R.attr.state_pressed}, 0);
    }
}
