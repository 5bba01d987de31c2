/*
 * Shows the user's saved news collection as a paged list and lets the host activity switch it into
 * a multi-select mode for bulk deletion. Rows come from ContetResolveCollection.query through
 * loadData into MyCollectionAdapter, which groups them before the list redraws. The Pager holds
 * the page number, total count and refresh/loading flags. isFirstRefresh_ is the shared switch
 * that makes loadData clear the adapter before appending, and it is set whenever the list must be
 * rebuilt. Tapping an item opens a detail screen for a result; on return the item is dropped if it
 * is no longer collected.
 */
package com.lu.news.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lu.listener.OnTaskFinishedListener;
import com.lu.news.NewsLibReadModeResource;
import com.lu.news.R;
import com.lu.news.activity.CollectionAndHistoryActivity;
import com.lu.news.adapter.MyCollectionAdapter;
import com.lu.news.database.ContetResolveCollection;
import com.lu.news.entity.NewsMessage;
import com.lu.news.entity.Pager;
import com.lu.news.enums.OnCheckedChangeStatus;
import com.lu.news.listener.OnClickCheckBoxListener;
import com.lu.news.utils.Utils;
import com.lu.news.view.ToastShow;
import com.lu.news.view.zlist.widget.ZListView;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;

import java.util.ArrayList;

public class CollectionFragment extends AbsFragment implements View.OnClickListener, ZListView.IXListViewListener {

    ContetResolveCollection contentResolve;
    ZListView mListView_show;
    MyCollectionAdapter mAdapter;
    
    public LinearLayout llyBottomEdt;

    private CollectionAndHistoryActivity mActivity;
    public TextView tvCheckedAll;
    public TextView tvDelete;
    private View viewLine;
    View viewNightMode;
    public boolean isFirstRefresh_;// 初始刷新状态
    private int statusBarColor;
    /**
     * Cleared when a load finds nothing stored, set again when the fragment becomes visible with
     * rows or after a successful delete.
     */
    public boolean isEnabled;

    private Pager pager = new Pager();
    /**
     * Kept until onActivityResult so that the item the user returns from can be checked and
     * removed.
     */
    private NewsMessage news = null;// 标记新闻点击页面


    @Override
    protected int getLayoutId() {
        // Besides returning the layout, this resets the refresh and enable flags and caches the
        // host; the cast requires the fragment to live in CollectionAndHistoryActivity.
        isFirstRefresh_ = true;
        isEnabled = true;
        mActivity = (CollectionAndHistoryActivity)getActivity();
        return R.layout.fragment_collection;
    }

    @Override
    protected void initUI() {
        mListView_show = (ZListView) findViewById(mRootView, R.id.zlvCollection);
        llyBottomEdt = (LinearLayout) findViewById(mRootView, R.id.llyBottomEdt);
        viewLine = findViewById(mRootView, R.id.viewLine);
        tvCheckedAll = (TextView) findViewById(mRootView, R.id.tvCheckedAll);
        tvDelete = (TextView) findViewById(mRootView, R.id.tvDelete);

        tvCheckedAll.setOnClickListener(this);
        tvDelete.setOnClickListener(this);

        // Must run before the listener below, because mAdapter is created inside initListView.
        initListView();
        mAdapter.setOnCheckedChangeListener(new OnClickCheckBoxListener() {
            @Override
            public void onClickCheckListener(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the last checked box shows the all-unchecked state; any other change
                // goes through NormalChecked, which recounts and may promote to AllChecked.
                if (!isChecked && !mAdapter.isHasCheck()) {
                    onCheckedAllEditUiChange(OnCheckedChangeStatus.AllUnchecked);
                } else {
                    onCheckedAllEditUiChange(OnCheckedChangeStatus.NormalChecked);
                }
            }
        });
    }

    private void initListView() {
        mListView_show.setEmptyView(findViewById(mRootView, R.id.llyNoData));
        mListView_show.setXListViewListener(this);
        // Pull-to-refresh is off, so onRefresh stays empty and only load-more paging drives loads.
        mListView_show.setPullRefreshEnable(false);// 是否需要刷新
        mListView_show.setPullLoadEnable(true);// 是否需要加载更多

        contentResolve = new ContetResolveCollection(getActivity());

        mListView_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the list header, so adapter rows are offset by one; tapping
                // position 3 opens adapter item 2.
                if (position<=0) {
                    return;
                }
             
                news = mAdapter.getItem(position-1);
                // Type 2 needs a non-empty articleId; type 2 without one, or any type other than 1
                // to 3, returns without starting anything.
                Intent intent = new Intent();
                // UC新闻
                if (news.newsSourceType == 2
                        && !TextUtils.isEmpty(news.articleId)) {
                    Utils.getUcNewsDetailViewIntent(getActivity(), intent, news);
                }
                // 视频
                else if (news.newsSourceType == 3) {
                    Utils.getVideoPlayViewIntent(getActivity(), intent, news);
                }
                else if (news.newsSourceType == 1) {
                    Utils.getNewsDetailViewIntent(getActivity(), intent, news);
                } else {
                    return;
                }
                if (statusBarColor==1) {
                    intent.putExtra("from_tag", "from_table_calendar");
                }
                // The same request code 769 is matched in onActivityResult.
                startActivityForResult(intent, 769);
            }
        });

        // Built after contentResolve because the adapter is given it.
        mAdapter = new MyCollectionAdapter(getActivity(), contentResolve);
        mAdapter.setType("calendar");
        mAdapter.setOpenNightMode(true);
        mListView_show.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        super.onResume();
        // Loads the first page only when a rebuild is pending; otherwise it just reapplies
        // read-mode colours and redraws.
        if (isFirstRefresh_) {
            onRefreshInfo();
        }
        updateReadMode();
        mAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void registerTouchEvent() {
    }

    /**
     * 标记多选状态
     */
    public void setEditStatus(boolean isEdit){
        // Does nothing until the adapter exists.
        if (mAdapter != null) {
            // Suppresses per-change notifications so the batch ends with the single
            // notifyDataSetChanged below.
            mAdapter.setNotifyOnChange(false);
            mAdapter.setEditAble(isEdit);
            setEditStatusUI(isEdit);
            if (isEdit) {
                // Entering edit mode with fewer rows loaded than the stored total reloads every
                // row with no limit, so select-all covers the whole collection; total 25 with 10
                // loaded triggers the full reload.
                if (pager.getTotal() != mAdapter.getCount())
                {
                    isFirstRefresh_ = true;
                    loadData(0, true);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置页面编辑状态时UI变化
     */
    public void setEditStatusUI(boolean isEdit){
        // Entering edit mode always starts from the select-all label and the dimmed delete label.
        if (isEdit) {
            llyBottomEdt.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            tvCheckedAll.setText(getString(R.string.label_select_all));
            // statusBarColor 1 uses fixed hex colours; otherwise the read-mode blue resource is
            // used.
            if (statusBarColor==1) {
                tvDelete.setTextColor(Color.parseColor("#80e84c3d"));
            }else{
                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE_80, tvDelete);
            }
            tvDelete.setText(getResources().getString(R.string.label_delete));
        } else {
            llyBottomEdt.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
    }

    /**
     * 判断编辑列表是否可以用
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        if (mAdapter.getCount()>0) {
            isEnabled = true;
        }else{
            isEnabled=false;
        }
    }
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // 全选按钮
        if (viewId == R.id.tvCheckedAll) {
            // The button's current text decides the toggle: the plain select-all label selects
            // everything, and any other text clears all checks.
            if (TextUtils.equals(tvCheckedAll.getText().toString(),
                    getString(R.string.label_select_all))) {// 全选
                mAdapter.setCheckAll(true);
                onCheckedAllEditUiChange(OnCheckedChangeStatus.AllChecked);
            } else {// 全不选
                mAdapter.setCheckAll(false);
                onCheckedAllEditUiChange(OnCheckedChangeStatus.AllUnchecked);
            }
        }
        // 删除按钮
        else if (viewId == R.id.tvDelete) {
            // The callback runs only after the adapter's deletion; on success it ends edit mode
            // through the activity.
            mAdapter.deleteItemDatas(new OnTaskFinishedListener<Boolean>() {
                @Override
                public void onTaskFinished(Boolean result) {
                    if (result) {
                        // 回到非编辑状态
                        mActivity.isEditStatus=false;
                        mActivity.setFragmentEditStatus(false);
                        isEnabled = true;
                        // Empty means a full reload; otherwise the pager total is set to the
                        // remaining rows so the next setEditStatus does not force a full reload.
                        if (mAdapter.getCount() == 0) {// 没有数据，重新刷新数据
                            isFirstRefresh_ = true;
                            onRefreshInfo();
                        }else {
                            pager.setTotal(mAdapter.getCount());
                        }
                    }
                }
            });
        }
    }

    /**
     * 根据全选/(多)选状态处理ActionBar相关UI
     */
    private void onCheckedAllEditUiChange(OnCheckedChangeStatus status) {
        switch (status) {
            // 全不选
            case AllUnchecked:
                if (statusBarColor==1) {
                    tvDelete.setTextColor(Color.parseColor("#80e84c3d"));
                }else{
                    ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE_80, tvDelete);
                }
                tvDelete.setText(getResources().getString(R.string.label_delete));
                tvCheckedAll.setText(getString(R.string.label_select_all));
                break;
            // 全选
            case AllChecked:
                if (statusBarColor==1) {
                    tvDelete.setTextColor(Color.parseColor("#e84c3d"));
                }else{
                    ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE, tvDelete);
                }
                // The label becomes cancel text followed by select-all text, which no longer
                // equals the plain label, so the next tap in onClick deselects.
                tvCheckedAll.setText(getString(R.string.cancel));
                tvCheckedAll.append(getString(R.string.label_select_all));
                // When everything is checked, the delete label shows the total row count.
                tvDelete.setText(String.format(getResources().
                                getString(R.string.label_delete_item), mAdapter.getCount()));
                break;
            // 选中状态
            case NormalChecked:
                // Recounts checks; if every row is checked it recurses into AllChecked, so 5 of 5
                // checked shows the cancel label and a delete count of 5.
                int checkedNum = mAdapter.getCheckNum();
                if (checkedNum == mAdapter.getCount()) {
                    onCheckedAllEditUiChange(OnCheckedChangeStatus.AllChecked);
                } else {
                    // With statusBarColor 1, zero checks keep the translucent colour; the other
                    // mode always uses full blue.
                    if (statusBarColor==1) {
                        if (checkedNum == 0) {
                            tvDelete.setTextColor(Color.parseColor("#80e84c3d"));
                        }else{
                            tvDelete.setTextColor(Color.parseColor("#e84c3d"));
                        }
                    }else{
                        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE, tvDelete);
                    }
                    tvDelete.setText(String.format(getResources().
                            getString(R.string.label_delete_item), checkedNum));
                    tvCheckedAll.setText(getString(R.string.label_select_all));
                }
                break;

        }
    }

    /**
     * 加载数据
     */
    private void loadData(int start, boolean isAll) {
        // null means no limit; otherwise a start,pageSize string is passed to query, so start 20
        // with page size 10 gives "20,10".
        String startNum = null;
        if (!isAll) {
            startNum = start + "," + pager.getPageSize();
        }
        // This local list shadows the field news; the clicked-item field is untouched here.
        ArrayList<NewsMessage> news = (ArrayList) contentResolve.query(null, null, startNum);
        if (null!=news && news.size()>0) {
            mAdapter.setNotifyOnChange(false);
            // The first load after a reset clears the adapter and its group counter before
            // appending.
            if (isFirstRefresh_) {
                isFirstRefresh_ = false;
                mAdapter.clear();
                mAdapter.setGroup(0);
            }
            // Each row is grouped before it is added; groupInsertNews then runs once for the whole
            // batch.
            for (NewsMessage newsMessage : news) {
                mAdapter.setNewsGroup(newsMessage);
                mAdapter.add(newsMessage);
            }
            mAdapter.groupInsertNews();
            mAdapter.notifyDataSetChanged();
            if (pager.isRefresh)
                mListView_show.smoothScrollToPosition(0);
        }else if (null!=news && mAdapter.getCount()>0) {
            // 到底部了,没有新的数据加载了
            if (pager.isLoading) {
                // An empty load-more page undoes the page increment, so page 3 coming back empty
                // returns to 2 and the next load-more asks for page 3 again; page 1 is never
                // decremented.
                ToastShow.showToast(getActivity(), R.string.notice_no_data);
                if (pager.getPageNo() != 1) {
                    pager.setPageNo(pager.getPageNo() - 1);
                }
            }
        }else if(mAdapter.getCount()==0){
            // Nothing stored at all disables editing.
            isEnabled = false;
        }

        // After every load the activity refreshes its edit button and the pager receives the list
        // and current row count.
        mActivity.setEditImageBotton();
        pager.returnUpdateStatus(mListView_show, mAdapter.getCount());
    }

    /**
     * Rereads the stored total, resets to page 1 and loads the first page from offset 0.
     */
    public void onRefreshInfo() {
        pager.isRefresh = true;
        pager.setTotal(contentResolve.queryCount(null, null));
        pager.setPageNo(1);
        loadData(0, false);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // The isLoading flag blocks overlapping loads; the offset is pageSize times (pageNo - 1),
        // so page size 10 on page 3 reads from offset 20.
        if (!pager.isLoading) {
            pager.isLoading = true;
            pager.setPageNo(pager.getPageNo() + 1);
            loadData(pager.getPageSize() * (pager.getPageNo() - 1), false);
        }
    }

    /**
     * 删除操作
     */
    public void deleteItem(int index, NewsMessage bean) {
        // The row is removed only when the resolver reports a non-zero delete result.
        if (0 != contentResolve.delete(bean)) {
            ToastShow.showToast(getActivity(), getString(R.string.delete_complete), Toast.LENGTH_LONG);
            removeItem(index);
        }
    }

    /**
     * 删除操作
     */
    private void removeItem(int position){
        // Emptying the list triggers a full reset so paging restarts from page 1.
        mAdapter.remove(position);
        if (mAdapter.getCount() == 0) {
            isFirstRefresh_ = true;
            onRefreshInfo();
        }
    }

    /**
     * 切换阅读模式
     */
    @Override
    public void updateReadMode() {
        // The root layout and the edit bar share the read-mode background.
        View[] views = {findViewById(mRootView, R.id.rl_fragment_collection),
                llyBottomEdt};
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, views);

        // 字体颜色
        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_50_ff_32
                , tvCheckedAll, mListView_show.getFootHintView());
        // 背景
        // 列表底部背景
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND,
                mListView_show.getFootContentView());
        ReadModeUtils.setBackgroundResource(NewsLibReadModeResource.BACKGROUND_ee_8a_c1,
                mListView_show.getViewLine());
        ReadModeUtils.setBackgroundResource(NewsLibReadModeResource.BACKGROUND_dd_8a_c1,
                viewLine);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when both the request code and the result code are 769, and only for the item
        // that was opened.
        if (requestCode == 769 && resultCode == 769) {
            if (null!=news) {
                // The stored URL is checked again because the detail screen may have changed the
                // collection state.
                if (!contentResolve.isCollection(news.url)) {
                    removeItem(mAdapter.getPosition(news));
                }
                // Cleared so a later result cannot act on the same item twice.
                news = null;
            }
        }
    }
    
    @Override
    public String getPageName() {
        // Fixed page name that this fragment reports for itself.
        return "CollectionFragment";
    }
    
}
