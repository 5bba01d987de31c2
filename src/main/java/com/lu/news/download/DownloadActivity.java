/*
 * Screen listing unfinished video downloads, with header buttons to start or pause all of them and
 * an edit mode for selecting and deleting entries. initData must run before initView, because
 * initView and updateReadMode style the title bar, status bar and night layer from the intent
 * extras it stores. On resume, loadData reads the incomplete download records from RxDownload only
 * while isFirstRefresh_ is set. Each record is wrapped in a DownloadEntity and the adapter's
 * contents are replaced. The isEditStatus flag is shared by onClick, onBack and onKeyDown, so a
 * back press first leaves edit mode and finishes the screen only on the next press.
 */
package com.lu.news.download;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.listener.OnTaskFinishedListener;
import com.lu.news.BaseActivity;
import com.lu.news.R;
import com.lu.news.download.adapter.DownloadAdapter;
import com.lu.news.download.bean.DownloadEntity;
import com.lu.news.enums.OnCheckedChangeStatus;
import com.lu.news.listener.OnClickCheckBoxListener;
import com.lu.news.view.ToastShow;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.rxdownload.RxDownload;
import com.lu.rxdownload.entity.DownloadRecord;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 视频下载Activity
 */
public class DownloadActivity extends BaseActivity implements View.OnClickListener{

    /** 是否是下载管理界面 */
    public static final String Is_DownloadManager_Act = "Is_DownloadManager_Act";
    /**
     * Subscription created by loadData and disposed in onDestroy if it is still active.
     */
    private Disposable disposable;
    ImageButton mImageButton_back;
    TextView mImageButton_edit;
    ListView mListView_show;
    public DownloadAdapter mAdapter;
    /** 是否展示缓存编辑样式 */
    public boolean isEditStatus = false;
    public LinearLayout llyBottomEdt;
    public TextView tvCheckedAll;
    public TextView tvDelete;
    /** 是否是第一次刷新 */
    public boolean isFirstRefresh_;
    /**
     * Defaults to true when the launching intent lacks the extra.
     */
    public boolean isDownloadManagerAct;
    /** 默认返回按钮 */
    private int backBtnResId = R.drawable.pic_btn_back;

    private RelativeLayout rlTopTitleBar;
    private TextView tvTitle;
    View viewNightMode;
    private View viewLine;
    /**
     * titleColor holds a resolved color int, while titleBgColor and underlineColor are resource
     * ids passed to setBackgroundResource. A statusBarColor of 0 makes updateReadMode fall back to
     * titleBgColor.
     */
    private int titleColor, titleBgColor, statusBarColor, underlineColor;
    private boolean isShowStatus, isOpenNightMode;
    private Button btnStartAllDownload;
    private Button btnPauseAllDownload;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this call comes
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if(intent != null) {
            // The white default is resolved to a color int here because setTextColor needs an
            // actual color.
            titleColor = intent.getIntExtra("titleColor", getResources().getColor(android.R.color.white));
            // Unlike titleColor, the default here is a resource id, matching its later use with
            // setBackgroundResource and getColor.
            titleBgColor = intent.getIntExtra("titleBgColor", R.color.color_333333);
            // 0 means no explicit status bar color was supplied.
            statusBarColor = intent.getIntExtra("statusBarColor", 0);
            isShowStatus = intent.getBooleanExtra("isShowStatusbar", true);
            backBtnResId = intent.getIntExtra("backBtnResId", backBtnResId);
            isDownloadManagerAct = getIntent().getBooleanExtra(Is_DownloadManager_Act, true);
            underlineColor = intent.getIntExtra("underlineColor", 0);
            isOpenNightMode = intent.getBooleanExtra("is_open_night_mode", false);
        }
        // Guarantees that the first onResume loads the list.
        isFirstRefresh_ = true;
    }

    @Override
    public void initView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.label_downloading);


        mImageButton_back = (ImageButton) findViewById(R.id.imageButton_back);
        mImageButton_edit = (TextView) findViewById(R.id.imageButton_edit);

        mListView_show = (ListView) findViewById(R.id.listView_show);

        viewNightMode = findViewById(R.id.viewModeLayer);

        llyBottomEdt = (LinearLayout) findViewById(R.id.llyBottomEdt);
        tvCheckedAll = (TextView) findViewById(R.id.tvCheckedAll);
        tvDelete = (TextView) findViewById(R.id.tvDelete);
        viewLine = findViewById(R.id.viewLine);

        rlTopTitleBar = (RelativeLayout) findViewById(R.id.rlTopTitleBar);
        // titleBgColor is a resource id, so it goes through setBackgroundResource rather than
        // setBackgroundColor.
        rlTopTitleBar.setBackgroundResource(titleBgColor);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.label_my_video);
        tvTitle.setTextColor(titleColor);
        mImageButton_edit.setTextColor(titleColor);

        mImageButton_back.setImageResource(backBtnResId);
        // With the default underlineColor of 0, setBackgroundResource removes the line's
        // background.
        findViewById(R.id.viewLineTop).setBackgroundResource(underlineColor);

        // initListView creates mAdapter, so it must run before initListener registers the checkbox
        // listener on it. updateReadMode runs last so it can restyle the header buttons that
        // initListView inflates.
        initListView();

        initListener();

        updateReadMode();

    }

    public void initListView() {
        TextView tvEmptyDescr = (TextView) findViewById(R.id.tvEmptyDescr);
        tvEmptyDescr.setText(R.string.label_empty_cached_video);

        ImageView ivNoData = (ImageView) findViewById(R.id.ivEmpty);
        ivNoData.setImageResource(R.drawable.pic_empty_video);

        // The empty layout shows whenever the adapter holds no download entries.
        mListView_show.setEmptyView(findViewById(R.id.llyNoData));

        View headView = LayoutInflater.from(this).inflate(R.layout.layout_downloading_headview,null);
        btnStartAllDownload = (Button) headView.findViewById(R.id.btnStartAllDownload);
        btnPauseAllDownload = (Button) headView.findViewById(R.id.btnPauseAllDownload);
        btnStartAllDownload.setOnClickListener(this);
        btnPauseAllDownload.setOnClickListener(this);


        // The header is added before setAdapter because older Android versions reject
        // addHeaderView once an adapter is set.
        mListView_show.addHeaderView(headView);
        mAdapter = new DownloadAdapter(this, isOpenNightMode);
        mListView_show.setAdapter(mAdapter);

    }

    @Override
    public void initListener() {
        mImageButton_edit.setOnClickListener(this);
        mImageButton_back.setOnClickListener(this);
        tvCheckedAll.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        // Fires per checkbox. If this box was just checked or any other box is still checked,
        // NormalChecked recounts the selection; otherwise the footer resets to the all-unchecked
        // labels.
        mAdapter.setOnCheckedChangeListener(new OnClickCheckBoxListener() {
            @Override
            public void onClickCheckListener(CompoundButton buttonView,
                                           boolean isChecked) {
                //当条目选中个数大于0，则显示删除text
                if (isChecked || mAdapter.isHasCheck()) {
                    onCheckedAllEditUiChange(OnCheckedChangeStatus.NormalChecked);
                } else {
                    onCheckedAllEditUiChange(OnCheckedChangeStatus.AllUnchecked);
                }
            }
        });
    }

    /** 事件处理 */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imageButton_edit) {
            // Each tap on the edit control toggles edit mode, and setEditStatus switches both the
            // adapter and the footer UI.
            isEditStatus = !isEditStatus;
            setEditStatus(isEditStatus);

        } else if (id == R.id.imageButton_back) {
            if (onBack()) {
                finish();
            }

        } else if (id == R.id.tvCheckedAll) {
            // The current mode is read from the label text. After AllChecked the label reads
            // cancel plus select-all, which no longer equals label_select_all, so the next tap
            // deselects everything.
            if (TextUtils.equals(tvCheckedAll.getText().toString(), getString(R.string.label_select_all))) {
                //全选
                mAdapter.setCheckAll(true);
                onCheckedAllEditUiChange(OnCheckedChangeStatus.AllChecked);
            } else {
                //取消
                mAdapter.setCheckAll(false);
                onCheckedAllEditUiChange(OnCheckedChangeStatus.AllUnchecked);
            }

        } else if (id == R.id.tvDelete) {
            //删除已选条目
            mAdapter.deleteItemDatas(new OnTaskFinishedListener<Boolean>() {
                @Override
                public void onTaskFinished(Boolean data) {
                    onBack();

                }
            });

        } else if(id == R.id.btnStartAllDownload) {
            // The toast shows on every tap, but the adapter flags let startDownloadAll run only
            // when a start is allowed, and then they arm the pause button. Repeated start taps do
            // nothing until pause has been used.
            ToastShow.showToast(this,R.string.notice_download_started);
            if (mAdapter.isStartDownload) {
                mAdapter.isStartDownload = false;
                mAdapter.isPauseDownload = true;

                mAdapter.startDownloadAll();
            }

        } else if(id == R.id.btnPauseAllDownload) {
            ToastShow.showToast(this,R.string.label_download_pause);
            // Mirror of the start branch. Pausing is possible only after a start, and it
            // re-enables the start button.
            if (mAdapter.isPauseDownload) {
                mAdapter.isPauseDownload = false;
                mAdapter.isStartDownload = true;

                mAdapter.pauseDownloadAll();
            }

        }
    }

    /**
     * 根据编辑状态设置缓存编辑状态
     * @param isEditStatus
     */
    private void setEditStatus(boolean isEditStatus) {
        mAdapter.setEditAble(isEditStatus);
        setEditStatusUI(isEditStatus);
    }

    /**
     * 根据编辑状态设置缓存编辑状态UI
     * @param isEditStatus
     */
    private void setEditStatusUI(boolean isEditStatus) {
        if (isEditStatus) {
            mImageButton_edit.setText(getString(R.string.cancel));
            llyBottomEdt.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            tvCheckedAll.setText(getString(R.string.label_select_all));

            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE_80,tvDelete);
            tvDelete.setText(getResources().getString(R.string.label_delete));
        } else {
            mImageButton_edit.setText(getString(R.string.edit));
            llyBottomEdt.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }

    }

    @Override
    public String getPageName() {
        return "视频下载页面";
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Skips reloading when the list is already current, for example after a pause that did not
        // reach onStop.
        if(isFirstRefresh_) {
            loadData();
        }

    }

    /**
     * 加载ListView数据
     */
    private void loadData() {
        // Each DownloadRecord is wrapped one-to-one in a DownloadEntity, so 3 unfinished records
        // give 3 list rows in the same order.
        disposable = RxDownload.getInstance().context(this).getDownloadUnCompleteRecords()
                .map(new Function<List<DownloadRecord>, List<DownloadEntity>>() {
                    @Override
                    public List<DownloadEntity> apply(List<DownloadRecord> downloadRecords) throws Exception {
                        List<DownloadEntity> list = new ArrayList<>();
                        for (DownloadRecord record : downloadRecords) {
                            DownloadEntity entity = new DownloadEntity();
                            entity.setDownloadRecord(record);
                            list.add(entity);
                        }
                        return list;
                    }
                })
                .subscribe(new Consumer<List<DownloadEntity>>() {
                    @Override
                    public void accept(List<DownloadEntity> datas) throws Exception {
                        // Clearing first makes each delivery replace the list instead of appending
                        // duplicates.
                        mAdapter.clear();
                        mAdapter.addAll(datas);

                        // With no entries there is nothing to edit, so the edit control is
                        // disabled and dimmed to 30% opacity. The count comes from the adapter
                        // itself and excludes the ListView header.
                        if(mAdapter.getCount() == 0) {
                            mImageButton_edit.setEnabled(false);
                            mImageButton_edit.setAlpha(0.3f);
                        } else {
                            mImageButton_edit.setEnabled(true);
                            mImageButton_edit.setAlpha(1f);
                        }

                        // Cleared only after a list has actually arrived.
                        isFirstRefresh_ = false;
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When onBack allows leaving, finish is called and the key still passes to
        // super.onKeyDown. In edit mode, returning true consumes the key so only edit mode is
        // left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (onBack()) {
                finish();

            } else {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处于编辑状态时退出编辑状态并返回false；否则返回true，可结束当前界面
     */
    private boolean onBack() {
        // Returns false after leaving edit mode, so callers finish the screen only when no edit
        // was in progress.
        if (isEditStatus) {
            isEditStatus = !isEditStatus;
            setEditStatus(isEditStatus);
            return false;
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Forces onResume to refetch the records, because downloads may progress or finish while
        // the screen is not visible.
        isFirstRefresh_ = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mAdapter != null) {
            // Releases the adapter's own subscriptions along with the load subscription.
            mAdapter.unSubscription();
        }
        if(disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

    }

    @Override
    public void updateReadMode() {
        // DAY styling touches only the status bar. With statusBarColor 0 it reuses the title
        // background; otherwise statusBarColor is resolved as a resource id and applied with alpha
        // 255.
        switch (ReadModeManager.readModeType) {
            case DAY:

                if(isShowStatus) {
                    if(statusBarColor == 0) {
                        StatusBarUtil.setColor(this, getResources().getColor(titleBgColor));
                    } else {
                        StatusBarUtil.setColor(this, getResources().getColor(statusBarColor), 255);
                    }
                }
                break;
            case NIGHT:

                // Night styling is applied only when the launching intent enabled it; otherwise
                // the layout keeps its default colors.
                if(isOpenNightMode) {
                    View layout = findView(R.id.rlAll);
                    ReadModeUtils.setTextColor(R.color.color_666666,btnPauseAllDownload,btnStartAllDownload);
                    ReadModeUtils.setBackgroundResource(R.color.color_4a4a4a,layout,llyBottomEdt);
                    ReadModeUtils.setBackgroundResource(R.color.color_404040,rlTopTitleBar);
                    ReadModeUtils.setTextColor(R.color.color_e0e0e0,tvTitle,tvCheckedAll,mImageButton_edit,btnPauseAllDownload,btnStartAllDownload);
                    ReadModeUtils.setBackgroundResource(R.color.color_8a8a8a,viewLine,findViewById(R.id.viewLineTop));

                    ReadModeUtils.setImageResource(R.drawable.pic_btn_back_night, mImageButton_back);
                    viewNightMode.setVisibility(View.VISIBLE);

                    if (isShowStatus) {
                        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.color_404040));
                    }
                }
                break;
            // This mode is styled unconditionally and hides the night overlay layer.
            case PRODUCT:

                View layout = findView(R.id.rlAll);
                ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND,layout,llyBottomEdt);
                ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND,rlTopTitleBar);
                ReadModeUtils.setTextColor(R.color.color_323a24,tvTitle,tvCheckedAll,mImageButton_edit,btnPauseAllDownload,btnStartAllDownload);
                ReadModeUtils.setBackgroundResource(R.color.color_c1d0a6,btnPauseAllDownload,btnStartAllDownload);
                ReadModeUtils.setBackgroundResource(R.color.color_c1d0a6,viewLine,findViewById(R.id.viewLineTop));

                ReadModeUtils.setImageResource(R.drawable.pic_btn_back_news, mImageButton_back);
                viewNightMode.setVisibility(View.GONE);

                if(isShowStatus) {
                    StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.color_404040));
                }

                break;
        }

    }

    /**
     * 根据选中状态更新缓存的编辑Ui
     *
     * @param checkedAll
     */
    private void onCheckedAllEditUiChange(OnCheckedChangeStatus checkedAll) {
        // Keeps the footer labels and the delete text color in step with the adapter's current
        // selection.
        switch (checkedAll) {
            case AllUnchecked:
                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE_80,tvDelete);

                tvDelete.setText(getResources().getString(R.string.label_delete));
                tvCheckedAll.setText(getString(R.string.label_select_all));
                break;

            case AllChecked:

                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE,tvDelete);
                tvCheckedAll.setText(getString(R.string.cancel));
                tvCheckedAll.append(getString(R.string.label_select_all));
                // Uses the adapter's full count; with 5 entries the delete label is formatted with
                // 5.
                tvDelete.setText(String.format(getResources().getString(R.string.label_delete_item), mAdapter.getCount()));
                break;

            case NormalChecked:
                //全部选中时按全选处理，否则显示选中个数
                int checkNum = mAdapter.getCheckNum();
                if (checkNum == mAdapter.getCount()) {
                    //全选
                    onCheckedAllEditUiChange(OnCheckedChangeStatus.AllChecked);

                } else {
                    ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE,tvDelete);
                    tvDelete.setText(String.format(getResources().getString(R.string.label_delete_item), checkNum));
                    tvCheckedAll.setText(getString(R.string.label_select_all));

                }

                break;
        }
    }

    @Override
    public void initAd() {

    }

}
