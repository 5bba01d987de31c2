/*
 * Builds a share bitmap for a layout resource ID by handing it to the BitmapGenerator subclass
 * registered for that ID. A static table, filled when the class loads, maps three template layouts
 * to their generator classes. getBitmap looks up the class and reuses a cached instance for it. If
 * there is none, it creates one by reflection, then calls execute on it. An ID with no registered
 * class throws ReadyResourceException.
 */
package com.lu.ashionweather.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.lu.ashionweather.R;
import com.lu.ashionweather.share.generator.BitmapGenerator;
import com.lu.ashionweather.share.generator.DynamicNewMainWeatherBitmapGenerator;
import com.lu.ashionweather.share.generator.HuaWeiBigTextMainWeatherBitmapGenerator;
import com.lu.ashionweather.share.generator.MainWeatherBitmapGenerator;
import com.lu.ashionweather.share.generator.exception.ReadyResourceException;

import java.util.HashMap;

public class BitmapShareManager {

    private static SparseArray<Class<? extends BitmapGenerator>> generatorMap;
    private static HashMap<Class<BitmapGenerator>, BitmapGenerator> resourceMap;

    static {
        generatorMap = new SparseArray<>();
        resourceMap = new HashMap<>();
        generatorMap.append(R.layout.template_weather, MainWeatherBitmapGenerator.class);
        generatorMap.append(R.layout.template_weather_dynamic_new, DynamicNewMainWeatherBitmapGenerator.class);
        generatorMap.append(R.layout.template_weather_huaweibigtext_ui, HuaWeiBigTextMainWeatherBitmapGenerator.class);
    }

    /**
     * put replaces any class already registered for the key; a generator instance already cached
     * stays keyed by its class, not by layout ID.
     */
    public static void setGeneratorKV(int key,Class<BitmapGenerator> value){
        generatorMap.put(key,value);
    }

    public static Bitmap getBitmap(Context context, int generatorID) {
        Bitmap mBitmap = null;
        Class<? extends BitmapGenerator> clazz = generatorMap.get(generatorID);
        if (clazz != null) {
            BitmapGenerator generator = resourceMap.get(clazz);
            if (generator == null) {
                try {
                    // Reflection needs an accessible no-argument constructor; if creation fails
                    // the stack trace is printed, nothing is cached and null is returned.
                    generator = clazz.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (generator != null) {
                resourceMap.put((Class<BitmapGenerator>) clazz, generator);
                mBitmap = generator.execute();
            }
        }else {
            // The exception message is built by loading the layout resource for the unmatched ID.
            throw new ReadyResourceException(context.getResources().getLayout(generatorID) + "'s Class Object");
        }
        return mBitmap;
    }
}
