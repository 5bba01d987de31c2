/*
 * Shows a compass dial that turns with the device and marks five almanac god directions for a
 * given date. initView sizes and adds the dial and collects the five selector views; initData
 * looks up the date's direction string on a pool thread, splits it on '&' and hands it to
 * mHandler, which loads the dial and selects index 0. Accelerometer and magnetic readings arrive
 * through onSensorChanged between onResume and onPause. Each event recomputes orientation, smooths
 * azimuth, pitch and roll toward the new values and redraws the dial. Tapping a selector calls
 * selectJiShen, which updates the two text views, the dial highlight and the selector colours.
 */
package com.lu.ashionweather.almanac;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.efs.sdk.launch.LaunchManager;
import com.valletix.calendar.AlmanacManager;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.almanac.view.CompassGodView;
import com.lu.ashionweather.almanac.view.CompassView;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.SharUtils;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;
import com.lu.utils.ViewUtils;

/**
 * 吉神罗盘
 */

public class CompassActivity extends BaseActivity implements View.OnClickListener, SensorEventListener {
    private ImageButton ivBtn_Share;

    private LinearLayout ll_all;
    private RelativeLayout rl_title;
    private TextView tv_title;
    private View viewLayer;
    private View lineTop;

    private RelativeLayout rlCompass;
    private CompassView mCompassView;


    /**
     * Indexed by selection number 0 to 4, the same numbering that selectJiShen, updateView and
     * onClick use; filled in initView, so it holds nulls before then.
     */
    public CompassGodView[] compassGodViews = new CompassGodView[5];
    private TextView tvGodDirct;
    private TextView tvDesc;
    private String[] jiShenDesc;

    /**
     * Splits the almanac result on '&'. String.split drops trailing empty pieces, so "a&b&" gives
     * two entries, and an empty input gives one empty entry.
     */
    private static String[] splitString(String str) {
        return str.split("&");
    }



    @Override
    public void initView() {

        // mActivity must be set here because mHandler drops every message while it is null.
        mActivity = this;
        isStatusBarSet = true;
        ll_all = findViewById(R.id.ll_all);
        rl_title = findViewById(R.id.rl_title);
        tv_title = findViewById(R.id.tv_title);


        tv_title.setText(R.string.lucky_god_compass);

        ivBtn_Share = (ImageButton) findViewById(R.id.shareBtnLayout);
        ivBtn_Share.setVisibility(View.VISIBLE);


        viewLayer = findViewById(R.id.viewLayer);
        lineTop = findViewById(R.id.lineTop);


        // getDefaultSensor returns null when the device has no sensor of that type.
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magneticFieldSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // The compass side starts as the shorter screen side. It is then capped by the longer side
        // minus the status bar and 300dp kept for the rest of the page. For example, a 720x1280
        // screen at density 2 with a 50px status bar gives 1280-50-600 = 630, which is below 720,
        // so the dial is 630px square.
        int[] widthHeights = getScreenWidthHeightForCompass(this);
        int compassWidth = widthHeights[0];
        int compassHeight = widthHeights[1];
        int sys = DeviceUtil.getStatusBarHeight(mActivity); //系统
        int other = DeviceUtil.dip2px(this, 300f); //其他

        int li = compassHeight - sys - other;
        if (li < compassWidth) {
            compassWidth = li;
        }

        rlCompass = findViewById(R.id.compass);

        // The dial is created in code at that square size and centred in its container.
        mCompassView = new CompassView(mActivity, compassWidth, compassWidth);
        RelativeLayout.LayoutParams compassLayoutParams = new RelativeLayout.LayoutParams(compassWidth, compassWidth);
        compassLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlCompass.addView(mCompassView, compassLayoutParams);

        mAccelerateInterpolator = new AccelerateInterpolator();

        compassGodViews[0] = findViewById(R.id.iv_cai);
        compassGodViews[1] = findViewById(R.id.iv_xi);
        compassGodViews[2] = findViewById(R.id.iv_fu);
        compassGodViews[3] = findViewById(R.id.iv_yang);
        compassGodViews[4] = findViewById(R.id.iv_yin);

        tvGodDirct = findViewById(R.id.tv_god_dirct);
        tvDesc = findViewById(R.id.tv_desc);

        // Descriptions are read by selection index, so this array needs at least five entries.
        jiShenDesc = getResources().getStringArray(R.array.compass_god_text);
        // Read mode styling runs only after all the views it styles (rl_title, viewLayer, ll_all,
        // lineTop, tvDesc) have been found.
        updateReadMode();

        changeTextSize();
    }


    /**
     * Returns {shorter side, longer side}, so the result does not depend on orientation; for
     * example, 2340x1080 gives {1080, 2340}.
     */
    public static int[] getScreenWidthHeightForCompass(Context context) {
        int[] widthHeights = new int[2];
        int screenWidth = DeviceUtil.getScreenWidth(context);
        int screenHeight = DeviceUtil.getScreenHeight(context);
        if (screenWidth > screenHeight) {
            widthHeights[0] = screenHeight;
            widthHeights[1] = screenWidth;

        } else {
            widthHeights[0] = screenWidth;
            widthHeights[1] = screenHeight;
        }
        return widthHeights;
    }


    @Override
    public void initData() {
        // Missing extras default to 0, and the day is read from the "date" key. The lookup runs on
        // a pool thread, and only its split result crosses to the main thread, through message
        // 101.
        final int year = getIntent().getIntExtra("year", 0);
        final int month = getIntent().getIntExtra("month", 0);
        final int day = getIntent().getIntExtra("date", 0);
        ThreadPool.get().execute(new Runnable() {
            @Override
            public void run() {
                String fangwei = AlmanacManager.getInstance().getAlmanacJiShenFangWei(year, month, day);
                String[] strs = splitString(fangwei);

                Message mg = mHandler.obtainMessage();
                mg.what = 101;
                mg.obj = strs;
                mHandler.sendMessage(mg);
            }
        });
    }


    @Override
    public void initAd() {

    }


    @Override
    public void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        ivBtn_Share.setOnClickListener(this);

        // Each selector uses this activity as its listener; onClick tells them apart by view id.
        compassGodViews[0].setOnClickListener(this);
        compassGodViews[1].setOnClickListener(this);
        compassGodViews[2].setOnClickListener(this);
        compassGodViews[3].setOnClickListener(this);
        compassGodViews[4].setOnClickListener(this);
    }




    public Activity mActivity;


    /**
     * Created while the activity is constructed, so messages are handled on that thread's looper.
     * Messages that arrive after the activity starts finishing are ignored.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mActivity == null || mActivity.isFinishing()) return;

            switch (msg.what) {
                case 101:
                    String[] strs = (String[]) msg.obj;
                    // The dial receives the direction data before selectJiShen(0) asks it for the
                    // first direction.
                    mCompassView.setData(strs);
                    try {
                        Thread.sleep(100);
                    } catch (Exception ex) {
                    }

                    selectJiShen(0);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        super.onStart();
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both sensors report to the same listener at game rate while the activity is resumed;
        // onPause removes both registrations with one call.
        mSensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
        mSensorManager.registerListener(this, magneticFieldSensor, SensorManager.SENSOR_DELAY_GAME);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check lets destroy proceed when the dial was never created.
        if (mCompassView != null) {
            mCompassView.recycle();
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps on a view are dropped before dispatch.
        if (FastClickUtil.isFastDoubleClick(v)) return;

        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.iv_cai:
                selectJiShen(0);
                break;


            case R.id.iv_xi:
                selectJiShen(1);
                break;


            case R.id.iv_fu:
                selectJiShen(2);
                break;


            case R.id.iv_yang:
                selectJiShen(3);
                break;


            case R.id.iv_yin:
                selectJiShen(4);
                break;

            case R.id.shareBtnLayout:

                SharUtils.shareImageWithCodeBackgroundColor(this, SharUtils.createShareAppWord(), "", getResources().getColor(ReadModeResource.READ_MODE_SHARE_CODE), getResources().getColor(ReadModeResource.READ_MODE_SHARE_CODE_BACKGROUND));

                break;
        }
    }

    /**
     * Maps index 0 to 4 to a god label, reads that label's direction from the dial, and writes the
     * label, direction and description. Any other index returns before any view is touched.
     */
    private void selectJiShen(int which) {
        StringBuilder sb = new StringBuilder();

        String direction = "阴贵";
        if (which == 0) {
            sb.append(getString(R.string.cai_shen));
            sb.append("方位:");
            sb.append(mCompassView.getJiShenDirection("财神"));
            direction = "财神";
        } else if (which == 1) {
            sb.append(getString(R.string.xi_shen));
            sb.append("方位:");
            sb.append(mCompassView.getJiShenDirection("喜神"));
            direction = "喜神";
        } else if (which == 2) {
            sb.append(getString(R.string.fu_shen));
            sb.append("方位:");
            sb.append(mCompassView.getJiShenDirection("福神"));
            direction = "福神";
        } else if (which == 3) {
            sb.append(getString(R.string.yang_gui));
            sb.append("方位:");
            sb.append(mCompassView.getJiShenDirection("阳贵"));
            direction = "阳贵";
        } else if (which == 4) {
            sb.append(getString(R.string.yin_gui));
            sb.append("方位:");
            sb.append(mCompassView.getJiShenDirection("阴贵"));
            direction = "阴贵";
        } else {
            return;
        }

        tvGodDirct.setText(sb.toString());
        tvDesc.setText(jiShenDesc[which]);

        // The dial highlight is chosen by label string, while the selectors are restyled by index.
        mCompassView.selectJiShen(direction);
        updateView(which);
    }

    /**
     * The chosen index gets a filled ring with white text; the others get the read mode background
     * fill with ring-coloured text. Text size follows the global text size type: SMALL and MIDDLE
     * use 16dp, LARGE 18dp and MAX 20dp.
     */
    private void updateView(int id) {
        for (int i = 0; i < 5; i++) {
            if (id == i) {
                compassGodViews[i].setRingColor(getResources().getColor(R.color.color_e84c3d));
                compassGodViews[i].setCircleContentColor(getResources().getColor(R.color.color_e84c3d));
                compassGodViews[i].setTextColor(getResources().getColor(R.color.color_ffffff));
            } else {
                compassGodViews[i].setRingColor(getResources().getColor(R.color.color_e84c3d));
                compassGodViews[i].setCircleContentColor(getResources().getColor(ReadModeResource.READ_MODE_BACKGROUND));
                compassGodViews[i].setTextColor(getResources().getColor(R.color.color_e84c3d));
            }

            switch (TextSizeManager.textSizeType) {
                case SMALL:
                case MIDDLE:
                    compassGodViews[i].setTextSize(DeviceUtil.dip2px(16f));
                    break;
                case LARGE:
                    compassGodViews[i].setTextSize(DeviceUtil.dip2px(18f));
                    break;
                case MAX:
                    compassGodViews[i].setTextSize(DeviceUtil.dip2px(20f));
                    break;
            }


            compassGodViews[i].postInvalidate();
        }
    }


    @Override
    public void updateReadMode() {

        // Any exception while styling is caught and ignored, and every step after the failing one
        // is skipped.
        try {
            StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, rl_title);

            ViewUtils.setVisibility(viewLayer, View.VISIBLE);
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);

            ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BACKGROUND_ff_00_d3, ll_all);
            ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_eb_40_aa, lineTop);
            ReadModeUtils.setBackgroundResource(WeatherReadModeResource.ALMANAC_COMPASS_DECS_BACKGROUND, tvDesc);
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvDesc);

            // In night mode the top divider is hidden.
            if (ReadModeManager.ReadModeType.NIGHT == ReadModeManager.readModeType) {
                ViewUtils.setVisibility(lineTop, View.GONE);
            }


        } catch (Exception ex) {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_compass;
    }


    @Override
    public String getPageName() {
        return "吉神罗盘页";
    }

    public void changeTextSize() {
        TextSizeManager.setTextSize_16_16_18_20(tvGodDirct, tvDesc);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private Sensor accelerometerSensor;
    private Sensor magneticFieldSensor;
    private SensorManager mSensorManager;

    /**
     * Latest readings of each sensor. Both start as zeros until the first event of that type
     * arrives.
     */
    float[] accelerometerValues = new float[3];
    float[] magneticFieldValues = new float[3];

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each event replaces only its own sensor's array. Orientation is then recomputed from the
        // newest reading of both sensors.
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            magneticFieldValues = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            accelerometerValues = event.values;
        }
        calculateOrientation();
    }


    /**
     * use Sensor Data to calculate Orientation.
     */
    private void calculateOrientation() {


        float[] values = new float[3];
        // This local array named R hides the resource class R inside this method.
        float[] R = new float[9];
        // Builds the rotation matrix from the gravity and magnetic vectors without requesting the
        // inclination matrix. getOrientation then yields azimuth, pitch and roll in radians.
        SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticFieldValues);
        SensorManager.getOrientation(R, values);
        // 要经过一次数据格式的转换，转换为度
        values[0] = (float) Math.toDegrees(values[0]);
        values[1] = (float) Math.toDegrees(values[1]);
        values[2] = (float) Math.toDegrees(values[2]);

        // Roll is negated before smoothing.
        calculationOrientation(values[0], values[1], -values[2]);
    }


    /**
     * 保留角度值
     */
    private float azimuthAngle = 0;
    /**
     * The three smoothed angles persist between sensor events and start at 0. The first readings
     * are therefore approached gradually from 0, unless the azimuth gap is 100 degrees or more.
     */
    private float pitchAngle;
    private float rollAngle;
    /**
     * The default AccelerateInterpolator squares its input, so factor 0.3 becomes 0.09 and 0.4
     * becomes 0.16 of the remaining gap per event.
     */
    private AccelerateInterpolator mAccelerateInterpolator;

    /***
     *
     * @param azimuthDegress 方向
     * @param pitchDegress 俯仰角度
     * @param rollDegress 手机倾斜度
     */
    private void calculationOrientation(float azimuthDegress, float pitchDegress, float rollDegress) {

        /**
         * 方向范围:0-360,逆时针为正值,顺时针为负值
         * 操作：
         * 1.方向取反
         * 2.0-360范围
         */

        float rawAzimuth = azimuthDegress;
        // The heading is negated and rounded to whole degrees. getOrientation gives -180 to 180,
        // so the result stays in that range, while azimuthAngle is kept in 0 to 360 by
        // calculationAngle.
        azimuthDegress = -Math.round(azimuthDegress);
        float sspitchDegress = pitchDegress;
        float rrollDegress = rollDegress;





        // Unwrapping keeps the step under half a turn. A stored 350 and a new 5 differ by -345, so
        // the new value becomes 365 and the step is 15.
        if (azimuthAngle != azimuthDegress) {
            if (azimuthDegress - azimuthAngle > 180) {
                //差距一圈
                azimuthDegress -= 360;
            } else if (azimuthDegress - azimuthAngle < -180) {
                azimuthDegress += 360;
            }

            float diff = azimuthDegress - azimuthAngle;
            // Steps of 2.3 degrees or less are ignored. signSpeed is always 1 or -1, so factor is
            // always 0.3 and the dial moves 0.09 of the gap; from 350, a 15 degree step gives
            // 351.35.
            if (Math.abs(diff) > 2.3) {
                if (Math.abs(diff) < 100) {
                    float signSpeed = (diff > 0.0f ? 1.0f : -1.0f);
                    float factor = Math.abs(signSpeed * 1.0f) > 1.0f ? 0.4f : 0.3f;
                    azimuthAngle = calculationAngle(azimuthAngle + mAccelerateInterpolator.getInterpolation(factor) * (azimuthDegress - azimuthAngle));
                } else {
                    // A gap of 100 degrees or more skips smoothing and sets the heading to 360
                    // minus the raw azimuth; a raw 30 gives 330.
                    azimuthAngle = 360 - rawAzimuth;
                }

                // The dial is redrawn only when the stored heading moved.
                mCompassView.invalidate(Math.round(this.azimuthAngle));

            }

        }


        // Pitch uses the same unwrapping and 0.09 smoothing, with a 1.4 degree threshold.
        if (pitchAngle != sspitchDegress) {
            if (sspitchDegress - pitchAngle > 180) {
                //差距一圈
                sspitchDegress -= 360;
            } else if (sspitchDegress - pitchAngle < -180) {
                sspitchDegress += 360;
            }
            float diff = sspitchDegress - pitchAngle;
            if (Math.abs(diff) > 1.4) {

                float signSpeed = (diff > 0.0f ? 1.0f : -1.0f);
                float factor = Math.abs(signSpeed * 1.0f) > 1.0f ? 0.4f : 0.3f;
                pitchAngle = calculationAngle(pitchAngle + mAccelerateInterpolator.getInterpolation(factor) * (sspitchDegress - pitchAngle));

                Integer rollRet = 1;

                /**
                 * 计算手机倾斜角度
                 */
                if (rollAngle != rrollDegress) {
                    if (rrollDegress - rollAngle > 180) {
                        //差距一圈
                        rrollDegress -= 360;
                    } else if (rrollDegress - rollAngle >= -180) {
                        rrollDegress += 360;
                    }
                    diff = rrollDegress - rollAngle;
                    // Inside the pitch branch, roll is smoothed too. signSpeed1 has magnitude 1,
                    // so factor1 is 0.4, which is squared to 0.16.
                    if (Math.abs(diff) > 1) {

                        float signSpeed1 = (diff > 0.0f ? 1.0f : -1.0f);
                        float factor1 = Math.abs(signSpeed1 * 1.0f) <= 1.0f ? 0.4f : 0.3f;
                        rollAngle = calculationAngle(rollAngle + mAccelerateInterpolator.getInterpolation(factor1) * (rrollDegress - rollAngle));
                        rollRet = 1;
                    }
                }

                if (rollRet != null) {
                    // The dial receives the rounded raw pitch and the raw roll, not the smoothed
                    // fields.
                    mCompassView.invalidate(Math.round(pitchDegress), rollDegress);
                }
            }
        }

        // Roll is smoothed again outside the pitch branch, starting from the original roll value.
        // pitchRet records whether a roll step over 1 degree was taken, and that step triggers a
        // redraw with the raw pitch and roll.
        Integer pitchRet = null;
        rrollDegress = rollDegress;

        if (rollAngle != rrollDegress) {
            if (rrollDegress - rollAngle > 180) {
                //差距一圈
                rrollDegress -= 360;
            } else if (rrollDegress - rollAngle < -180) {
                rrollDegress += 360;
            }
            float diff2 = rrollDegress - rollAngle;
            if (Math.abs(diff2) > 1) {
                float signSpeed = (diff2 > 0.0f ? 1.0f : -1.0f);
                float factor = Math.abs(signSpeed * 1.0f) <= 1.0f ? 0.4f : 0.3f;
                rollAngle = calculationAngle(rollAngle + mAccelerateInterpolator.getInterpolation(factor) * (rrollDegress - rollAngle));
                pitchRet = 1;
            }

        }

        if (pitchRet != null) {
            mCompassView.invalidate(Math.round(pitchDegress), rollDegress);
        }
    }



    /**
     * Brings any angle above -720 into 0 to 360. For example, -10 gives 710 % 360 = 350, and 370
     * gives 1090 % 360 = 10.
     */
    private float calculationAngle(float angle) {
        return (angle + 720) % 360;
    }

}
