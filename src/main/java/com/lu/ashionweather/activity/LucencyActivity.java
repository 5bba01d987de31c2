/*
 * A transparent activity opened from a desktop widget; its intent carries a picture name, the
 * widget size and the default picture's location. With type 1 it plays a reward video, and on
 * completion or error it clears the skin-expired state and closes all activities. Otherwise it
 * gets storage permission where needed, opens the image picker, then the system crop activity, and
 * stores the cropped image's location in shared preferences under the picture name.
 * onActivityResult drives both steps by request code, and crop relies on the newFilePath computed
 * there just before. After a crop the widget or notification is refreshed, and every result path
 * except the picker's success ends by finishing.
 */
package com.lu.ashionweather.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.utils.InitUtils;
import com.lu.ashionweather.utils.NotificationUtils;
import com.lu.ashionweather.utils.PhotoUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.widgetskin.SkinUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.admanager.AdLoader;
import com.lu.figerflyads.listener.RewardAdListener;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.utils.ActivityStackManager;
import com.lu.utils.DateUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 透明activity 为了更换壁纸
 */
public class LucencyActivity extends BaseActivity {

    /**
     * Name of the widget picture. It is the gallery display name for the saved default image, the
     * .png file name, the entry in the "savePicture" set, and the shared-preferences key for the
     * chosen image's location.
     */
    private String picture;
    /**
     * Request codes that tell onActivityResult whether a result comes from the picker (10) or from
     * the crop activity (2).
     */
    private int PICK_PHOTO = 10; //请求码只要跟onActivityResult中的requestCode保持一致
    /**
     * Crop output target, set in crop and read back in onActivityResult; on API 29+ it is a
     * media-store URI, earlier a file URI for newFilePath.
     */
    Uri uritempFile;
    private int PHOTO_REQUEST_CUT = 2;
    /**
     * Rebuilt in every onActivityResult as the storage directory, then picture, then .png, before
     * crop reads it.
     */
    private String newFilePath;
    private StringBuffer sbFilePath;
    private boolean havePickedPhoto = false;
    /**
     * Widget size from float extras, truncated to int; it is used as the crop aspect ratio and,
     * times 2.5, as the output size.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Folder and file name of the widget's default picture; startMediaImage joins them directly to
     * decode the image.
     */
    private String folderName;
    private String defaultPic;
    /**
     * Storage-permission subscription, disposed in onDestroy if it is still active.
     */
    private Disposable disposable;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        Intent fromWidget = getIntent();
        picture = fromWidget.getStringExtra("picture");
        int type = fromWidget.getIntExtra("type", 0);
        mWidth = (int) fromWidget.getFloatExtra("mWidth", 0);
        mHeight = (int) fromWidget.getFloatExtra("mHeight", 0);
        folderName = fromWidget.getStringExtra("mFolderName");
        defaultPic = fromWidget.getStringExtra("mDefaultPictureName");
        InitUtils.initWidgetInfo(MyApplication.getContextObject());
        if (type == 1) {//广告
            try {
                // The watch-video event is logged for a non-VIP (status other than 2, or no end
                // time). For a VIP it is logged only when isBefore30Days holds for the end time.
                // The timestamp string is multiplied by 1000, so it is taken as seconds. A parse
                // failure is only logged, and the ad still loads.
                if (UserInfo.Vip_Status == 2 && !TextUtils.isEmpty(UserInfo.VIP_ENDTIMER)) {
                    String dateTimesTamp = DateUtils.DateToTimestamp(UserInfo.VIP_ENDTIMER);
                    boolean before30Days = com.lu.ashionweather.utils.DateUtils.isBefore30Days(Long.parseLong(dateTimesTamp) * 1000);
                    if (before30Days) {
                        UmengUtils.onEvent(MyApplication.getContextObject(), "DesktopPlug-in_SkinExpired_LookVideo_Click");
                    }
                } else {
                    UmengUtils.onEvent(MyApplication.getContextObject(), "DesktopPlug-in_SkinExpired_LookVideo_Click");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Error and completion both reward the user through overSee; closing the video runs no
            // code here.
            AdLoader.loadRewardVideoAd(this, AdParameterUtils.getWidgetSkinAdParameter("爱尚天气"), new RewardAdListener() {
                @Override
                public void onVideoPlayClose() {

                }

                @Override
                public void onVideoError() {
                    /**如果出现错误 直接激励用户*/
                    overSee();
                }

                @Override
                public void onVideoComplete() {
                    /**观看完激励视频后 激励用户*/
                    overSee();
                }
            });

        } else {
            // From API 29 the picker opens without a storage-permission request; below that, a
            // refusal finishes the activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startMediaImage();
                return;
            }
            disposable = new RxPermissions(this)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)//权限请求
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                startMediaImage();
                            } else {
                                finish();
                            }
                        }
                    });

        }
    }

    /**
     * 返回之前最好判断是不是有默认点图片，有得话保存到相册
     */
    private void startMediaImage() {
        // Before picking, the default picture is copied to the gallery under the picture name,
        // once per name as tracked by the "savePicture" string set; both extras must be non-empty.
        // The set is rewritten with this name plus at most one earlier name taken from the
        // iterator, so this write stores no more than two names.
        if (!TextUtils.isEmpty(folderName) && !TextUtils.isEmpty(defaultPic)) {
            Set<String> set = new HashSet<>();
            set = SharedPreferenceUtils.getStringSet(BaseApplication.getContext(), "savePicture", set);
            if (set != null && !set.contains(picture)) {
                Bitmap bitmap = BitmapFactory.decodeFile(folderName + defaultPic);
                PhotoUtils.saveBmp2Gallery(BaseApplication.getContext(), bitmap, picture);
                Set<String> set1 = new HashSet<>();
                set1.add(picture);
                Iterator<String> iterator = set.iterator();
                if (iterator != null && iterator.hasNext()) {
                    set1.add(iterator.next());
                }
                SharedPreferenceUtils.saveStringSet(BaseApplication.getContext(), "savePicture", set1);
            }
        }
        // The result comes back to onActivityResult with request code PICK_PHOTO.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pickIntent, PICK_PHOTO);
    }

    private void overSee() {//观看完激励视频之后的用户
        // Clears the in-memory expired flag, stores the watch time in milliseconds, refreshes the
        // notification service and closes every activity on the stack, this one included.
        SkinUtils.isExpires = false;
        SharedPreferenceUtils.saveLong(MyApplication.getContextObject(), SkinUtils.SKIN_VIDEO_WATCH_TIME, System.currentTimeMillis());
        NotificationUtils.updateNotifiService();
        ActivityStackManager.finishAllActivity();
    }

    private void permissionOnDext(Permission permission) {
        // Opens the same picker as startMediaImage, without the default-picture copy step.
        if (permission.granted) {
            Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(pickIntent, PICK_PHOTO);
        } else {
            boolean b = permission.shouldShowRequestPermissionRationale;
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initAd() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // newFilePath is recomputed for every result, so crop, called below for a picked photo,
        // uses the path built here. For example, picture "w1" on API 29+ gives the public Pictures
        // directory path with w1.png appended.
        sbFilePath = new StringBuffer();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File fileUri = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            String path = fileUri.getPath();
            sbFilePath.append(path);
        } else {
            sbFilePath.append(Utils.getSystemFilePath(MyApplication.getContextObject()));
        }
        sbFilePath.append(picture).append(".png");
        newFilePath = sbFilePath.toString();
        //以下是裁剪代码的两种情况
        if (resultCode == RESULT_OK && requestCode == PICK_PHOTO) { //如果是直接从相册获取
            havePickedPhoto = true;
            // data.getData() is the picked image's URI, handed on to the crop activity.
            crop(data.getData());
        } else if (resultCode == RESULT_OK && requestCode == PHOTO_REQUEST_CUT) { //取得裁剪后的图片
            // With neither returned data nor an output URI there is nothing to store, so the
            // activity just finishes.
            if (data == null && uritempFile == null) {
                finish();
                return;
            }
            try {
                // What gets stored depends on what came back. On API 29+ it is the crop result's
                // data URI if present, else the media-store output URI. Below 29 it is the file
                // path the crop wrote to, or, with no output URI, the bitmap from the "data" extra
                // saved under the app's file path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && data != null && data.getData() != null) {
                    SharedPreferenceUtils.saveString(MyApplication.getContextObject(), picture, data.getData().toString());
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && uritempFile != null) {
                    SharedPreferenceUtils.saveString(MyApplication.getContextObject(), picture, uritempFile.toString());
                } else {
                    if (uritempFile != null) {
                        SharedPreferenceUtils.saveString(MyApplication.getContextObject(), picture, newFilePath);
                    } else {
                        Bitmap bitmap = data.getParcelableExtra("data");
                        String filePath = PhotoUtils.saveBitmap(bitmap, Utils.getSystemFilePath(MyApplication.getContextObject()), picture);
                        SharedPreferenceUtils.saveString(MyApplication.getContextObject(), picture, filePath);
                    }
                }
                //下面为壁纸更换代码
                if (AppConstant.StaticVariable.appWidgetUtils != null) {
                    AppConstant.StaticVariable.appWidgetUtils.updateRemoteViews();
                } else {
                    NotificationUtils.updateNotifiService();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any failure while storing is only logged, and the activity still finishes here;
            // isFinishing prevents a second finish call.
            if (!isFinishing()) {
                finish();
            }
        } else {
            // Cancelled or unknown results also close the transparent activity.
            if (!isFinishing()) {
                finish();
            }
        }
    }

    /**
     * 进行Uri裁剪 输出
     */
    private void crop(Uri uri) {
        // For example, a 400 by 200 widget sets a 400:200 crop box and asks for 1000.0 by 500.0
        // output, the 2.5 products going in as double extras. Setting return-data to false means
        // the result is expected at the output URI rather than as a bitmap in the reply.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", mWidth);// 裁剪框比例
        intent.putExtra("aspectY", mHeight);
        intent.putExtra("outputX", mWidth * 2.5);// 输出图片大小
        intent.putExtra("outputY", mHeight * 2.5);
        intent.putExtra("outputFormat", "PNG");
        intent.putExtra("noFaceDetection", true); // 关闭人脸识别
        intent.putExtra("return-data", false);
        // On API 29+ the output is a new media-store row; below that, it is a file URI for
        // newFilePath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uritempFile = createR(newFilePath, picture + ".png");
        } else {
            uritempFile = Uri.fromFile(new File(newFilePath));
        }
        intent.putExtra("output", uritempFile);
        // Replaces the earlier outputFormat extra with the enum's name, PNG.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Creates the parent folder if needed, then inserts an image row in that (Pictures) folder; the
     * media store refuses a row that names its own _data path from API 29 on. The Audio.Media
     * constants are the shared MediaColumns names, so they apply to the images table.
     * Dates are in seconds, hence the division by 1000.
     */
    private Uri createR(String path, String dispalyname) {
        File file = new File(path);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        ContentValues newValues = new ContentValues();
        newValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        newValues.put(MediaStore.Audio.Media.DISPLAY_NAME, dispalyname);
        newValues.put(MediaStore.Audio.Media.MIME_TYPE, "image/png");
        newValues.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        newValues.put(MediaStore.Audio.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        // insert can return null; uritempFile is then null, and the crop-result branch falls back
        // to the returned data or finishes.
        return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newValues);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the permission subscription so its callback cannot open the picker or finish after
        // destruction.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public String getPageName() {
        return "桌面插件跳转相册透明界面";
    }
}
