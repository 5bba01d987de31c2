/*
 * Builds the login dialog: a close icon, a privacy row whose flag flips on each tap, a text with
 * two tappable agreement names, and a login button. If the user has agreed, tapping login
 * dismisses the dialog and calls WxLoginDialogClick. If not, a WxLoginTwoDialog opens, and its
 * callback does the same dismiss and call. The constructor inflates the layout and finds the views
 * first, then sets listeners, text size, sizes and read-mode colours, all of which use those
 * views.
 */
package com.lu.ashionweather.associator.login;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.Utils;
import com.lu.dialog.FifthTypeDialog;
import com.lu.figerflyads.permission.activity.PrivacyActivity;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @describe 微信登录弹窗
 */
public class WxLoginDialog extends FifthTypeDialog {

    /**
     * Kept to create WxLoginTwoDialog from the login click.
     */
    private Context mContext;
    private RelativeLayout rlAll;
    private ImageView ivClose;
    private RelativeLayout rlPrivacy;
    private CheckBox ckPrivacy;
    private TextView tvPrivacy;
    /**
     * Agreement state. It starts false for each new dialog and changes only on a privacy-row tap;
     * the login branch reads this flag, not the checkbox.
     */
    private boolean isAgreementPrivacy;
    private RelativeLayout rlWxLogin;
    private TextView tvWx;
    private LinearLayout llWx;

    /**
     * Holds the spans. setClickableSpan colours this field and puts the clickable span on its
     * builder argument, which is the same object.
     */
    private SpannableStringBuilder ssb;
    private WxLoginDialogClick wxLoginDialogClick;

    public WxLoginDialog(Context context) {
        this(context, R.style.custom_share_dialog_style);
    }

    public WxLoginDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        // The content view must be set before any findViewById; width fills the parent and height
        // wraps the content.
        setContentView(View.inflate(context, R.layout.layout_wx_login, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rlAll = findViewById(R.id.rl_all);
        ivClose = findViewById(R.id.iv_back);
        llWx = findViewById(R.id.ll_wx);
        rlPrivacy = findViewById(R.id.rl_privacy);
        ckPrivacy = findViewById(R.id.chBox_privacy);
        isAgreementPrivacy = false;
        ckPrivacy.setChecked(false);
        tvPrivacy = findViewById(R.id.tv_privacy);
        // The movement method is needed for the ClickableSpans to receive taps, and the
        // transparent highlight hides the pressed background.
        tvPrivacy.setText(checkAutoLink());
        //设置该TextView具有处理文本中可点击项的能力;
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        //点击高亮色设为透明;
        tvPrivacy.setHighlightColor(Color.TRANSPARENT);
        rlWxLogin = findViewById(R.id.rl_wx);
        tvWx = findViewById(R.id.tv_wx);
        // These steps come after the views are found because each one uses them.
        initListener();
        changeTextSize();
        changeLayoutParams();
        updateReadMode();
    }


    /**
     * Finds both agreement names in the fixed message and turns each into a coloured, clickable
     * span. Worked: the six leading characters put 《服务协议》 at 6 to 12 and 《隐私政策》 at 13 to 19, which
     * are the offsets setClickableSpan tests.
     */
    private CharSequence checkAutoLink() {
        String message = "已阅读并同意《服务协议》和《隐私政策》";
        ssb = new SpannableStringBuilder(message);
        //设置正则
        String regex = "(《隐私政策》|《服务协议》)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(ssb);
        while (matcher.find()) {
            setClickableSpan(ssb, matcher);
        }
        return ssb;
    }

    private void changeLayoutParams() {
        // Each cast must match the view's parent: RelativeLayout for the close icon, llWx and the
        // login row, and LinearLayout for the privacy row. Otherwise it throws ClassCastException.
        if (ivClose != null) {
            int smallMargin = DeviceUtil.dip2px(8.0F);
            int middleMargin = DeviceUtil.dip2px(32.0F);
            int closeSize = DeviceUtil.dip2px(40.0F);
            int wxSize = DeviceUtil.dip2px(43.0F);
            int privacySize = DeviceUtil.dip2px(44.0F);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivClose.getLayoutParams();
            layoutParams.height = closeSize;
            layoutParams.width = closeSize;
            ivClose.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams llPrivacyParam = (RelativeLayout.LayoutParams) llWx.getLayoutParams();
            llPrivacyParam.leftMargin = 0;
            llPrivacyParam.rightMargin = middleMargin;
            llWx.setLayoutParams(llPrivacyParam);

            LinearLayout.LayoutParams rlPrivacyParam = (LinearLayout.LayoutParams) rlPrivacy.getLayoutParams();
            // The privacy row ends up 44dp wide and 43dp tall; the login row is 44dp tall with an
            // 8dp top margin and 32dp side and bottom margins.
            rlPrivacyParam.width = privacySize;
            rlPrivacyParam.height = wxSize;
            rlPrivacy.setLayoutParams(rlPrivacyParam);


            RelativeLayout.LayoutParams rlWxParam = (RelativeLayout.LayoutParams) rlWxLogin.getLayoutParams();
            rlWxParam.height = privacySize;
            rlWxParam.topMargin = smallMargin;
            rlWxParam.leftMargin = middleMargin;
            rlWxParam.rightMargin = middleMargin;
            rlWxParam.bottomMargin = middleMargin;
            rlWxLogin.setLayoutParams(rlWxParam);
        }
    }

    private void changeTextSize() {
        // SMALL and MIDDLE share size 16, applied to the agreement text and the login label;
        // values not listed keep the sizes from the layout.
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize(16, tvPrivacy, tvWx);
                break;
            case LARGE:
                TextSizeUtils.setTextSize(18, tvPrivacy, tvWx);
                break;
            case MAX:
                TextSizeUtils.setTextSize(20, tvPrivacy, tvWx);
                break;
        }
    }

    /**
     * Public so callers can reapply the read-mode background, close icon and text colours after
     * the mode changes.
     */
    public void updateReadMode() {
        ReadModeUtils.setBackgroundResource(ReadModeResource.DIALOG_BACKGROUND, rlAll);
        ReadModeUtils.setImageResource(ReadModeResource.DIALOG_CLOSE, ivClose);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvWx, tvPrivacy);
    }

    private void initListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FastClickUtil drops a quick repeat tap on the same view; every clickable item
                // here uses it.
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                dismiss();
            }
        });
        rlPrivacy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                // 隐私协议
                isAgreementPrivacy = !isAgreementPrivacy;
                if (ckPrivacy != null) {
                    ckPrivacy.setChecked(isAgreementPrivacy);
                }
            }
        });
        rlWxLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                if (isAgreementPrivacy) {
                    // The dialog is dismissed before the callback, so the login flow starts with
                    // this dialog gone.
                    dismiss();
                    if (wxLoginDialogClick != null) {
                        wxLoginDialogClick.onWxLoginClick();
                    }
                } else {
                    // Not yet agreed: a second dialog asks again, and its callback runs the same
                    // dismiss and login call.
                    WxLoginTwoDialog dialog = new WxLoginTwoDialog(mContext);
                    dialog.setWxLoginDialogClick(() -> {
                        dismiss();
                        if (wxLoginDialogClick != null) {
                            wxLoginDialogClick.onWxLoginClick();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    private void setClickableSpan(SpannableStringBuilder builder, Matcher matcher) {

        final int start = matcher.start();
        final int end = matcher.end();
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                if (FastClickUtil.isFastDoubleClick(widget)) {
                    return;
                }
                // Offsets come from the fixed message. 《服务协议》 starts at 6 and opens the service
                // protocol page; 《隐私政策》 starts at 13 and opens the app protocol page. Both pages
                // get the app name as a query parameter.
                if (start <= 12) {
                    PrivacyActivity.startActivity(getContext(), "", "https://www.weather-app.example/page_ashionweather/protocol/weather_service_protocol.jsp?appName=" + Utils.getApplicationName(getContext()));
                } else {
                    PrivacyActivity.startActivity(getContext(), "", "https://www.weather-app.example/page_ashionweather/protocol/weather_app_protocol.jsp?appName=" + Utils.getApplicationName(getContext()));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so the default link colour and underline are not applied;
                // the ForegroundColorSpan supplies the colour.
                ds.setUnderlineText(false);
            }
        };
        ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_007aff)),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both spans cover the same start-to-end range of the match.
        builder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    public void setWxLoginDialogClick(WxLoginDialogClick wxLoginDialogClick) {
        this.wxLoginDialogClick = wxLoginDialogClick;
    }

    /**
     * Called once the user has agreed and tapped login, after this dialog has been dismissed.
     */
    public interface WxLoginDialogClick {
        void onWxLoginClick();
    }
}
