/*
 * Shows a block of four news items from a NewsInfo list: the first fills a large top slot and the
 * next three fill small slots, each with a title and an image loaded through ImageLoade. setData
 * replaces the list and rebinds the slots. A click first passes a fast-click filter. It then
 * either opens the detail view for the tapped slot's index or, from the load-more row, sends a
 * local SHOW_NEWS_TAB broadcast and finishes the hosting activity. When um_event_id is set, each
 * click also records an analytics event under that id.
 */
package com.lu.ashionweather.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.adpater.OutNewsAdapter;
import com.lu.ashionweather.news.NewsInfo;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.imgloader.ImageLoade;
import com.lu.news.NewsFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsListItem extends LinearLayout implements View.OnClickListener{

    private View rootView;
    private View topView;
    private View loadMore;

    private View smallView1;
    private View smallView2;
    private View smallView3;

    private ImageView topViewPic;
    private TextView topViewTitle;

    private TextView smallTitle1;
    private ImageView smallPic1;
    private TextView smallTitle2;
    private ImageView smallPic2;
    private TextView smallTitle3;
    private ImageView smallPic3;

    /**
     * Starts empty so bindData and loadMore see size 0 rather than null before setData is first
     * called.
     */
    private List<NewsInfo> newsInfos = new ArrayList<>();

    /**
     * Analytics event id; when null or empty the per-click events under it are skipped, though
     * startNewsActivity still logs its fixed event.
     */
    private String um_event_id;

    public void setUm_event_id(String um_event_id) {
        this.um_event_id = um_event_id;
    }

    public NewsListItem(Context context){
        this(context,null);
    }

    public NewsListItem(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
        init(context);
    }

    public NewsListItem(Context context, AttributeSet attribute,int defStyle){
        super(context,attribute,defStyle);
        init(context);
    }

    private void init(Context context){
        // Inflated with no parent, so the layout root's layout_* attributes are not applied and
        // addView gives it default LinearLayout params. initView must come after addView because
        // it looks up ids through this view.
        rootView = View.inflate(context, R.layout.news_listview_item,null);
        addView(rootView);
        initView();
    }

    public void setData(List<NewsInfo> newsInfos){
        // The caller's list is kept by reference. Later changes to it reach the click handlers but
        // not the shown titles until setData runs again.
        this.newsInfos = newsInfos;
        bindData();
    }

    public void showTitle(boolean show){
        findViewById(R.id.tv_bar).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_line).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void bindData(){

        // All four slots must be filled: with three or fewer items nothing is rebound and the
        // previous titles and images stay, and items past the fourth are ignored.
        if(newsInfos.size() < 4){
            return;
        }

        topViewTitle.setText(newsInfos.get(0).getTitle());
        smallTitle1.setText(newsInfos.get(1).getTitle());
        smallTitle2.setText(newsInfos.get(2).getTitle());
        smallTitle3.setText(newsInfos.get(3).getTitle());

        ImageLoade.getInstance().displayImage(newsInfos.get(0).getUrlImage(),topViewPic);
        ImageLoade.getInstance().displayImage(newsInfos.get(1).getUrlImage(),smallPic1);
        ImageLoade.getInstance().displayImage(newsInfos.get(2).getUrlImage(),smallPic2);
        ImageLoade.getInstance().displayImage(newsInfos.get(3).getUrlImage(),smallPic3);

    }

    public void initView(){
        topView = findViewById(R.id.ll_news_top);
        topView.setBackgroundColor(Color.TRANSPARENT);
        smallView1 = findViewById(R.id.rl_small_news1);
        smallView1.setBackgroundColor(Color.TRANSPARENT);
        smallView2 = findViewById(R.id.rl_small_news2);
        smallView2.setBackgroundColor(Color.TRANSPARENT);
        smallView3 = findViewById(R.id.rl_small_news3);
        smallView3.setBackgroundColor(Color.TRANSPARENT);

        loadMore = findViewById(R.id.rl_loadmore);
        loadMore.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams layoutParams = (LayoutParams)loadMore.getLayoutParams();
        loadMore.setLayoutParams(layoutParams);
        // Hidden here, so the load-more click path is only reachable once the row is made visible.
        loadMore.setVisibility(View.GONE);

        topViewTitle = (TextView)findViewById(R.id.tv_news_title);
        topViewPic = (ImageView)findViewById(R.id.iv_news_title_pic);

        smallTitle1 = (TextView)findViewById(R.id.tv_child_listview_news_title1);
        smallPic1 = (ImageView)findViewById(R.id.iv_news_small_pic1);

        smallTitle2 = (TextView)findViewById(R.id.tv_child_listview_news_title2);
        smallPic2 = (ImageView)findViewById(R.id.iv_news_small_pic2);

        smallTitle3 = (TextView)findViewById(R.id.tv_child_listview_news_title3);
        smallPic3 = (ImageView)findViewById(R.id.iv_news_small_pic3);

        topView.setOnClickListener(this);
        smallView1.setOnClickListener(this);
        smallView2.setOnClickListener(this);
        smallView3.setOnClickListener(this);
        loadMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){

        // Taps caught by FastClickUtil are dropped before any analytics or navigation.
        if(FastClickUtil.isFastDoubleClick(v))return;

        // Maps each clickable slot to its index in newsInfos: the top slot is 0 and the small
        // slots are 1 to 3.
        switch (v.getId()){
            case R.id.ll_news_top:startNewsActivity(0);
                break;

            case R.id.rl_small_news1:
                startNewsActivity(1);
                break;

            case R.id.rl_small_news2:
                startNewsActivity(2);
                break;

            case R.id.rl_small_news3:
                startNewsActivity(3);
                break;

            case R.id.rl_loadmore:loadMore();break;

            default:break;
        }
    }

    private void loadMore(){
        try {
            if (!TextUtils.isEmpty(um_event_id))
                UmengUtils.onEvent(getContext(), um_event_id, "新闻点击", "更多");

            // An empty list stops here, after the analytics event, because the news type comes
            // from the first item.
            if (newsInfos.size() == 0) return;
            // The static NewsFragment.type is set from the first item before the broadcast is
            // sent, so the value is already in place when it goes out.
            NewsFragment.type = OutNewsAdapter.getType(newsInfos.get(0).getType());

            Intent intent = new Intent();
            intent.setAction("SHOW_NEWS_TAB");
            intent.putExtra("is_onResume", true);
            // After the broadcast, getContext() is cast to Activity and that activity is finished.
            // Any exception in these steps is caught and discarded.
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            ((Activity) getContext()).finish();
        }catch (Exception e){}
    }

    private void startNewsActivity(int position){

        if (!TextUtils.isEmpty(um_event_id))
            UmengUtils.onEvent(getContext(),um_event_id,"新闻点击","新闻链接");

        // Bounds check. With size 3 and position 3 it tests 2 >= 3, so no detail view opens, yet
        // the fixed event below is still logged.
        if(newsInfos != null && newsInfos.size()-1 >= position) {
            String url = newsInfos.get(position).getUrlDetail();
            String type = newsInfos.get(position).getType();
            // Starts the detail view with the application context rather than this view's context.
            Utils.startNewsDetailView(MyApplication.getContextObject(), url, type, "", true);
        }

        UmengUtils.onEvent(getContext(),"newsDetails-Clickon");
    }

}
