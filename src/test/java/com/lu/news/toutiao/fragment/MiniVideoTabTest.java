/*
 * Robolectric tests that drive the main screen to its short-video tab, follow a video link into
 * the detail page, and check downloading, full screen and retrying against the replacement server
 * of the AppRun.Server rule. openVideoTab waits for the shown MiniVideoFragment's WebView to load
 * a URL and returns that WebView. tapVideo hands a play link to the WebView's client and returns
 * the activity that starts. Tests edit the server's JSON data before the app asks for the file, so
 * editing the data before the download call is what decides success or failure. Saved files are
 * looked for in the detail activity's external Downloads directory, and every asynchronous result
 * is awaited with AppRun.until.
 */
package com.lu.news.toutiao.fragment;

import android.app.Activity;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.news.NewsDetailActivity;
import com.lu.news.download.DownloadActivity;
import com.lu.news.download.DownloadManagerActivity;
import com.lu.server.ReplacementServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The short-video tab opens the hot short videos of the server's config; a video's download. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MiniVideoTabTest {

    /**
     * The helpers read ReplacementServer.url() and data(), so they work only while this rule
     * applies to the running test.
     */
    @Rule
    public final AppRun.Server server = new AppRun.Server();

    /**
     * Depth-first search that returns the first WebView in child order, or null when the tree has
     * none, so callers must check for null.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the main screen's video tab: its page once it has loaded a URL. */
    private static WebView openVideoTab() throws Exception {
        Activity main = AppRun.openMain("上海");
        // The click goes to the grandparent of the label "视频" found inside the bottom bar, not to
        // the label itself.
        View bar = main.findViewById(R.id.bottom_tab_navigation);
        ((View) AppRun.find(bar, "视频").getParent().getParent()).performClick();
        // A one-element array lets the lambda hand back the WebView it finds, because a lambda may
        // only capture effectively final locals.
        WebView[] page = new WebView[1];
        assertTrue(AppRun.until(() -> {
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                // The tab counts as open only when the MiniVideoFragment is added and not hidden,
                // has a view holding a WebView, and that WebView has loaded a URL; until that
                // holds, the lambda returns false and until keeps polling.
                if (f instanceof MiniVideoFragment && f.isAdded() && !f.isHidden() && f.getView() != null
                        && webView(f.getView()) != null && shadowOf(webView(f.getView())).getLastLoadedUrl() != null) {
                    page[0] = webView(f.getView());
                    return true;
                }
            }
            return false;
        }));
        // This cannot be null here, because assertTrue has already thrown if until never saw the
        // page.
        return page[0];
    }

    /** Taps the tab page's link to video v6 and opens the page the app starts for it. */
    private static Activity tapVideo(WebView tab) throws Exception {
        // The play URL goes straight to the WebViewClient, as a link tap in the page would;
        // whatever the client starts is then taken by AppRun.next.
        shadowOf(tab).getWebViewClient().shouldOverrideUrlLoading(tab, ReplacementServer.url() + "/news/video/play?id=v6");
        return AppRun.next();
    }

    @Test
    public void videoTabLoadsTheHotVideoPage() throws Exception {
        WebView tab = openVideoTab();
        // The tab must load the list sorted by hot.
        assertEquals(ReplacementServer.url() + "/news/video/list?sort=hot", shadowOf(tab).getLastLoadedUrl());
    }

    /** A video opened from the tab offers its file; the app downloads it and its download page lists it as done. */
    @Test
    public void videoOfferedByItsPageIsDownloaded() throws Exception {
        WebView tab = openVideoTab();
        // The same bytes are served by the server and later compared with the saved file; "a small
        // video" is 13 bytes, which is also passed as the content length.
        byte[] video = "a small video".getBytes();
        // The entry at index 5 of newsVideos gets the file, Base64-encoded because the data is
        // JSON text; the test relies on this entry being the one served for v6, and it is set
        // before the download starts.
        ReplacementServer.data().getAsJsonArray("newsVideos").get(5).getAsJsonObject()
                .addProperty("file", Base64.getEncoder().encodeToString(video));
        Activity detail = tapVideo(tab);
        assertTrue(detail instanceof NewsDetailActivity);
        WebView page = detail.findViewById(R.id.webkit);
        String file = ReplacementServer.url() + "/news/video/file/v6.mp4";
        // The download is started by calling the page's DownloadListener, as the WebView would on
        // a file link.
        shadowOf(page).getDownloadListener().onDownloadStart(file, "", "", "video/mp4", video.length); // the page's video saved
        // The file is expected under the last path segment of the URL.
        File saved = new File(detail.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "v6.mp4");
        // The download runs off the main thread, so the test polls until the file appears.
        assertTrue(AppRun.until(saved::exists));
        assertArrayEquals(video, Files.readAllBytes(saved.toPath()));

        detail.findViewById(R.id.imageButtonDownload).performClick();
        Activity downloads = AppRun.next();
        assertTrue(downloads instanceof DownloadManagerActivity);
        // The list fills asynchronously; texts gives the visible text joined with " | ", so this
        // checks that a row names the file.
        assertTrue(AppRun.until(() -> AppRun.texts(downloads.getWindow().getDecorView()).contains("v6.mp4")));
        // A hidden no-data view means the list is not empty.
        assertEquals(View.GONE, downloads.findViewById(R.id.llyNoData).getVisibility());
    }

    /** A video that the opened page plays full screen covers the page, and back leaves full screen, not the page. */
    @Test
    public void fullScreenVideoCoversThePageTillBack() throws Exception {
        WebView tab = openVideoTab();
        Activity detail = tapVideo(tab);
        WebView page = detail.findViewById(R.id.webkit);
        // A blank view and a no-op callback stand in for the element the page asks to show full
        // screen.
        shadowOf(page).getWebChromeClient().onShowCustomView(new View(detail), () -> { });
        assertEquals(View.GONE, page.getVisibility());
        // Back is delivered straight to onKeyDown; the page must use it to leave full screen.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, page.getVisibility());
        // The activity not finishing shows that back was spent on full screen and did not close
        // the page.
        assertFalse(detail.isFinishing());
    }

    /** A video file the server lacks fails; the download page's unfinished row opens the downloading page, whose start-all fetches it once the server has it. */
    @Test
    public void failedVideoDownloadIsStartedAgainFromTheDownloadingPage() throws Exception {
        WebView tab = openVideoTab();
        Activity detail = tapVideo(tab);
        WebView page = detail.findViewById(R.id.webkit);
        // This test never gives the server entry a file, so the request fails and a failure toast
        // is expected; the length is 0.
        shadowOf(page).getDownloadListener().onDownloadStart(ReplacementServer.url() + "/news/video/file/v6.mp4", "", "", "video/mp4", 0);
        assertTrue(AppRun.until(() -> "失败".equals(ShadowToast.getTextOfLatestToast())));

        // The download page, as the page's download button opens it while no download counts as
        // running (whether the button counted the failed one races with its record; the other test taps it).
        Activity downloads = Robolectric.buildActivity(DownloadManagerActivity.class, detail.getIntent()).setup().get();
        assertTrue(AppRun.until(() -> downloads.findViewById(R.id.llyDownload) != null)); // the unfinished downloads' row
        downloads.findViewById(R.id.llyDownload).performClick();
        Activity downloading = AppRun.next();
        assertTrue(downloading instanceof DownloadActivity);
        // The row shows the file name and its failed status, joined by the texts separator.
        assertTrue(AppRun.until(() -> AppRun.texts(downloading.getWindow().getDecorView()).contains("v6.mp4 | 失败")));
        // The file is added only now, so only the start-all retry below can succeed.
        ReplacementServer.data().getAsJsonArray("newsVideos").get(5).getAsJsonObject()
                .addProperty("file", Base64.getEncoder().encodeToString("a small video".getBytes()));
        downloading.findViewById(R.id.btnStartAllDownload).performClick();
        File saved = new File(detail.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "v6.mp4");
        // Success needs both the saved file and the row gone from the downloading list.
        assertTrue(AppRun.until(() -> saved.exists() && !AppRun.texts(downloading.getWindow().getDecorView()).contains("v6.mp4")));
    }
}
