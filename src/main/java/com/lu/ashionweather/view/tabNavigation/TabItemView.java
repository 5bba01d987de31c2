/*
 * Shows one tab as an inflated name label and Lottie view, plus an optional red badge. Apart from
 * setTabName, the setters only store values; nothing visible changes until updateUI, which
 * setTabSelected and BottomTabNavigation's updateTabItemView call. The selected state plays the
 * Lottie animation and hides the badge. The unselected state clears the animation and has Glide
 * load the static image into the same view.
 */
package com.lu.ashionweather.view.tabNavigation;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.lu.ashionweather.R;
import com.lu.utils.DeviceUtil;

/**
 * Tab项
 */
class TabItemView extends FrameLayout {

    private String tabName;
    private int tabAnimateRes;
    private int tabStaticRes;

    private int selectedTextColor;
    private int unSelectedTextColor;
    private boolean isSelected;

    private TextView tabNameView;
    private LottieAnimationView tabLottieView;
    private TextView hotMessageView;
    private Context context;

    public TabItemView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // Inflated without attaching so the layout params below, which center the content in this
        // frame, are in place before addView.
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_tab_item, this, false);
        tabNameView = view.findViewById(R.id.tab_name);
        tabLottieView = view.findViewById(R.id.tab_animation_view);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);
        addView(view);
    }

    public void showHotMessageView(String hotMessage) {
        hotMessageView = new TextView(getContext());
        // The badge is a 16dp square with a red circle background, centered horizontally and moved
        // 10dp right by translation without changing its layout slot.
        int width = DeviceUtil.dip2px(getContext(), 16);
        LayoutParams lp = new LayoutParams(width, width);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        hotMessageView.setLayoutParams(lp);
        hotMessageView.setBackgroundResource(R.drawable.bg_circle_red_ee2a1a);
        hotMessageView.setGravity(Gravity.CENTER);
        hotMessageView.setTextColor(getContext().getResources().getColor(R.color.color_ffffff));
        hotMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        hotMessageView.setText(hotMessage);
        hotMessageView.setTranslationX(DeviceUtil.dip2px(getContext(), 10));
        addView(hotMessageView);
    }

    public TabItemView setStaticIcon(int moduleRes) {
        this.tabStaticRes = moduleRes;
        return this;
    }

    public TabItemView setAnimateIcon(int lottieRes) {
        this.tabAnimateRes = lottieRes;
        return this;
    }

    public TabItemView setTabName(String name) {
        this.tabName = name;
        // The name is the only value written to a child view right away.
        tabNameView.setText(name);
        return this;
    }

    public TabItemView setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        return this;
    }

    public TabItemView setUnSelectedTextColor(int unSelectedTextColor) {
        this.unSelectedTextColor = unSelectedTextColor;
        return this;
    }

    public TabItemView setTabSelected(boolean selected) {
        isSelected = selected;
        updateUI();
        return this;
    }

    private void setSelectedUI() {
        // Both text colors are resolved as color resource ids at the moment the state is applied.
        tabNameView.setTextColor(getContext().getResources().getColor(selectedTextColor));

        // The animation is set again on every selection, because the unselected state replaces the
        // view's content with a static bitmap.
        tabLottieView.setAnimation(tabAnimateRes);
        tabLottieView.playAnimation();
        if (hotMessageView != null) {
            // Selecting the tab hides its badge.
            hotMessageView.setVisibility(GONE);
        }
    }

    private void setUnselectedUI() {
        tabNameView.setTextColor(getContext().getResources().getColor(unSelectedTextColor));

        tabLottieView.clearAnimation();
        // Glide loads the static resource as a bitmap into the Lottie view, which is an ImageView
        // subclass.
        Glide.with(context).asBitmap().load(tabStaticRes).into(tabLottieView);
    }

    /**
     * Applies the stored colors and icons for the current selection flag; call it after changing
     * them with the chained setters.
     */
    public void updateUI() {
        if (isSelected) {
            setSelectedUI();

        } else {
            setUnselectedUI();
        }
    }
}
