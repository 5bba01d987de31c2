/*
 * Shows a first-run guide of full-screen images inflated from a ViewStub, and records once the
 * user taps the enter button that the guide has been seen. Callers ask isShow, which compares a
 * stored float with 6.0, then pass the stub to showGuide. showGuide inflates the stub, builds one
 * cropped ImageView per drawable id, fills the pager and wires the listeners. The enter button
 * appears only on page index 2; its click saves 6.0 under the preference key and then calls the
 * OnClickListener set through setOnClickListener.
 */
package com.lu.ashionweather.activity.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.lu.ashionweather.R;
import com.lu.ashionweather.adpater.GuideImageAdapter;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApplication;

import java.util.ArrayList;

public class StartGuideUtil {

    /**
     * Preference key for the guide version already shown; isShow reads it and the enter-button
     * click writes it.
     */
    private static final String START_GUIDE_VERSION="START_GUIDE_VERSION";


    private int[] mImageIdList= {
    };

    private Context mContext;
    private ArrayList<ImageView> imageList;
    private ViewStub vsGuide;
    /**
     * Kept after the first inflate so a repeated showGuide reuses the same views, because a
     * ViewStub can be inflated only once.
     */
    private View guideInflate;

    private ViewPager guideViewPager;
    private ImageButton ivBtnInto;

    public StartGuideUtil(Context mContext) {
        this.mContext = mContext;
    }

    public void showGuide(ViewStub vsGuide){
        this.vsGuide=vsGuide;
        initView();
        initListener();
    }

    private void initView(){
        if(guideInflate==null){
            guideInflate=vsGuide.inflate();
        }
        guideViewPager=(ViewPager) guideInflate.findViewById(R.id.guideViewpager);
        ivBtnInto=(ImageButton) guideInflate.findViewById(R.id.ivBtn_into);

        // A new list and a new adapter are built on each call, so a repeated showGuide replaces
        // the pages rather than adding to them.
        imageList=new ArrayList<>();
        for(int drawableId:mImageIdList) {
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(drawableId);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageList.add(imageView);
        }

        GuideImageAdapter guideImageAdapter=new GuideImageAdapter();
        guideViewPager.setAdapter(guideImageAdapter);
        guideImageAdapter.update(imageList);
        guideViewPager.setCurrentItem(0);
        // The button starts hidden because the pager opens on index 0 and only the page listener
        // shows it.
        ivBtnInto.setVisibility(View.GONE);

    }


    private void initListener(){
        guideViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only index 2 shows the button; moving to any other page, before or after it,
                // hides it again.
                if(position==2){
                    ivBtnInto.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams)ivBtnInto.getLayoutParams();
                    layoutParams.bottomMargin=104;
                    ivBtnInto.setLayoutParams(layoutParams);

                }else{
                    ivBtnInto.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ivBtnInto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps that FastClickUtil judges too quick are dropped, so the save and
                // onInto do not run twice.
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                // After this save, isShow returns false: the stored 6.0 is not less than 6.0.
                SharedPreferenceUtils.saveFloat(
                        BaseApplication.getContext(), START_GUIDE_VERSION,  6.0F);

                // The listener may be unset; the preference is still saved in that case.
                if(onClickListener!=null){
                    onClickListener.onInto();
                }
            }
        });
    }

    public boolean isShow(){
        // With nothing stored, the default 1.0 is read, and 1.0 < 6.0 makes the guide show on a
        // fresh install.
        float mShowGuidVersion=SharedPreferenceUtils.getFloat(BaseApplication.getContext(),
                START_GUIDE_VERSION, 1.0F);
        float mCreateVersion=  6.0F;

        if(mShowGuidVersion<mCreateVersion){
            return true;
        }
        return false;

    }

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener{
        void onInto();
    }
}
