/*
 * Fetches a permission map for one package name and hands it to the attached view. getPermission
 * builds the call through AdPermissionService, records it in the inherited callList and enqueues
 * it, so it returns at once and the result arrives later in a callback. A successful response
 * delivers its body to setPermissions, while HTTP error codes and transport failures both end in
 * onFailed.
 */
package com.lu.figerflyads.permission.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.lu.base.BasePresenter;
import com.lu.figerflyads.permission.ben.PermissionBean;
import com.lu.figerflyads.permission.listener.AdPermissionView;
import com.lu.figerflyads.permission.net.AdPermissionService;
import com.lu.rxdownload.function.RetrofitProvider;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdPermssionPresenter extends BasePresenter<AdPermissionView> {

    public AdPermssionPresenter(AdPermissionView view, LifecycleOwner owner) {
        super(view, owner);
    }

    public void getPermission(String pkg) {
        Call<Map<String, PermissionBean>> permission = RetrofitProvider.getInstance().create(AdPermissionService.class).getPermission(pkg);
        // Added to callList before enqueue, so the call is already recorded when any callback
        // runs.
        callList.add(permission);
        permission.enqueue(new Callback<Map<String, PermissionBean>>() {
            @Override
            public void onResponse(Call<Map<String, PermissionBean>> call, Response<Map<String, PermissionBean>> response) {
                // If mView is null when the result arrives, the result is dropped and no view
                // method is called.
                if (null != mView) {
                    if (response.isSuccessful()) {
                        mView.setPermissions(response.body());
                    } else {
                        mView.onFailed();
                    }
                }
            }

            @Override
            public void onFailure(Call<Map<String, PermissionBean>> call, Throwable t) {
                if (null != mView) {
                    mView.onFailed();
                }
            }
        });
    }
}
