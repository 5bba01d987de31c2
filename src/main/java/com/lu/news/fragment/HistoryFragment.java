/*
 * Shows the reading history as a paged list, supports opening an entry and an edit mode for
 * selecting and deleting entries. Rows are read from ContentResolveHistory in pages through
 * loadData, which fills MyHistoryAdapter group by group. After each load it removes repeated URLs
 * within a group from both the list and the store. The isFirstRefresh_ flag is shared by several
 * paths. When it is set, the next load clears the adapter before adding rows, and onResume reloads
 * page one. Edit mode is driven by the host CollectionAndHistoryActivity through setEditStatus,
 * and the bottom bar text follows the adapter's checked count.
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

import com.lu.listener.OnTaskFinishedListener;
import com.lu.news.NewsLibReadModeResource;
import com.lu.news.R;
import com.lu.news.activity.CollectionAndHistoryActivity;
import com.lu.news.adapter.MyHistoryAdapter;
import com.lu.news.database.ContentResolveHistory;
import com.lu.news.entity.NewsMessage;
import com.lu.news.entity.Pager;
import com.lu.news.enums.OnCheckedChangeStatus;
import com.lu.news.listener.OnClickCheckBoxListener;
import com.lu.news.utils.Utils;
import com.lu.news.view.ToastShow;
import com.lu.news.view.zlist.widget.ZListView;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class HistoryFragment extends AbsFragment implements
        View.OnClickListener,

        ZListView.IXListViewListener {

    ZListView mListView_show;

    /**
     * Holds page number, page size, total count and the isRefresh/isLoading flags that loadData
     * and onLoadMore read.
     */
    private Pager pager = new Pager();

    /**
     * 适配器
     */
    public MyHistoryAdapter mAdapter;

    View viewNightMode;

    public TextView tvCheckedAll;
    public TextView tvDelete;
    public LinearLayout llyBottomEdt;
    private View viewLine;
    private View viewLineTop;

    public ContentResolveHistory contentResolve;
    private CollectionAndHistoryActivity mActivity;

    public boolean isFirstRefresh_;
    /**
     * Static, so it is shared by every instance; it is true when the list has entries to edit and
     * false when it is empty.
     */
    public static boolean isEnabled;
    private int statusBarColor;

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        // Recomputes isEnabled each time the page becomes visible, so it tracks deletions and
        // loads made elsewhere.
        if (mAdapter.getCount() > 0) {
            isEnabled = true;

        } else {
            isEnabled = false;
        }
    }

    @Override
    protected int getLayoutId() {
        // Resetting the flag here makes the first onResume clear the adapter and load page one.
        isFirstRefresh_ = true;
        isEnabled = true;

        mActivity = (CollectionAndHistoryActivity) getActivity();
        return R.layout.fragment_history;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void registerTouchEvent() {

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


        initListView();
    }

    private void initListView() {
        TextView tvHint = (TextView) findViewById(mRootView, R.id.tvEmptyDescr);
        tvHint.setText(R.string.label_empty_history);

        mListView_show.setEmptyView(findViewById(mRootView, R.id.llyNoData));
        mListView_show.setXListViewListener(this);
        // Only load-more is enabled, which is why onRefresh does nothing.
        mListView_show.setPullRefreshEnable(false);
        mListView_show.setPullLoadEnable(true);
        contentResolve = new ContentResolveHistory(getActivity());

        mListView_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Position 0 is skipped and positions are shifted by one, so list position 1 maps
                // to adapter item 0.
                if (position > 0) {
                    NewsMessage newsMessage = mAdapter.getItem(position - 1);
                    Intent intent = new Intent();
                    // The intent is filled by a different Utils helper for source type 2 with a
                    // non-empty articleId, for type 3 and for type 1; any other combination
                    // returns without opening anything.
                    if (newsMessage.newsSourceType == 2 && !TextUtils.isEmpty(newsMessage.articleId)) {
                        Utils.getUcNewsDetailViewIntent(getActivity(), intent, newsMessage);
                    } else if (newsMessage.newsSourceType == 3) {
                        Utils.getVideoPlayViewIntent(getActivity(), intent, newsMessage);
                    } else if (newsMessage.newsSourceType == 1) {
                        Utils.getNewsDetailViewIntent(getActivity(), intent, newsMessage);
                    } else {
                        return;
                    }

                    if (statusBarColor == 1) {
                        intent.putExtra("from_tag", "from_table_calendar");
                    }

                    intent.putExtra("isFromHistoryAct", true);
                    startActivity(intent);
                    // Re-records the entry after opening it so it moves into today's history.
                    insertDB(newsMessage);
                }

            }
        });
        mAdapter = new MyHistoryAdapter(getActivity(), contentResolve);
        mAdapter.setType("calendar");

        mAdapter.setOpenNightMode(true);

        mListView_show.setAdapter(mAdapter);
        mAdapter.setOnCheckedChangeListener(new OnClickCheckBoxListener() {

            @Override
            public void onClickCheckListener(CompoundButton buttonView,
                                             boolean isChecked) {
                // Both a new check and an uncheck that leaves other items checked take the
                // NormalChecked path; only the last uncheck switches to AllUnchecked.
                if (isChecked) {
                    onCheckedAllEditUiChange(OnCheckedChangeStatus.NormalChecked);
                } else {
                    if (mAdapter.isHasCheck()) {
                        onCheckedAllEditUiChange(OnCheckedChangeStatus.NormalChecked);
                    } else {
                        onCheckedAllEditUiChange(OnCheckedChangeStatus.AllUnchecked);
                    }
                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads only when a change such as insertDB or a full deletion set the flag; otherwise
        // it just reapplies read mode and redraws.
        if (isFirstRefresh_) {
            onRefreshInfo();
        }

        updateReadMode();

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCheckedAll) {
            // The button's current label decides the direction: while it reads the plain
            // select-all label it checks all items, otherwise the AllChecked state has changed it
            // to cancel plus select-all and a click clears all checks.
            if (TextUtils.equals(tvCheckedAll.getText().toString(), getString(R.string.label_select_all))) {
                mAdapter.setCheckAll(true);
                onCheckedAllEditUiChange(OnCheckedChangeStatus.AllChecked);
            } else {
                mAdapter.setCheckAll(false);
                onCheckedAllEditUiChange(OnCheckedChangeStatus.AllUnchecked);
            }
        } else if (id == R.id.tvDelete) {
            mAdapter.deleteItemDatas(new OnTaskFinishedListener<Boolean>() {
                @Override
                public void onTaskFinished(Boolean result) {
                    // On success edit mode ends. An empty list triggers a fresh reload so the
                    // empty view and flags are reset; otherwise the pager total is set to the
                    // remaining count.
                    if (result) {
                        mActivity.isEditStatus = false;
                        mActivity.setFragmentEditStatus(false);
                        isEnabled = true;
                        if (mAdapter.getCount() == 0) {
                            isFirstRefresh_ = true;
                            onRefreshInfo();
                        } else {
                            pager.setTotal(mAdapter.getCount());
                        }
                    }
                }
            });
        }

    }

    public void setEditStatus(boolean isEdit) {
        if (null != mAdapter) {
            // Change notifications are paused so that toggling edit mode and any reload cause a
            // single redraw at the end.
            mAdapter.setNotifyOnChange(false);
            mAdapter.setEditAble(isEdit);
            setEditStatusUI(isEdit);

            if (isEdit) {
                // If only some pages are loaded, every row is loaded with no limit and the adapter
                // is cleared first, so select-all and delete cover all stored records.
                if (pager.getTotal().intValue() != mAdapter.getCount()) {
                    isFirstRefresh_ = true;
                    loadData(0, true);
                }
            }
            mAdapter.notifyDataSetChanged();

        }
    }

    private void setEditStatusUI(boolean isEdit) {
        if (isEdit) {
            llyBottomEdt.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            tvCheckedAll.setText(getString(R.string.label_select_all));
            if (statusBarColor == 1) {
                tvDelete.setTextColor(Color.parseColor("#80e84c3d"));
            } else {
                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE_80, tvDelete);
            }
            tvDelete.setText(getActivity().getResources().getString(R.string.label_delete));
        } else {
            llyBottomEdt.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
    }

    private void insertDB(NewsMessage msg) {
        // An entry already stamped today is left alone. Otherwise its timestamp is set to now, it
        // is inserted again, and the next onResume reloads the list.
        if (!DateUtils.isToday(msg.timestamp)) {
            isFirstRefresh_ = true;
            msg.timestamp = Calendar.getInstance().getTimeInMillis();
            contentResolve.insert(msg);
        }
    }

    /**
     * 加载数据
     *
     * @param start
     */
    private void loadData(int start, boolean isLoadAllData) {
        // A null limit loads every row. Otherwise it is "start,pageSize"; for example, start 20
        // with page size 20 gives "20,20".
        String limit = null;
        if (!isLoadAllData) {
            limit = start + "," + pager.getPageSize();
        }

        ArrayList<NewsMessage> list = (ArrayList<NewsMessage>) contentResolve.query(null, null, limit);

        if (list != null && list.size() > 0) {
            mAdapter.setNotifyOnChange(false);
            // Only the first load after a refresh clears the adapter and resets grouping; later
            // pages are appended.
            if (isFirstRefresh_) {
                isFirstRefresh_ = false;
                mAdapter.clear();
                mAdapter.setGroup(0);
            }

            for (NewsMessage news : list) {
                // Each row has its group set before it is added, then groupInsertNews runs once
                // for the whole batch.
                mAdapter.setNewsGroup(news);
                mAdapter.add(news);
            }

            mAdapter.groupInsertNews();
            mAdapter.notifyDataSetChanged();
            //下拉刷新,移动到顶部
            if (pager.isRefresh) {
                mListView_show.smoothScrollToPosition(0);
            }
        } else if (list != null && mAdapter.getCount() > 0) {
            //当下拉加载，没有更多数据时
            if (pager.isLoading) {
                ToastShow.showToast(getActivity(), R.string.notice_no_data);
                if (!(pager.getPageNo().intValue() == 1)) {
                    pager.setPageNo(pager.getPageNo() - 1);
                }
            }
        } else if (mAdapter.getCount() == 0) {
            isEnabled = false;
        }

        mActivity.setEditImageBotton();
        pager.returnUpdateStatus(mListView_show, mAdapter.getCount());

        // Removes duplicates within a group. url holds the last URL seen in the current group, and
        // a row whose non-empty URL equals it is dropped from the adapter and deleted from the
        // store. For example, group 0 with URLs a, a, b removes index 1. A new group restarts the
        // comparison from its first row.
        if (mAdapter.getObjects().size() > 0) {
            ArrayList<Integer> indexes = new ArrayList<Integer>();
            int group = -1;
            String articleId = "";
            String url = "";
            for (int i = 0; i < mAdapter.getObjects().size(); i++) {
                NewsMessage news = mAdapter.getObjects().get(i);
                if (news.group == group) {
                    if (!TextUtils.isEmpty(news.url)) {
                        if (news.url.equals(url)) {
                            indexes.add(i);
                            contentResolve.delete(news);
                        } else {
                            url = news.url;
                        }
                    }
                } else {
                    group = news.group;
                    articleId = news.articleId;
                    url = news.url;
                }
            }

            // Indexes are removed from the highest to the lowest, so earlier indexes still point
            // to the right rows after each removal.
            for (int i = indexes.size() - 1; i >= 0; i--) {
                // The cast to int selects remove by index rather than remove by object.
                mAdapter.getObjects().remove((int) indexes.get(i));
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {


    }

    /**
     * 刷新数据
     */
    public void onRefreshInfo() {
        // A refresh sets the total from the store, returns to page 1 and loads the first page
        // starting at offset 0.
        pager.isRefresh = true;
        pager.setTotal(contentResolve.queryCount(null, null));
        pager.setPageNo(1);
        loadData(0, false);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // The isLoading guard ignores repeated load-more callbacks while a load is in progress.
        // The offset is pageSize × (pageNo − 1); for example, page 2 with page size 20 starts at
        // 20.
        if (!pager.isLoading) {
            pager.isLoading = true;
            pager.setPageNo(pager.getPageNo() + 1);
            loadData((pager.getPageSize()) * (pager.getPageNo() - 1), false);
        }
    }

    /**
     * Updates the delete button's color and label and the select-all label to match the checked
     * state; statusBarColor 1 picks the fixed colors and any other value uses the read-mode
     * colors.
     */
    private void onCheckedAllEditUiChange(
            OnCheckedChangeStatus onCheckedChangeStatus) {
        switch (onCheckedChangeStatus) {
            case AllUnchecked:
                if (statusBarColor == 1) {
                    tvDelete.setTextColor(Color.parseColor("#80e84c3d"));
                } else {
                    ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE_80, tvDelete);
                }
                tvDelete.setText(getResources().getString(R.string.label_delete));
                tvCheckedAll.setText(getString(R.string.label_select_all));

                break;

            case AllChecked:

                if (statusBarColor == 1) {
                    tvDelete.setTextColor(Color.parseColor("#e84c3d"));
                } else {
                    ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE, tvDelete);
                }

                tvCheckedAll.setText(getString(R.string.cancel));
                tvCheckedAll.append(getString(R.string.label_select_all));
                // The delete label is formatted with the number of items being deleted, here the
                // full adapter count.
                tvDelete.setText(String.format(getResources().getString(R.string.label_delete_item), (mAdapter.getCount())));
                break;

            case NormalChecked:
                int checkNum = mAdapter.getCheckNum();
                // When the checked count reaches the item count, the AllChecked layout is used so
                // the select-all button turns into its cancel form.
                if (checkNum == mAdapter.getCount()) {
                    onCheckedAllEditUiChange(OnCheckedChangeStatus.AllChecked);
                } else {
                    if (statusBarColor == 1) {
                        if (checkNum == 0) {
                            tvDelete.setTextColor(Color.parseColor("#80e84c3d"));
                        } else {
                            tvDelete.setTextColor(Color.parseColor("#e84c3d"));
                        }
                    } else {
                        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE, tvDelete);
                    }

                    tvDelete.setText(String.format(getResources().getString(R.string.label_delete_item), checkNum));
                    tvCheckedAll.setText(getString(R.string.label_select_all));
                }
                break;

        }
    }

    @Override
    public void updateReadMode() {
        // Applies the current read-mode background and text resources to the root layout, the
        // bottom bar, the list footer and the divider lines.
        View[] views = {findViewById(mRootView, R.id.rl_fragment_history), llyBottomEdt};
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, views);
        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_50_ff_32, tvCheckedAll, mListView_show.getFootHintView());
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, mListView_show.getFootContentView());
        ReadModeUtils.setBackgroundResource(NewsLibReadModeResource.BACKGROUND_ee_8a_c1, mListView_show.getViewLine());
        ReadModeUtils.setBackgroundResource(NewsLibReadModeResource.BACKGROUND_dd_8a_c1, viewLine);
    }
}
