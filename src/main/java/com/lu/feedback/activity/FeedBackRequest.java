/*
 * Validates the text, optionally shows a progress dialog, posts a form with the feedback and
 * device details through a shared OkHttp client, and parses the answer with Gson. The
 * network-failure path and the response path both switch to the UI thread and end in done. done
 * closes the dialog, optionally shows a result alert, then calls the listener. The dialog flags
 * and the listener are read when the answer arrives, so set them before submitting.
 */
package com.lu.feedback.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lu.ashionweather.R;
import com.lu.feedback.OnFeedBackRequestInterface;
import com.lu.feedback.bean.MessageBean;
import com.lu.utils.UrlUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the user's feedback to the app's server (form POST to /weather/feedBack) and reports the
 * answer; replies come later through getFeedBackReply.
 */
public class FeedBackRequest {
    /**
     * One client is shared by all instances, so its connection pool and threads are reused across
     * submissions.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final Activity activity;
    private boolean isShowAlertDialog = true;
    private boolean isShowLoadingDialog = true;
    private OnFeedBackRequestInterface onFeedBackRequestInterface;
    private ProgressDialog loadingDialog;

    public FeedBackRequest(Activity activity) {
        this.activity = activity;
    }

    public void setIsShowAlertDialog(boolean isShowAlertDialog) {
        this.isShowAlertDialog = isShowAlertDialog;
    }

    public void setIsShowLoadingDialog(boolean isShowLoadingDialog) {
        this.isShowLoadingDialog = isShowLoadingDialog;
    }

    public void setOnFeedBackRequestInterface(OnFeedBackRequestInterface onFeedBackRequestInterface) {
        this.onFeedBackRequestInterface = onFeedBackRequestInterface;
    }

    /**
     * Sends empty phone and tag fields.
     */
    public void submitFeedBack(String content, String contact) {
        submitFeedBack(content, contact, "", "");
    }

    public void submitFeedBack(String content, String contact, String phone, String tag) {
        // Empty or null content is rejected with a toast before any dialog or request, and neither
        // listener method is called.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(activity, R.string.input_content, Toast.LENGTH_SHORT).show();
            return;
        }
        if (isShowLoadingDialog) {
            loadingDialog = ProgressDialog.show(activity, null, activity.getString(R.string.feedback_submitting));
        }
        // Null contact, phone and tag are replaced by empty strings, so every form field is always
        // present.
        FormBody body = new FormBody.Builder()
                .add("content", content)
                .add("contact", contact == null ? "" : contact)
                .add("telphone", phone == null ? "" : phone)
                .add("tag", tag == null ? "" : tag)
                .add("deviceId", deviceId(activity))
                .add("os", "Android " + Build.VERSION.RELEASE)
                .add("model", Build.MODEL == null ? "" : Build.MODEL)
                .build();
        Request request = new Request.Builder().url(UrlUtils.getUrl("/weather/feedBack")).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a background thread, but dialogs and the listener need the
                // UI thread. A network failure is passed on as null, which done treats as failure.
                activity.runOnUiThread(() -> done(null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any body Gson can read is used, whatever the HTTP status. A body that fails to
                // read or parse leaves bean null, so the submission ends as a failure.
                MessageBean bean = null;
                try {
                    bean = new Gson().fromJson(response.body().string(), MessageBean.class);
                } catch (Exception e) {
                    bean = null;
                }
                // Copied into an effectively final variable so the lambda can capture it.
                MessageBean result = bean;
                activity.runOnUiThread(() -> done(result));
            }
        });
    }

    private void done(MessageBean bean) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Success needs a parsed answer with resultStatus exactly 1. A missing status field stays
        // 0 and so counts as failure.
        boolean ok = bean != null && bean.getResultStatus() == 1;
        // The alert is skipped while the activity is finishing, so no dialog is attached to a
        // closing screen.
        if (isShowAlertDialog && !activity.isFinishing()) {
            new AlertDialog.Builder(activity)
                    .setMessage(ok ? R.string.feedback_success_msg : R.string.feedback_faild_msg)
                    .setPositiveButton(R.string.confirm, (d, w) -> {
                        // Confirming closes the screen only after a success; after a failure the
                        // user stays on it.
                        if (ok) {
                            activity.finish();
                        }
                    }).show();
        }
        if (onFeedBackRequestInterface != null) {
            if (ok) {
                // The reply may be null when the server sends none.
                onFeedBackRequestInterface.onFeedSuccess(bean.getReply());
            } else {
                onFeedBackRequestInterface.onFeedError();
            }
        }
    }

    /** The device id the feedback replies are kept under. */
    public static String deviceId(android.content.Context context) {
        // ANDROID_ID may come back null; an empty string is sent instead, so the form field is
        // never null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
