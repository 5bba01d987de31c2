/*
 * Lets a tester load ads of one kind by slot id. The launching intent supplies a list of ids and
 * an ad type key, and each id becomes a button. A click builds an AdParameter for that type and
 * loads the ad through LoadSplashAd into adContainer. For the two native types the ids feed a
 * TestAdLoadAdapter in a recycler view and the button column is hidden. onCreate must run getData,
 * setView and addViewContrainer in that order: setView reads adType and ids, and addViewContrainer
 * fills the column setView finds.
 */
package com.lu.figerflyads.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lu.figerflyads.R;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.bean.ReforceAdBean;
import com.lu.figerflyads.bean.SplashAd;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.listener.SpLashAdInteractionListener;
import com.lu.figerflyads.splashad.LoadSplashAd;
import com.lu.utils.DeviceUtil;
import com.lu.utils.Toast;
import com.lu.utils.ViewUtils;
import com.lu.view.practicalRecyclerview.PracticalRecyclerView;

import java.util.List;

public class TestAdLoadActivity extends FragmentActivity {
    /**
     * Looked up only for CSJ_NATIVE and GDT_NATIVE; for any other type it stays null.
     */
    private PracticalRecyclerView recyclerView;
    /**
     * Ids from the IDS extra: one button per entry, duplicates included, or the whole list handed
     * to the adapter for native types.
     */
    private List<String> ids;
    /**
     * Type key from the ADTYPE extra, matched by exact, case-sensitive comparison. A null or
     * unknown key matches no branch anywhere.
     */
    private String adType;
    private TextView title;

    /**
     * Column that receives one button per id.
     */
    private LinearLayout viewContainer;
    /**
     * Host for the loaded ad's views. It is cleared before each load and hidden by the interaction
     * listener when the ad times out, is clicked or is skipped.
     */
    private FrameLayout adContainer;
    /**
     * Left and top spacing for each id button, used in getParams2; computed when the activity
     * object is built, before onCreate.
     */
    int margin = DeviceUtil.dip2px(15f);



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
        setView();
        // For native types the buttons are still added, but into a column setView has already set
        // to GONE.
        addViewContrainer();
    }

    private void setView() {
        setContentView(R.layout.activity_testad_load);
        title = findViewById(R.id.tvNewsTitle);
        viewContainer = findViewById(R.id.ll_view_container);
        adContainer = findViewById(R.id.fl_ad_container);
        setTitle();
        // Native types swap the button column for a list; the adapter receives the ids, the type
        // and this activity.
        if("CSJ_NATIVE".equals(adType) || "GDT_NATIVE".equals(adType)){
            recyclerView = findViewById(R.id.recyclerView);
            viewContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            TestAdLoadAdapter adapter = new TestAdLoadAdapter(ids,adType,this);
            recyclerView.setAdapter(adapter);
        }
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    private void addViewContrainer() {
        // Iterates ids directly, so the intent must carry an IDS list; an empty list adds no
        // buttons.
        for (String id : ids){
            Button button = getButton(id);
            viewContainer.addView(button,getParams2());
        }
    }
    private Button getButton (String id){
        Button button = new Button(this);
        button.setText(id);
        // The id rides in the tag so the shared click logic can read which slot the button stands
        // for.
        button.setTag(id);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new label is built from the tag, not from the current text. Repeated clicks
                // on id "123" therefore keep showing 已点击123 instead of stacking the prefix.
                String id = (String) v.getTag();
                ((Button) v).setText("已点击" + id);
                loadAd( id);
            }
        });
        return button;
    }

    private void loadAd(final String id) {
        // Clearing first keeps a previous ad's views from sitting beside the new one in the shared
        // container.
        adContainer.removeAllViews();
        // Every type, video and table included, goes through LoadSplashAd; only showType,
        // defaultAd and the id field in the AdParameter tell the kinds apart.
        LoadSplashAd ad = new LoadSplashAd(this, getNativeAdsInfo(), getAdParameter(id), getSpLashAdInteractionListener());
        // The load listener is attached before load() is called, so it is in place for whatever
        // result the load reports.
        ad.setLoadAdListener(getOnLoadAdListener());
        ad.load("开屏广告");
    }

    private SpLashAdInteractionListener getSpLashAdInteractionListener() {
        return new SpLashAdInteractionListener() {
            @Override
            public void onAdTimeOver() {
                // Timing out, clicking and skipping all hide the container; onAdShow and
                // onLoginClick leave it as is.
                ViewUtils.setVisibility(adContainer,View.GONE);
            }
            @Override
            public void onAdClicked(View view, SplashAd model, MediaInfo mediaInfo) {
                ViewUtils.setVisibility(adContainer,View.GONE);
            }
            @Override
            public void onAdShow(View view, String s) {
            }

            @Override
            public void onAdSkip() {
                ViewUtils.setVisibility(adContainer,View.GONE);
            }

            @Override
            public void onLoginClick() {
            }
        };
    }

    private OnLoadAdListener<MediaInfo> getOnLoadAdListener() {
        return new OnLoadAdListener<MediaInfo>() {
            @Override
            public void loadSuccess(MediaInfo mediaInfo) {
            }

            // Only failure gives feedback, as a short toast; a successful load does nothing here.
            @Override
            public void loadFailed() {
                Toast.makeText(TestAdLoadActivity.this,"加载失败了，稍后重试",Toast.LENGTH_SHORT).show();
            }
        };
    }


    private NativeAdsInfo getNativeAdsInfo() {
        NativeAdsInfo info = new NativeAdsInfo();
        // The container reaches the loader only through this NativeAdsInfo, so each load gets a
        // fresh info pointing at adContainer.
        info.setContainerFrameLayout(adContainer);
        return info;
    }

    private AdParameter getAdParameter(String id) {
        AdParameter adParameter = new AdParameter();

        // Both flags are false for every type and are set before the type branches.
        adParameter.isReloadRelativeAd = false;
        adParameter.isNeedRequestBeiye = false;
        // Each branch writes the id into the field for its type. GDT_SPLASH and GDT_REWARD_VIDEO
        // share GDTposId, CSJ_NEW_FULLSCREEN_VIDEO and CSJ_NEW_TABLE_TEMPLATE share
        // touTiaoFullMdId, and CSJ_TABLE and CSJ_TABLE_TEMPLATE (the template interstitial of
        // ToutiaoAdsManager.loadNativeInteractionAd) share touTiaoTableCodeId. For any other
        // unmatched type, no id field is set.
        if("CSJ_SPLASH".equals(adType)){
            adParameter.touTiaoCodeId = id;
            adParameter.showType = AdParameter.Ad_Show_Type.OPEN_SCREEN_AD;
            adParameter.defaultAd = AdParameter.Ad_Type.OPEN_SCREEN_AD_TOUTIAO;
        } else if("CSJ_FULLSCREEN_VIDEO".equals(adType)){
            adParameter.touTiaofullScreenVideoCodeId = id;
            adParameter.defaultAd = AdParameter.Ad_Type.LOAD_TOUTIAO_FULLVIDEO_AD;
            adParameter.showType = AdParameter.Ad_Show_Type.REWARD_VIDEO_AD;
        }else if("CSJ_NEW_FULLSCREEN_VIDEO".equals(adType)){
            adParameter.touTiaoFullMdId = id;
            adParameter.defaultAd = AdParameter.Ad_Type.LOAD_TOUTIAO_MUBAN_FULLVIDEO_AD;
            adParameter.showType = AdParameter.Ad_Show_Type.REWARD_VIDEO_AD;
        }
        else if("CSJ_REWARD_VIDEO".equals(adType)){
            // CSJ_REWARD_VIDEO reuses touTiaoCodeId, the same field as CSJ_SPLASH; only defaultAd
            // and showType tell the two apart.
            adParameter.touTiaoCodeId = id;
            adParameter.defaultAd = AdParameter.Ad_Type.LOAD_TOUTIAO_REWARDVIDEO_AD;
            adParameter.showType = AdParameter.Ad_Show_Type.REWARD_VIDEO_AD;
        }else if("CSJ_NEW_REWARD_VIDEO".equals(adType)){
            adParameter.touTiaoRewardMdId = id;
            adParameter.defaultAd = AdParameter.Ad_Type.LOAD_TOUTIAO_MUBAN_REWARDVIDEO_AD;
            adParameter.showType = AdParameter.Ad_Show_Type.REWARD_VIDEO_AD;
            // Only the new reward video and the four table types get a fresh ReforceAdBean.
            adParameter.reforceAdBean = new ReforceAdBean();
        }
        else if("CSJ_TABLE".equals(adType)){
            adParameter.defaultAd = AdParameter.Ad_Type.CUSTOM_TABLE_SPLASH_AD_TOUTIAO;
            adParameter.touTiaoTableCodeId = id;
            adParameter.showType = AdParameter.Ad_Show_Type.TABLE_SPLASH_AD;
            adParameter.reforceAdBean = new ReforceAdBean();
        }
        else if("CSJ_TABLE_TEMPLATE".equals(adType)){
            // Same three assignments and ReforceAdBean as CSJ_TABLE, so the two keys give
            // identical parameters and differ only in the title.
            adParameter.defaultAd = AdParameter.Ad_Type.CUSTOM_TABLE_SPLASH_AD_TOUTIAO;
            adParameter.touTiaoTableCodeId = id;
            adParameter.showType = AdParameter.Ad_Show_Type.TABLE_SPLASH_AD;
            adParameter.reforceAdBean = new ReforceAdBean();
        }
        else if("CSJ_NEW_TABLE_TEMPLATE".equals(adType)){
            adParameter.touTiaoFullMdId = id;
            adParameter.showType = AdParameter.Ad_Show_Type.TABLE_SPLASH_AD;
            adParameter.defaultAd = AdParameter.Ad_Type.TABLE_SPLASH_AD_TOUTIAO_NEW;
            adParameter.reforceAdBean = new ReforceAdBean();
        }
        else if("GDT_SPLASH".equals(adType)){
            adParameter.GDTposId = id;
            adParameter.showType = AdParameter.Ad_Show_Type.OPEN_SCREEN_AD;
            adParameter.defaultAd = AdParameter.Ad_Type.OPEN_SCREEN_AD_GDT;
        }
        else if("GDT_TABLE".equals(adType)){
            // Worked case: GDT_TABLE with id "123" yields GdtTemplatePosId "123", showType
            // TABLE_SPLASH_AD, defaultAd TABLE_SPLASH_AD_GDT and a new ReforceAdBean, plus the two
            // false flags.
            adParameter.GdtTemplatePosId = id;
            adParameter.showType = AdParameter.Ad_Show_Type.TABLE_SPLASH_AD;
            adParameter.defaultAd = AdParameter.Ad_Type.TABLE_SPLASH_AD_GDT;
            adParameter.reforceAdBean = new ReforceAdBean();
        }
        else if("GDT_FULLSCREEN_VIDEO".equals(adType)){
            adParameter.GDTFullScreenposId = id;
            adParameter.defaultAd = AdParameter.Ad_Type.LOAD_GDT_FULLVIDEO_AD;
            adParameter.showType = AdParameter.Ad_Show_Type.REWARD_VIDEO_AD;
        }
        else if("GDT_REWARD_VIDEO".equals(adType)){
            adParameter.GDTposId = id;
            adParameter.defaultAd = AdParameter.Ad_Type.LOAD_GDT_REWARDVIDEO_AD;
            adParameter.showType = AdParameter.Ad_Show_Type.REWARD_VIDEO_AD;
        }
        // For CSJ_NATIVE, GDT_NATIVE or an unknown key, showType and defaultAd keep whatever
        // AdParameter starts with.
        return adParameter;
    }

    private  LinearLayout.LayoutParams getParams2() {
        // A new params object per button, wrapping its content, with margin on the left and top
        // and none on the right and bottom.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin,margin,0,0);
        return  params;
    }

    private void getData() {
        Intent intent = getIntent();
        // The keys IDS and ADTYPE must match those the launching code puts; a missing extra yields
        // null.
        ids = intent.getStringArrayListExtra("IDS");
        adType = intent.getStringExtra("ADTYPE");
    }

    private void setTitle() {
        // The cast requires the title's parent to be a RelativeLayout; any other parent type would
        // throw ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
        // The title sizes to its text.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Only the title text depends on the type. GDT_TABLE and unknown keys have no branch and
        // keep the layout's text.
        if("CSJ_SPLASH".equals(adType)){
            title.setText("加载穿山甲开屏广告");
        }
        else if("CSJ_FULLSCREEN_VIDEO".equals(adType)){
            title.setText("加载穿山甲全屏视频广告");
        }
        else if("CSJ_NEW_FULLSCREEN_VIDEO".equals(adType)){
            title.setText("加载穿山甲新模板全屏视频广告");
        }
        else if("CSJ_REWARD_VIDEO".equals(adType)){
            title.setText("加载穿山甲激励视频广告");
        }
        else if("CSJ_NEW_REWARD_VIDEO".equals(adType)){
            title.setText("加载穿山甲新模板激励视频广告");
        }
        else if("CSJ_TABLE".equals(adType)){
            title.setText("加载穿山甲自渲染插屏广告");
        }else if("CSJ_TABLE_TEMPLATE".equals(adType)){
            title.setText("加载穿山甲插屏广告");
        }
        else if("CSJ_NEW_TABLE_TEMPLATE".equals(adType)){
            title.setText("加载穿山甲新模板插屏广告");
        }
        else if("GDT_SPLASH".equals(adType)){
            title.setText("加载广点通开屏广告");
        }
        else if("CSJ_NATIVE".equals(adType)){
            title.setText("加载穿山甲信息流广告");
        }
        else if("GDT_NATIVE".equals(adType)){
            title.setText("加载广点通信息流广告");
        }
        else if("GDT_REWARD_VIDEO".equals(adType)){
            title.setText("加载广点通激励视频广告");
        }
        else if("GDT_FULLSCREEN_VIDEO".equals(adType)){
            title.setText("加载广点通全屏视频广告");
        }
    }
}
