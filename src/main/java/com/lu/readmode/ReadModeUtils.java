/*
 * Applies the current read mode to views and web content. The view setters loop over their varargs
 * and skip null entries. The colour setters resolve a single ColorStateList through
 * colorStateList, using the first non-null view's context and falling back to the application
 * context. For web content, css builds one style rule from the mode's background and text colours
 * via hex. changeReadMode injects that rule into an already loaded page by script, while
 * getReadModeBytes splices it into downloaded HTML before handing back UTF-8 bytes.
 */
package com.lu.readmode;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lu.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Applies the resource ids of ReadModeResource (and the other read-mode resource holders) to
 * views. Null views are skipped, so callers can pass views that a layout may lack.
 */
public class ReadModeUtils {

    /**
     * Fallback context for colour lookups when none of the passed views is non-null.
     */
    private static Context context() {
        return BaseApplication.getContext();
    }

    public static void setBackgroundResource(int resId, View... views) {
        if (views == null) return;
        for (View view : views) {
            if (view != null) view.setBackgroundResource(resId);
        }
    }

    public static void setTextColor(int colorId, View... views) {
        if (views == null) return;
        // Resolved once for all views; a null result (colorId 0 or no context) leaves every view
        // unchanged.
        ColorStateList color = colorStateList(colorId, views);
        for (View view : views) {
            // The instanceof check lets the TextView and EditText overloads pass their arrays
            // straight in, since Java arrays are covariant; other view types are skipped.
            if (view instanceof TextView && color != null) ((TextView) view).setTextColor(color);
        }
    }

    public static void setTextColorStateList(int colorId, TextView... views) {
        // A TextView[] is accepted as View[], so this shares the null and zero-id handling of
        // setTextColor.
        setTextColor(colorId, views);
    }

    public static void setTextColorStateList(ColorStateList colors, TextView... views) {
        if (views == null || colors == null) return;
        for (TextView view : views) {
            if (view != null) view.setTextColor(colors);
        }
    }

    public static void setEditColor(int colorId, EditText... views) {
        setTextColor(colorId, views);
    }

    public static void setHintTextColor(int colorId, EditText... views) {
        if (views == null) return;
        ColorStateList color = colorStateList(colorId, views);
        for (EditText view : views) {
            if (view != null && color != null) view.setHintTextColor(color);
        }
    }

    public static void setText(int stringId, TextView... views) {
        if (views == null) return;
        for (TextView view : views) {
            if (view != null) view.setText(stringId);
        }
    }

    public static void setImageResource(int resId, ImageView... views) {
        if (views == null) return;
        for (ImageView view : views) {
            if (view != null) view.setImageResource(resId);
        }
    }

    public static void setImageResource(ImageView view, int resId) {
        setImageResource(resId, view);
    }

    public static void setImageDrawable(int resId, ImageView... views) {
        setImageResource(resId, views);
    }

    public static void setDrawableLeft(int resId, TextView... views) {
        // setCompound never reads its middle argument and always passes 0 for top and bottom, so
        // these setters remove any top or bottom drawable the view had.
        setCompound(resId, 0, 0, views);
    }

    public static void setDrawableTop(int resId, TextView... views) {
        if (views == null) return;
        for (TextView view : views) {
            // Only the top slot gets a drawable; left, right and bottom are set to 0 and thus
            // cleared.
            if (view != null) view.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        }
    }

    public static void setDrawableRight(int resId, TextView... views) {
        setCompound(0, 0, resId, views);
    }

    public static void setDrawableLeftAndRight(int leftId, int rightId, TextView... views) {
        setCompound(leftId, 0, rightId, views);
    }

    private static void setCompound(int left, int unused, int right, TextView... views) {
        if (views == null) return;
        for (TextView view : views) {
            if (view != null) view.setCompoundDrawablesWithIntrinsicBounds(left, 0, right, 0);
        }
    }

    /**
     * Shows "title value" with the value in the given "#rrggbb" colour.
     */
    public static void setSpanned(TextView view, String title, String value, String color) {
        if (view == null) return;
        String head = title == null ? "" : title;
        String tail = value == null ? "" : value;
        // The single space separates the parts, e.g. title "Wind" and value "3" give "Wind 3";
        // with a null title the text is " 3".
        SpannableString text = new SpannableString(head + " " + tail);
        // Without a colour nothing is tinted, and an empty value would leave an empty span range,
        // so both are required.
        if (!TextUtils.isEmpty(color) && !TextUtils.isEmpty(tail)) {
            try {
                // The span starts after the title and the space and runs to the end: for "Wind 3"
                // it covers index 5 to 6, only the "3".
                text.setSpan(new ForegroundColorSpan(Color.parseColor(color)), head.length() + 1,
                        text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IllegalArgumentException ignored) {
            }
        }
        view.setText(text);
    }

    public static void changeReadMode(Context context, WebView webView) {
        changeReadMode(context, webView, false);
    }

    /**
     * Gives a web view the background of the current mode and, outside day mode, recolours the
     * loaded page. A video page keeps its own colours.
     */
    public static void changeReadMode(Context context, WebView webView, boolean isVideo) {
        if (webView == null) return;
        // The background is set in every mode, video included, so the view matches the mode before
        // the page paints.
        webView.setBackgroundColor(ContextCompat.getColor(context, ReadModeResource.READ_MODE_BACKGROUND));
        if (isVideo || ReadModeManager.readModeType == ReadModeManager.ReadModeType.DAY) return;
        // Works only on a page that is already loaded, since the script appends to document.head;
        // css holds no single quote, so it fits inside the quoted script string.
        webView.loadUrl("javascript:(function(){var s=document.createElement('style');s.innerHTML='"
                + css(context) + "';document.head.appendChild(s);})()");
    }

    /**
     * Downloads a page and returns it, as UTF-8, with the current mode's colours put in its head;
     * null when it can't be fetched.
     */
    public static byte[] getReadModeBytes(Context context, String url, String charset) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // Any status but 200 gives null before the body is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            in.close();
            // The caller's charset decodes the body; an unknown charset name throws and ends in
            // the catch below, which returns null.
            String html = new String(out.toByteArray(), charset);
            String style = "<style>" + css(context) + "</style>";
            // The match is case-sensitive: a page with "</HEAD>" gets the style put before the
            // whole document. Placed just before "</head>", the rule follows the page's own head
            // styles.
            int head = html.indexOf("</head>");
            html = head >= 0 ? html.substring(0, head) + style + html.substring(head) : style + html;
            // The result is always UTF-8, whatever charset the page came in, so the consumer must
            // decode it as UTF-8.
            return html.getBytes("UTF-8");
        } catch (Exception e) {
            // Bad URLs, timeouts of 5 s on connect or read, and I/O failures all come back as
            // null.
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static String css(Context context) {
        // The !important marks let these two colours override the page's own rules, but only for
        // the listed tags.
        return "body,div,p,span,li,a,h1,h2,h3{background-color:" + hex(context, ReadModeResource.READ_MODE_BACKGROUND)
                + " !important;color:" + hex(context, ReadModeResource.READ_MODE_TEXT_COLOR) + " !important;}";
    }

    private static String hex(Context context, int colorId) {
        // The mask drops the alpha byte and %06X pads to six upper-case digits, e.g. 0xFF0A0B0C
        // becomes "#0A0B0C".
        return String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(context, colorId));
    }

    private static ColorStateList colorStateList(int colorId, View[] views) {
        Context context = context();
        for (View view : views) {
            if (view != null) {
                context = view.getContext();
                break;
            }
        }
        // A colorId of 0 means no resource, so null is returned and the callers skip all views.
        if (context == null || colorId == 0) return null;
        return ContextCompat.getColorStateList(context, colorId);
    }
}
