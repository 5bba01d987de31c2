/* Stand-in for the UC news (infoflow) SDK, which no registry serves: only the members this app calls. */
package com.uc.application.infoflow.model.bean;

/** One reading event (article, channel, duration) reported back to the feed. */
public class InfoflowEvStatItem {
    public String articleId;
    public String recoId;
    public long chId;
    public int eventType;
    public long eventTime;
    public long eventDuration;
    public int dlType;

    public void setArticleId(String articleId) { this.articleId = articleId; }
    public void setRecoId(String recoId) { this.recoId = recoId; }
    public void setChId(long chId) { this.chId = chId; }
    public void setEventType(int eventType) { this.eventType = eventType; }
    public void setEventTime(long eventTime) { this.eventTime = eventTime; }
    public void setEventDuration(long eventDuration) { this.eventDuration = eventDuration; }
    public void setDlType(int dlType) { this.dlType = dlType; }
}
