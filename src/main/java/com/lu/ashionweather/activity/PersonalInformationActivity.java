/*
 * Shows the logged-in user's details from the static UserInfo fields and redraws them after a
 * rename. Renaming and logging out each send one request with the user id. Each request's
 * subscription is kept in a CompositeDisposable that onDestroy disposes. Only a resultStatus of 1
 * counts as success; any other reply takes the same path as a network error and shows one toast. A
 * successful log-out clears the stored user through LoginUtils and closes the page.
 */
package com.lu.ashionweather.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.lu.ashionweather.R;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.bean.UpdateUserNameBean;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.net.FingerFlyApiServiceHelper;
import com.lu.ashionweather.utils.UserUtils;
import com.lu.net.BaseConsumer;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;

/** The logged-in user's page: name (renamed through userUpdateName), phone, membership, log out. */
public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvVip;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as the application,
     * start this page.
     */
    public static void StartPersonalInformationActivity(Context context) {
        Intent intent = new Intent(context, PersonalInformationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_personal_information);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.personal_information);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvVip = findViewById(R.id.tv_vip);
        showUser();
    }

    private void showUser() {
        // Name and phone go through UserUtils for display rather than being shown as stored.
        tvName.setText(UserUtils.getShowUserName(UserInfo.User_Name));
        tvPhone.setText(UserUtils.getShowPhoneNum(UserInfo.User_Phone));
        // A valid VIP sees the end time placed between two strings; otherwise Vip_Status 2 reads
        // as expired and any other status as never opened.
        if (UserInfo.IS_VALID_VIP()) {
            tvVip.setText(getString(R.string.member_at) + UserInfo.VIP_ENDTIMER + getString(R.string.expire));
        } else {
            tvVip.setText(UserInfo.Vip_Status == 2 ? R.string.vip_end : R.string.no_open_member);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.rl_name).setOnClickListener(this);
        findViewById(R.id.rl_account_security).setOnClickListener(this);
        findViewById(R.id.tv_exit_login).setOnClickListener(this);
    }

    @Override
    public void initAd() {
    }

    @Override
    public String getPageName() {
        return "个人信息";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.rl_name) {
            rename();
        } else if (id == R.id.rl_account_security) {
            startActivity(new Intent(this, AccountSecurityActivity.class));
        } else if (id == R.id.tv_exit_login) {
            exitLogin();
        }
    }

    private void rename() {
        EditText input = new EditText(this);
        // The field starts with the current name, so the user edits it rather than typing it
        // again.
        input.setText(UserInfo.User_Name);
        new AlertDialog.Builder(this).setTitle(R.string.modify_nickname).setView(input)
                .setPositiveButton(R.string.confirm, (d, w) -> updateName(input.getText().toString().trim()))
                .setNegativeButton(R.string.cancel, null).show();
    }

    private void updateName(String name) {
        // A blank or spaces-only entry (trimmed in rename) sends no request and leaves the name as
        // it is.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(UserInfo.User_Id));
        map.put("userName", name);
        disposables.add(FingerFlyApiServiceHelper.get().userUpdateName(map).subscribe(new BaseConsumer<UpdateUserNameBean>() {
            @Override
            protected void onSuccessData(UpdateUserNameBean bean) {
                if (bean != null && bean.getResultStatus() == 1) {
                    // The local name changes only after the server accepts it, so the page never
                    // shows a name the server refused.
                    UserInfo.User_Name = name;
                    showUser();
                } else {
                    // Calls onFailed with a null throwable, so a refused rename looks the same to
                    // the user as a network error.
                    onFailed(null);
                }
            }

            @Override
            protected void onFailed(Throwable e) {
                Toast.makeText(getApplicationContext(), R.string.net_error_try, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    private void exitLogin() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(UserInfo.User_Id));
        disposables.add(FingerFlyApiServiceHelper.get().userExitLogin(map).subscribe(new BaseConsumer<JsonObject>() {
            @Override
            protected void onSuccessData(JsonObject result) {
                // The reply is a raw JsonObject, so the code checks that the field exists before
                // reading it as an int.
                if (result != null && result.has("resultStatus") && result.get("resultStatus").getAsInt() == 1) {
                    // Clears the user before finishing, so the screen the user returns to sees the
                    // logged-out state.
                    LoginUtils.clearUser();
                    finish();
                } else {
                    onFailed(null);
                }
            }

            @Override
            protected void onFailed(Throwable e) {
                Toast.makeText(getApplicationContext(), R.string.net_error_try, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // Disposing stops delivery of pending replies, so no callback runs against a destroyed
        // activity.
        disposables.dispose();
        super.onDestroy();
    }
}
