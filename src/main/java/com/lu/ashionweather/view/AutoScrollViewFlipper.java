/*
 * Shows weather alarm messages in a ViewFlipper, one CustomMarqueeTextView per alarm, and tints
 * the background by alarm level. addAlarmsInfoList resets all earlier state, takes a text size and
 * a box width from TextSizeManager, and adds one child per alarm, tagged with its list index. It
 * then hooks the in animation: at the start of each flip the background fades from the previous
 * alarm's color to the current one and the previous text is moved back, and at the end textScroll
 * slides overlong text to the left. Flipping and the color fade happen only with two or more
 * alarms, while a single alarm uses the TextView marquee instead. getInAnimation() must already be
 * set, for example from layout attributes, because its listener is installed on every call.
 */
package com.lu.ashionweather.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.heweather.AlarmsInfo;
import com.lu.ashionweather.utils.AlarmsUtils;
import com.lu.ashionweather.utils.BaseArrayList;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;

public class AutoScrollViewFlipper extends ViewFlipper {


    /**
     * lastTranslationX moves the previous child back to x 0, and currentTranslationX scrolls the
     * current child; both are kept so onDestroy can cancel them.
     */
    private ObjectAnimator lastTranslationX, currentTranslationX;

    /**
     * Box width in pixels that the text must fit in, before 14dp of padding is taken off each
     * side; the default branch of the size switch leaves it at its earlier value, which starts at
     * 0.
     */
    private int mWidth;
    /**
     * Text size in dp, used both for setTextSize and for measuring text width, so the measured
     * width matches what is drawn.
     */
    private int textSize;
    /**
     * Background color tween, built only when there are at least two alarms and null otherwise;
     * the flip listener checks it for null.
     */
    private ValueAnimator valueAnimator;
    /**
     * Child i shows myDataList.get(i) and carries tag i; both listeners turn a child's tag back
     * into an index into this list.
     */
    private BaseArrayList<AlarmsInfo> myDataList = new BaseArrayList<>();

    public AutoScrollViewFlipper(Context context) {
        super(context, null);
    }

    public AutoScrollViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 添加循环滚动的预警信息,只有当循环预警信息大于1条时，才循环滚动
     *
     * @param dataList 预警信息对象集合
     */
    public void addAlarmsInfoList(BaseArrayList<AlarmsInfo> dataList) {

        // Clearing the children and the old animator first lets repeated calls start clean.
        // Listeners are removed before cancel() because cancel also fires onAnimationEnd, which
        // would otherwise apply a background for a stale index.
        myDataList.clear();
        myDataList.addAll(dataList.getArrayList());
        removeAllViews();
        removeAllViewsInLayout();
        clearDisappearingChildren();
        stopFlipping();
        if (valueAnimator != null) {
            valueAnimator.removeAllListeners();
            valueAnimator.removeAllUpdateListeners();
            valueAnimator.cancel();
            valueAnimator = null;
        }
        // Starting at 14 means a textSizeType outside the switch still gets a text size.
        textSize = 14;
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                textSize = 14;
                mWidth = DeviceUtil.dip2px(160f);
                break;
            case LARGE:
                textSize = 16;
                mWidth = DeviceUtil.dip2px(188f);

                break;
            case MAX:
                textSize = 20;
                mWidth = DeviceUtil.dip2px(216f);
                break;
            default:
                break;
        }
        //按照数据设置TextView
        for (int i = 0; i < myDataList.size(); i++) {
            AlarmsInfo alarmsInfo = myDataList.get(i);
            final CustomMarqueeTextView customMarqueeTextView = new CustomMarqueeTextView(getContext());
            customMarqueeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            customMarqueeTextView.setTextColor(getContext().getResources().getColorStateList(R.color.text_press_color_selector));
            customMarqueeTextView.setText(AlarmsUtils.getAlarmsWordByWeather(getContext(), alarmsInfo));
            customMarqueeTextView.setGravity(Gravity.CENTER_VERTICAL);
            customMarqueeTextView.setSingleLine();
            // Each child is as wide as its measured text, so long text is not clipped and can be
            // shifted with translationX past the visible box.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DeviceUtil.getTextWidth(getContext(), customMarqueeTextView.getText().toString(), textSize), ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setLayoutDirection(4);
            // The tag is the link from a child view back to its alarm in myDataList.
            customMarqueeTextView.setTag(i);
            // The measured width is used only when flipping; a lone child gets FrameLayout's
            // default params and fills the flipper, which the marquee branch below relies on.
            if (myDataList.size() > 1) {
                addView(customMarqueeTextView, layoutParams);
            } else {
                addView(customMarqueeTextView);
            }

            if (i == 0) {
                //初始化显示第一条的背景
                setMyBackGround(alarmsInfo);
            }

        }

        //设置ViewFlipper滚动监听
        getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //开始滚动上一个do out动画，新的do in动画
                int index = (int) getCurrentView().getTag();

                // The previous index wraps around: with 3 alarms and the current tag 0, tag
                // becomes -1 and then 2.
                int tag = index - 1;
                tag = tag >= 0 ? tag : dataList.size() - 1;

                //将背景色设置为上一个背景,使在动画结束时可以直接回归计算，达到渐变
                if (valueAnimator != null && !valueAnimator.isRunning() && !valueAnimator.isStarted() && myDataList.get(tag) != myDataList.get(index)) {
                    //只有当上一个和当前view的不同时，才进行动画
                    valueAnimator.setIntValues(AutoScrollViewFlipper.this.getBgColor(myDataList.get(tag)), AutoScrollViewFlipper.this.getBgColor(myDataList.get(index)));
                    // The fade starts only when the animator is idle and the two entries are
                    // different objects. This is a reference comparison, so two separate alarms of
                    // the same level still run the animator, between equal colors.
                    valueAnimator.start();
                }

                //上一个文本回归到原位
                CustomMarqueeTextView customMarqueeTextView = (CustomMarqueeTextView) getChildAt(tag);
                // The previous child is measured the same way textScroll measured it, so the
                // offset below is the one that textScroll applied.
                int textWidth = DeviceUtil.getTextWidth(getContext(), customMarqueeTextView.getText().toString(), textSize);

                //上一个文字回归原位，为避免显示问题，进行动画
                int paddingWidth = (DeviceUtil.dip2px(14f) * 2);
                // Only text wider than the visible area was scrolled. For example, with mWidth
                // 320px and 28px of padding on each side, 264px are visible, so a 400px text sits
                // at -136px. It jumps back to 0 over 1ms after a 1s delay.
                if (textWidth > mWidth - paddingWidth) {
                    lastTranslationX = ObjectAnimator.ofFloat(customMarqueeTextView, "translationX", -(textWidth - (mWidth - (DeviceUtil.dip2px(14f) * 2))), 0);
                    lastTranslationX.setDuration(1);
                    lastTranslationX.setStartDelay(1000);
                    lastTranslationX.start();
                }

            }

            // Scrolling waits until the in animation ends, so the new text is already in place
            // when textScroll measures and moves it.
            @Override
            public void onAnimationEnd(Animation animation) {
                //do in动画结束，开始获取textView长度，开始播放当前文字动画
                textScroll();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        //多条信息时才有动画
        if (myDataList.size() > 1) {
            //开始滚动
            startFlipping();

            //设置背景颜色渐变动画
            valueAnimator = ValueAnimator.ofInt(0xffffff00, 0xff0000ff);
            // ArgbEvaluator blends each channel separately, which only gives sensible values when
            // the ints are ARGB colors.
            valueAnimator.setEvaluator(new ArgbEvaluator());
            valueAnimator.setDuration(1000);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    //valueAnimator属于intValue做了类型转换，而具体的值被拆分成了四个int然后进行了二次计算达到色值渐变的目的。
                    //不同色值之间的变化显示时因为有中间其他颜色的渐变导致不连续，所以开始和结束渐变颜色要选择变化程度最小的，
                    //色值一样时要想办法屏蔽掉，所以直接进行背景，使中间出现一段颜色颜色动画即可达到目的

                    int value = (int) animation.getAnimatedValue();

                    // The animated color is drawn over the background with SRC_OVER. A plain color
                    // set by setBackgroundColor is not a StateListDrawable, so for unknown levels
                    // or null alarms the tween has no visible effect.
                    Drawable drawable = getBackground();
                    if (drawable instanceof StateListDrawable) {
                        StateListDrawable stateListDrawable = (StateListDrawable) drawable;
                        if (stateListDrawable != null) {
                            stateListDrawable.setColorFilter(value, PorterDuff.Mode.SRC_OVER);
                        }
                    }

                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Setting a fresh drawable for the current alarm at the end replaces the
                    // tinted background, so the last tween color does not stay on screen.
                    super.onAnimationEnd(animation);
                    //动画结束设置当前view的颜色，避免中间出现不想要的颜色
                    int index = (int) getCurrentView().getTag();

                    setMyBackGround(myDataList.get(index));
                }
            });
        } else if (myDataList.size() == 1) {
            //只有一条时,直接滚动即可
            CustomMarqueeTextView view = (CustomMarqueeTextView) getCurrentView();
            //TextView Ellipsize没有设置时没有效果
            view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            //无限滚动
            view.setMarqueeRepeatLimit(-1);
            view.setScrollBarFadeDuration(3000);
        }
    }

    /**
     * 根据预警等级来设置背景色
     */
    private void setMyBackGround(AlarmsInfo alarmsInfo) {
        //设置背景色,选择器是不会改变的
        if (alarmsInfo == null) {
            // A null alarm gets a fixed orange, and the same value is returned by getBgColor.
            setBackgroundColor(Color.parseColor("#fa9d00"));
            return;
        }
        String grade = alarmsInfo.getLevel();
        // The level is compared with localized label strings from the application context, so it
        // must equal one of those labels exactly; any other value falls through to gray.
        if (TextUtils.equals(grade, MyApplication.getContextObject().getString(R.string.label_blue_alarm))) {
            setBackground(ContextCompat.getDrawable(MyApplication.getContextObject(), R.drawable.bg_alarm_grade_radius_0074f0_selector));
        } else if (TextUtils.equals(grade, MyApplication.getContextObject().getString(R.string.label_yellow_alarm))) {
            setBackground(ContextCompat.getDrawable(MyApplication.getContextObject(), R.drawable.bg_alarm_grade_radius_f7c600_selector));
        } else if (TextUtils.equals(grade, MyApplication.getContextObject().getString(R.string.label_orange_alarm))) {
            setBackground(ContextCompat.getDrawable(MyApplication.getContextObject(), R.drawable.bg_alarm_grade_radius_f08d02_selector));
        } else if (TextUtils.equals(grade, MyApplication.getContextObject().getString(R.string.label_red_alarm))) {
            setBackground(ContextCompat.getDrawable(MyApplication.getContextObject(), R.drawable.bg_alarm_grade_radius_f0352b_selector));
        } else {
            setBackgroundColor(Color.parseColor("#bbbbbb"));
        }
    }

    /**
     * Scrolls the current child left by the amount its text overflows the visible area, which is
     * mWidth less 14dp of padding on each side; text that fits is left where it is.
     */
    private void textScroll() {
        CustomMarqueeTextView customMarqueeTextView = (CustomMarqueeTextView) getCurrentView();

        //每像素滚动20毫秒，最长3秒
        int textWidth = DeviceUtil.getTextWidth(getContext(), customMarqueeTextView.getText().toString(), textSize);
        int paddingWidth = (DeviceUtil.dip2px(14f) * 2);
        if (textWidth > mWidth - paddingWidth) {
            currentTranslationX = ObjectAnimator.ofFloat(customMarqueeTextView, "translationX", 0, -(textWidth - (mWidth - (DeviceUtil.dip2px(14f) * 2))));
            // The duration is 20ms per overflowing pixel, capped at 3000ms: 100px overflow gives
            // 2000ms, while 200px would give 4000ms and is cut to 3000ms. The scroll starts after
            // a 1s delay.
            int time = (textWidth - (mWidth - (DeviceUtil.dip2px(14f) * 2))) * 20;
            if (time > 3000) {
                time = 3000;
            }
            currentTranslationX.setDuration(time);
            currentTranslationX.setStartDelay(1000);
            currentTranslationX.start();
        }
    }

    /**
     * 有预警背景色为预警颜色，无则为灰色
     *
     * @return 颜色int值
     */
    private int getBgColor(AlarmsInfo alarmsInfo) {
        // The level mapping matches setMyBackGround but returns plain color ints for the tween, so
        // the two methods must be kept in step when levels change.
        if (alarmsInfo == null) {
            return Color.parseColor("#fa9d00");
        }
        String grade = alarmsInfo.getLevel();
        if (TextUtils.equals(grade, MyApplication.getContextObject().getString(R.string.label_blue_alarm))) {
            return getResources().getColor(R.color.color_0074f0);

        } else if (TextUtils.equals(grade, MyApplication.getContextObject().getString(R.string.label_yellow_alarm))) {
            return getResources().getColor(R.color.color_f7c600);

        } else if (TextUtils.equals(grade, MyApplication.getContextObject().getString(R.string.label_orange_alarm))) {
            return getResources().getColor(R.color.color_f08d02);

        } else if (TextUtils.equals(grade, MyApplication.getContextObject().getString(R.string.label_red_alarm))) {
            return getResources().getColor(R.color.color_f0352b);

        }
        return Color.parseColor("#bbbbbb");
    }

    /**
     * Stops and unhooks only the two translation animators; the color animator is reset by the
     * next call to addAlarmsInfoList.
     */
    public void onDestroy() {
        if (lastTranslationX != null) {
            lastTranslationX.cancel();
            lastTranslationX.removeAllListeners();
            lastTranslationX.removeAllUpdateListeners();
        }

        if (currentTranslationX != null) {
            currentTranslationX.cancel();
            currentTranslationX.removeAllListeners();
            currentTranslationX.removeAllUpdateListeners();
        }
    }

    @Override
    public void startFlipping() {
        // With fewer than two alarms, flipping never starts, even when it is called from outside
        // this class or on auto start.
        if (myDataList != null && myDataList.size() > 1) {
            super.startFlipping();
        }
    }
}
