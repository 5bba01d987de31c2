package com.bytedance.sdk.openadsdk.yx.j.j.j;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.kh.j.j.kh;

import java.util.function.Function;

/**
 * Adapts a SplashCardListener. Click and close use 1121xx ids, while ready-to-show uses 121201.
 * The card sender class o uses the same values.
 */
public class o implements Bridge, Function {
    private final CSJSplashAd.SplashCardListener j;

    public o(CSJSplashAd.SplashCardListener listener) {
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
            case 112102: {
                j.onSplashCardClick();
                break;
            }
            case 112103: {
                j.onSplashCardClose();
                break;
            }
            // This id is outside the 1121xx series. The sender must send exactly 121201, or the
            // event is dropped.
            case 121201: {
                final com.bytedance.sdk.openadsdk.kh.j.j.o splashAdWrapper = new com.bytedance.sdk.openadsdk.kh.j.j.o(kh.j((Object) valueSet.objectValue(0, Object.class)));
                j.onSplashCardReadyToShow(splashAdWrapper);
                break;
            }
        }
        return null;
    }
}
