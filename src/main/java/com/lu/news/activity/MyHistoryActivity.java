/*
 * Shows the news reading history as a paged list with an edit mode for selecting and deleting
 * entries, restyled when opened from the calendar. Records come from ContentResolveHistory one
 * page at a time through loadData, driven by onRefreshInfo on resume and by onLoadMore from the
 * list footer. After each load, back-to-back repeats of a URL within a group are dropped. The
 * isFirstRefresh_ flag is the shared signal: whatever sets it makes the next onResume reload, and
 * the next non-empty load clear the adapter first. Entering edit mode loads every record so that
 * select-all and delete cover the whole history.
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

import com.lu.listener.OnTaskFinishedListener;
import com.lu.news.BaseActivity;
import com.lu.news.R;
import com.lu.news.adapter.MyHistoryAdapter;
import com.lu.news.database.ContentResolveHistory;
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
import com.lu.utils.DateUtils;
import com.lu.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * 浏览历史
 */
public class MyHistoryActivity extends BaseActivity implements
        View.OnClickListener, ZListView.IXListViewListener {
    /**
     * 分页信息
     */
    private Pager pager = new Pager();
    /**
     * 用来标示是否第一次刷新,如果是第一次则会先清空数据
     */
    public boolean isFirstRefresh_;
    public MyHistoryAdapter mAdapter;
    ImageButton mImageButton_back;
    TextView mImageButton_edit;
    ZListView mListView_show;
    public ContentResolveHistory contentResolve;
    public boolean isEditStatus = false;
    public LinearLayout llyBottomEdt;
    private View viewLine;
    public TextView tvCheckedAll;
    public TextView tvDelete;
    private RelativeLayout rlTopTitleBar;
    private TextView tvTitle;
    // 主题色
    private int titleColor;
    // 状态栏颜色
    private int statusBarColor;
    // 返回按钮图标
    private int backBtnResId = R.drawable.pic_btn_back;
    // 下划线
    private int underlineColor;
    View viewNightMode;
    private LinearLayout ll_calendar_top;
    private ImageView iv_calendar_back;
    private TextView tv_calendar_title;
    /**
     * 最上面的横线
     */
    private View viewLineTop;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_collection;
    }

    /**
     * The no-title feature has to be requested before any content is added to the window, so it
     * comes ahead of super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

    }

    @Override
    public String getPageName() {
        return "新闻阅读历史页面";
    }

    @Override
    public void initData() {
        // Each extra falls back to a default when it is absent. A "from" value of "calendar"
        // overrides statusBarColor with 1, which later selects the calendar title bar, the red
        // delete text and the extra tag on detail intents.
        Intent data = getIntent();
        if (data != null) {
            titleColor = data.getIntExtra("titleColor", getResources().getColor(android.R.color.white));
            statusBarColor = data.getIntExtra("statusBarColor", 0);
            backBtnResId = data.getIntExtra("backBtnResId", backBtnResId);
            underlineColor = data.getIntExtra("underlineColor", 0);
            // 从日历进入时使用日历样式的标题栏
            if (data.hasExtra("from") && data.getStringExtra("from").equals("calendar")) {
                statusBarColor = 1;
            } else {
                statusBarColor = data.getIntExtra("statusBarColor", 0);
            }
        }
        isFirstRefresh_ = true;
    }

    @Override
    public void initView() {

        ll_calendar_top = (LinearLayout) findViewById(R.id.titleLeft_lly);
        iv_calendar_back = (ImageView) findViewById(R.id.titleLeft_iv);
        tv_calendar_title = (TextView) findViewById(R.id.titleLeft_txt);
        ll_calendar_top.setVisibility(View.GONE);

        rlTopTitleBar = (RelativeLayout) findViewById(R.id.rlTopTitleBar);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setTextColor(titleColor);
        tvTitle.setText(R.string.label_read_history);
        mImageButton_back = (ImageButton) findViewById(R.id.imageButton_back);
        mImageButton_edit = (TextView) findViewById(R.id.imageButton_edit);
        mListView_show = (ZListView) findViewById(R.id.zlvCollection);
        llyBottomEdt = (LinearLayout) findViewById(R.id.llyBottomEdt);
        viewLine = findViewById(R.id.viewLine);
        tvCheckedAll = (TextView) findViewById(R.id.tvCheckedAll);
        tvDelete = (TextView) findViewById(R.id.tvDelete);
        // When statusBarColor is 1, the calendar header with its own back icon replaces the normal
        // back button and title.
        if (statusBarColor == 1) {
            mImageButton_back.setVisibility(View.GONE);
            ll_calendar_top.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            iv_calendar_back.setImageResource(R.drawable.btn_sel_back_news);
            tv_calendar_title.setText(getResources().getString(R.string.label_read_history));
        } else {
            mImageButton_back.setVisibility(View.VISIBLE);
            ll_calendar_top.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
        }

        mImageButton_edit.setTextColor(titleColor);
        viewLineTop = findViewById(R.id.viewLineTop);
        viewLineTop.setBackgroundResource(underlineColor);
        viewNightMode = findViewById(R.id.viewModeLayer);
        // initListView creates mAdapter, and initListener registers a checkbox listener on it, so
        // this order must stay.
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
            public void onClickCheckListener(CompoundButton buttonView,
                                             boolean isChecked) {
                // An unchecked box with no other checks left means nothing is selected. Any other
                // change goes to NormalChecked, which recounts and may turn into AllChecked.
                if (!isChecked && !mAdapter.isHasCheck()) {
                    onCheckedAllEditUiChange(OnCheckedChangeStatus.AllUnchecked);
                } else {
                    onCheckedAllEditUiChange(OnCheckedChangeStatus.NormalChecked);

                }
            }
        });

        iv_calendar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initAd() {

    }

    private void initListView() {
        ((TextView) findViewById(R.id.tvEmptyDescr))
                .setText(R.string.label_empty_history);
        mListView_show.setEmptyView(findViewById(R.id.llyNoData));
        mListView_show.setXListViewListener(this);
        // Pull-to-refresh is off, which is why onRefresh is empty. Only load-more at the footer
        // fetches further pages.
        mListView_show.setPullRefreshEnable(false);
        mListView_show.setPullLoadEnable(true);
        contentResolve = new ContentResolveHistory(this);

        mListView_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is not an adapter row, so a row's adapter index is position minus
                // one.
                if (position > 0)
                {
                    NewsMessage messages = mAdapter.getItem(position - 1);
                    Intent intent=getIntent();
                    // Type 2 opens a detail only when it has an articleId. A type 2 row without
                    // one, or any type other than 1, 2 or 3, returns here without opening anything
                    // or touching the database.
                    if (messages.newsSourceType == 2 && !TextUtils.isEmpty(messages.articleId)) {
                        Utils.getUcNewsDetailViewIntent(MyHistoryActivity.this, intent, messages);
                    } else if (messages.newsSourceType == 3) {
                        // 视频播放页面
                        Utils.getVideoPlayViewIntent(MyHistoryActivity.this, intent, messages);
                    } else if (messages.newsSourceType == 1) {
                        Utils.getNewsDetailViewIntent(MyHistoryActivity.this, intent, messages);
                    } else {
                        return;
                    }
                    if (statusBarColor == 1){
                        intent.putExtra("from_tag", "from_table_calendar");
                    }
                    intent.putExtra("isFromHistoryAct", true);

                    startActivity(intent);
                    // Runs after the detail is started, so an entry read on an earlier day moves
                    // to today and the list reloads on return.
                    insertDB(messages);
                }

            }
        });
        mAdapter = new MyHistoryAdapter(this, contentResolve);
        mAdapter.setOpenNightMode(true);
        mListView_show.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imageButton_back) {
            if (onBack())
                finish();
        } else if (id == R.id.imageButton_edit) {
            // Flips the field first and passes the new value, so the field and the UI always
            // agree.
            setEditStatus(isEditStatus = !isEditStatus);
        } else if (id == R.id.tvCheckedAll) {
            // Whether this acts as select all or clear all is decided only by the label that
            // onCheckedAllEditUiChange last wrote.
            if (TextUtils.equals(tvCheckedAll.getText().toString(),
                    getString(R.string.label_select_all))) {
                // 全选
                mAdapter.setCheckAll(true);
                onCheckedAllEditUiChange(OnCheckedChangeStatus.AllChecked);
            } else {
                // 取消全选
                mAdapter.setCheckAll(false);
                onCheckedAllEditUiChange(OnCheckedChangeStatus.AllUnchecked);

            }
        } else if (id == R.id.tvDelete) {
            mAdapter.deleteItemDatas(new OnTaskFinishedListener<Boolean>() {

                @Override
                public void onTaskFinished(Boolean data) {
                    // Leaves edit mode once deletion has finished. The return value is not needed
                    // here.
                    onBack();

                    if (data) {
                        // An empty adapter triggers a fresh refresh, which finds no rows and
                        // disables the edit button. Otherwise the pager total is reset to the
                        // remaining count, so setEditStatus's total-versus-count check stays
                        // correct.
                        if (mAdapter.getCount() == 0) {
                            // 刷新删除后数据为0数据
                            isFirstRefresh_ = true;
                            onRefreshInfo();
                        } else {
                            // 重设总页数
                            pager.setTotal(mAdapter.getCount());
                        }
                    }
                }
            });
        }

    }

    private void setEditStatus(boolean isEditStatus) {
        // Notifications are held back while the edit flag and any full load change the adapter,
        // and then sent once at the end.
        mAdapter.setNotifyOnChange(false);
        mAdapter.setEditAble(isEditStatus);
        setEditStatusUI(isEditStatus);

        if (isEditStatus) {
            // 如果全部编辑和总页数不一样,先进行完整加载
            if (pager.getTotal() != mAdapter.getCount()) {
                isFirstRefresh_ = true;
                loadData(0, true);
            }
        }
        mAdapter.notifyDataSetChanged();

    }

    private void setEditStatusUI(boolean isEditStatus) {
        if (isEditStatus) {
            mImageButton_edit.setText(getString(R.string.cancel));
            llyBottomEdt.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            tvCheckedAll.setText(getString(R.string.label_select_all));
            // Entering edit mode starts with nothing checked, so the delete label is shown in its
            // dimmed colour: a semi-transparent red in calendar style, otherwise the 80% blue.
            if (statusBarColor == 1){
                tvDelete.setTextColor(Color.parseColor("#80e84c3d"));
            }else{
                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE_80,tvDelete);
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

        // Reloads only when a flag-setting event has happened since the last load, such as the
        // first start or returning from a detail that rewrote a record. Read mode and text sizes
        // are reapplied on every resume.
        if (isFirstRefresh_) {
            onRefreshInfo();
        }

        updateReadMode();
        TextSizeManager.setTextSize_16_16_18_20(mImageButton_edit);
        TextSizeManager.setTextSize_18_18_20_22(tvCheckedAll, tvDelete);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * @param offset   加载的偏移位置
     * @param loadFull true 完整加载
     */
    private void loadData(int offset, boolean loadFull) {

        // A paged load passes a limit string "offset,pageSize". For example, with a page size of
        // 20, page 3 gives "40,20". A full load passes a null limit.
        String limit = null;
        if (!loadFull) {
            limit = offset + "," + pager.getPageSize();
        }

        ArrayList<NewsMessage> newsList = (ArrayList<NewsMessage>) contentResolve
                .query(null, null, limit);
        if (newsList != null && newsList.size() > 0) {
            // 有数据

            mAdapter.setNotifyOnChange(false);
            // The first load after the flag is set replaces the list and resets grouping. Later
            // loads append to it.
            if (isFirstRefresh_) {
                isFirstRefresh_ = false;
                mAdapter.clear();
                mAdapter.setGroup(0);
            }
            Iterator<NewsMessage> iterator = newsList.iterator();
            while (iterator.hasNext()) {
                NewsMessage iteratorNews = iterator.next();
                // Each message is assigned its group before it is added. groupInsertNews then runs
                // once over the whole batch.
                mAdapter.setNewsGroup(iteratorNews);
                mAdapter.add(iteratorNews);
            }
            mAdapter.groupInsertNews();
            mAdapter.notifyDataSetChanged();
            // 加入了数据刷新操作
            if (pager.isRefresh) {
                mListView_show.smoothScrollToPosition(0);
            }
        } else if (newsList != null && mAdapter.getCount() > 0) {
            if (pager.isLoading) {
                ToastShow.showToast(this, R.string.notice_no_data);

                if (pager.getPageNo() != 1)
                    pager.setPageNo(pager.getPageNo() - 1);// 退回没加载的那页
            }

        } else if (mAdapter.getCount() == 0) {
            mImageButton_edit.setEnabled(false);
            mImageButton_edit.setAlpha(0.3f);
        }

        pager.returnUpdateStatus(mListView_show, mAdapter.getCount());

        // 同一分组内去掉与上一条url相同的重复记录
        if (mAdapter.getObjects().size() > 0) {
            ArrayList<Integer> removeList = new ArrayList<>();
            int group = -1;
            String url = "";

            for (int i = 0; i < mAdapter.getObjects().size(); i++) {
                NewsMessage item = (NewsMessage) mAdapter.getObjects().get(i);
                if (item.group == group) {
                    if (!TextUtils.isEmpty(item.url)) {
                        if (item.url.equals(url)) {
                            removeList.add(i);
                        } else {
                            url = item.url;
                        }
                    }
                } else {
                    group = item.group;
                    String articleId = item.articleId;
                    url = item.url;
                }

            }
            // Removes from the highest index down so that earlier indices in removeList stay
            // valid. The list is edited directly, so a notify follows.
            for (int i = removeList.size() - 1; i >= 0; i--) {
                int position = removeList.get(i);
                mAdapter.getObjects().remove(position);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新数据
     */
    public void onRefreshInfo() {
        // Starts again from page 1 at offset 0, with the total taken from the full row count. The
        // isRefresh flag makes loadData scroll back to the top.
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
        // The isLoading guard stops a second load-more from starting while one is already marked
        // as loading. The page number is raised before the offset is computed, so with a page size
        // of 20, going to page 2 loads from offset 20.
        if (!pager.isLoading) {
            pager.isLoading = true;
            pager.setPageNo(pager.getPageNo() + 1);
            loadData(pager.getPageSize() * (pager.getPageNo() - 1), false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When edit mode is active, the back key only leaves edit mode and the event is
            // consumed. Otherwise it goes to the normal back handling.
            if (!onBack())
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false when it has just left edit mode, and true when the caller may finish the
     * activity.
     */
    private boolean onBack() {
        if (isEditStatus) {
            setEditStatus(isEditStatus = !isEditStatus);
            return false;
        } else {

            return true;
        }
    }


    /**
     * 非当天浏览的记录更新时间戳后重新写入历史
     */
    private void insertDB(NewsMessage data) {

        // A record already dated today is left alone. An older one gets the current time and is
        // inserted again, and the flag makes the next resume reload it into today's position.
        boolean isToday = DateUtils.isToday(data.timestamp);
        if (!isToday) {
            isFirstRefresh_ = true;
            data.timestamp = Calendar.getInstance().getTimeInMillis();
            contentResolve.insert(data);
        }

    }

    @Override
    public void updateReadMode() {
        // Night mode uses fixed light-on-dark colours. The default branch restores the title
        // colour and back icon taken from the intent extras.
        switch (ReadModeManager.readModeType) {
            case NIGHT:
                ReadModeUtils.setImageResource(R.drawable.pic_btn_back_night, new ImageView[]{mImageButton_back});
                ReadModeUtils.setTextColor(R.color.color_ffffff, tvTitle, tvCheckedAll,
                        mImageButton_edit, mListView_show.getFootHintView());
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
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1,
                findViewById(R.id.rlAll));
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3, llyBottomEdt);
        ViewUtils.setVisibility(viewNightMode, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewNightMode);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, rlTopTitleBar);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_eb_40_aa, viewLine, viewLineTop);
        // Runs after the background is set so that, in night mode, hiding the top line takes
        // effect over it.
        if (ReadModeManager.readModeType == ReadModeManager.ReadModeType.NIGHT) {
            ViewUtils.setVisibility(viewLineTop, View.GONE);
        }
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
    }

    private void onCheckedAllEditUiChange(OnCheckedChangeStatus status) {
        switch (status) {
            case AllChecked:
                // Calendar style uses a fixed red for the active delete label. Otherwise the
                // read-mode blue is used.
                if (statusBarColor == 1){
                    tvDelete.setTextColor(Color.parseColor("#e84c3d"));
                }else{
                    ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE, tvDelete);
                }
                // The label becomes "cancel" followed by "select all", which is how the
                // tvCheckedAll click later tells that a second tap should clear the selection.
                tvCheckedAll.setText(getString(R.string.cancel));
                tvCheckedAll.append(getString(R.string.label_select_all));
                // With everything checked, the delete label shows the full adapter count rather
                // than a separately counted number.
                tvDelete.setText(String.format(getResources().getString(
                        R.string.label_delete_item), mAdapter.getCount()));

                break;
            case AllUnchecked:
                if (statusBarColor == 1){
                    tvDelete.setTextColor(Color.parseColor("#80e84c3d"));
                }else{
                    ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE_80,tvDelete);
                }

                tvDelete.setText(getResources().getString(R.string.label_delete));
                tvCheckedAll.setText(getString(R.string.label_select_all));
                break;
            case NormalChecked:
                int checkCount = mAdapter.getCheckNum();
                // When the last unchecked row has just been checked, the count equals the adapter
                // size, so the AllChecked layout is used instead.
                if (checkCount == mAdapter.getCount()) {
                    onCheckedAllEditUiChange(OnCheckedChangeStatus.AllChecked);
                } else {
                    if (statusBarColor == 1){
                        // Only calendar style dims the delete label when nothing is checked. The
                        // default style always uses the full blue here.
                        if (0 == checkCount){
                            tvDelete.setTextColor(Color.parseColor("#80e84c3d"));
                        }else{
                            tvDelete.setTextColor(Color.parseColor("#e84c3d"));
                        }

                    }else{
                        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE, tvDelete);
                    }

                    tvDelete.setText(String.format(getResources().getString(
                            R.string.label_delete_item), checkCount));
                    tvCheckedAll.setText(getString(R.string.label_select_all));
                }
                break;
            default:
                break;
        }
    }
}
