/*
 * Describes a share background as an absolute file path or a resource id and loads it as a Bitmap.
 * An existing file is tried first, scaled to the screen size, and the resource id is the fallback.
 */
package com.lu.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.lu.imgloader.ImageResize;
import com.lu.utils.DeviceUtil;

import java.io.File;
import java.io.Serializable;

public class ShareBgEntity implements Serializable {
    public String bgPath;   //绝对路径
    public int bgId;    //资源Id


    public static Bitmap loadBitmap(ShareBgEntity info, Context context) {
        if(info == null){
            return null;
        }
        Bitmap bitmap = null;
        try{
            if(TextUtils.isEmpty(info.bgPath) == false && new File(info.bgPath).exists()){
                // If resizing throws, the error is swallowed and loading falls through to decoding
                // bgId.
                try{
                    return ImageResize.resizeBitmap(info.bgPath, DeviceUtil.getScreenWidth(context), DeviceUtil.getScreenHeight(context), true);
                }catch (Exception e){
                }
            }
            bitmap = BitmapFactory.decodeResource(context.getResources(), info.bgId);
        }catch (Exception e){
            bitmap = null;
        }
        return bitmap;
    }
}
