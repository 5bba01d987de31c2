/*
 * Counts how many of this device's feedback entries have a reply and compares that count with the
 * one saved last time. The red-dot flag is raised only when the count grows. Each successful fetch
 * also replaces the shared static feedback list and passes it to the view. Errors are ignored.
 */
package com.lu.ashionweather.presenter;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.inter.IFeedBackReply;
import com.lu.ashionweather.net.FingerFlyApiServiceHelper;
import com.lu.base.BasePresenter;
import com.lu.feedback.activity.FeedBackRequest;
import com.lu.feedback.bean.FeedBackBean;
import com.lu.net.BaseConsumer;
import com.lu.utils.SharedPreferenceUtils_Pref;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches this device's feedback and the replies to it (getFeedBackReply). A reply count higher
 * than the one last seen lights the red dot of the "Me" tab (isShowFeedBacKHot).
 */
public class FeedBackReplyPresenter extends BasePresenter<IFeedBackReply> {
    private static final String KEY_REPLY_COUNT = "FEEDBACK_REPLY_COUNT";

    public FeedBackReplyPresenter(IFeedBackReply view, LifecycleOwner owner) {
        super(view, owner);
    }

    public void getFeedBackReply() {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", FeedBackRequest.deviceId(MyApplication.getContext()));
        compositeDisposable.add(FingerFlyApiServiceHelper.get().getFeedBackReply(params).subscribe(new BaseConsumer<List<FeedBackBean>>() {
            @Override
            protected void onSuccessData(List<FeedBackBean> list) {
                // A null answer changes nothing: not the flag, the saved count or the shared list.
                if (list == null) {
                    return;
                }
                int replies = 0;
                for (FeedBackBean bean : list) {
                    if (!TextUtils.isEmpty(bean.getReply_content())) {
                        replies++;
                    }
                }
                int seen = SharedPreferenceUtils_Pref.getInt(MyApplication.getContext(), KEY_REPLY_COUNT, 0);
                // For example, saved 2 and now 3 replies lights the dot and saves 3, and a later 3
                // does nothing. The saved count never goes down, so after replies disappear, new
                // ones must pass the old peak.
                if (replies > seen) {
                    // The flag is only ever set here, never cleared.
                    AppConstant.StaticVariable.isShowFeedBacKHot = true;
                    SharedPreferenceUtils_Pref.saveInt(MyApplication.getContext(), KEY_REPLY_COUNT, replies);
                }
                // Replaced on every successful answer, even with an empty list.
                AppConstant.StaticVariable.serviceFeedBackDatas = list;
                if (mView != null) {
                    mView.getFeedBackResult(list);
                }
            }

            @Override
            protected void onFailed(Throwable e) {
            }
        }));
    }
}
