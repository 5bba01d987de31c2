package adstandin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Shared by the ad SDK stand-ins in stubs/ (GDT, Pangle, Huawei, Tanx, Baidu). None of those
 * services is rebuilt: every slot id is filled with one plain ad, a placeholder creative with a
 * title, delivered on the main thread, at the price set for its slot (DEFAULT_PRICE, in cents,
 * if none). A slot can be set to have no fill.
 */
public final class PlainAd {
    public static final String TITLE = "广告";
    public static final String DESC = "广告位占位素材";
    public static final int DEFAULT_PRICE = 100;

    private static final Map<String, Integer> prices = new HashMap<>();
    private static final Set<String> noFill = new HashSet<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private PlainAd() {
    }

    public static void setPrice(String slotId, int price) {
        prices.put(slotId, price);
    }

    public static void setNoFill(String slotId, boolean isNoFill) {
        if (isNoFill) {
            noFill.add(slotId);
        } else {
            noFill.remove(slotId);
        }
    }

    public static void reset() {
        prices.clear();
        noFill.clear();
    }

    /** A slot is filled when it has an id that is not set to no fill. */
    public static boolean fills(String slotId) {
        return !TextUtils.isEmpty(slotId) && !noFill.contains(slotId);
    }

    public static int price(String slotId) {
        Integer price = slotId == null ? null : prices.get(slotId);
        return price == null ? DEFAULT_PRICE : price;
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    public static void cancel(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    /** The placeholder creative: the title on a grey ground. */
    public static TextView creative(Context context, String title) {
        TextView textView = new TextView(context);
        textView.setText(title);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.GRAY);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(20);
        return textView;
    }

    /** Shows the creative in the container, in place of what it held. */
    public static TextView showIn(ViewGroup container, String title) {
        TextView creative = creative(container.getContext(), title);
        container.removeAllViews();
        container.addView(creative, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return creative;
    }

    /**
     * Shows the creative as a full-screen ad that the user closes; onClose runs once it is closed.
     * Without an activity nothing can be shown and onClose runs at once.
     */
    public static Dialog showFullScreen(Context context, String title, final Runnable onClick, final Runnable onClose) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            if (onClose != null) {
                post(onClose);
            }
            return null;
        }
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView creative = creative(context, title);
        if (onClick != null) {
            creative.setOnClickListener(v -> onClick.run());
        }
        FrameLayout screen = new FrameLayout(context);
        screen.addView(creative);
        // The close that full-screen ads carry: 关闭 at the top right, a finger's size.
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.CENTER);
        close.setMinWidth(dp(context, 64));
        close.setMinHeight(dp(context, 48));
        close.setOnClickListener(v -> dialog.dismiss());
        screen.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        dialog.setContentView(screen);
        dialog.setOnDismissListener(d -> {
            if (onClose != null) {
                onClose.run();
            }
        });
        dialog.show();
        return dialog;
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
