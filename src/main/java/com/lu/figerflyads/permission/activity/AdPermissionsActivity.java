/*
 * Shows an ad's app name as the title, and below it either a list of permission entries or a block
 * of plain text, chosen from the extras of the launching intent. With a URL extra, the presenter
 * fetches the permissions and calls back setPermissions. With text content, the list is hidden and
 * the text is shown instead. With neither, the list is filled from the latest map posted on the
 * PERMISSION_MAPS LiveEventBus channel. Both map shapes are turned into PermissionBean lists
 * before they reach the adapter.
 */
package com.lu.figerflyads.permission.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.feedback.util.StatusBarUtil;
import com.lu.figerflyads.R;
import com.lu.figerflyads.permission.adapter.AdPermissionAdapter;
import com.lu.figerflyads.permission.ben.PermissionBean;
import com.lu.figerflyads.permission.listener.AdPermissionView;
import com.lu.figerflyads.permission.presenter.AdPermssionPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdPermissionsActivity extends FragmentActivity implements AdPermissionView, View.OnClickListener {
    private static final String APP_NAME = "APP_NAME";
    private static final String URL = "URL";
    private static final String TEXT_CONTENT = "TEXT_CONTENT";
    /**
     * Intent extra keys. PERMISSION_MAPS is public and also names the LiveEventBus channel that
     * initData observes.
     */
    public static final String PERMISSION_MAPS = "PERMISSION_MAPS";
    private TextView title ;
    private RecyclerView recyclerView ;
    private TextView textContentView ;
    private AdPermissionAdapter adapter;

    /**
     * Passes a URL, so initData fetches the permissions through the presenter.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application, start this
     * screen.
     */
    public static void startActivity(Context context, String appName, String url){
        Intent detailIntent = new Intent(context, AdPermissionsActivity.class);
        detailIntent.putExtra(APP_NAME, appName);
        detailIntent.putExtra(URL, url);
        detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(detailIntent);
    }

    /**
     * Sets no URL extra, so initData takes the text branch, unless textContent is empty, in which
     * case it falls through to the event channel.
     */
    public static void startActivityIncludeContent(Context context, String appName, String textContent){
        Intent detailIntent = new Intent(context, AdPermissionsActivity.class);
        detailIntent.putExtra(APP_NAME, appName);
        detailIntent.putExtra(TEXT_CONTENT, textContent);
        detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(detailIntent);
    }

    /**
     * With only the name set, initData fills the list from the sticky PERMISSION_MAPS event.
     */
    public static void navToActivity(Context context, String appName){
        Intent detailIntent = new Intent(context, AdPermissionsActivity.class);
        detailIntent.putExtra(APP_NAME, appName);
        detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(detailIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_permission);
        StatusBarUtil.setColor(this, Color.parseColor("#333333"));
        title = findViewById(R.id.tvNewsTitle);
        textContentView = findViewById(R.id.tv_content);
        recyclerView = findViewById(R.id.rv);
        // The adapter must exist before initData runs, because both setPermissions and the event
        // observer write into it.
        adapter = new AdPermissionAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.backBtn).setOnClickListener(this);

        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null){
            String appName = intent.getStringExtra(APP_NAME);
            title.setText(appName);
            String url = intent.getStringExtra(URL);
            String textContent = intent.getStringExtra(TEXT_CONTENT);
            // The order of checks picks the mode. A non-empty URL wins even when text is also
            // present, and the event channel is used only when both are empty.
            if (!TextUtils.isEmpty(url)) {
                AdPermssionPresenter presenter = new AdPermssionPresenter(this, this);
                presenter.getPermission(url);
            } else if (!TextUtils.isEmpty(textContent)) {
                recyclerView.setVisibility(View.GONE);
                textContentView.setVisibility(View.VISIBLE);
                textContentView.setText(textContent);
            }
            else {
                // observeSticky also delivers the last value posted before this call, so a map
                // sent before the activity opened still fills the list. The observer is tied to
                // this activity's lifecycle.
                LiveEventBus.get(PERMISSION_MAPS, java.util.Map.class).observeSticky(this, new Observer<java.util.Map>() {
                    @Override
                    public void onChanged(java.util.Map map) {
                        if (map != null) {
                            List<PermissionBean> list = AdPermissionsActivity.this.mapTransList(map);
                            adapter.setData(list);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onFailed() {

    }

    @Override
    public void setPermissions(Map<String, PermissionBean> protectedResourceApps) {
        List<PermissionBean> list = transList(protectedResourceApps);
        adapter.setData(list);
    }

    /**
     * Keeps only non-null beans with a non-empty title, in the map's iteration order. For example,
     * entries {a: bean titled Camera, b: null, c: bean with empty title} give a one-item list. A
     * null map gives null.
     */
    private List<PermissionBean> transList(Map<String, PermissionBean> protectedResourceApps){
        if (protectedResourceApps != null){
            List<PermissionBean> permissionList = new ArrayList<>(protectedResourceApps.size());
            for (Map.Entry<String, PermissionBean> entry: protectedResourceApps.entrySet()) {
                PermissionBean permissionBean = entry.getValue();
                if (permissionBean != null && !TextUtils.isEmpty(permissionBean.getTitle())) {
                    permissionList.add(permissionBean);
                }
            }
            return permissionList;
        }
        return null;
    }

    /**
     * Builds one new bean per entry, with the key as title and the value as description, and drops
     * nothing. For example, {Camera: take photos} gives one bean titled Camera. A null map gives
     * null.
     */
    private List<PermissionBean> mapTransList(java.util.Map<String, String> protectedResourceApps){
        if (protectedResourceApps != null){
            List<PermissionBean> permissionList = new ArrayList<>(protectedResourceApps.size());
            for (java.util.Map.Entry<String, String> entry: protectedResourceApps.entrySet()) {
                PermissionBean permissionBean = new PermissionBean();
                permissionBean.setTitle(entry.getKey());
                permissionBean.setDesc(entry.getValue());
                permissionList.add(permissionBean);
            }
            return permissionList;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view given this listener, so any click closes the screen.
        finish();
    }
}
