/*
 * Lets the user manage news channels in two four-column grids, "my" channels and recommended ones,
 * and reports the chosen channel back when the screen closes. The presenter reads both lists
 * before the views exist, and the adapters share those same list objects, so every move, add or
 * delete edits the lists in place and then refreshes both grids. Two dirty flags record whether
 * each list changed, and selectChannelIndex tracks the position in the "my" list of the channel to
 * show. On finish the presenter writes the changed lists and sends the index.
 */
package com.lu.news.uc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.base.BaseApplication;
import com.lu.news.BaseActivity;
import com.lu.news.R;
import com.lu.news.adapter.ChannelAdapter;
import com.lu.news.listener.ChannelItemTouchCallback;
import com.lu.news.listener.IChannelManager;
import com.lu.news.listener.OnRecyclerItemClickListener;
import com.lu.news.presenter.ChannelManagerPresenter;
import com.lu.news.uc.bean.ChannelItemEntity;
import com.lu.news.view.recyclerview.MyGridLayoutManager;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;
import com.lu.utils.ViewUtils;

import java.util.List;

/**
 * Acts as the presenter's view: the presenter hands both lists in through setChannelItemLists, and
 * this screen edits them and tells the presenter what to save.
 */
public class ChannelManagerActivity extends BaseActivity implements View.OnClickListener , IChannelManager.mView{

    protected TextView tvNewsTitle;
    private TextView tv_calendar_title;
    private LinearLayout ll_calendar_top;
    private ImageView iv_calendar_back;

    /**
     * A mode flag, not a color: 1 when opened from the calendar tab, which swaps the normal title
     * bar for the calendar-style red one; 0 otherwise.
     */
    private int statusBarColor;

    protected ImageButton backBtn;
    private int backBtnResId = R.drawable.pic_btn_back;

    @Override
    public void finish() {
        // Only the "my" flag is checked here. Every change to the recommended list in this class
        // also sets the "my" flag, so that check covers both lists. The test must come before
        // updateDataCached, because that call clears the flag.
        if (isUpdateChannelMyPf) {
            updateDataCached();
            channelManagerPresenter.sendChanelChangeMessage(selectChannelIndex);
        }
        super.finish();
    }

    /**
     * Each flag is cleared before its write, so a second call does nothing until another edit sets
     * a flag again.
     */
    protected void updateDataCached() {
        if (isUpdateChannelMyPf) {
            isUpdateChannelMyPf = false;
            channelManagerPresenter.writeChannelList(mMyLists);
        }
        if (isUpdateChannelPf) {
            isUpdateChannelPf = false;
            channelManagerPresenter.writeRecommendChannelList(mRecommendLists);
        }
    }

    private Button btnEdit;
    private RelativeLayout rlChannelMy;
    private TextView tvChannelMy;
    private TextView tvChannelMyTip;
    private RecyclerView rvChannelMy;
    private RelativeLayout rlChannelRecommend;
    private TextView tvChannelRecommend;
    private TextView tvChannelRecommendTip;
    private RecyclerView rvChannelRecomm;

    //adapter
    protected ChannelAdapter adapterMy;
    protected ChannelAdapter adapterRecomm;
    protected List<ChannelItemEntity> mMyLists;
    protected List<ChannelItemEntity> mRecommendLists;
    private ChannelItemTouchCallback itemTouchHelperCallback;

    //标记是否做了操作，如果有操作，数据需要回传给新闻展示页面
    protected boolean isUpdateChannelMyPf;
    protected boolean isUpdateChannelPf;
    /**
     * Position in mMyLists of the channel to show when the screen closes; it starts from
     * CURRENT_PAGER_INDEX (default 0) and is shifted by drags and deletions.
     */
    protected int selectChannelIndex;
    protected View lineView;
    private ChannelManagerPresenter channelManagerPresenter;
    private RelativeLayout titleShow;
    private String fromTag;
    private int newsSourceType;

    @Override
    public void initData() {
        Intent data = getIntent();
        if (data != null) {
            fromTag = data.getStringExtra("from_tag");
            // If the intent lacks these extras, the defaults are index 0 and source type 2;
            // fromTag stays null, which counts as a non-calendar entry.
            selectChannelIndex = data.getIntExtra("CURRENT_PAGER_INDEX", 0);
            if("from_table_calendar".equals(fromTag)){
                statusBarColor = 1;
            }else {
                statusBarColor = 0;
            }
            newsSourceType=data.getIntExtra("SOURCE_TYPE", 2);
        }
        // Both flags start clean, so closing without any edit neither writes the lists nor sends a
        // change message.
        isUpdateChannelPf = false;
        isUpdateChannelMyPf = false;
        //业务逻辑交给 主持层 处理
        channelManagerPresenter =new ChannelManagerPresenter(this,fromTag,newsSourceType);
        // initView passes mMyLists and mRecommendLists to the adapters as they are at that point,
        // so setChannelItemLists has to have set them by then. Replacing the lists later would not
        // reach the adapters.
        channelManagerPresenter.readChannelList();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_channel_gridview);

        ll_calendar_top = (LinearLayout) findViewById(R.id.titleLeft_lly);
        iv_calendar_back=(ImageView)findViewById(R.id.titleLeft_iv);
        tv_calendar_title=(TextView)findViewById(R.id.titleLeft_txt);

        tvNewsTitle = (TextView) findViewById(R.id.tvNewsTitle);
        tvNewsTitle.setText(R.string.label_channel_manager);
        findViewById(R.id.shareBtn).setVisibility(View.INVISIBLE);
        rlChannelMy = (RelativeLayout) findViewById(R.id.rl_top_channel);
        tvChannelMy = (TextView) findViewById(R.id.tvChannelMy);
        tvChannelMyTip = (TextView) findViewById(R.id.tvChannelMyTip);
        rvChannelMy = (RecyclerView) findViewById(R.id.rvChannelMy);
        rlChannelRecommend = (RelativeLayout) findViewById(R.id.rl_top_recommend);
        tvChannelRecommend = (TextView) findViewById(R.id.tvChannelRecommend);
        tvChannelRecommendTip = (TextView) findViewById(R.id.tvChannelRecommendTip);
        rvChannelRecomm = (RecyclerView) findViewById(R.id.rvChannelRecommend);

        btnEdit = (Button) findViewById(R.id.btnEdit);
        btnEdit.setText(getString(R.string.edit));

        adapterMy = new ChannelAdapter(R.layout.item_channel_gridview, mMyLists);
        // The first "my" channel is fixed: the adapter marks it special, long press never starts a
        // drag on position 0, and deleteChannelMy rejects position 0.
        adapterMy.setFirstSpecial(true);//设置首个特殊不可删除
        adapterRecomm = new ChannelAdapter(R.layout.item_channel_gridview, mRecommendLists);
        // 网格展示
        MyGridLayoutManager manager = new MyGridLayoutManager(this, 4);
        manager.setScrollEnabled(false);
        rvChannelMy.setLayoutManager(manager);
        rvChannelMy.setHasFixedSize(true);

        // 拖动
        itemTouchHelperCallback = new ChannelItemTouchCallback(adapterMy, false, true);
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(rvChannelMy);
        //监听item触摸事件
        rvChannelMy.addOnItemTouchListener(new OnRecyclerItemClickListener(rvChannelMy) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int layoutPosition = vh.getAdapterPosition();
                if (!adapterMy.isEditDelete()) {
                    //选择频道
                    if (!isUpdateChannelMyPf && layoutPosition == selectChannelIndex) {
                        finish();
                    } else {
                        isUpdateChannelMyPf = true;
                        selectChannelIndex = layoutPosition;
                        onBackPressed();
                    }
                } else {
                    //删除频道
                    deleteChannelMy(layoutPosition);
                }
            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                //监听长按事件
                if (vh.getLayoutPosition() != 0) {
                    itemTouchHelper.startDrag(vh);
                }
            }
        });
        //监听拖拽，更新UI
        itemTouchHelperCallback.setOnMoveListener(new ChannelItemTouchCallback.OnMoveListener() {
            @Override
            public void onMoveEnd(int fromPosition, int toPosition) {
                // The index follows the selected channel, whether it is dragged itself or shifted
                // by a move of another channel across it.
                if (selectChannelIndex == fromPosition) {
                    selectChannelIndex = toPosition;
                } else if (fromPosition < selectChannelIndex && toPosition >= selectChannelIndex) {
                    selectChannelIndex--;
                } else if (fromPosition > selectChannelIndex && toPosition <= selectChannelIndex) {
                    selectChannelIndex++;
                }
                // Both flags are set although only the "my" order changed, so finish writes both
                // lists.
                isUpdateChannelMyPf = true;
                isUpdateChannelPf = true;
            }
        });
        rvChannelMy.setAdapter(adapterMy);


        MyGridLayoutManager managerRecomm = new MyGridLayoutManager(this, 4);
        managerRecomm.setScrollEnabled(false);
        rvChannelRecomm.setLayoutManager(managerRecomm);
        rvChannelRecomm.setHasFixedSize(true);
        rvChannelRecomm.setAdapter(adapterRecomm);
        rvChannelRecomm.addOnItemTouchListener(new OnRecyclerItemClickListener(rvChannelRecomm) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int layoutPosition = vh.getAdapterPosition();
                // Positions past the end of the list are skipped, and any exception from the list
                // lookup is caught and printed, so such a tap is dropped without a change.
                if (mRecommendLists.size() > layoutPosition) {
                    try {
                        //增加到我的频道
                        ChannelItemEntity c = mRecommendLists.get(layoutPosition);

                        if (c != null) {
                            // The channel goes to the end of the "my" list, after every existing
                            // position, so selectChannelIndex needs no shift.
                            mMyLists.add(c);
                            mRecommendLists.remove(c);

                            adapterMy.notifyDataSetChangedAdapter();
                            adapterRecomm.notifyDataSetChangedAdapter();
                            isUpdateChannelMyPf = true;
                            isUpdateChannelPf = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
               //do nothing
            }
        });

        titleShow=(RelativeLayout)findViewById(R.id.title);
        backBtn = (ImageButton) findViewById(R.id.backBtn);
        lineView = findViewById(R.id.lineView);
        // The calendar entry paints the title area and divider red, hides the standard back button
        // and title, and shows the calendar header with its own back arrow and title text.
        if(statusBarColor ==1){
            ReadModeUtils.setBackgroundResource(R.color.color_e84c3d, titleShow, lineView);//上面区域以及分割线
            ViewUtils.setVisibility(backBtn, View.GONE);
            ll_calendar_top.setVisibility(View.VISIBLE);
            tvNewsTitle.setVisibility(View.GONE);
            iv_calendar_back.setImageResource(R.drawable.btn_sel_back_news);
            tv_calendar_title.setText(getResources().getString(R.string.label_channel_manager));
        }else {
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, titleShow, lineView);//上面区域
            backBtn.setVisibility(View.VISIBLE);
            ll_calendar_top.setVisibility(View.GONE);
            backBtn.setImageResource(backBtnResId);
            tvNewsTitle.setVisibility(View.VISIBLE);
        }

        // Colors and text sizes are applied last, after every view these two methods touch has
        // been looked up.
        updateDayAndNight();
        changeTextSize();
    }


    protected void updateDayAndNight(){
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, findViewById(R.id.rlAll));
        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_33_ff_32, tvChannelMy, tvChannelRecommend);
        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_aa_ff_32, tvChannelMyTip, tvChannelRecommendTip);

        // Only night mode changes anything more here: it uses the night back icon, paints the root
        // black over the background set above, and hides the divider.
        switch(ReadModeManager.readModeType){
            case DAY:
                break;
            case NIGHT:
                ReadModeUtils.setImageResource(R.drawable.pic_btn_back_night, backBtn);
                ReadModeUtils.setBackgroundResource(R.color.color_000000, findViewById(R.id.rlAll));
                ViewUtils.setVisibility(lineView, View.GONE);
                break;
            case PRODUCT:
                break;
            default:
                break;
        }
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE, btnEdit);

        //遮罩层
        findViewById(R.id.viewModeLayer).setVisibility(View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, findViewById(R.id.viewModeLayer));

        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
    }


    private void changeTextSize(){
        TextSizeManager.setTextSize_14_14_16_18(tvChannelMyTip, tvChannelRecommendTip);
        TextSizeManager.setTextSize_16_16_18_20(tvChannelMy, btnEdit, tvChannelRecommend);

        LinearLayout.LayoutParams channelMyParams = (LinearLayout.LayoutParams) rlChannelMy.getLayoutParams();
        LinearLayout.LayoutParams channelRecommParams = (LinearLayout.LayoutParams) rlChannelRecommend.getLayoutParams();
        // Header rows get 54dp for small, middle and any unlisted size, 58dp for large and 60dp
        // for max text, so larger text fits in the row.
        int length = DeviceUtil.dip2px(BaseApplication.getContext(), 54);
        switch(TextSizeManager.textSizeType){
            case SMALL:
                length = DeviceUtil.dip2px(BaseApplication.getContext(), 54);
                break;
            case MIDDLE:
                length = DeviceUtil.dip2px(BaseApplication.getContext(), 54);
                break;
            case LARGE:
                length = DeviceUtil.dip2px(BaseApplication.getContext(), 58);
                break;
            case MAX:
                length = DeviceUtil.dip2px(BaseApplication.getContext(), 60);
                break;
            default:
                break;
        }

        channelMyParams.height = length;
        channelRecommParams.height = length;
        rlChannelMy.setLayoutParams(channelMyParams);
        rlChannelRecommend.setLayoutParams(channelRecommParams);
    }

    @Override
    public void initListener() {
        backBtn.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        // The activity also handles the adapter's delete icons; onClick tells them apart by view
        // id.
        adapterMy.setOnClickDeleteListener(this);
        iv_calendar_back.setOnClickListener(this);
    }

    @Override
    public void initAd() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivDelete) {//取消我的常看频道
            // The delete icon's tag is read as the item position; an icon with no tag is ignored.
            final Integer position = (Integer) v.getTag();
            if (position == null) {
                return;
            }
            deleteChannelMy(position);
        } else if (id == R.id.backBtn || id == R.id.titleLeft_iv) {
            onBackPressed();
        } else if (id == R.id.btnEdit) {
            // Toggles edit mode: the button shows the "complete" label while deletion is on and
            // "edit" while it is off.
            if (!adapterMy.isEditDelete()) {
                btnEdit.setText(getString(R.string.label_complete));
                adapterMy.setEditAble(true);
            } else {
                btnEdit.setText(getString(R.string.edit));
                adapterMy.setEditAble(false);
            }
        }
    }


    protected void deleteChannelMy(int position) {
        if (position <= 0) {
            return;
        }
        // Example with the selected channel at 3: deleting 1 moves the index to 2, deleting 3
        // moves it to 2 (the channel just before it), deleting 5 leaves it at 3. The removed
        // channel goes to the front of the recommended list.
        if (position < mMyLists.size()) {
            //修改当前位置
            if(position <= selectChannelIndex)
                selectChannelIndex--;

            //放置到推荐
            ChannelItemEntity c = mMyLists.get(position);
            mRecommendLists.add(0, c);
            adapterRecomm.notifyDataSetChangedAdapter();

            mMyLists.remove(c);
            adapterMy.notifyDataSetChangedAdapter();
            isUpdateChannelMyPf = true;
            isUpdateChannelPf = true;
        }
    }

    @Override
    public void setChannelItemLists(List<ChannelItemEntity> mMyLists, List<ChannelItemEntity> mRecommendLists) {
        // The lists are stored without copying, and the adapters built in initView hold these same
        // objects, so edits here and in the adapters stay in step.
        this.mMyLists=mMyLists;
        this.mRecommendLists=mRecommendLists;
    }

    @Override
    public String getPageName() {
        return "城市管理界面";
    }
}
