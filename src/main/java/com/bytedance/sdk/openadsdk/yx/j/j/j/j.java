package com.bytedance.sdk.openadsdk.yx.j.j.j;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.kh.j.j.kh;

import java.util.function.Function;

/**
 * Adapts a SplashAdListener to the Bridge protocol. The method id travels in the argument array
 * under key -99999987, and j(SparseArray) switches on it.
 */
public class j implements Bridge, Function {
    private final CSJSplashAd.SplashAdListener j;

    public j(CSJSplashAd.SplashAdListener listener) {
        this.j = listener;
    }

    @Override
    public ValueSet values() {
        return com.bykv.j.j.j.j.o.j;
    }

    @Override
    public <T> T call(int method, ValueSet values, Class<T> type) {
        // With no listener, nothing is dispatched and every call returns null.
        if (j == null) return null;
        SparseArray<Object> args = values != null ? values.sparseArray() : new SparseArray<>();
        // j() reads the id from this key. Without it, the switch matches no case.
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
        // Null data or a null listener returns null before any parsing.
        if (j == null || data == null) return null;
        final ValueSet valueSet = com.bykv.j.j.j.j.o.j(data).o();
        // Unknown ids match no case and return null. The listener is not told.
        switch (valueSet.intValue(-99999987)) {
            case 111101: {
                final com.bytedance.sdk.openadsdk.kh.j.j.o splashAdWrapper = new com.bytedance.sdk.openadsdk.kh.j.j.o(kh.j((Object) valueSet.objectValue(0, Object.class)));
                j.onSplashAdShow(splashAdWrapper);
                break;
            }
            case 111102: {
                final com.bytedance.sdk.openadsdk.kh.j.j.o splashAdWrapper = new com.bytedance.sdk.openadsdk.kh.j.j.o(kh.j((Object) valueSet.objectValue(0, Object.class)));
                j.onSplashAdClick(splashAdWrapper);
                break;
            }
            case 111103: {
                final com.bytedance.sdk.openadsdk.kh.j.j.o splashAdWrapper = new com.bytedance.sdk.openadsdk.kh.j.j.o(kh.j((Object) valueSet.objectValue(0, Object.class)));
                final int adType = valueSet.intValue(1);
                // Close is the only event with a second argument. The ad is at key 0 and the int
                // at key 1.
                j.onSplashAdClose(splashAdWrapper, adType);
                break;
            }
        }
        return null;
    }

}
