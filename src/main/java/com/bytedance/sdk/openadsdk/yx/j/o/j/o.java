package com.bytedance.sdk.openadsdk.yx.j.o.j;

import com.bykv.vk.openvk.api.proto.Bridge;

/**
 * Sends card events through a Bridge. Ready-to-show is 121201, and click and close are 112102 and
 * 112103.
 */
public class o {
    private final Bridge j;

    public o(Bridge bridge) {
        // A null bridge is replaced with o.o_3, so j is never null when called.
        this.j = bridge != null ? bridge : com.bykv.j.j.j.j.o.o_3;
    }

    public void j(com.bytedance.sdk.openadsdk.kh.o.o.o splashAdData) {
        com.bykv.j.j.j.j.o args = com.bykv.j.j.j.j.o.j(1);
        args.j(0, splashAdData);
        j.call(121201, args.o(), Void.class);
    }

    public void j() {
        com.bykv.j.j.j.j.o args = com.bykv.j.j.j.j.o.j(0);
        j.call(112102, args.o(), Void.class);
    }

    public void o() {
        com.bykv.j.j.j.j.o args = com.bykv.j.j.j.j.o.j(0);
        j.call(112103, args.o(), Void.class);
    }
}
