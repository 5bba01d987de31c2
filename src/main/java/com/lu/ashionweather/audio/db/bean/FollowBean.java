/*
 * Stores a followed announcer's profile: id, nickname, follower count, description, signature,
 * following flag and modification time. Unlike the other beans here, it declares no equals or
 * hashCode of its own.
 */
package com.lu.ashionweather.audio.db.bean;

public class FollowBean extends BaseBean<FollowBean> {
    public int announcerId;
    public String nickName;
    public int followerCount;
    public String desc;
    public String signature;
    public boolean following;
    public long lastModifies;

    public FollowBean(int announcerId, String nickName, int followerCount, String desc, String signature, boolean following, long lastModifies) {
        this.announcerId = announcerId;
        this.nickName = nickName;
        this.followerCount = followerCount;
        this.desc = desc;
        this.signature = signature;
        this.following = following;
        this.lastModifies = lastModifies;
    }

    public FollowBean() {}

    @Override
    public void inject(FollowBean bean) {
        this.announcerId = bean.announcerId;
        this.nickName = bean.nickName;
        this.followerCount = bean.followerCount;
        this.desc = bean.desc;
        this.signature = bean.signature;
        this.following = bean.following;
        this.lastModifies = bean.lastModifies;
    }

    @Override
    public String toString() {
        return "FollowBean{" +
                "announcerId=" + announcerId +
                ", nickName='" + nickName + '\'' +
                ", followerCount=" + followerCount +
                ", desc='" + desc + '\'' +
                ", signature='" + signature + '\'' +
                ", following=" + following +
                ", lastModifies=" + lastModifies +
                '}';
    }
}
