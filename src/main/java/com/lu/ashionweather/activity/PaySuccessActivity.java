/*
 * Shows a one-time success screen after a membership purchase. The static launcher packs the
 * source, promotion tag and jump count into the intent; initData reads them back, sends analytics
 * events and works out the dialog geometry; the first onResume then plays the entrance. The
 * entrance runs in stages: a fade plus a drop of the dialog from above the screen, then a spring
 * bounce, then a VIP badge pulse whose third phase starts the crown pulse. Fields carry the state
 * between stages: the precomputed heights and center offset, and the counters that let the spring
 * start the badge at most once. Confirm or back hides the root view and closes the screen.
 */
package com.lu.ashionweather.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Outline;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LogUtil;
import com.lu.utils.NumberOfStartManager;

import java.util.Map;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra keys shared by showPaySucessDialog, which writes the intent, and initData, which reads
     * it, so both sides always use the same names.
     */
    private static final String LOCATION = "location";
    private static final String VIP_PROMOTION = "VipPromotion";
    private static final String JUMP_MEMBER = "jumpMember";
    private TextView tv_confirm;

    /**
     * Purchase source from the intent, null when absent; onEventMemberSuccess may rewrite it,
     * either cutting it down to the expired-promotion prefix or prepending vipPromotionDes.
     */
    public String location;
    private TextView tv_success;
    private TextView tv_success_describe;
    private View rootView;
    private View dialogView;
    private View vip;
    private View crown;
    /**
     * Both in pixels and set in initData; viewHeight is a fixed 349 dp converted with
     * Utils.dip2px, not a size measured from the dialog.
     */
    private int screenHeight;
    private int viewHeight;
    private String vipPromotionDes;

    /**
     * Defaults to 0 when the extra is missing and is sent as a string attribute.
     */
    private int jumpMember;
    private View viewLayer;
    /**
     * Cleared after the first onResume, so returning to this screen does not replay the entrance.
     */
    private boolean onlyOne = true;

    /**
     * Binds the views, then applies read-mode colours and text size before any animation touches
     * them. Every Android version except API 26 is locked to portrait.
     */
    @Override
    public void initView() {
        setContentView(R.layout.layout_pay_success);

        rootView = findViewById(R.id.ll_root);
        viewLayer = findViewById(R.id.viewLayer);
        vip = findViewById(R.id.iv_success_vip);
        crown = findViewById(R.id.iv_success_crown);
        dialogView = findViewById(R.id.ll_view);
        tv_success = (TextView) findViewById(R.id.tv_success);
        tv_success_describe = (TextView) findViewById(R.id.tv_success_describe);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        updateReadMode();
        changeTextSize();
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * Colours the status bar, overlay layer, dialog background and both texts from read-mode
     * resources. On API 21 and up it also clips the dialog to a rounded rectangle; older versions
     * keep square corners.
     */
    @Override
    public void updateReadMode() {
        // The flag is inherited from BaseActivity and marks the status bar as already coloured
        // here.
        isStatusBarSet = true;
        StatusBarUtil.setColor(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));

        viewLayer.setVisibility(View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        ReadModeUtils.setBackgroundResource(ReadModeResource.DIALOG_BACKGROUND, dialogView);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_66, tv_success_describe);

        ReadModeUtils.setTextColor(WeatherReadModeResource.TEXT_COLOR_PRICE, tv_success);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline covers the view's full width and height at the moment it is
                    // requested, with a corner radius of 16 dp converted to pixels.
                    final int left = 0;
                    final int top = 0;
                    final int right = view.getWidth();
                    final int bottom = view.getHeight();
                    final float radius = DeviceUtil.dip2px(16);
                    outline.setRoundRect(left, top, right, bottom, radius);
                }
            };
            dialogView.setOutlineProvider(viewOutlineProvider);
            dialogView.setClipToOutline(true);
        }
    }

    /**
     * Maps the global text-size level onto the describe and confirm texts: SMALL gets 16, MIDDLE
     * and LARGE both get 18, MAX gets 20; tv_success keeps its layout size.
     */
    private void changeTextSize() {
        switch (TextSizeManager.textSizeType) {
            case SMALL:
                TextSizeUtils.setTextSize_16(tv_success_describe, tv_confirm);
                break;
            case MIDDLE:
            case LARGE:
                TextSizeUtils.setTextSize_18(tv_success_describe, tv_confirm);
                break;
            case MAX:
                TextSizeUtils.setTextSize_20(tv_success_describe, tv_confirm);
                break;
        }
    }

    /**
     * startAnimation reads viewHeight and center, so initData must already have set them by the
     * first resume.
     */
    @Override
    protected void onResume() {
        if (onlyOne) {
            startAnimation();
            onlyOne = false;
        }
        super.onResume();
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtil.setTransparentOfImage(this);
    }

    /**
     * Reads the launch extras, fires the purchase analytics, then precomputes the geometry the
     * entrance animation uses.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            // Missing extras leave location and vipPromotionDes null, and the TextUtils.isEmpty
            // checks downstream treat that as empty.
            location = intent.getStringExtra(LOCATION);
            vipPromotionDes = intent.getStringExtra(VIP_PROMOTION);
            jumpMember = intent.getIntExtra(JUMP_MEMBER, 0);
        }

        //会员购买方式
        if (UserInfo.Vip_Status == 2) {//会员过期且购买会员
            UmengUtils.onEvent(getApplicationContext(),
                    "Re-purchaseOfMembersByExpiredUsers", UmengUtils.getBaseUmAttributes());
        } else if (UserInfo.Vip_Status == 1) {//会员未过期且购买会员
            UmengUtils.onEvent(getApplicationContext(),
                    "UnexpiredUsersRe-purchaseMembers", UmengUtils.getBaseUmAttributes());
        }
        onEventMemberSuccess();

        screenHeight = getResources().getDisplayMetrics().heightPixels;
        viewHeight = Utils.dip2px(getApplicationContext(), 349);

        // Integer division gives the top offset of a vertically centred dialog. For example,
        // heightPixels 1920 and viewHeight 1047 give 960 - 523 = 437.
        center = screenHeight / 2 - viewHeight / 2;
    }

    /**
     * Builds and sends the PurchaseMember_Channel attributes. For example, the expired-promotion
     * prefix followed by "_x" sends an extra event with value "x" and reports the bare prefix,
     * while location "A" with vipPromotionDes "P" reports "PA" as both Member and MemberPromotion.
     */
    private void onEventMemberSuccess() {
        Map<String, String> attributes = UmengUtils.getBaseUmAttributes();
        if (!TextUtils.isEmpty(location)) {
            if (location.startsWith("会员过期促销弹框")) {
                String[] locations = location.split("_");
                // With no underscore the split yields a single part, so no extra event is sent,
                // but location is still reduced to the prefix.
                if (locations.length > 1) {
                    UmengUtils.onEvent(BaseApplication.getContext(),
                            "Expire_Preferential_PurchaseMember", "ExpiredPurchase", locations[1]);
                }
                location = "会员过期促销弹框";
                attributes.put("MemberPromotion", "会员过期促销弹框");
            } else if (!TextUtils.isEmpty(vipPromotionDes)) {
                location = vipPromotionDes + location;
                attributes.put("MemberPromotion", location);
            }

            // When location is null or empty, neither Member nor MemberPromotion is added;
            // JumpMember is always added.
            attributes.put("Member", location);
        }

        attributes.put("JumpMember", "" + jumpMember);
        // The day count from NumberOfStartManager is attached only for status 0.
        if (UserInfo.Vip_Status == 0) {
            attributes.put("Time", "" + NumberOfStartManager.getInstance().getStartEntity().getDayNumber());
        }
        UmengUtils.onEvent(getApplicationContext(), "PurchaseMember_Channel", attributes);
    }

    /**
     * Runs the rootView fade (400 ms) and the dialog drop together. The drop waits 200 ms and then
     * takes 350 ms, so it ends at about 550 ms and hands off to the spring bounce.
     */
    private void startAnimation() {
        //透明度
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0, 59);
        alphaAnimator.setDuration(400);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alphaValue = (float) animation.getAnimatedValue();
                rootView.setAlpha(alphaValue);
            }
        });

        //位移
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(dialogView,
                "translationY", -viewHeight - center, 0).setDuration(350);

        //匀加速
        TimeInterpolator timeInterpolator = new AccelerateInterpolator();
        // The drop starts at -viewHeight - center. If the dialog is laid out centred, its top sits
        // at center, so this offset puts its bottom edge at the top of the screen; with the
        // numbers above, -1047 - 437 = -1484 px.
        translationAnimator.setInterpolator(timeInterpolator);
        translationAnimator.setStartDelay(200);

        translationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible when the delayed drop actually begins, not when the set starts.
                dialogView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startDialogDownAnimator();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // playTogether starts both animators at once; only the drop's own start delay staggers
        // them.
        animatorSet.playTogether(alphaAnimator, translationAnimator);
        animatorSet.start();
    }

    /**
     * Bounces the dialog with a Rebound spring that starts 50 dp below its resting place and
     * settles at 0. Tension 100 with friction 3 gives light damping. Each update moves the dialog
     * and asks isShowStartVipAnimator whether the badge stage should begin.
     */
    private void startDialogDownAnimator() {
        Spring spring = SpringSystem.create().createSpring();
        SpringConfig config = SpringConfig.fromOrigamiTensionAndFriction(100, 3);
        spring.setSpringConfig(config);
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                float value = (float) spring.getCurrentValue();
                dialogView.setTranslationY(value);
                if (isShowStartVipAnimator(value)) {
                    startVipAnimator();
                }
            }
        });
        // The current value is set before the end value, so the spring travels from 50 dp toward
        // 0.
        spring.setCurrentValue(Utils.dip2px(getApplicationContext(), 50));
        spring.setEndValue(0);
    }

    /**
     * State for isShowStartVipAnimator: the previous spring value, the count of
     * positive-to-negative crossings, and whether the check is still armed.
     */
    private float lastValue;
    private int count;
    private boolean isWork = true;

    /**
     * Returns true once, on the second update where the value moves from above zero to below zero.
     * For example, the values 30, -5, 10, -2 count crossings at -5 and -2, so it returns true at
     * -2 and false on every later call. A step that lands exactly on 0 does not count. If the
     * spring never crosses twice, the badge never appears.
     */
    private boolean isShowStartVipAnimator(float newValue) {
        if (!isWork) {
            return false;
        }

        if (lastValue > 0 && newValue < 0) {
            count++;
        }

        if (count >= 2 && isWork) {
            isWork = false;
            return true;
        }

        lastValue = newValue;

        return false;
    }

    /**
     * Top offset of a centred dialog in pixels; initData writes it and startAnimation reads it.
     */
    private int center;

    /**
     * Pulses the VIP badge through seven back-to-back scale phases, all started together and
     * separated by start delays: 0–330 ms grows 0→1, 330–500 to 1.2, 500–630 back to 1, 630–700 to
     * 0.95, 700–800 to 1, 800–900 to 1.05, 900–1000 to 1. Each X and Y pair shares its timing.
     * Changing one phase's duration means shifting every later delay.
     */
    private void startVipAnimator() {
        //VIP图标的动画
        ObjectAnimator vip_scaleX_1 = ObjectAnimator.ofFloat(vip, "scaleX", 0, 1);
        vip_scaleX_1.setDuration(330);
        vip_scaleX_1.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator vip_scaleY_1 = ObjectAnimator.ofFloat(vip, "scaleY", 0, 1);
        vip_scaleY_1.setDuration(330);
        vip_scaleY_1.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator vip_scaleX_2 = ObjectAnimator.ofFloat(vip, "scaleX", 1, 1.2f);
        vip_scaleX_2.setDuration(170);
        vip_scaleX_2.setStartDelay(330);
        vip_scaleX_2.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator vip_scaleY_2 = ObjectAnimator.ofFloat(vip, "scaleY", 1, 1.2f);
        vip_scaleY_2.setDuration(170);
        vip_scaleY_2.setStartDelay(330);
        vip_scaleY_2.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator vip_scaleX_3 = ObjectAnimator.ofFloat(vip, "scaleX", 1.2f, 1);
        vip_scaleX_3.setDuration(130);
        vip_scaleX_3.setStartDelay(500);
        vip_scaleX_3.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator vip_scaleY_3 = ObjectAnimator.ofFloat(vip, "scaleY", 1.2f, 1);
        vip_scaleY_3.setDuration(130);
        vip_scaleY_3.setStartDelay(500);
        vip_scaleY_3.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator vip_scaleX_4 = ObjectAnimator.ofFloat(vip, "scaleX", 1, 0.95f);
        vip_scaleX_4.setDuration(70);
        vip_scaleX_4.setStartDelay(630);
        vip_scaleX_4.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator vip_scaleY_4 = ObjectAnimator.ofFloat(vip, "scaleY", 1, 0.95f);
        vip_scaleY_4.setDuration(70);
        vip_scaleY_4.setStartDelay(630);
        vip_scaleY_4.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator vip_scaleX_5 = ObjectAnimator.ofFloat(vip, "scaleX", 0.95f, 1);
        vip_scaleX_5.setDuration(100);
        vip_scaleX_5.setStartDelay(700);
        vip_scaleX_5.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator vip_scaleY_5 = ObjectAnimator.ofFloat(vip, "scaleY", 0.95f, 1);
        vip_scaleY_5.setDuration(100);
        vip_scaleY_5.setStartDelay(700);
        vip_scaleY_5.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator vip_scaleX_6 = ObjectAnimator.ofFloat(vip, "scaleX", 1, 1.05f);
        vip_scaleX_6.setDuration(100);
        vip_scaleX_6.setStartDelay(800);
        vip_scaleX_6.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator vip_scaleY_6 = ObjectAnimator.ofFloat(vip, "scaleY", 1, 1.05f);
        vip_scaleY_6.setDuration(100);
        vip_scaleY_6.setStartDelay(800);
        vip_scaleY_6.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator vip_scaleX_7 = ObjectAnimator.ofFloat(vip, "scaleX", 1.05f, 1);
        vip_scaleX_7.setDuration(100);
        // Phase 7 sets no interpolator, so it uses the ObjectAnimator default.
        vip_scaleX_7.setStartDelay(900);
        ObjectAnimator vip_scaleY_7 = ObjectAnimator.ofFloat(vip, "scaleY", 1.05f, 1);
        vip_scaleY_7.setDuration(100);
        vip_scaleY_7.setStartDelay(900);
        vip_scaleX_1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The badge becomes visible only when phase 1 starts, so it appears at scale 0 and
                // grows.
                vip.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Phase 3 begins at 500 ms, so the crown is revealed and starts its own pulse while the
        // badge settles back from 1.2.
        vip_scaleX_3.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                crown.setVisibility(View.VISIBLE);
                startCrownAnimaton();
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        AnimatorSet vipAnimatorSet = new AnimatorSet();
        vipAnimatorSet.playTogether(vip_scaleX_1, vip_scaleY_1, vip_scaleX_2, vip_scaleY_2, vip_scaleX_3, vip_scaleY_3,
                vip_scaleX_4, vip_scaleY_4, vip_scaleX_5, vip_scaleY_5, vip_scaleX_6, vip_scaleY_6, vip_scaleX_7, vip_scaleY_7);
        vipAnimatorSet.start();

    }

    /**
     * Uses the same pattern for the crown with five phases: 0–300 ms grows 0→1, 300–400 to 1.2,
     * 400–600 to 1, 600–700 to 0.9, 700–1000 to 1. Because it starts 500 ms into the badge pulse,
     * it ends about 1500 ms after the badge began.
     */
    private void startCrownAnimaton() {
        //皇冠的动画
        ObjectAnimator crown_scaleX_1 = ObjectAnimator.ofFloat(crown, "scaleX", 0, 1);
        crown_scaleX_1.setDuration(300);
        crown_scaleX_1.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator crown_scaleY_1 = ObjectAnimator.ofFloat(crown, "scaleY", 0, 1);
        crown_scaleY_1.setDuration(300);
        crown_scaleY_1.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator crown_scaleX_2 = ObjectAnimator.ofFloat(crown, "scaleX", 1, 1.2f);
        crown_scaleX_2.setDuration(100);
        crown_scaleX_2.setStartDelay(300);
        crown_scaleX_2.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator crown_scaleY_2 = ObjectAnimator.ofFloat(crown, "scaleY", 1, 1.2f);
        crown_scaleY_2.setDuration(100);
        crown_scaleY_2.setStartDelay(300);
        crown_scaleY_2.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator crown_scaleX_3 = ObjectAnimator.ofFloat(crown, "scaleX", 1.2f, 1);
        crown_scaleX_3.setDuration(200);
        crown_scaleX_3.setStartDelay(400);
        crown_scaleX_3.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator crown_scaleY_3 = ObjectAnimator.ofFloat(crown, "scaleY", 1.2f, 1);
        crown_scaleY_3.setDuration(200);
        crown_scaleY_3.setStartDelay(400);
        crown_scaleY_3.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator crown_scaleX_4 = ObjectAnimator.ofFloat(crown, "scaleX", 1, 0.9f);
        crown_scaleX_4.setDuration(100);
        crown_scaleX_4.setStartDelay(600);
        crown_scaleX_4.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator crown_scaleY_4 = ObjectAnimator.ofFloat(crown, "scaleY", 1, 0.9f);
        crown_scaleY_4.setDuration(100);
        crown_scaleY_4.setStartDelay(600);
        crown_scaleY_4.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator crown_scaleX_5 = ObjectAnimator.ofFloat(crown, "scaleX", 0.9f, 1);
        crown_scaleX_5.setDuration(300);
        crown_scaleX_5.setStartDelay(700);
        ObjectAnimator crown_scaleY_5 = ObjectAnimator.ofFloat(crown, "scaleY", 0.9f, 1);
        crown_scaleY_5.setDuration(300);
        crown_scaleY_5.setStartDelay(700);

        AnimatorSet crownAnimatorSet = new AnimatorSet();
        crownAnimatorSet.playTogether(crown_scaleX_1, crown_scaleY_1, crown_scaleX_2, crown_scaleY_2, crown_scaleX_3, crown_scaleY_3,
                crown_scaleX_4, crown_scaleY_4, crown_scaleX_5, crown_scaleY_5);
        crownAnimatorSet.start();
    }

    /**
     * Only the confirm button is wired up; this activity's onClick handles it.
     */
    @Override
    public void initListener() {
        TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void initAd() {

    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtil reports as too quick are dropped, so finish is not run twice.
        if (FastClickUtil.isFastDoubleClick(v)) {//快速点击判断
            return;
        }
        switch (v.getId()) {
            case R.id.tv_confirm:
                // rootView is hidden before finishing so its content is no longer drawn while the
                // activity closes; onBackPressed does the same.
                rootView.setVisibility(View.INVISIBLE);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        rootView.setVisibility(View.INVISIBLE);
        super.onBackPressed();
    }

    /**
     * @param location         会员来源
     * @param vipPromotionDes  会员优惠标识
     * @param jumpMember       记录用户跳转几次会员中心
     */
    public static void showPaySucessDialog(Context activity, String location, String vipPromotionDes, int jumpMember) {
        if (BaseApplication.isDebug()) {
            LogUtil.i("购买会员成功 跳转会员中心次数：" + jumpMember);
            LogUtil.i("购买会员成功 跳转会员中心来源：" + location);
            LogUtil.i("购买会员成功 会员促销标识：" + vipPromotionDes);
        }
        // Debug logging above runs only in debug builds; the extras use the same keys initData
        // reads.
        Intent intent = new Intent(activity, PaySuccessActivity.class);
        intent.putExtra(LOCATION, location);
        intent.putExtra(JUMP_MEMBER, jumpMember);
        intent.putExtra(VIP_PROMOTION, vipPromotionDes);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity Context such as the
        // application context, which the parameter type allows.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "支付成功动画界面";
    }
}
