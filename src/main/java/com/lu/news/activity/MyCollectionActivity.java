/*
 * Shows the user's saved news items in a paged list read through ContetResolveCollection, opens a
 * detail or video screen for a tapped item, and offers an edit mode for batch selection and
 * deletion. Rows flow from contentResolve.query through loadData into MyCollectionAdapter, while
 * Pager tracks page number, total count and the refresh and loading flags. isFirstRefresh_ is the
 * shared switch: when set, onResume reloads and the next load that returns rows clears the adapter
 * first. Edit mode is toggled by the edit button and left by back or after a delete. A launch
 * extra picks the look: statusBarColor 1 gives a calendar-style title bar and fixed red delete
 * colors, any other value uses read-mode colors.
 */
package com.lu.news.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lu.listener.OnTaskFinishedListener;
import com.lu.news.BaseActivity;
import com.lu.news.R;
import com.lu.news.adapter.MyCollectionAdapter;
import com.lu.news.database.ContetResolveCollection;
import com.lu.news.entity.NewsMessage;
import com.lu.news.entity.Pager;
import com.lu.news.enums.OnCheckedChangeStatus;
import com.lu.news.listener.OnClickCheckBoxListener;
import com.lu.news.utils.Utils;
import com.lu.news.view.ToastShow;
import com.lu.news.view.zlist.widget.ZListView;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.ViewUtils;

import java.util.ArrayList;

/**
 * 功能：点击我的收藏列表进入收藏列表页面
 */
public class MyCollectionActivity extends BaseActivity implements View.OnClickListener, ZListView.IXListViewListener {

    /**
     * Created in initListView; initListener registers on it, so it must exist before initListener
     * runs.
     */
    MyCollectionAdapter mAdapter;
    ImageButton mImageButton_back;
    TextView mImageButton_edit;
    ZListView mListView_show;
    private LinearLayout ll_calendar_top;
    private ImageView iv_calendar_back;
    private TextView tv_calendar_title;

    /**
     * Holds page number, page size, total count and the isRefresh and isLoading flags that every
     * loading path reads and updates.
     */
    private Pager pager = new Pager();
    ContetResolveCollection contentResolve;
    public boolean isFirstRefresh_; // 为true时下次加载先清空列表
    //批量操作部分
    private NewsMessage news = null;
    /**
     * Flipped by the edit button and by onBack; read when the back key arrives to decide whether
     * it only leaves edit mode.
     */
    public boolean isEditStatus = false;
    public TextView tvDelete, tvCheckedAll;
    public LinearLayout llyBottomEdt;
    private View viewLine;

    /**
     * Default back icon, replaced by the backBtnResId extra and applied in updateReadMode outside
     * night mode.
     */
    private int backBtnResId = R.drawable.pic_btn_back;
    private TextView tvTitle;
    private RelativeLayout rlTopTitleBar;
    /**
     * statusBarColor works as a mode flag here: 1 selects the calendar style, other values the
     * normal title bar.
     */
    private int titleColor, statusBarColor;
    private View viewLineTop;

    View viewNightMode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_collection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is added, so this runs ahead
        // of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            titleColor = intent.getIntExtra("titleColor", getResources().getColor(android.R.color.white));
            statusBarColor = intent.getIntExtra("statusBarColor", 0);
            backBtnResId = intent.getIntExtra("backBtnResId", backBtnResId);
            // A "from" extra equal to "calendar" forces statusBarColor to 1; otherwise the
            // statusBarColor extra is used, defaulting to 0.
            if (intent.hasExtra("from") && intent.getStringExtra("from").equals("calendar")) {
                statusBarColor = 1;
            } else {
                statusBarColor = intent.getIntExtra("statusBarColor", 0);
            }
        }
        // Makes the first onResume load the first page.
        isFirstRefresh_ = true;
    }

    @Override
    public void initView() {
        ll_calendar_top = (LinearLayout) findViewById(R.id.titleLeft_lly);
        iv_calendar_back = (ImageView) findViewById(R.id.titleLeft_iv);
        tv_calendar_title = (TextView) findViewById(R.id.titleLeft_txt);
        mImageButton_back = (ImageButton) findViewById(R.id.imageButton_back);
        mImageButton_edit = (TextView) findViewById(R.id.imageButton_edit);
        mListView_show = (ZListView) findViewById(R.id.zlvCollection);
        llyBottomEdt = (LinearLayout) findViewById(R.id.llyBottomEdt);
        viewLine = findViewById(R.id.viewLine);
        tvCheckedAll = (TextView) findViewById(R.id.tvCheckedAll);
        tvDelete = (TextView) findViewById(R.id.tvDelete);
        rlTopTitleBar = (RelativeLayout) findViewById(R.id.rlTopTitleBar);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // Calendar style swaps the image back button and centered title for a left-aligned arrow
        // with the collection label.
        if (statusBarColor == 1) {
            mImageButton_back.setVisibility(View.GONE);
            ll_calendar_top.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            iv_calendar_back.setImageResource(R.drawable.btn_sel_back_news);
            tv_calendar_title.setText(getResources().getString(R.string.label_news_collection));
        } else {
            mImageButton_back.setVisibility(View.VISIBLE);
            ll_calendar_top.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
        }
        viewLineTop = findViewById(R.id.viewLineTop);

        viewNightMode = findViewById(R.id.viewModeLayer);

        // initListView creates mAdapter, which initListener then registers on, so this order is
        // required.
        initListView();
        initListener();
    }

    @Override
    public void initListener() {
        mImageButton_edit.setOnClickListener(this);
        mImageButton_back.setOnClickListener(this);
        tvCheckedAll.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        mAdapter.setOnCheckedChangeListener(new OnClickCheckBoxListener() {

            @Override
            public void onClickCheckListener(CompoundButton buttonView, boolean isChecked) {
                // A box that was just checked, or any box still checked, goes through
                // NormalChecked, which also promotes to AllChecked when every item is ticked; only
                // when nothing is left checked is the all-unchecked look shown.
                if (isChecked || mAdapter.isHasCheck()) {
                    onCheckedAllEditUiChange(OnCheckedChangeStatus.NormalChecked);
                } else {
                    onCheckedAllEditUiChange(OnCheckedChangeStatus.AllUnchecked);
                }
            }
        });
        iv_calendar_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initListView() {
        mListView_show.setEmptyView(findViewById(R.id.llyNoData));
        mListView_show.setXListViewListener(this);
        // Pull-down refresh is off, so onRefresh stays empty; pulling up at the end calls
        // onLoadMore.
        mListView_show.setPullRefreshEnable(false);
        mListView_show.setPullLoadEnable(true);
        contentResolve = new ContetResolveCollection(this);
        mListView_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not an adapter row, so it is ignored and later positions are
                // shifted down by one to index the adapter.
                if (position > 0) {
                    news = mAdapter.getItem(position - 1);
                    Intent intent = getIntent();
                    // Source type 2 with an article id, 3 and 1 each get their own Utils helper;
                    // any other type does nothing.
                    if (news.newsSourceType == 2 && !TextUtils.isEmpty(news.articleId)) {
                        Utils.getUcNewsDetailViewIntent(MyCollectionActivity.this, intent, news);
                    } else if (news.newsSourceType == 3) {
                        Utils.getVideoPlayViewIntent(MyCollectionActivity.this, intent, news);
                    } else if (news.newsSourceType == 1) {
                        Utils.getNewsDetailViewIntent(MyCollectionActivity.this, intent, news);
                    } else {
                        return;
                    }
                    if (statusBarColor == 1) {
                        intent.putExtra("from_tag", "from_table_calendar");
                    }
                    // The request code 0x301 is what onActivityResult matches before checking
                    // whether the item is still saved.
                    startActivityForResult(intent, 0x301);
                }
            }
        });
        // The adapter gets the content resolver so its own batch delete can remove rows from
        // storage.
        mAdapter = new MyCollectionAdapter(this, contentResolve);
        mAdapter.setOpenNightMode(true);
        mListView_show.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imageButton_back) {
            if (onBack()) {
                finish();
            }
        } else if (id == R.id.imageButton_edit) {
            // 编辑
            isEditStatus = !isEditStatus;
            setEditStatus(isEditStatus);
        } else if (id == R.id.tvCheckedAll) {
            // Which action to take is read from the current label: it shows the plain select-all
            // text unless every item is selected, in which case it reads cancel followed by select
            // all.
            if (TextUtils.equals(tvCheckedAll.getText().toString(), getString(R.string.label_select_all))) {
                mAdapter.setCheckAll(true);
                onCheckedAllEditUiChange(OnCheckedChangeStatus.AllChecked);
            } else {
                mAdapter.setCheckAll(false);
                onCheckedAllEditUiChange(OnCheckedChangeStatus.AllUnchecked);
            }
        } else if (id == R.id.tvDelete) {
            // Only reachable in edit mode, since the bottom bar holding this button is hidden
            // otherwise.
            mAdapter.deleteItemDatas(new OnTaskFinishedListener<Boolean>() {

                @Override
                public void onTaskFinished(Boolean isSuccessful) {
                    // Called for its side effect of leaving edit mode; its return value is not
                    // needed here.
                    onBack();
                    if (isSuccessful) {
                        // An emptied list triggers a full reload; otherwise the total is set to
                        // the remaining count, so the next entry into edit mode sees total equal
                        // to count and skips its reload.
                        if (0 == mAdapter.getCount()) {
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

    /**
     * 设置是否编辑状态
     *
     * @param isEdit true为编辑状态
     */
    private void setEditStatus(boolean isEdit) {
        // Change notification is held off so the edit flag, a possible reload and the UI change
        // end in a single notifyDataSetChanged.
        mAdapter.setNotifyOnChange(false);
        mAdapter.setEditAble(isEdit);
        setEditStatusUI(isEdit);// 更改UI显示
        if (isEdit) {
            // If only part of the collection is loaded, e.g. total 25 but 10 rows shown,
            // everything is reloaded with no limit and the list cleared first, so select-all and
            // delete cover the whole collection.
            if (pager.getTotal() != mAdapter.getCount()) {
                isFirstRefresh_ = true;
                loadData(0, true);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void setEditStatusUI(boolean isEdit) {
        if (isEdit) {
            mImageButton_edit.setText(getString(R.string.cancel));
            llyBottomEdt.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            tvCheckedAll.setText(getString(R.string.label_select_all));
            if (statusBarColor == 1) {
                // Delete starts in the faded color because nothing is selected yet on entering
                // edit mode.
                tvDelete.setTextColor(Color.parseColor("#80e84c3d"));
            } else {
                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE_80, tvDelete);
            }
            tvDelete.setText(getResources().getString(R.string.label_delete));
        } else {
            mImageButton_edit.setText(getString(R.string.edit));
            llyBottomEdt.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when flagged, so returning from a detail screen keeps the current rows and
        // scroll position.
        if (isFirstRefresh_) {
            onRefreshInfo();

        }
        updateReadMode();
        changeTextSize();
        // Redraws rows so they pick up the read mode and text size just applied.
        mAdapter.notifyDataSetChanged();
    }

    private void changeTextSize() {
        TextSizeManager.setTextSize_16_16_18_20(mImageButton_edit);
        TextSizeManager.setTextSize_18_18_20_22(tvCheckedAll, tvDelete);
    }


    /**
     * Normal loads ask for one page with a limit string "offset,pageSize", e.g. "20,10" for the
     * third page of size 10; edit mode passes a null limit to fetch every row.
     */
    private void loadData(int offset, boolean isEdit) {
        String limit = null;
        ArrayList<NewsMessage> entitys = null;
        if (isEdit) {
            limit = null;
        } else if (!isEdit) {
            limit = offset + "," + pager.getPageSize();
        }
        entitys = (ArrayList<NewsMessage>) contentResolve.query(null, null, limit);
        // Three outcomes: rows came back and are appended, an empty result with rows already shown
        // means the end was passed, and otherwise nothing is saved at all.
        if (null != entitys && entitys.size() > 0) {
            mAdapter.setNotifyOnChange(false);
            // Clearing happens only on the first batch after the flag is set, and the adapter's
            // grouping is reset with the data.
            if (isFirstRefresh_) {
                isFirstRefresh_ = false;
                mAdapter.clear();
                mAdapter.setGroup(0);
            }
            for (NewsMessage news : entitys) {
                mAdapter.setNewsGroup(news);
                mAdapter.add(news);
            }
            // Called once after all rows of the batch are added to the adapter.
            mAdapter.groupInsertNews();
            mAdapter.notifyDataSetChanged();

            if (pager.isRefresh) {
                // 如果是刷新则跳到第一个
                mListView_show.smoothScrollToPosition(0);
            }
        } else if (null != entitys && mAdapter.getCount() > 0) {
            // A failed load-more shows a notice and steps the page number back so the next pull-up
            // asks for the same page again.
            if (pager.isLoading) {
                ToastShow.showToast(this, R.string.notice_no_data);
                if (pager.getPageNo() != pager.PAGE_INIT) {
                    pager.setPageNo(pager.getPageNo() - 1);
                }
            }
        } else {
            // With no saved items the edit button is disabled and dimmed, as there is nothing to
            // select.
            if (mAdapter.getCount() == 0) {
                mImageButton_edit.setEnabled(false);
                mImageButton_edit.setAlpha(0.3f);
            }
        }
        // Every outcome hands the list and the current row count to the pager.
        pager.returnUpdateStatus(mListView_show, mAdapter.getCount());
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Refreshes the total from queryCount, resets the page number and loads from offset 0; rows
     * are replaced only if the caller set isFirstRefresh_, which every caller here does first.
     */
    public void onRefreshInfo() {
        pager.isRefresh = true;
        pager.setTotal(contentResolve.queryCount(null, null));
        pager.setPageNo(pager.PAGE_INIT);
        loadData(0, false);
    }

    @Override
    public void onLoadMore() {
        // The isLoading guard stops a second pull-up from starting an overlapping load; the page
        // number is raised first, so moving to page 2 with page size 10 reads from offset 10.
        if (!pager.isLoading) {
            pager.isLoading = true;
            pager.setPageNo(pager.getPageNo() + 1);
            loadData(pager.getPageSize() * (pager.getPageNo() - 1), false);
        }
    }

    public void deleteItem(int position, NewsMessage entity) {
        // The row is dropped from the list only when the delete reports a nonzero result.
        if (contentResolve.delete(entity) != 0) {
            ToastShow.showToast(this, getString(R.string.delete_complete), Toast.LENGTH_LONG);
            removeItem(position);
        }
    }

    /**
     * 从列表中移除一项，列表为空时重新刷新
     *
     * @param position 对应list position
     */
    private void removeItem(int position) {
        mAdapter.remove(position);
        // When the last row goes, a full reload runs so the empty view and edit button state are
        // updated.
        if (mAdapter.getCount() == 0) {
            isFirstRefresh_ = true;
            onRefreshInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 详情页返回后，若已取消收藏则从列表中移除
        if (requestCode == 0x301 && resultCode == 0x301) {
            if (news != null) {
                if (!contentResolve.isCollection(news.url)) {
                    removeItem(mAdapter.getPosition(news));
                }
                news = null;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In edit mode back only leaves edit mode and the key is consumed; otherwise the
            // default handling runs.
            if (!onBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false when it used the back action to leave edit mode, true when the caller may
     * finish the activity.
     */
    private boolean onBack() {
        if (isEditStatus) {
            isEditStatus = !isEditStatus;
            setEditStatus(isEditStatus);
            return false;
        }
        return true;
    }

    @Override
    public String getPageName() {

        return "新闻收藏页面";
    }

    @Override
    public void updateReadMode() {
        // Night mode uses fixed night colors and icon; every other mode uses the launch title
        // color and back icon.
        switch (ReadModeManager.readModeType) {
            case NIGHT:
                ReadModeUtils.setImageResource(R.drawable.pic_btn_back_night, mImageButton_back);
                ReadModeUtils.setTextColor(R.color.color_ffffff, tvTitle, tvCheckedAll, mImageButton_edit, mListView_show.getFootHintView());
                ReadModeUtils.setBackgroundResource(R.color.color_1c1c1e, mListView_show.getFootContentView());
                ReadModeUtils.setBackgroundResource(R.color.color_404043, mListView_show.getViewLine());
                break;
            default:
                ReadModeUtils.setBackgroundResource(R.color.color_ffffff, mListView_show.getFootContentView());
                ReadModeUtils.setBackgroundResource(R.color.color_eeeeee, mListView_show.getViewLine());
                ReadModeUtils.setTextColor(R.color.color_505050, tvCheckedAll);
                mImageButton_back.setImageResource(backBtnResId);
                tvTitle.setTextColor(titleColor);
                mImageButton_edit.setTextColor(titleColor);
                break;
        }
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, findViewById(R.id.rlAll));
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3, llyBottomEdt);
        ViewUtils.setVisibility(viewNightMode, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewNightMode);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, rlTopTitleBar);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_eb_40_aa, viewLine, viewLineTop);
        // The top divider is hidden in night mode after its background has been set.
        if (ReadModeManager.readModeType == ReadModeManager.ReadModeType.NIGHT) {
            ViewUtils.setVisibility(viewLineTop, View.GONE);
        }
        // Status bar color comes from the read-mode resources on every read-mode update.
        StatusBarUtil.setColorForSwipeBack(MyCollectionActivity.this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
    }

    /**
     * Sets the select-all label and the delete button text and color for one of three selection
     * states.
     */
    private void onCheckedAllEditUiChange(OnCheckedChangeStatus status) {
        switch (status) {
            case AllChecked:
                if (statusBarColor == 1) {
                    tvDelete.setTextColor(Color.parseColor("#e84c3d"));
                } else {
                    ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE, tvDelete);
                }
                tvCheckedAll.setText(getString(R.string.cancel));
                tvCheckedAll.append(getString(R.string.label_select_all));
                // With all selected, the delete count is the adapter's full row count.
                tvDelete.setText(String.format(getResources().getString(R.string.label_delete_item), mAdapter.getCount()));
                break;

            case NormalChecked:
                // If the checked count equals the row count, this hands off to AllChecked; e.g. 3
                // of 5 checked shows a delete count of 3 with the select-all label.
                int count = mAdapter.getCheckNum();
                if (count == mAdapter.getCount()) {
                    onCheckedAllEditUiChange(OnCheckedChangeStatus.AllChecked);
                    break;
                }
                if (statusBarColor == 1) {
                    // In calendar style a zero count keeps the faded red, so delete looks inactive
                    // until something is picked.
                    if (count == 0) {
                        tvDelete.setTextColor(Color.parseColor("#80e84c3d"));
                    } else {
                        tvDelete.setTextColor(Color.parseColor("#e84c3d"));
                    }
                } else {
                    ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE, tvDelete);
                }
                tvDelete.setText(String.format(getResources().getString(R.string.label_delete_item), count));
                tvCheckedAll.setText(getString(R.string.label_select_all));
                break;

            case AllUnchecked:
                if (statusBarColor == 1) {
                    tvDelete.setTextColor(Color.parseColor("#80e84c3d"));
                } else {
                    ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE_80, tvDelete);
                }
                tvDelete.setText(getResources().getString(R.string.label_delete));
                tvCheckedAll.setText(getString(R.string.label_select_all));
                break;
        }

    }

    /**
     * No ad setup is done on this page.
     */
    @Override
    public void initAd() {

    }
}
