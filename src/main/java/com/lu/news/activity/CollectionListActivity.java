/*
 * Shows the saved news items from ContetResolveCollection in a paged ZListView, opens a detail
 * screen when an item is tapped, and offers an edit mode where items can be checked and deleted.
 * Rows arrive through loadData, which queries the resolver with an "offset,pageSize" limit (or no
 * limit when every row is wanted), appends them to MyCollectionAdapter with grouping, and then
 * hands the list and count to the Pager. The isFirstRefresh_ flag is shared state: when it is set,
 * the next non-empty load clears the adapter first. Title and status bar colours come from launch
 * extras, and updateReadMode reapplies them for night or day mode.
 */
package com.lu.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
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
import com.lu.news.view.TitleBarTypeOne;
import com.lu.news.view.ToastShow;
import com.lu.news.view.zlist.widget.ZListView;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;

import java.util.List;

public class CollectionListActivity extends BaseActivity implements View.OnClickListener,
        ZListView.IXListViewListener {
    ZListView mListView_show;
    View viewNightMode;

    /**
     * Supplies the list rows and counts, and is also used for single deletes and for the
     * isCollection check after returning from a detail screen.
     */
    ContetResolveCollection contentResolve;

    MyCollectionAdapter mAdapter;


    private TitleBarTypeOne titleBarTypeOne;
    /**
     * Holds the page number, page size, total row count and the isRefresh/isLoading flags that
     * loadData and onLoadMore read.
     */
    private Pager pager = new Pager();
    /**
     * The item last opened from the list, kept so onActivityResult can drop it if it is no longer
     * collected.
     */
    private NewsMessage news = null;

    private TextView tvTitle;
    public LinearLayout llyBottomEdt;
    private View viewLine;
    public TextView tvCheckedAll;
    public TextView tvDelete;
    private View viewLineTop;

    /**
     * When true, the next load that returns rows clears the adapter and resets group 0 before
     * appending, and loadData then resets the flag.
     */
    public boolean isFirstRefresh_;
    public boolean isEditStatus = false;


    private RelativeLayout rlTopTitleBar;
    private int titleColor;
    private int titleBgColor;
    private boolean isShowStatus;
    private int statusBarColor;
    private int backBtnResId = R.drawable.pic_btn_back;
    private int underlineColor;
    private boolean isOpenNightMode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection_list;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            // Only titleColor defaults to a resolved colour value; titleBgColor, statusBarColor
            // and underlineColor are used as resource ids (setBackgroundResource, getColor), so
            // callers must pass ids for those three.
            titleColor = intent.getIntExtra("titleColor", getResources().getColor(android.R.color.white));
            titleBgColor = intent.getIntExtra("titleBgColor", R.color.color_333333);
            statusBarColor = intent.getIntExtra("statusBarColor", 0);
            isShowStatus = intent.getBooleanExtra("isShowStatusbar", true);
            backBtnResId = intent.getIntExtra("backBtnResId", backBtnResId);
            underlineColor = intent.getIntExtra("underlineColor", 0);
            isOpenNightMode = intent.getBooleanExtra("is_open_night_mode",false);
        }

        // Makes the first onResume load page one.
        isFirstRefresh_ = true;
    }

    @Override
    public void initView() {
        titleBarTypeOne = (TitleBarTypeOne) findViewById(R.id.title_bar_type_one);
        titleBarTypeOne.setLeftImg(R.drawable.btn_sel_back_news);
        mListView_show = (ZListView) findViewById(R.id.zlvCollection);
        llyBottomEdt = (LinearLayout) findViewById(R.id.llyBottomEdt);
        viewLine = findViewById(R.id.viewLine);
        tvCheckedAll = (TextView) findViewById(R.id.tvCheckedAll);
        tvDelete = (TextView) findViewById(R.id.tvDelete);
        rlTopTitleBar = (RelativeLayout) findViewById(R.id.rlTopTitleBar);
        rlTopTitleBar.setBackgroundResource(titleBgColor);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setTextColor(titleColor);

        viewLineTop = findViewById(R.id.viewLineTop);
        viewLineTop.setBackgroundResource(underlineColor);

        viewNightMode = findViewById(R.id.viewModeLayer);

        // initListView must run before initListener, because initListener registers a callback on
        // mAdapter, which initListView creates.
        initListView();
        initListener();

        updateReadMode();

        // A statusBarColor of 0 means none was given, so the status bar takes the title bar
        // colour; otherwise the given colour is applied with an extra 255 argument.
        if(isShowStatus){
            if(statusBarColor==0){
                StatusBarUtil.setColor(this, this.getResources().getColor(titleBgColor));
            }else {
                StatusBarUtil.setColor(this, this.getResources().getColor(statusBarColor), 255);
            }
        }

    }

    @Override
    public void initListener() {
        titleBarTypeOne.setOnClickLeftImgListener(new TitleBarTypeOne.OnClickLeftImgListener() {
            @Override
            public void onLeftImgListener() {

            }
        });

        titleBarTypeOne.setOnClickRightTxtListener(new TitleBarTypeOne.OnClickcRightTvListener() {
            @Override
            public void onRightTvListener() {

            }
        });
        tvCheckedAll.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        // While any item is still checked (this one, or another the adapter reports),
        // NormalChecked recounts; only an uncheck that leaves nothing checked resets the bar to
        // AllUnchecked.
        mAdapter.setOnCheckedChangeListener(new OnClickCheckBoxListener() {
            @Override
            public void onClickCheckListener(CompoundButton buttonView, boolean isChecked) {
                if (isChecked || mAdapter.isHasCheck()) {
                    onCheckedAllEditUiChange(OnCheckedChangeStatus.NormalChecked);
                    return;
                }
                onCheckedAllEditUiChange(OnCheckedChangeStatus.AllUnchecked);
            }
        });
    }

    private void initListView() {
        mListView_show.setEmptyView(findViewById(R.id.llyNoData));
        mListView_show.setXListViewListener(this);
        // Pull-to-refresh is off and load-more is on, so onLoadMore is the only list callback that
        // fetches rows.
        mListView_show.setPullRefreshEnable(false);
        mListView_show.setPullLoadEnable(true);
        contentResolve = new ContetResolveCollection(this);
        mListView_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is ignored and the rest are shifted down by one to index the adapter,
                // e.g. tapping position 3 opens adapter item 2.
                if (position <= 0) {
                    return;
                }
                int mPostion = position - 1;
                news = mAdapter.getItem(mPostion);
                // The launching intent is reused and handed to Utils for the item's source type.
                // For any other newsSourceType nothing is started.
                Intent mIntent = getIntent();
                //拼接wap版uc新闻页
                if (news.newsSourceType == 2
                        && !TextUtils.isEmpty(news.articleId)) {
                    Utils.getUcNewsDetailViewIntent(CollectionListActivity.this, mIntent, news);
                }else if (news.newsSourceType == 3) {
                    Utils.getVideoPlayViewIntent(CollectionListActivity.this, mIntent, news);
                }
                else if(news.newsSourceType == 1){
                    Utils.getNewsDetailViewIntent(CollectionListActivity.this, mIntent, news);
                } else {
                    return;
                }
                // The request code 0x301 is matched again in onActivityResult.
                startActivityForResult(mIntent, 0x301);
            }
        });
        // The adapter gets the resolver as well, because its deleteItemDatas removes checked rows
        // itself.
        mAdapter = new MyCollectionAdapter(this, contentResolve);
        mAdapter.setOpenNightMode(isOpenNightMode);

        mListView_show.setAdapter(mAdapter);
    }

    /**
     * 按钮事件处理
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.imageButton_back:
                if (onBack()) {
                    finish();
                }
                break;
            case R.id.imageButton_edit:
                isEditStatus = !isEditStatus;
                setEditStatus(isEditStatus);
                break;
            case R.id.tvCheckedAll:
                // The label decides the direction: it reads label_select_all unless every item is
                // checked, so a tap selects all, and a tap on the AllChecked label unchecks all.
                if (TextUtils.equals(tvCheckedAll.getText().toString(), getString(R.string.label_select_all))) {
                    mAdapter.setCheckAll(true);
                    onCheckedAllEditUiChange(OnCheckedChangeStatus.AllChecked);
                } else {
                    mAdapter.setCheckAll(false);
                    onCheckedAllEditUiChange(OnCheckedChangeStatus.AllUnchecked);
                }
                break;
            case R.id.tvDelete:
                // After the delete, onBack leaves edit mode. If the list is now empty it is
                // reloaded from page one; otherwise the pager total is set to the rows still
                // shown.
                mAdapter.deleteItemDatas(new OnTaskFinishedListener<Boolean>() {
                    @Override
                    public void onTaskFinished(Boolean result) {
                        onBack();
                        if (!result){
                            return;
                        }
                        if(mAdapter.getCount() == 0){
                            isFirstRefresh_ = true;
                            onRefreshInfo();
                        }else{
                            pager.setTotal(mAdapter.getCount());
                        }
                    }
                });
                break;
        }
    }

    /**
     * 更新编辑状态
     */
    private void setEditStatus(boolean isEditStatus) {
        // Change notifications are held back while the editable flag and a possible full reload
        // alter the data, then sent once at the end.
        mAdapter.setNotifyOnChange(false);
        mAdapter.setEditAble(isEditStatus);
        setEditStatusUI(isEditStatus);
        if (isEditStatus) {
            // If not every collected row is loaded yet, all of them are reloaded without a limit
            // so select-all and delete cover the whole collection, e.g. total 25 with 10 loaded
            // loads all 25.
            if (pager.getTotal() != mAdapter.getCount()) {
                isFirstRefresh_ = true;
                loadData(0, true);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * UI变更情况
     *
     * @param isStart:true:开始编辑;false:编辑完成
     */
    private void setEditStatusUI(boolean isStart) {
        // Starting an edit resets the bottom bar to the select-all label and the plain delete
        // label in the faded colour.
        if (isStart) {
            titleBarTypeOne.setRightTv(getString(R.string.cancel));
            llyBottomEdt.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            tvCheckedAll.setText(getString(R.string.label_select_all));
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE_80,tvDelete);
            tvDelete.setText(getResources().getString(R.string.label_delete));
        } else {
            titleBarTypeOne.setRightTv(getString(R.string.edit));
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
        // Only a flagged refresh reloads; otherwise the pages already loaded stay in place.
        if (isFirstRefresh_) {
            onRefreshInfo();
        }
        updateReadMode();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 加载数据
     */
    private void loadData(int postTotal, boolean isAllLoadData) {
        List<NewsMessage> posts = null;
        String sLimit = null;
        // The limit is "offset,pageSize", e.g. offset 20 with page size 10 gives "20,10"; with
        // isAllLoadData it stays null and the query has no limit.
        if (!isAllLoadData) {
            StringBuilder sb = new StringBuilder();
            sb.append(postTotal);
            sb.append(",");
            sb.append(pager.getPageSize());
            sLimit = sb.toString();
        }
        posts = contentResolve.query(null,
                null, sLimit);
        if (null != posts && posts.size() > 0) {
            mAdapter.setNotifyOnChange(false);
            if (isFirstRefresh_) {
                isFirstRefresh_ = false;
                mAdapter.clear();
                mAdapter.setGroup(0);//将第一组重置
            }
            // Each item is assigned its group before it is added, and groupInsertNews runs once
            // after the whole batch.
            for (NewsMessage item : posts) {
                mAdapter.setNewsGroup(item);
                mAdapter.add(item);//把新数据加入列表中
            }
            mAdapter.groupInsertNews();
            mAdapter.notifyDataSetChanged();

            // A refresh scrolls back to the top.
            if (pager.isRefresh) {
                mListView_show.smoothScrollToPosition(0);
            }
        } else if (null != posts && mAdapter.getCount() > 0) {
            if (pager.isLoading) {
                ToastShow.showToast(this,R.string.notice_no_data);
                if (pager.getPageNo() != 1) {
                    pager.setPageNo(pager.getPageNo() - 1);
                }
            }
        } else {
            mAdapter.getCount();
        }
        // Runs whatever the query returned, so the pager can update the list for the current item
        // count.
        pager.returnUpdateStatus(mListView_show, mAdapter.getCount());
    }

    /**
     * Reloads from page one with a fresh total from queryCount; the adapter is cleared only if
     * isFirstRefresh_ is set.
     */
    public void onRefreshInfo() {
        pager.isRefresh = true;
        pager.setTotal(contentResolve.queryCount(null, null));
        pager.setPageNo(1);
        loadData(0, false);
    }

    @Override
    public void onLoadMore() {
        // While isLoading is set, further calls are ignored. The offset is pageSize × (new page −
        // 1), e.g. page size 10 moving to page 3 reads from offset 20.
        if (!pager.isLoading) {
            pager.isLoading = true;
            pager.setPageNo(pager.getPageNo() + 1);
            loadData(pager.getPageSize() * (pager.getPageNo() - 1), false);
        }
    }

    /**
     * The toast is shown and the row removed only when the resolver reports a non-zero delete
     * count.
     */
    public void deleteItem(int position, NewsMessage mItem) {
        if ((contentResolve.delete(mItem)) != 0) {
            ToastShow.showToast(this, getString(R.string.delete_complete), Toast.LENGTH_LONG);
            removeItem(position);
        }
    }

    /**
     * Removing the last row reloads from the first page, so rows from pages not yet loaded can
     * fill the list.
     */
    private void removeItem(int position) {
        mAdapter.remove(position);
        if (mAdapter.getCount() == 0) {
            isFirstRefresh_ = true;
            onRefreshInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 0x301. If the resolver no longer reports the opened item's url as
        // collected, the row is removed. The field is then cleared so a later result cannot act on
        // it again.
        if (requestCode == 0x301 && resultCode == 0x301 && news != null) {
            if (!contentResolve.isCollection(news.url)) {
                int mPosition = mAdapter.getPosition(news);
                removeItem(mPosition);
            }
            news = null;
        }
    }

    /**
     * 返回事件监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // In edit mode the back key is consumed to leave edit mode instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 重写返回事件
            if (!onBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false after leaving edit mode and true when not editing; callers finish or pass the
     * key on only when it is true.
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
    public void updateReadMode() {
        View[] bgViews = new View[]{
                (View) findView(R.id.rlAll),llyBottomEdt
        };
        // NIGHT applies dark colours only when isOpenNightMode is set; otherwise NIGHT leaves the
        // views unchanged.
        switch (ReadModeManager.readModeType){
            case NIGHT:
                if(isOpenNightMode) {
                    ReadModeUtils.setBackgroundResource(R.color.color_4a4a4a, bgViews);
                    ReadModeUtils.setBackgroundResource(R.color.color_404040,rlTopTitleBar);
                    ReadModeUtils.setBackgroundResource(R.color.color_585858,mListView_show.getFootContentView());
                    ReadModeUtils.setBackgroundResource(R.color.color_8a8a8a,viewLine,viewLineTop,mListView_show.getViewLine());
                    viewNightMode.setVisibility(View.VISIBLE);
                    if(isShowStatus) {
                        StatusBarUtil.setColorForSwipeBack(this, this.getResources().getColor(R.color.color_404040));
                    }
                }
                break;
            default:
                ReadModeUtils.setBackgroundResource(R.color.color_ffffff,bgViews);
                ReadModeUtils.setBackgroundResource(R.color.color_ffffff,rlTopTitleBar,mListView_show.getFootContentView());
                ReadModeUtils.setBackgroundResource(R.color.color_eeeeee,mListView_show.getViewLine());
                ReadModeUtils.setTextColor(R.color.color_505050,tvCheckedAll);

                // Applied after the generic white colours so the colours from the launch extras
                // take effect for the title bar, lines and status bar.
                rlTopTitleBar.setBackgroundResource(titleBgColor);
                tvTitle.setTextColor(titleColor);
                viewLine.setBackgroundResource(underlineColor);
                viewLineTop.setBackgroundResource(underlineColor);
                viewNightMode.setVisibility(View.GONE);
                if(isShowStatus) {
                    if (statusBarColor == 0) {
                        StatusBarUtil.setColor(this, this.getResources().getColor(titleBgColor));
                    } else {
                        StatusBarUtil.setColor(this, this.getResources().getColor(statusBarColor), 255);
                    }
                }
                break;
        }
    }

    private void onCheckedAllEditUiChange(OnCheckedChangeStatus checkStatus) {
        switch (checkStatus) {
            case NormalChecked:
                // If every item is checked, this falls through to AllChecked; otherwise the delete
                // label shows the count, e.g. 3 of 10 checked formats label_delete_item with 3.
                int checkCount = mAdapter.getCheckNum();
                if (checkCount == mAdapter.getCount()) {
                    onCheckedAllEditUiChange(OnCheckedChangeStatus.AllChecked);
                } else {
                    ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE,tvDelete);
                    tvDelete.setText(String.format(getResources().getString(R.string.label_delete_item), checkCount));
                    tvCheckedAll.setText(getString(R.string.label_select_all));
                }
                break;
            case AllChecked:
                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE,tvDelete);
                // The label becomes cancel followed by select-all, which no longer equals
                // label_select_all, so the next tap in onClick unchecks everything.
                tvCheckedAll.setText(getString(R.string.cancel));
                tvCheckedAll.append(getString(R.string.label_select_all));
                tvDelete.setText(String.format(getResources().getString(R.string.label_delete_item), mAdapter.getCount()));
                break;
            case AllUnchecked:
                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE_80,tvDelete);
                tvDelete.setText(getResources().getString(R.string.label_delete));
                tvCheckedAll.setText(getString(R.string.label_select_all));
                break;

            default:
                break;
        }
    }

    @Override
    public String getPageName() {
        return "新闻收藏页面";
    }

    @Override
    public void initAd() {

    }

    /**
     * Left empty because pull-to-refresh is disabled in initListView.
     */
    @Override
    public void onRefresh() {

    }
}
