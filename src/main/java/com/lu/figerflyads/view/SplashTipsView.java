/*
 * Shows one of six tip images chosen at random each time the view becomes visible, and optionally
 * pulses it. setVisibility loads the image and, when a stored preference reads "on", calls
 * startScaleAnimator, which keeps the running animator in a field.
 */
package com.lu.figerflyads.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lu.base.BaseApplication;
import com.lu.figerflyads.R;
import com.lu.utils.SharedPreferenceUtils_Pref;

import java.util.Random;

public class SplashTipsView extends ImageView {
    private ObjectAnimator animator;
    /**
     * The Random bound in setVisibility is hard-coded to 6, so it must match this array's length.
     */
    int[] imgs = new int[]{R.drawable.ad_splash_tips_desc, R.drawable.ad_splash_tips_desc_green, R.drawable.ad_splash_tips_desc_pink, R.drawable.ad_splash_tips_desc_purple, R.drawable.ad_splash_tips_desc_red, R.drawable.ad_splash_tips_desc_yellow
    };

    public SplashTipsView(Context context) {
        super(context);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // 0 is View.VISIBLE, so hiding the view never reloads the image or animates.
        if (visibility == 0) {
            // Pick one of the tip images at random each time the view is shown
            int index = new Random().nextInt(6);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imgs[index]);
            setImageBitmap(bitmap);
            // A missing preference falls back to "off", so the pulse runs only when the preference
            // is set to "on".
            if ("on".equals(SharedPreferenceUtils_Pref.getString(BaseApplication.getContext(), "AD_SPLASH_BUTTON_ANIMATION", "off"))) {
                startScaleAnimator();
            }
        }
    }

    private void startScaleAnimator() {
        animator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.0f), PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.0f));
        animator.setRepeatMode(ValueAnimator.REVERSE);
        // With REVERSE and two repeats the view grows, shrinks, then grows again: three 1400 ms
        // runs, about 4.2 s, ending at full size.
        animator.setRepeatCount(2);
        animator.setDuration(1400);
        animator.start();
    }
}
