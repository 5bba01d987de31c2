package com.lu.news.task;

import android.content.Context;

import com.lu.listener.OnTaskFinishedListener;
import com.lu.news.database.ContentResolveHistory;
import com.lu.task.SimpleBaseAsyncTask;

/** Trims the read history to its newest HISTORY_LIMIT articles, off the main thread. */
public class DelHositoryByLimitlTask extends SimpleBaseAsyncTask<Boolean> {
    public static final int HISTORY_LIMIT = 200;

    public DelHositoryByLimitlTask(Context context, OnTaskFinishedListener<Boolean> onTaskFinishedListener) {
        super(context, onTaskFinishedListener);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            return new ContentResolveHistory(mContext).deleteBeyond(HISTORY_LIMIT) > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
