package com.bytedance.sdk.openadsdk.yx.j.j.j;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.kh.j.j.kh;

import java.util.function.Function;

/**
 * Adapts a SplashClickEyeListener the same way. Its ids 113101 to 113103 are the same ones sent by
 * the click-eye sender class kl.
 */
public class kl implements Bridge, Function {
    private final CSJSplashAd.SplashClickEyeListener j;

    public kl(CSJSplashAd.SplashClickEyeListener listener) {
        this.j = listener;
    }

    @Override
    public ValueSet values() {
        return com.bykv.j.j.j.j.o.j;
    }

    @Override
    public <T> T call(int method, ValueSet values, Class<T> type) {
        if (j == null) return null;
        SparseArray<Object> args = values != null ? values.sparseArray() : new SparseArray<>();
        args.put(-99999987, method);
        Object ret = j(args);
        if (ret != null) return (T) ret;
        return null;
    }

    @Override
    public Object apply(Object o) {
        return j((SparseArray<Object>) o);
    }

    public Object j(SparseArray<Object> data) {
        if (j == null) return null;
        final ValueSet valueSet = com.bykv.j.j.j.j.o.j(data).o();
        switch (valueSet.intValue(-99999987)) {
            case 113101: {
                final com.bytedance.sdk.openadsdk.kh.j.j.o splashAdWrapper = new com.bytedance.sdk.openadsdk.kh.j.j.o(kh.j((Object) valueSet.objectValue(0, Object.class)));
                j.onSplashClickEyeReadyToShow(splashAdWrapper);
                break;
            }
            // Click and close carry no arguments. Only 113101 reads the ad at key 0.
            case 113102: {
                j.onSplashClickEyeClick();
                break;
            }
            case 113103: {
                j.onSplashClickEyeClose();
                break;
            }
        }
        return null;
    }

}
