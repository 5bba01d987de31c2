/*
 * Holds one news channel's state for channel lists and editing. That state covers identity, fixed
 * and subscribed flags, corner-mark text with start and end times, order and refresh time. It also
 * covers local flags for default, old, user interest, current selection and whether the mark was
 * clicked. It extends EditEntity and can be filled from a ChannelItem with copyChannelItem. The
 * name doubles as a type tag: getName strips a city prefix for display, while getNameType returns
 * the stored text unchanged.
 */
package com.lu.news.uc.bean;

import com.lu.news.entity.EditEntity;
import com.uc.application.infoflow.model.bean.channellist.ChannelItem;

public class ChannelItemEntity extends EditEntity {
    public long id;
    public String name;
    /**
     * 是否是固定频道
     */
    private boolean is_fixed;
    /**
     * 是否是用户已订阅的频道
     */
    private boolean is_subscribed;
    private String op_mark;
    private String op_showmark;
    /**
     * Both mark times start at 0 until a value is copied or set.
     */
    private long op_mark_stm = 0;
    private long op_mark_etm = 0;
    /**
     * 频道排序
     */
    private int order;
    private long refresh_time;
    /**
     * 首页频道列表(本地)
     * 是否默认
     */
    private boolean is_default;
    /**
     * 是否老频道
     */
    private boolean old;
    /**
     * 用户兴趣
     */
    private boolean userInterest;
    /**
     * 当前频道是否被选中了
     */
    private boolean currentSelect = false;
    /**
     * 角标是否被点击过
     */
    private boolean opMarkClicked = false;

    public ChannelItemEntity() {
    }

    public ChannelItemEntity(long id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Overwrites all fifteen fields from the given ChannelItem's getters, so prior values are
     * lost; channelItem must not be null.
     */
    public void copyChannelItem(ChannelItem channelItem) {
        setId(channelItem.getId());
        setName(channelItem.getName());
        setIs_fixed(channelItem.getIs_fixed());
        setIs_subscribed(channelItem.getIs_subscribed());
        setOp_mark(channelItem.getOp_mark());
        setOp_showmark(channelItem.getOp_showmark());
        setOp_markStm(channelItem.getOp_markStm());
        setOp_markEtm(channelItem.getOp_markEtm());
        setOrder(channelItem.getOrder());
        setRefresh_time(channelItem.getRefresh_time());
        setIs_default(channelItem.is_default());
        setOld(channelItem.isOld());
        setUserInterest(channelItem.isUserInterest());
        setCurrentSelect(channelItem.isCurrentSelect());
        setOp_markClicked(channelItem.getOp_markClicked());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        // Requires a non-null name. For any name containing "city", the first four characters are
        // dropped, so "cityBeijing" displays as "Beijing"; other names return as stored.
        if (name.contains("city")) {
            return name.substring(4);
        }
        return name;
    }

    /**
     * Returns the raw name, keeping any city prefix that getName removes.
     */
    public String getNameType() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getIs_fixed() {
        return is_fixed;
    }

    public void setIs_fixed(boolean is_fixed) {
        this.is_fixed = is_fixed;
    }

    public boolean getIs_subscribed() {
        return is_subscribed;
    }

    public void setIs_subscribed(boolean is_subscribed) {
        this.is_subscribed = is_subscribed;
    }

    public String getOp_mark() {
        return op_mark;
    }

    public void setOp_mark(String op_mark) {
        this.op_mark = op_mark;
    }

    public long getOp_markStm() {
        return op_mark_stm;
    }

    public void setOp_markStm(long op_mark_stm) {
        this.op_mark_stm = op_mark_stm;
    }

    public long getOp_markEtm() {
        return op_mark_etm;
    }

    public void setOp_markEtm(long op_mark_etm) {
        this.op_mark_etm = op_mark_etm;
    }

    public boolean getOp_markClicked() {
        return opMarkClicked;
    }

    public void setOp_markClicked(boolean opMarkClicked) {
        this.opMarkClicked = opMarkClicked;
    }

    public String getOp_showmark() {
        return op_showmark;
    }

    public void setOp_showmark(String op_showmark) {
        this.op_showmark = op_showmark;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public long getRefresh_time() {
        return refresh_time;
    }

    public void setRefresh_time(long refresh_time) {
        this.refresh_time = refresh_time;
    }

    public boolean is_default() {
        return is_default;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

    public boolean isOld() {
        return old;
    }

    public void setOld(boolean old) {
        this.old = old;
    }

    /**
     * True only for id 100; isItemFixed applies the same test.
     */
    public boolean isRecommand() {
        return id == 100;
    }

    public boolean isUserInterest() {
        return userInterest;
    }

    public void setUserInterest(boolean userInterest) {
        this.userInterest = userInterest;
    }

    public boolean isCurrentSelect() {
        return currentSelect;
    }

    public void setCurrentSelect(boolean currentSelect) {
        this.currentSelect = currentSelect;
    }

    /**
     * Depends on id alone, not on the is_fixed flag set by setIs_fixed or copyChannelItem.
     */
    public boolean isItemFixed() {
        return id == 100;
    }

    @Override
    public String toString() {
        // Prints the raw name field rather than the getName display form, followed by every state
        // field.
        return "ChannelItemEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", is_fixed=" + is_fixed +
                ", is_subscribed=" + is_subscribed +
                ", op_mark='" + op_mark + '\'' +
                ", op_showmark='" + op_showmark + '\'' +
                ", op_mark_stm=" + op_mark_stm +
                ", op_mark_etm=" + op_mark_etm +
                ", order=" + order +
                ", refresh_time=" + refresh_time +
                ", is_default=" + is_default +
                ", old=" + old +
                ", userInterest=" + userInterest +
                ", currentSelect=" + currentSelect +
                ", opMarkClicked=" + opMarkClicked +
                '}';
    }
}
