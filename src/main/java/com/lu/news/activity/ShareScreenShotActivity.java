/*
 * Shows a screenshot, given as a local file path or an http URL, and lets the user share it to
 * WeChat, WeChat Moments, QQ or QZone. The static starter puts the path, app name, logo resource,
 * bottom cut height, QR-code and background entities and a frame flag into the Intent. initData
 * reads them back, and initView relies on that having happened, since it reads isHideImageFrame
 * and imagePath. initView starts a background load whose result reaches setImageView through the
 * main-thread handler. share hands the bitmap to YmShareUtils through
 * AppConstant.StaticVairable.shareBitmapTemp, and onRestart closes the screen once a share has
 * been launched.
 */
package com.lu.news.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lu.AppConstant;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.news.BaseActivity;
import com.lu.news.R;
import com.lu.share.QrCodeEntity;
import com.lu.share.ShareBgEntity;
import com.lu.share.YmShareUtils;
import com.lu.utils.DeviceUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 截图分享界面
 */
public class ShareScreenShotActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imageView;
    private ImageView zoomImageView;
    /**
     * Intent extra keys. "QRCODE_ENTITY" and "SHARE_BG_ENTITY" are written as literals in both
     * startShareScreenShortActivity and initData, so a key change must be made in both places.
     */
    public static final String IMAGE_PATH = "IMAGE_PATH";
    public static final String APP_NAME = "APP_NAME";
    public static final String APP_LOGO = "APP_LOGO";
    public static final String IS_HIDE_IMAGE_FRAME = "IS_HIDE_IMAGE_FRAME";
    public static final String BOTTOM_CUT_HEIGHT = "BOTTOM_CUT_HEIGHT";
    /**
     * Pixels trimmed from the bottom of the displayed screenshot. 0 turns cropping off in
     * setImageView, and the value is also the base of the height that share passes to
     * YmShareUtils.
     */
    private int BottomCutHeight;
    /**
     * When true, the framed container is hidden and the uncropped bitmap is shown in zoomImageView
     * instead.
     */
    private boolean isHideImageFrame;
    private String imagePath;
    private String appName;
    private int appLogo;
    private View ivContainer;

    @Override
    public void onClick(View v) {

        // Each platform button maps to one SHARE_MEDIA value; cancel closes the screen and logs an
        // event.
        if (v.getId() == R.id.share_wx_friend) {
            share(SHARE_MEDIA.WEIXIN);
        } else if (v.getId() == R.id.share_wx_friend_circle) {
            share(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (v.getId() == R.id.share_qq_friend) {
            share(SHARE_MEDIA.QQ);
        } else if (v.getId() == R.id.share_qq_circle) {
            share(SHARE_MEDIA.QZONE);
        } else if (v.getId() == R.id.tv_cancel) {
            finish();
            UmengUtils.onEvent(getApplicationContext(), "ManualScreenshot_Cancel");
        }
    }

    @Override
    public void initData() {
        // Missing extras fall back to 0, false or null. A null or empty imagePath then makes
        // loadBitmap close the screen.
        Intent intent = getIntent();
        if (intent != null) {
            imagePath = intent.getStringExtra(IMAGE_PATH);
            appName = intent.getStringExtra(APP_NAME);
            appLogo = intent.getIntExtra(APP_LOGO, 0);
            isHideImageFrame = intent.getBooleanExtra(IS_HIDE_IMAGE_FRAME, false);
            BottomCutHeight = intent.getIntExtra(BOTTOM_CUT_HEIGHT, 0);
            qrCodeEntity = (QrCodeEntity) intent.getSerializableExtra("QRCODE_ENTITY");
            shareBgEntity = (ShareBgEntity) intent.getSerializableExtra("SHARE_BG_ENTITY");
        }
    }

    @Override
    public void initView() {
        ivContainer = findViewById(R.id.ll_container_iv);
        imageView = (ImageView) findViewById(R.id.iv_share);
        zoomImageView = (ImageView) findViewById(R.id.iv_zoom);
        // setImageView follows the same flag, so the view shown here is the one that later
        // receives the bitmap.
        if (isHideImageFrame) {
            ivContainer.setVisibility(View.GONE);
            zoomImageView.setVisibility(View.VISIBLE);
        }
        // The load is asynchronous, so the image appears only after the handler message arrives.
        loadBitmap();
        UmengUtils.onEvent(getApplicationContext(), "ManualScreenshot_Quantity");
        // The height is stored only when the bar is reported as shown; otherwise
        // navigationBarHeight stays 0 and share adds nothing.
        DeviceUtil.isNavigationBarExist(this, new DeviceUtil.OnNavigationStateListener() {
            @Override
            public void onNavigationState(boolean isShow, int navigationBarHeight) {
                if (isShow) {
                    ShareScreenShotActivity.this.navigationBarHeight = navigationBarHeight;
                }
            }
        });
    }

    /**
     * Runs on the main thread through the handler. Example: screen height 1920 and cut 200 give a
     * limit of 1720, so a 1080x2000 bitmap is shown as a 1080x1720 copy of its top, while a
     * 1080x1600 bitmap is shown unchanged. Any exception closes the screen.
     */
    private void setImageView() {
        try {
            if (bitmap != null) {
                if (isHideImageFrame) {
                    zoomImageView.setImageBitmap(bitmap);
                    return;
                }
                int imageHeigth = bitmap.getHeight();
                int imageWdiht = bitmap.getWidth();

                if (BottomCutHeight != 0) {
                    int screenHeigth = DeviceUtil.getScreenHeight(this);
                    // Crop the bottom part so the image fits above the cut height
                    if (imageHeigth > (screenHeigth - BottomCutHeight)) {
                        int desiredWidth = bitmap.getWidth();
                        int desiredHeight = screenHeigth - BottomCutHeight;

                        // The output bitmap is the size of the kept region. Drawing the same rect
                        // from source to destination copies the top rows without scaling.
                        Bitmap output = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(output);

                        final int srcR = desiredWidth;
                        final int srcB = desiredHeight;

                        final Rect srcRect = new Rect(0, 0, srcR, srcB);
                        final Rect desRect = new Rect(0, 0, srcR, srcB);
                        Bitmap cutBitmap = output;

                        canvas.drawBitmap(bitmap, srcRect, desRect, null);
                        imageView.setImageBitmap(cutBitmap);
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }
                } else {
                    imageView.setImageBitmap(bitmap);
                }
            }
        } catch (Exception e) {
            finish();
        }

    }

    private void loadBitmap() {
        if (TextUtils.isEmpty(imagePath)) {
            finish();
            return;
        }
        // Decoding happens on a pool thread. Paths starting with "http" go through Glide, whose
        // blocking get() waits for a 500x500 request; all other paths are decoded from the file
        // system.
        ThreadPool.get().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    if (imagePath.startsWith("http")) {
                        bitmap = Glide.with(BaseApplication.getContext())
                                .asBitmap()
                                .load(imagePath)
                                .submit(500, 500)
                                .get();
                    } else {
                        bitmap = BitmapFactory.decodeFile(imagePath);
                    }
                    // The bitmap field is written on the worker thread and read on the main thread
                    // only after this message; the message code is not inspected.
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    finish();
                }
            }
        });

    }

    @Override
    public void initListener() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.share_wx_friend).setOnClickListener(this);
        findViewById(R.id.share_wx_friend_circle).setOnClickListener(this);
        findViewById(R.id.share_qq_friend).setOnClickListener(this);
        findViewById(R.id.share_qq_circle).setOnClickListener(this);
    }

    @Override
    public void initAd() {
    }

    /**
     * Does nothing when imagePath is empty. FLAG_ACTIVITY_NEW_TASK allows a non-Activity context
     * to start the screen.
     */
    public static void startShareScreenShortActivity(Context context, String imagePath, String appName, int appLogo, int BottomCutHeight, QrCodeEntity qrCodeEntity, ShareBgEntity shareBgEntity, boolean isHideImageFrame) {
        try {
            if (TextUtils.isEmpty(imagePath)) {
                return;
            }

            Intent intent = new Intent(context, ShareScreenShotActivity.class);
            intent.putExtra(IMAGE_PATH, imagePath);
            intent.putExtra(BOTTOM_CUT_HEIGHT, BottomCutHeight);
            intent.putExtra(APP_NAME, appName);
            intent.putExtra(APP_LOGO, appLogo);
            intent.putExtra(IS_HIDE_IMAGE_FRAME, isHideImageFrame);
            intent.putExtra("QRCODE_ENTITY", qrCodeEntity);
            intent.putExtra("SHARE_BG_ENTITY", shareBgEntity);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Set by share so that onRestart closes this screen when the user comes back from the share
     * target.
     */
    boolean isBackFinish = false;

    /**
     * The height passed on is BottomCutHeight plus any shown navigation bar, e.g. 200 + 126 = 326.
     * The bitmap travels through the static field that onDestroy clears.
     */
    private void share(SHARE_MEDIA medita) {
        isBackFinish = true;
        int bottmCutHeight = BottomCutHeight;
        if (navigationBarHeight > 0) {
            bottmCutHeight += navigationBarHeight;
        }
        AppConstant.StaticVairable.shareBitmapTemp = bitmap;
        YmShareUtils ymShareUtils = new YmShareUtils(this, appName, appLogo, "");
        ymShareUtils.setImageShareMessage(qrCodeEntity,shareBgEntity,bottmCutHeight);
        ymShareUtils.shareUrlByUm("", "", YmShareUtils.SHARE_IMAGE, medita);
        UmengUtils.onEvent(getApplicationContext(), "ManualScreenshot_Share_Click");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A return that does not follow a share leaves the screen open.
        if (isBackFinish) {
            finish();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sharescreenshot;
    }

    private Bitmap bitmap = null;

    /**
     * Created during activity construction on the main thread, so handleMessage runs there; any
     * message triggers setImageView.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setImageView();
        }
    };

    /**
     * Drops the static bitmap reference set by share; errors during cleanup are ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (AppConstant.StaticVairable.shareBitmapTemp != null) {
                if (AppConstant.StaticVairable.shareBitmapTemp.isRecycled()) {
                    AppConstant.StaticVairable.shareBitmapTemp.recycle();
                }
                AppConstant.StaticVairable.shareBitmapTemp = null;
            }

        } catch (Exception e) {
        }
    }

    /**
     * Stays 0 unless the navigation callback in initView reported a shown bar.
     */
    private int navigationBarHeight = 0;
    @Override
    public String getPageName() {
        return "分享界面";
    }
}
