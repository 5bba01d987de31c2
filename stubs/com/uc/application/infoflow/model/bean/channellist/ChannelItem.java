/* Stand-in for the UC news (infoflow) SDK, which no registry serves: only the members this app calls. */
package com.uc.application.infoflow.model.bean.channellist;

import java.io.Serializable;

/** One channel of the news feed; the field names are those of the channel list's JSON. */
public class ChannelItem implements Serializable {
    public long id;
    public String name;
    public boolean is_fixed;
    public boolean is_subscribed;
    public String op_mark;
    public String op_showmark;
    public long op_mark_stm;
    public long op_mark_etm;
    public int order;
    public long refresh_time;
    public boolean is_default;
    public boolean old;
    public boolean userInterest;
    public boolean currentSelect;
    public boolean opMarkClicked;

    public long getId() { return id; }
    public String getName() { return name; }
    public boolean getIs_fixed() { return is_fixed; }
    public boolean getIs_subscribed() { return is_subscribed; }
    public String getOp_mark() { return op_mark; }
    public String getOp_showmark() { return op_showmark; }
    public long getOp_markStm() { return op_mark_stm; }
    public long getOp_markEtm() { return op_mark_etm; }
    public int getOrder() { return order; }
    public long getRefresh_time() { return refresh_time; }
    public boolean is_default() { return is_default; }
    public boolean isOld() { return old; }
    public boolean isUserInterest() { return userInterest; }
    public boolean isCurrentSelect() { return currentSelect; }
    public boolean getOp_markClicked() { return opMarkClicked; }
}
