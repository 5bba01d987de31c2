/*
 * Shows the downloaded-video list with a header row that stands for all unfinished downloads, and
 * lets the user select and delete entries. Intent extras styling the title bar are read in
 * initData before initView applies them and builds the list, and initListener then wires clicks.
 * Each onResume reloads records only while isFirstRefresh_ is set; the load splits completed
 * records into adapter items and unfinished ones into downloadingRecords, and that list decides
 * whether the header is shown. Edit mode shows checkboxes and the bottom bar, and back or delete
 * first leaves edit mode. Every Rx subscription goes into compositeDisposable, which onDestroy
 * disposes.
 */
package com.lu.news.download;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lu.downloadapp.utils.FileUtils;
import com.lu.listener.OnTaskFinishedListener;
import com.lu.news.BaseActivity;
import com.lu.news.R;
import com.lu.news.download.adapter.DownloadedFileAdapter;
import com.lu.news.download.bean.DownloadEntity;
import com.lu.news.enums.OnCheckedChangeStatus;
import com.lu.news.listener.OnClickCheckBoxListener;
import com.lu.news.view.DialogAlertCustomUtils;
import com.lu.news.view.ToastShow;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.rxdownload.db.DataBaseHelper;
import com.lu.rxdownload.entity.DownloadRecord;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频缓存管理
 */
public class DownloadManagerActivity extends BaseActivity implements View.OnClickListener {

    TextView mImageButton_edit;
    ImageButton mImageButton_back;
    private TextView tvDownloadName;

    public TextView tvCheckedAll;
    public TextView tvDelete;
    public LinearLayout llyDownload;
    public CheckBox chkBoxDownload;
    private View headview;
    public LinearLayout llyBottomEdt;
    public LinearLayout emptyView;
    ListView mListView_show;
    /**
     * Layout params of the header's content row; setEditStatusUI changes their left margin to make
     * room for the checkbox in edit mode.
     */
    private LinearLayout.LayoutParams layoutParams;

    public DownloadedFileAdapter mAdapter;// 已下载视频列表

    private View viewLine;
    private int titleColor;
    /**
     * Holds a color resource id, not a color value: it goes to setBackgroundResource and
     * getColor(). The default is a resource id for the same reason.
     */
    private int titleBgColor;
    /**
     * Color resource id for the status bar; 0 means none was passed, and updateReadMode then falls
     * back to titleBgColor.
     */
    private int statusBarColor;
    private boolean isShowStatus;
    private View viewBg;
    /**
     * Resource id given to setBackgroundResource for the top underline.
     */
    private int underlineColor;
    private RelativeLayout rlTopTitleBar;
    private TextView tvTitle;
    /**
     * Toggled by the edit button and by onBack; the adapter's edit flag is kept in step through
     * setEditStatus.
     */
    public boolean isEditStatus = false;
    /**
     * Default back icon, replaced in initData when the caller passes "backBtnResId".
     */
    private int backBtnResId = R.drawable.pic_btn_back;

    /**
     * Collects every subscription made here so onDestroy can dispose of them together.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * 正在下载列表
     */
    private List<DownloadRecord> downloadingRecords = new ArrayList<>();
    private boolean isOpenNightMode;//APP内是否开启夜间模式
    View viewNightMode;
    /**
     * 是否为初次加载
     */
    public boolean isFirstRefresh_;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_manager;
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            // When the intent has no extra, each getIntExtra falls back to its default; the title
            // text color defaults to white as a color value.
            titleColor = intent.getIntExtra("titleColor", getResources().getColor(android.R.color.white));
            titleBgColor = intent.getIntExtra("titleBgColor", R.color.color_333333);
            statusBarColor = intent.getIntExtra("statusBarColor", 0);
            isShowStatus = intent.getBooleanExtra("isShowStatusbar", true);
            backBtnResId = intent.getIntExtra("backBtnResId", backBtnResId);
            underlineColor = intent.getIntExtra("underlineColor", 0);
            isOpenNightMode = intent.getBooleanExtra("is_open_night_mode", false);
        }
        // Set so the first onResume runs loadData.
        isFirstRefresh_ = true;
    }

    @Override
    public void initView() {
        //返回
        mImageButton_back = (ImageButton) findViewById(R.id.imageButton_back);
        viewBg = findViewById(R.id.rlAll);
        //编辑
        mImageButton_edit = (TextView) findViewById(R.id.imageButton_edit);
        viewNightMode=findViewById(R.id.viewModeLayer);
        //下部的编辑控件
        llyBottomEdt = (LinearLayout) findViewById(R.id.llyBottomEdt);
        tvCheckedAll = (TextView) findViewById(R.id.tvCheckedAll);
        tvDelete = (TextView) findViewById(R.id.tvDelete);
        //空白控件
        ((TextView) findViewById(R.id.tvEmptyDescr)).setText(R.string.label_empty_cached_video);
        ((ImageView) findViewById(R.id.ivEmpty)).setImageResource(R.drawable.pic_empty_video);
        emptyView = (LinearLayout) findViewById(R.id.llyNoData);
        //列表
        mListView_show = (ListView) findViewById(R.id.listView_show);
        //编辑按钮下的底线
        viewLine = findViewById(R.id.viewLine);

        rlTopTitleBar = (RelativeLayout) findViewById(R.id.rlTopTitleBar);
        // setBackgroundResource is used here, so titleBgColor must be a resource id.
        rlTopTitleBar.setBackgroundResource(titleBgColor);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.label_my_video);
        tvTitle.setTextColor(titleColor);
        mImageButton_edit.setTextColor(titleColor);
        mImageButton_back.setImageResource(backBtnResId);
        // With the default underlineColor of 0, setBackgroundResource is called with resource id
        // 0.
        findViewById(R.id.viewLineTop).setBackgroundResource(underlineColor);

        // The header and adapter must exist before updateReadMode and initListener, because both
        // use headview, llyDownload and chkBoxDownload.
        initListView();
        updateReadMode();
    }

    private void initListView() {

        // 添加header view
        headview = LayoutInflater.from(this).inflate(R.layout.layout_manager_video_headview, null);
        llyDownload = headview.findViewById(R.id.llyDownload);
        chkBoxDownload = headview.findViewById(R.id.chkBoxDownload);
        layoutParams = (LinearLayout.LayoutParams) headview.findViewById(R.id.llyContent).getLayoutParams();
        tvDownloadName = headview.findViewById(R.id.tvDownloadName);
        // Appends an ellipsis to the text the layout gave the header label.
        tvDownloadName.append("...");
        // The adapter also carries the download client used by every load and delete here, through
        // getmRxDownload().
        mAdapter = new DownloadedFileAdapter(this,isOpenNightMode);
        mListView_show.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        mImageButton_edit.setOnClickListener(this);
        mImageButton_back.setOnClickListener(this);
        tvCheckedAll.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        llyDownload.setOnClickListener(this);

        // 当已下载列表，处于编辑状态时，点击头部的标签时，进行多选
        chkBoxDownload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The count goes back to the plain label only when the header is unchecked and no
                // adapter item is checked; any other state is recounted in NormalChecked.
                if (!isChecked && !mAdapter.isHasCheck()) {
                    //未选播放列表 ==0&&已下载列表==0
                    onCheckedAllEditUiChange(OnCheckedChangeStatus.AllUnchecked);
                } else {
                    onCheckedAllEditUiChange(OnCheckedChangeStatus.NormalChecked);
                }
            }
        });

        // 当已下载列表，处于编辑状态时，点击条目项进行多选处理
        mAdapter.setOnCheckedChangeListener(new OnClickCheckBoxListener() {
            @Override
            public void onClickCheckListener(CompoundButton buttonView, boolean isChecked) {
                // The header checkbox is checked too, so unchecking one item resets the labels
                // only if nothing at all stays selected.
                if (!isChecked && !chkBoxDownload.isChecked() && !mAdapter.isHasCheck()) {
                    //未选播放列表 ==0&&已下载列表==0
                    onCheckedAllEditUiChange(OnCheckedChangeStatus.AllUnchecked);
                } else {
                    onCheckedAllEditUiChange(OnCheckedChangeStatus.NormalChecked);
                }
            }
        });
    }

    private void loadData() {
        // Requests records for flag 0 and then sorts them itself in map, so each record ends up
        // either in the list or in downloadingRecords.
        Disposable disposable = mAdapter.getmRxDownload().getDownloadRecordsByFlag(0)
                .map(new Function<List<DownloadRecord>, List<DownloadEntity>>() {
                    @Override
                    public List<DownloadEntity> apply(List<DownloadRecord> list) throws Exception {
                        List<DownloadEntity> mList = new ArrayList<>();
                        // The list is refilled on each load, so the header reflects only the
                        // latest query.
                        DownloadManagerActivity.this.downloadingRecords.clear();
                        for (DownloadRecord record : list) {
                            // 9995: 已下载完成
                            if (record.getFlag() == DataBaseHelper.FLAG_COMPLETED) {
                                DownloadEntity downloadEntity = new DownloadEntity();
                                downloadEntity.setDownloadRecord(record);
                                mList.add(downloadEntity);
                                Log.i(getClass().getSimpleName(), "DownloadEntity=" + downloadEntity.toString());
                            } else {
                                downloadingRecords.add(record);
                            }
                        }

                        return mList;
                    }
                }).subscribe(new Consumer<List<DownloadEntity>>() {
                    @Override
                    public void accept(List<DownloadEntity> list) throws Exception {
                        // Runs first so the header is added or removed from the freshly built
                        // downloadingRecords before the empty check below reads the header count.
                        changeHeadViewToListView(ChangeHeadViewStatus.Other);
                        mAdapter.clear();
                        // Notification is off while addAll runs, and the single
                        // notifyDataSetChanged after it redraws once instead of once per item.
                        mAdapter.setNotifyOnChange(false);
                        if (list != null && !list.isEmpty()) {
                            mAdapter.addAll(list);
                        }
                        mAdapter.notifyDataSetChanged();
                        setEmptyViewVisible();
                        // Cleared so later resumes skip reloading until the header click sets it
                        // again.
                        isFirstRefresh_ = false;
                    }
                });

        compositeDisposable.add(disposable);
    }

    private void setEmptyViewVisible() {
        // The empty view shows only when there are no completed items and no header; the header
        // counts as content because it stands for unfinished downloads.
        if (mAdapter.getCount() == 0 && mListView_show.getHeaderViewsCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            // The edit button is dimmed and disabled since there is nothing to select.
            mImageButton_edit.setEnabled(false);
            mImageButton_edit.setAlpha(0.3F);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstRefresh_) {
            loadData();
        }
    }

    /**
     * Actions for changeHeadViewToListView: add the header, remove it, or choose by whether
     * unfinished downloads exist.
     */
    private enum ChangeHeadViewStatus {
        Add,
        Delete,
        Other
    }

    private void changeHeadViewToListView(ChangeHeadViewStatus status) {

        switch (status) {
            case Add:
                // Every case checks the header count first, so the header is never added twice or
                // removed when absent.
                if (mListView_show.getHeaderViewsCount() == 0) {
                    mListView_show.addHeaderView(headview);
                }
                break;
            case Delete:
                if (mListView_show.getHeaderViewsCount() > 0) {
                    //已下载列表
                    mListView_show.removeHeaderView(headview);
                }
                break;
            case Other:
                if (!downloadingRecords.isEmpty()) {
                    if (mListView_show.getHeaderViewsCount() == 0) {
                        //未下载完成列表
                        mListView_show.addHeaderView(headview, null, false);
                    }
                } else {
                    if (mListView_show.getHeaderViewsCount() > 0) {
                        mListView_show.removeHeaderView(headview);
                    }
                }
                break;
        }
    }

    /**
     * 获取选中下载条目的记录
     *
     * @param list
     * @return
     */
    private String[] getCheckEntitys(List<DownloadRecord> list) {
        // Builds two comma-joined strings in the same record order, ids and urls, so index i in
        // one matches index i in the other. For ids 3 and 7 with urls a and b it returns {"3,7",
        // "a,b"}.
        StringBuilder recordBuilder = new StringBuilder();
        StringBuilder urlBuilders = new StringBuilder();
        for (DownloadRecord record : list) {
            String url = record.getUrl();
            urlBuilders.append(url).append(",");
            recordBuilder.append(record.getId()).append(",");
        }

        String entitiesw = recordBuilder.toString();
        // Trims the trailing comma; the length check keeps substring from getting -1 when the list
        // is empty.
        if (entitiesw.length() > 0) {
            entitiesw = entitiesw.substring(0, entitiesw.length() - 1);
        }
        String urls = urlBuilders.toString();
        if (urls.length() > 0) {
            urls = urls.substring(0, urls.length() - 1);
        }
        return new String[]{entitiesw, urls};
    }

    private void deleteDownloadFile(List<DownloadRecord> downloadingRecords) {
        for (DownloadRecord record : downloadingRecords) {
            // Each record can map to several files on disk; every file returned for its name and
            // path is deleted.
            File[] files = mAdapter.getmRxDownload().getRealFiles(record.getFileName(), record.getFilePath());
            for (File file : files) {
                FileUtils.deleteFile(file);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // onBack returns false when it only left edit mode, so the first back press in edit mode
        // keeps the screen open.
        if (onBack()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.imageButton_edit) {  //切换编辑状态
            isEditStatus = !isEditStatus;
            setEditStatus(isEditStatus);
        } else if (vid == R.id.imageButton_back) {
            if (onBack()) {
                //关闭当前页面
                finish();
            }
        } else if (vid == R.id.tvCheckedAll) {
            // Which way the button works is decided by its current label: it reads "select all"
            // only when not everything is selected.
            if (TextUtils.equals(tvCheckedAll.getText().toString(), getString(R.string.label_select_all))) {
                //全选
                chkBoxDownload.setChecked(true);
                mAdapter.setCheckAll(true);
                onCheckedAllEditUiChange(OnCheckedChangeStatus.AllChecked);
            } else {
                //取消全选
                chkBoxDownload.setChecked(false);
                mAdapter.setCheckAll(false);
                onCheckedAllEditUiChange(OnCheckedChangeStatus.AllUnchecked);
            }
        } else if (vid == R.id.tvDelete) {
            //删除
            deleteItemDatas();
        } else if (vid == R.id.llyDownload && !isEditStatus) {
            // Set before leaving so that onResume reloads the lists when the user comes back from
            // DownloadActivity, which may have changed them.
            isFirstRefresh_ = true;
            // Reuses this activity's own intent, so the styling extras reach DownloadActivity;
            // only the flag extra and the target class change.
            Intent pIntent = getIntent();
            pIntent.putExtra("Is_DownloadManager_Act", false);
            pIntent.setClass(this, DownloadActivity.class);
            startActivity(pIntent);
        }
    }

    private void setEditStatus(boolean isEditStatus) {
        mAdapter.setEditAble(isEditStatus);
        setEditStatusUI(isEditStatus);
    }

    private void setEditStatusUI(boolean isEditStatus) {
        // Entering edit mode resets the bottom bar to "select all" and the plain, dimmed delete
        // label, since nothing is selected yet.
        if (isEditStatus) {//是否处于编辑状态
            mImageButton_edit.setText(getString(R.string.cancel));

            llyBottomEdt.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            tvCheckedAll.setText(getString(R.string.label_select_all));// 全选
            chkBoxDownload.setVisibility(View.VISIBLE);
            layoutParams.setMargins(0, 0, 0, 0);

            //删除
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE_80, tvDelete);
            tvDelete.setText(getResources().getString(R.string.label_delete));

        } else {
            mImageButton_edit.setText(getString(R.string.edit));

            llyBottomEdt.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);

            // Unchecking here fires the header listener, which resets the labels if no item is
            // checked either.
            chkBoxDownload.setChecked(false);
            chkBoxDownload.setVisibility(View.GONE);
            // Outside edit mode the header content uses the adapter's left margin, so it lines up
            // with the list items.
            layoutParams.setMargins(mAdapter.getMariginLeft(), 0, 0, 0);
        }
    }

    /**
     * Returns true only when the screen may close; in edit mode it just leaves edit mode and
     * returns false.
     */
    private boolean onBack() {
        //关闭当前页面
        if (isEditStatus) {//是否处于编辑状态
            isEditStatus = !isEditStatus;// 切换状态
            setEditStatus(isEditStatus);
            return false;
        }
        return true;
    }

    /**
     * 删除选中的条目
     */
    public void deleteItemDatas() {
        // 已选择项总数
        final String[] checked = mAdapter.getCheckEntitys();
        final boolean isCheckDownloading = chkBoxDownload.isChecked();
        // The dialog appears if the unfinished-downloads header is checked or at least one
        // completed item is; otherwise a no-selection notice is shown.
        if (isCheckDownloading || (checked != null && checked.length > 1)) {
            DialogAlertCustomUtils dialogAlert = new DialogAlertCustomUtils(this);
            // 提示对话框
            dialogAlert.alertDialog(R.string.notice_delete_item, R.string.cancel, R.string.ok);
            // 点击确定删除数据
            dialogAlert.setOnClcikRightListener(new DialogAlertCustomUtils.OnClcikRightListener() {
                @Override
                public void onClickRight() {
                    //删除正在下载数据
                    loadDownloadingDatas(isCheckDownloading);
                    if (checked != null && checked.length > 1) {
                        Disposable disposable = mAdapter.getmRxDownload()
                                .deleteServiceDownloadByIds(checked[0], checked[1], new OnTaskFinishedListener<Boolean>() {
                                    @Override
                                    public void onTaskFinished(Boolean data) {
                                        if (data != null && data) {
                                            // Items are removed by the same comma-joined id string
                                            // that was sent for deletion.
                                            mAdapter.removeItems(checked[0], true);
                                            ToastShow.showToast(DownloadManagerActivity.this, getString(R.string.delete_complete), Toast.LENGTH_LONG);
                                        } else {
                                            ToastShow.showToast(DownloadManagerActivity.this, getString(R.string.failed), Toast.LENGTH_LONG);
                                        }
                                        // Leaves edit mode whether the deletion succeeded or
                                        // failed, then rechecks whether the list is now empty.
                                        onBack();
                                        setEmptyViewVisible();
                                    }
                                })
                                .subscribe(new Consumer<Object>() {
                                    @Override
                                    public void accept(Object object) throws Exception {

                                    }
                                });
                        compositeDisposable.add(disposable);
                    }
                }
            });
        } else {
            ToastShow.showToast(this, R.string.notice_no_selected);
        }
    }

    /**
     * 删除正在下载的数据
     *
     * @param isDelete
     */
    private void loadDownloadingDatas(final boolean isDelete) {
        // The map step passes the list through unchanged; all work happens in the subscriber.
        Disposable disposable = mAdapter.getmRxDownload().getDownloadUnCompleteRecords()
                .map(new Function<List<DownloadRecord>, List<DownloadRecord>>() {
                    @Override
                    public List<DownloadRecord> apply(List<DownloadRecord> list) throws Exception {

                        return list;
                    }
                }).subscribe(new Consumer<List<DownloadRecord>>() {
                    @Override
                    public void accept(List<DownloadRecord> list) throws Exception {

                        // The old list is emptied and then replaced by the query result, so
                        // changeHeadViewToListView and deleteDownloadFile read the fresh records.
                        downloadingRecords.clear();
                        downloadingRecords = list;
                        if (isDelete) {
                            if (downloadingRecords != null) {
                                // Every unfinished record is deleted, not a chosen subset: the
                                // header checkbox selects the whole group.
                                String[] array = getCheckEntitys(downloadingRecords);
                                Disposable deleteDisposable = mAdapter.getmRxDownload().deleteServiceDownloadByIds(array[0], array[1], new OnTaskFinishedListener<Boolean>() {
                                    @Override
                                    public void onTaskFinished(Boolean data) {
                                        if (data != null && data) {
                                            changeHeadViewToListView(ChangeHeadViewStatus.Delete);
                                            setEmptyViewVisible();
                                            onBack();
                                            // Files on disk are removed only after the service
                                            // reports success, and only after the header is
                                            // removed and edit mode is left.
                                            deleteDownloadFile(downloadingRecords);
                                        }
                                    }
                                }).subscribe(new Consumer<Object>() {
                                    @Override
                                    public void accept(Object object) throws Exception {

                                    }
                                });
                                compositeDisposable.add(deleteDisposable);
                            } else {
                                // With no list returned there is nothing to delete, so only the
                                // header is removed and edit mode is left.
                                changeHeadViewToListView(ChangeHeadViewStatus.Delete);
                                setEmptyViewVisible();
                                onBack();
                            }

                        }

                    }
                });
        compositeDisposable.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops any pending load or delete callback from touching views after the
        // activity is destroyed.
        if (compositeDisposable != null)
            compositeDisposable.dispose();
    }

    @Override
    public String getPageName() {
        return "视频下载管理页面";
    }

    @Override
    public void initAd() {

    }

    @Override
    public void updateReadMode() {
        switch (ReadModeManager.readModeType) {
            case NIGHT://夜间模式
                // Night styling applies only when the caller passed "is_open_night_mode" as true;
                // otherwise night mode leaves the views as they are.
                if (isOpenNightMode) {
                    ReadModeUtils.setBackgroundResource(R.color.color_4a4a4a, (View) findView(R.id.rlAll), llyBottomEdt);//背景颜色
                    ReadModeUtils.setBackgroundResource(R.color.color_404040, rlTopTitleBar);//背景颜色
                    ReadModeUtils.setTextColor(R.color.color_e0e0e0, tvTitle, tvCheckedAll, mImageButton_edit, tvDownloadName);
                    ReadModeUtils.setBackgroundResource(R.color.color_8a8a8a, viewLine, headview.findViewById(R.id.lineView),
                            findViewById(R.id.viewLineTop));
                    ReadModeUtils.setImageResource(R.drawable.pic_btn_back_night, mImageButton_back);//返回
                    viewNightMode.setVisibility(View.VISIBLE);
                    if (isShowStatus) {
                        // 修改状态栏颜色
                        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.color_404040));
                    }
                }
                break;
            case DAY://日间模式
                if (isShowStatus) {
                    // A caller-supplied status bar color wins and is set at alpha 255; otherwise
                    // the title background resource is reused, so both bars match.
                    if (statusBarColor != 0) {
                        StatusBarUtil.setColor(this, getResources().getColor(statusBarColor), 255);
                    } else {
                        StatusBarUtil.setColor(this, getResources().getColor(titleBgColor));
                    }
                }
                ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, viewBg);
                break;
            case PRODUCT://产品模式
                ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, (View) findView(R.id.rlAll), llyBottomEdt, rlTopTitleBar);//背景颜色
                ReadModeUtils.setTextColor(R.color.color_323a24, tvTitle, tvCheckedAll, mImageButton_edit, tvDownloadName);
                ReadModeUtils.setBackgroundResource(R.color.color_c1d0a6, viewLine, headview.findViewById(R.id.lineView),
                        findViewById(R.id.viewLineTop));
                ReadModeUtils.setImageResource(R.drawable.pic_btn_back_news, mImageButton_back);//返回
                viewNightMode.setVisibility(View.GONE);
                if (isShowStatus) {
                    // 修改状态栏颜色
                    StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.color_404040));
                }
                break;
        }

    }

    /**
     * 编辑状态下Ui改变
     *
     * @param changeStatus
     */
    private void onCheckedAllEditUiChange(OnCheckedChangeStatus changeStatus) {
        switch (changeStatus) {
            case AllChecked:
                //全选
                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE, tvDelete);
                tvCheckedAll.setText(getString(R.string.cancel));
                tvCheckedAll.append(getString(R.string.label_select_all));
                //删除
                int checkNum = mAdapter.getCount() + 1;
                tvDelete.setText(String.format(getResources().getString(R.string.label_delete_item), checkNum));
                break;
            case AllUnchecked:
                //删除
                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE_80, tvDelete);
                tvDelete.setText(getResources().getString(R.string.label_delete));
                //取消全选
                tvCheckedAll.setText(getString(R.string.label_select_all));
                break;
            case NormalChecked:
                checkNum = mAdapter.getCheckNum();
                // When every adapter item is checked and the header is too, this is treated as
                // select-all and the AllChecked labels are used instead. For example, 4 of 4 items
                // plus the header gives AllChecked.
                if (checkNum == mAdapter.getCount() && chkBoxDownload.isChecked()) {
                    onCheckedAllEditUiChange(OnCheckedChangeStatus.AllChecked);
                    return;
                } else if (chkBoxDownload.isChecked()) {
                    // Otherwise the checked header still adds one, so 2 checked items plus the
                    // header shows 3.
                    checkNum++;
                }
                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE, tvDelete);
                tvDelete.setText(String.format(getResources().getString(R.string.label_delete_item), checkNum));
                //取消全选
                tvCheckedAll.setText(getString(R.string.label_select_all));
                break;
        }
    }
}
