/*
 * Spins a view without end at a rate chosen from a numeric wind-speed string, and keeps a single
 * animator so that later calls replace, pause, resume or stop the same spin.
 */
package com.lu.ashionweather.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class WindmillAnimation {

    private ObjectAnimator rotation;

    /**
     * Maps the speed to the time for one full turn. For example "12" parses to 12, fails the
     * checks for 1, 5 and 11, and stops at "v <= 19", giving 9000 ms. An empty string returns
     * before any animator is touched. Text that does not parse keeps the 3000 ms default and the
     * spin still starts.
     */
    public void setRotateAnim(View view, String speed){
        if (speed.length() <= 0){return;}
        // 风速越大，转一圈的时间越短
        int duration = 3000;
        try{
            float v = Float.parseFloat(speed);
            if (v <= 1){
                duration = 60000;
            }else if (v <= 5){
                duration = 30000;
            }else if (v <= 11){
                duration = 20000;
            }else if (v <= 19){
                duration = 9000;
            }else if (v <= 28){
                duration = 4500;
            }else if (v <= 38){
                duration = 2500;
            }else if (v <= 49){
                duration = 1500;
            }else if (v <= 61){
                duration = 1000;
            }else if (v <= 74){
                duration = 500;
            }else{
                duration = 400;
            }
        }catch (Exception e){
        }
        // The previous animator is cancelled first, so two animators never drive the same view's
        // rotation at once.
        if (rotation != null){
            rotation.cancel();
        }
        // The angle runs from 360 down to 0, so the view turns in the negative direction. The
        // linear interpolator with RESTART keeps the speed even across each loop.
        rotation = ObjectAnimator.ofFloat(view,"rotation",new float[]{360f,0f});
        rotation.setDuration(duration);
        rotation.setRepeatMode(ValueAnimator.RESTART);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.start();
    }

    public void pause(){
        // Pausing needs API 19 (KITKAT). On older devices pause and resume do nothing, and the
        // spin keeps running.
        if (rotation != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            rotation.pause();
        }
    }

    public void resume(){
        if (rotation != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            rotation.resume();
        }
    }

    public void cancel(){
        if (rotation != null){
            rotation.cancel();
        }
    }

}
