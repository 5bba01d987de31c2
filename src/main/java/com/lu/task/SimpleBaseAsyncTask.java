/*
 * Base for tasks that compute one result of type T in doInBackground and pass it to an optional
 * OnTaskFinishedListener from onPostExecute, on the main thread.
 */
package com.lu.task;

import android.content.Context;
import android.os.AsyncTask;

import com.lu.listener.OnTaskFinishedListener;

public abstract class SimpleBaseAsyncTask<T> extends AsyncTask<Void, Void, T>{

    protected Context mContext;

    protected OnTaskFinishedListener<T> mOnTaskFinishedListener;

    public SimpleBaseAsyncTask(Context context, OnTaskFinishedListener<T> onTaskFinishedListener) {
        mContext = context;
        mOnTaskFinishedListener = onTaskFinishedListener;
    }

    @Override
    protected abstract T doInBackground(Void... params);

    @Override
    protected void onPostExecute(T success) {
        super.onPostExecute(success);
        // A null listener is allowed; the result is then dropped.
        if (mOnTaskFinishedListener != null) {
            mOnTaskFinishedListener.onTaskFinished(success);
        }
    }

}
