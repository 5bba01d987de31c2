/*
 * Shows a payment dialog that fills a shared dialog layout with a price line, a WeChat/Alipay
 * choice and an agreement notice with a clickable member-service phrase. The constructor inflates
 * the stub and picks the agreement style from a stored preference. It then applies read mode and
 * text size and wires the listeners. initPayData must supply the goods, success listener, user id,
 * app id and package name before submit is tapped, because toPay reads them. Submit passes the
 * agreement check and the istoPay latch, then hands payType to PayUtils; dismiss re-arms the latch
 * and onDestroy releases PayUtils and the context.
 */
package com.lu.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.autoupdate.R;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.dialog.ThirdTypeDialog;
import com.lu.pay.bean.Goods;
import com.lu.pay.interfaces.OnPaySucessListener;
import com.lu.pay.wxpay.WxPay;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.SharedPreferenceUtils_Pref;
import com.lu.utils.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付类
 */
public class PayDialog extends ThirdTypeDialog {

    /**
     * Order-type codes passed to PayUtils.getOrderMessage; the default WX_PAY matches the radio
     * button the constructor checks.
     */
    public static final String ALI_PAY = "1";
    public static final String WX_PAY = "2";
    /**
     * 微信： 2  支付宝 ：1
     */
    private String payType = WX_PAY;
    private Context mContext;
    private Goods goodsBean;
    private TextView tv_money, tv_wx, tv_ali;
    private RadioButton rbWx, rbAli;
    private LinearLayout ll_wx, ll_ali;
    private PayUtils payUtils;
    private String userId;
    private String packageName;//包名
    private OnPaySucessListener onPaySucessListener;
    /**
     * One-shot latch that is cleared when an order starts, so repeated taps on submit don't start
     * a second order. It is set again on dismiss or when either payment row is tapped.
     */
    private boolean istoPay = true;
    private ViewStub viewStub;
    private TextView tvAgreement;


    public PayDialog(Context context) {
        super(context);
        this.mContext = context;

        // A ViewStub can be inflated only once, so the payment rows are created here and nowhere
        // else.
        viewStub = findViewById(R.id.vs_pay);
        View inflate = viewStub.inflate();
        tv_money = inflate.findViewById(R.id.tv_money);
        tv_wx = inflate.findViewById(R.id.tv_wx);
        tv_ali = inflate.findViewById(R.id.tv_ali);
        rbWx = inflate.findViewById(R.id.rb_wx);
        rbAli = inflate.findViewById(R.id.rb_ali);
        ll_wx = inflate.findViewById(R.id.ll_wx);
        ll_ali = inflate.findViewById(R.id.ll_ali);
        tv_content.setVisibility(View.GONE);
        tv_title.setText(mContext.getResources().getString(R.string.pay));
        tv_submit.setText(mContext.getResources().getString(R.string.confirm_pay));

        setAgreementShow();

        updateReadMode();
        changeTextSize();
        initListener();
        setCloseLayoutParams();
        // The radio buttons only display the choice: the row click listeners set them, which keeps
        // them in step with payType.
        rbWx.setClickable(false);
        rbAli.setClickable(false);
        rbWx.setChecked(true);
    }

    private void setCloseLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_close.getLayoutParams();
        layoutParams.width = DeviceUtil.dip2px(50.0F);
        layoutParams.height = DeviceUtil.dip2px(50.0F);
        layoutParams.topMargin = 0;
        layoutParams.rightMargin = 0;
        iv_close.setLayoutParams(layoutParams);
    }

    private void setAgreementShow() {
        // The stored value defaults to "top". Any value other than "bottom" falls to the top
        // style, whose submit label is the agree-and-pay text.
        String agreementType = SharedPreferenceUtils_Pref.getString(BaseApplication.getContext(), "PAY_DIALOG_AGREEMENT_TYPE", "top");
        if ("bottom".equals(agreementType)) {//底部
            showAgreementBottomStyle();
            tv_submit.setText(mContext.getResources().getString(R.string.confirm_pay));
        } else {//顶部
            showAgreementTopSytle();
            tv_submit.setText(mContext.getResources().getString(R.string.agree_confirm_pay));
        }
    }

    private void showAgreementBottomStyle() {
        // The bottom style starts unchecked, so submit is refused until the user taps the checkbox
        // image, which toggles isAgreement and swaps its icon.
        isAgreement = false;
        findViewById(R.id.ll_agreement).setVisibility(View.VISIBLE);
        tvAgreement = findViewById(R.id.tvAgreement);
        tvAgreement.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_submit.getLayoutParams();
        layoutParams.bottomMargin = 0;
        tv_submit.setLayoutParams(layoutParams);

        tvAgreement.setText(checkAutoLink());
        // LinkMovementMethod is what routes taps to the ClickableSpan's onClick; the transparent
        // highlight hides the pressed-link background.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setHighlightColor(Color.TRANSPARENT);

        ivAgreement = findViewById(R.id.iv_agreement_type);
        ivAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAgreement = !isAgreement;
                ivAgreement.setImageResource(isAgreement ? R.drawable.iv_agreement_select : R.drawable.iv_agreement_unselect);
            }
        });
    }

    /**
     * 顶部协议样式
     */
    private void showAgreementTopSytle() {
        // The top style has no checkbox, so consent starts as given and the submit button's
        // agree-and-pay label carries it.
        isAgreement = true;
        tvAgreement = findViewById(R.id.tvAgreement_top);
        tvAgreement.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_submit.getLayoutParams();
        layoutParams.bottomMargin = DeviceUtil.dip2px(getContext(), 28.0F);
        layoutParams.topMargin = DeviceUtil.dip2px(getContext(), 12.0F);
        tv_submit.setLayoutParams(layoutParams);

        tvAgreement.setText(checkAgreementToopAutoLink());
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setHighlightColor(Color.TRANSPARENT);
    }


    /**
     * 顶部协议样式内容
     */
    private CharSequence checkAgreementToopAutoLink() {
        // The member-service resource string is compiled as a regex, and every match in the
        // agreement text becomes clickable. Metacharacters in that resource are interpreted, not
        // matched literally. The result is also kept in the ssb field.
        ssb = new SpannableStringBuilder(mContext.getResources().getString(R.string.pay_dialog_agreement_1));
        Pattern mPattern = Pattern.compile(mContext.getResources().getString(R.string.pay_dialog_agreement_member_service_1));
        Matcher mMatcher = mPattern.matcher(ssb);
        while (mMatcher.find()) {
            setClickableSpan(ssb, mMatcher);
        }
        return ssb;
    }

    private CharSequence checkAutoLink() {
        ssb = new SpannableStringBuilder(mContext.getResources().getString(R.string.pay_dialog_agreement));
        Pattern mPattern = Pattern.compile(mContext.getResources().getString(R.string.pay_dialog_agreement_member_service));
        Matcher mMatcher = mPattern.matcher(ssb);
        while (mMatcher.find()) {
            setClickableSpan(ssb, mMatcher);
        }
        return ssb;
    }


    /**
     * Colours the range [start, end) and attaches a click span that forwards to
     * mAgreementDialogClick; with no callback set, a tap does nothing. Example: a match at 5..11
     * colours characters 5 to 10.
     */
    private void setClickableSpan(SpannableStringBuilder ssb, Matcher mMatcher) {
        int start = mMatcher.start();
        ClickableSpan clickableSpan = null;
        int end = mMatcher.end();

        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mAgreementDialogClick != null) {
                    mAgreementDialogClick.onMemberServiceAgreementClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so the default link colour and underline are skipped and
                // the ForegroundColorSpan colour shows instead.
                ds.setUnderlineText(false); // 去除超链接的下划线

            }
        };
        // Both callers pass the ssb field as the parameter, so this.ssb and ssb are the same
        // builder and both spans land on it.
        this.ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_1865ff)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    private boolean isAgreement;
    private SpannableStringBuilder ssb;
    private AgreementDialogClick mAgreementDialogClick;
    private ImageView ivAgreement;

    public void setAgreementDialogClick(AgreementDialogClick agreementDialogClick) {
        mAgreementDialogClick = agreementDialogClick;
    }

    public interface AgreementDialogClick {
        void onMemberServiceAgreementClick(View widget);
    }

    @Override
    public void updateReadMode() {
        super.updateReadMode();

        // Applies the read-mode text colour to the payment labels and agreement text, and the
        // check drawable to both radio buttons.
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tv_wx, tv_ali, tvAgreement);
        ReadModeUtils.setDrawableRight(ReadModeResource.SELECT_CIRCLE_ROUND_CHECK, rbWx);
        ReadModeUtils.setDrawableRight(ReadModeResource.SELECT_CIRCLE_ROUND_CHECK, rbAli);

    }

    @Override
    public void changeTextSize() {
        super.changeTextSize();
        // The payment labels and agreement text follow the global text size; LARGE and MIDDLE
        // share sizes, and any other value leaves sizes unchanged.
        switch (TextSizeManager.textSizeType) {
            case MAX:
                TextSizeUtils.setTextSize_20(tv_wx, tv_ali);
                TextSizeUtils.setTextSize_16(tvAgreement);
                break;
            case LARGE:
            case MIDDLE:
                TextSizeUtils.setTextSize_18(tv_wx, tv_ali);
                TextSizeUtils.setTextSize_14(tvAgreement);
                break;
            case SMALL:
                TextSizeUtils.setTextSize_16(tv_wx, tv_ali);
                TextSizeUtils.setTextSize_12(tvAgreement);
                break;
            default:
                break;
        }
    }

    /**
     * Call this before submit. APPID goes into the static WxPay.APP_ID, so it applies
     * process-wide. A null or empty price is replaced by "0" on the goods object itself, giving
     * the label "0  元".
     */
    public void initPayData(Goods goodsBean, OnPaySucessListener onPaySucessListener, String userID, String APPID, String packageName) {
        this.goodsBean = goodsBean;
        this.onPaySucessListener = onPaySucessListener;
        this.userId = userID;
        this.packageName = packageName;
        //添加APPID
        WxPay.APP_ID = APPID;
        if (TextUtils.isEmpty(goodsBean.getGoodsPrice())) goodsBean.setGoodsPrice("0");
        tv_money.setText(goodsBean.getGoodsPrice() + "  元");
    }

    private void initListener() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing by the icon is recorded as a cancel event before dismissing.
                UmengUtils.onEvent(getContext(), "pay_cancel");
                dismiss();
            }
        });

        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbAli.setChecked(false);
                rbWx.setChecked(true);
                payType = WX_PAY;
                istoPay = true;
            }
        });

        ll_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbAli.setChecked(true);
                rbWx.setChecked(false);
                payType = ALI_PAY;
                istoPay = true;
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without consent a toast is shown and the latch is left unchanged, so the user
                // can tick the box and tap again.
                if (!isAgreement) {
                    Toast.makeText(getContext(), "请阅读并勾选协议", 0).show();
                    return;
                }
                // The latch is cleared before toPay runs, so if toPay throws, submit stays blocked
                // until dismiss or a row tap re-arms it.
                if (istoPay) {
                    istoPay = false;
                    UmengUtils.onEvent(getContext(), "pay_ok");
                    toPay();
                }
            }
        });
    }

    /*
     * 去支付
     */
    private void toPay() {
        // Throws if initPayData was not given a listener. The dialog must be built with an
        // Activity context, because mContext is cast to Activity here. A new PayUtils replaces any
        // earlier one on each order.
        if (onPaySucessListener == null) throw new IllegalArgumentException("onPaySucessListener is null");
        payUtils = new PayUtils(this, onPaySucessListener, (Activity) mContext);
        payUtils.getOrderMessage(payType, goodsBean, userId, packageName);
        PayUtils.saveUserPayAction(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Re-arms the latch after closing, so the next time the dialog is shown it can start an
        // order again.
        istoPay = true;//每次关闭时候 设置为true
    }

    /**
     * Call when the host is destroyed. It releases PayUtils and drops the context reference, and
     * toPay needs both again.
     */
    public void onDestroy() {
        if (payUtils != null) {
            payUtils.onDestroy();
        }

        mContext = null;
        payUtils = null;
    }
}
