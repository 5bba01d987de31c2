/*
 * Wraps android.widget.Toast so that using it does not crash the caller: show, setText,
 * setDuration and cancel catch and ignore any exception, and show first asks isShowToast whether
 * toasts may appear on this device.
 */
package com.lu.utils;

import android.content.Context;
import android.os.Build;

public class Toast {
    public static final int LENGTH_SHORT = 0;
    /**
     * Same values as the platform's LENGTH_SHORT and LENGTH_LONG, passed straight to the wrapped
     * toast.
     */
    public static final int LENGTH_LONG = 1;

    private android.widget.Toast toast;

    private Toast(Context context, CharSequence text, int duration){
        toast = android.widget.Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, CharSequence text, int duration){
        return new Toast(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        // The resource lookup is outside any try block, so an unknown resId throws
        // Resources.NotFoundException from makeText.
        return new Toast(context,context.getResources().getText(resId),duration);
    }


    public void show(){
        try{
            if (isShowToast()){
                toast.show();
            }
        }catch (Exception e){
        }
    }

    public void setText(CharSequence text){
        try {
            toast.setText(text);
        }catch (Exception e){

        }
    }

    public void setDuration(int duration){
        try {
            toast.setDuration(duration);
        }catch (Exception e){

        }
    }


    public void setGravity(int gravity){
        // Unlike the other setters this has no try/catch, and it always uses zero x and y offsets.
        toast.setGravity(gravity, 0,0);
    }

    public void cancel(){
        try{
            toast.cancel();
        }catch (Exception e){

        }
    }

    // On Android 7.0/7.1 toasts are only shown on Huawei, Xiaomi and Samsung devices
    public static boolean isShowToast(){
        try{
            // N and N_MR1 are API 24 and 25; every other version skips the vendor check.
            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                if (!DeviceUtil.isPhone("huawei") && !DeviceUtil.isPhone("xiaomi") && !DeviceUtil.isPhone("samsung")){
                   return false;
                }
            }
        }catch (Exception e){}
        // If the vendor check throws, control falls through to true, so the toast is shown.
        return true;
    }


}
