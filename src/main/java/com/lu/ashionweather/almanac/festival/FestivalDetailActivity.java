/*
 * Shows details for one or more festivals named by the caller. startActivity copies the names into
 * a static list rather than the intent, then launches the screen; initView looks each name up in
 * the local database, parses the JSON with Gson, converts it to a FestivalCard and hands all cards
 * to a FestivalAdapter in a vertical list. Read-mode colors are applied to the title bar, layer
 * and list background, and the adapter is refreshed so its rows bind again with the current
 * colors.
 */
package com.lu.ashionweather.almanac.festival;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valletix.calendar.db.DataDBManager;
import com.google.gson.Gson;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.almanac.festival.bean.FestivalBean;
import com.lu.ashionweather.almanac.festival.entity.FestivalCard;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 节日界面
 */
public class FestivalDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so every instance of the screen shares it; each launch through startActivity clears
     * and refills it, replacing names from an earlier launch.
     */
    private static List<String> festivalNameList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private FestivalAdapter festivalAdapter;
    private RelativeLayout rl_title;
    private View viewLayer;
    private TextView tv_title;


    public static void startActivity(Context mContext, List<String> festivalNameList) {
        // A null or empty name list launches nothing, so this entry point never opens the screen
        // without names.
        if (festivalNameList != null && festivalNameList.size() > 0) {
            FestivalDetailActivity.festivalNameList.clear();
            FestivalDetailActivity.festivalNameList.addAll(festivalNameList);
            Intent intent = new Intent(mContext, FestivalDetailActivity.class);
            mContext.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_festival_detail;
    }

    @Override
    public String getPageName() {
        return "节日详情界面";
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        isStatusBarSet = true;
        viewLayer = findViewById(R.id.viewLayer);
        rl_title = findViewById(R.id.rl_title);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setVisibility(View.GONE);
        mRecyclerView = findViewById(R.id.recyclerView);

        // When no name resolves to stored details, the screen asks to finish.
        List<FestivalCard> festivalCardList = getFestivalCardList(festivalNameList);
        if (festivalCardList == null || festivalCardList.size() <= 0) {
            finish();
        }
        festivalAdapter = new FestivalAdapter(festivalCardList);
        mRecyclerView.setAdapter(festivalAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        updateReadMode();
    }

    @Override
    public void updateReadMode() {
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, rl_title);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, mRecyclerView);
        ViewUtils.setVisibility(viewLayer, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        // Null until initView creates the adapter; afterwards the refresh makes the rows run
        // bindTo again, which reads the read-mode text colors.
        if (festivalAdapter != null) {
            festivalAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initAd() {

    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(this);
    }


    public List<FestivalCard> getFestivalCardList(List<String> festivalNameList) {
        List<FestivalCard> festivalCardList = new ArrayList<>();
        for (String name : festivalNameList) {
            // Names are trimmed before the query; a name with no stored detail (null or empty
            // JSON) is skipped, so the result can be shorter than the input, or empty.
            String jsonData = DataDBManager.getInstance(this).queryFestivalDetail(name.trim());
            if (!TextUtils.isEmpty(jsonData)) {
                Gson gson = new Gson();
                FestivalBean festivalBean = gson.fromJson(jsonData, FestivalBean.class);
                festivalCardList.add(DataConverter.covert(festivalBean));
            }
        }
        return festivalCardList;
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastDoubleClick(v)) {
            return;
        }
        if (v.getId() == R.id.btn_back) {
            // Back goes through onBackPressed rather than finish, so the activity's normal back
            // handling runs.
            onBackPressed();
        }
    }
}
