package com.bytedance.sdk.openadsdk.yx.j.o.j;

import com.bykv.vk.openvk.api.proto.Bridge;

/**
 * Sends click-eye events through a Bridge, using the ids the receiving kl adapter switches on.
 */
public class kl {
    private final Bridge j;

    public kl(Bridge bridge) {
        // A null bridge is replaced with o.o_3, so j is never null when called.
        this.j = bridge != null ? bridge : com.bykv.j.j.j.j.o.o_3;
    }

    public void j(com.bytedance.sdk.openadsdk.kh.o.o.o splashAdData) {
        // One slot holds the ad data at key 0.
        com.bykv.j.j.j.j.o args = com.bykv.j.j.j.j.o.j(1);
        args.j(0, splashAdData);
        j.call(113101, args.o(), Void.class);
    }

    public void j() {
        com.bykv.j.j.j.j.o args = com.bykv.j.j.j.j.o.j(0);
        j.call(113102, args.o(), Void.class);
    }

    public void o() {
        com.bykv.j.j.j.j.o args = com.bykv.j.j.j.j.o.j(0);
        j.call(113103, args.o(), Void.class);
    }
}
