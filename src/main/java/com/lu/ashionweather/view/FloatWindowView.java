/*
 * Adds a draggable overlay window through WindowManager, anchored at the top-left of the screen
 * and unable to take focus. It shows a phone-maker-specific tip and has a close button. onCreate
 * must run before removeView, because it sets up the window manager, the layout params and the
 * inflated layout that the other methods use. Touch events on the layout record where the finger
 * grabbed the view and then move the window with the finger. The two message builders put the app
 * name into the tip text.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.utils.DeviceUtil;

public class FloatWindowView {

    Context mContext;
    View layout;
    WindowManager mWindowManager;
    WindowManager.LayoutParams wmParams;
    float mRawX, mRawY, mStartX, mStartY;
    String mobileName;

    public FloatWindowView(String mobileName) {
        this.mobileName = mobileName;
        // The application context is used, so the window does not depend on any activity.
        mContext = MyApplication.getContextObject();
    }

    public void onCreate() {
        try {
            // Any failure while adding the window, such as the system refusing this overlay type,
            // is caught here and the view is not shown.
            createFloatView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createFloatView() throws Exception {
        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        //设置window type
        wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        //设置图片格式，效果为背景透明
        wmParams.format = PixelFormat.RGBA_8888;
        //设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // With LEFT|TOP gravity, wmParams.x and y are plain offsets from the screen's top-left
        // corner, which the drag math in updateWindowPosition relies on.
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.width = DeviceUtil.dip2px(mContext, 202);
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layout = LayoutInflater.from(mContext).inflate(R.layout.layout_widget_float_operation_samsung, null);
        //添加浮动窗口
        mWindowManager.addView(layout, wmParams);
        //浮动窗口按钮
        if (layout != null) {
            TextView textView = (TextView) layout.findViewById(R.id.tv_tips_set_app_autorun);
            // For any other mobileName, the text set in the layout resource stays as it is.
            if ("xiaomi".equals(mobileName)) {
                textView.setText(getXiaoMiMessage());
            } else if ("samsung".equals(mobileName)) {
                textView.setText(getSanxinMessage());
            }
            layout.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click that FastClickUtil.isFastDoubleClick flags is ignored.
                    if (FastClickUtil.isFastDoubleClick(view)) {
                        return;
                    }
                    removeView();
                }
            });

            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 获取相对屏幕的坐标，即以屏幕左上角为原点
                    mRawX = event.getRawX();
                    mRawY = event.getRawY();
                    // ACTION_DOWN must come before ACTION_MOVE so that mStartX and mStartY hold
                    // the grab point inside the view.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // 获取相对View的坐标，即以此View左上角为原点
                            mStartX = event.getX();
                            mStartY = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            updateWindowPosition();
                            break;
                    }
                    // Returning true consumes the DOWN event, which is needed for the later MOVE
                    // events of the same gesture to arrive here.
                    return true;
                }

            });

        }
    }

    /**
     * 方法描述：更新view的位置
     */
    private void updateWindowPosition() {
        try {
            // Raw finger position minus the grab offset inside the view: a finger at raw x 230
            // that pressed 30 px into the view puts the window's left edge at 200.
            wmParams.x = (int) (mRawX - mStartX);
            wmParams.y = (int) (mRawY - mStartY);
            mWindowManager.updateViewLayout(layout, wmParams);
        } catch (Exception e) {
        }
    }

    /**
     * 方法描述：删除view
     */
    public void removeView() {
        if (layout != null) {
            try {
                // WindowManager throws if the layout is not attached, for example on a second
                // close; that exception is caught here.
                mWindowManager.removeView(layout);
            } catch (Exception e) {
            }
        }
    }

    private String getXiaoMiMessage() {
        String result = mContext.getString(R.string.tips_set_app_autorun_xiaomi);
        try {
            String appName = mContext.getString(R.string.app_name);
            String weatherName = mContext.getString(R.string.type_ashion_weather);
            // The replacement only happens when the app name differs from the weather type string.
            // In that case, every occurrence of the weather type string in the tip is replaced.
            if (!weatherName.equals(appName)) {
                if (result.contains(weatherName)) {
                    result = result.replace(weatherName, appName);
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    private String getSanxinMessage() {
        String result = mContext.getString(R.string.operation_process_samsung);
        try {
            String appName = mContext.getString(R.string.app_name);
            String weatherName = mContext.getString(R.string.type_ashion_weather);
            if (!weatherName.equals(appName)) {
                if (result.contains(weatherName)) {
                    result = result.replace(weatherName, appName);
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

}
