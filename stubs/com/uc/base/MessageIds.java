/* Stand-in for the UC news (infoflow) SDK, which no registry serves: only the members this app calls. */
package com.uc.base;

/** Ids of the messages the shell bridge passes between a page and the app. */
public class MessageIds {
    public static final int MSG_OPEN_GALLERY = 1001;
    public static final int MSG_NOTIFY_COMMENT_COUNT = 1002;
    public static final int MSG_INTERCEPT_URL = 1003;
    public static final int MSG_PAGE_ERROR = 1004;
    public static final int MSG_IMAGE_CLICKED = 1005;
    public static final int MSG_INJECT_JS = 1006;
    public static final int MSG_FLUSH_WEB_ITEM_INFO = 1007;
    public static final int MSG_NIGHT_PROCESS_FINISHED = 1008;
    public static final int MSG_STAT_EVENT = 1009;
    public static final int MSG_IMAGE_MORE = 1010;
    public static final int MSG_IMAGE_MORE_FINISHED = 1011;
    public static final int MSG_IMAGE_RESULT = 1012;
}
