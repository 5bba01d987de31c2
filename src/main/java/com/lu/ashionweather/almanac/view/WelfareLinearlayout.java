/*
 * Builds a horizontal RecyclerView inside itself on initView and fills it from
 * FunctionModulePresenter results on loadData. initView must come first, since loadData returns
 * while no activity is set. The presenter is made once and reused for every loadData until destroy
 * drops it, after which the next loadData makes a fresh one. Each result either hides the row or
 * puts the list into the single adapter.
 */
package com.lu.ashionweather.almanac.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.almanac.AlmanacMiddleAppAdapter;
import com.lu.ashionweather.inter.IFunctionModule;
import com.lu.ashionweather.presenter.FunctionModulePresenter;
import com.lu.figerflyads.bean.apprecommend.AppEntity;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;

import java.util.List;

/**
 * The welfare row of the calendar pages: the app entries of the function modules, in a
 * horizontal list; it stays hidden while there are none.
 */
public class WelfareLinearlayout extends LinearLayout {

    private FragmentActivity activity;
    private RecyclerView recyclerView;
    /**
     * Null until the first non-empty result; from then on it is reused and only given new data.
     */
    private AlmanacMiddleAppAdapter adapter;
    private FunctionModulePresenter presenter;

    public WelfareLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** position names the page, e.g. "Calendar". */
    public void initView(FragmentActivity activity, String position) {
        this.activity = activity;
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void loadData() {
        if (activity == null) {
            return;
        }
        if (presenter == null) {
            presenter = new FunctionModulePresenter(new IFunctionModule() {
                @Override
                public void onResult(List<AppEntity> appEntityList) {
                    // A null or empty result hides the whole row and keeps any earlier adapter and
                    // its data.
                    if (appEntityList == null || appEntityList.isEmpty()) {
                        setVisibility(View.GONE);
                        return;
                    }
                    if (adapter == null) {
                        adapter = new AlmanacMiddleAppAdapter(activity, appEntityList);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.setData(appEntityList);
                    }
                    // Shows the row again if an earlier empty result hid it.
                    setVisibility(View.VISIBLE);
                }
            }, activity);
        }
        // Every call asks again, so callers may call it to refresh.
        presenter.getFunctionModule();
    }

    public void updateReadMode() {
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3, this);
        if (adapter != null) {
            // Rebinds every row so the items can take up the new mode.
            adapter.notifyDataSetChanged();
        }
    }

    public void TextSizeChange() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void destroy() {
        if (presenter != null) {
            // Nulling the presenter lets a later loadData start over with a new one.
            presenter.onDestroy();
            presenter = null;
        }
    }
}
