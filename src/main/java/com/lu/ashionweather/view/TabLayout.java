/*
 * A three-tab bar inflated from a layout and kept in step with a ViewPager in both directions.
 * Tapping a tab container moves the pager to page 0, 1 or 2. When a page is selected in the pager,
 * updateViews highlights that tab's text through the selected state and shows only that tab's
 * indicator image. Tab taps have no effect until setupWithViewPage has stored a pager. Quick
 * repeated taps are dropped through FastClickUtil.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.FastClickUtil;

public class TabLayout extends LinearLayout implements View.OnClickListener {

  private LinearLayout ll1,ll2,ll3;
  private TextView tv1,tv2,tv3;
  private ViewPager mViewPager;
  private ImageView iv1;
  private ImageView iv2;
  private ImageView iv3;

  public TabLayout(Context context){
    this(context,null);
  }

  public TabLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Attaching the inflated layout to this view lets initView find the tab children with
    // findViewById.
    LayoutInflater.from(context).inflate(R.layout.tab_layout,this,true);
    initView();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

  }

  private void initView() {
    ll1 = findViewById(R.id.ll1);
    ll2 = findViewById(R.id.ll2);
    ll3 = findViewById(R.id.ll3);
    tv1 = findViewById(R.id.tv1);
    tv2 = findViewById(R.id.tv2);
    tv3 = findViewById(R.id.tv3);
    iv1 = findViewById(R.id.iv1);
    iv2 = findViewById(R.id.iv2);
    iv3 = findViewById(R.id.iv3);
    ll1.setOnClickListener(this);
    ll2.setOnClickListener(this);
    ll3.setOnClickListener(this);
  }

  /**
   * A null pager is ignored. Otherwise the tab for the pager's current item is highlighted
   * immediately, and later page selections keep the tabs in sync. setOnPageChangeListener keeps a
   * single listener, so it replaces any listener set earlier through that same method.
   */
  public void setupWithViewPage(ViewPager viewPager){
    if(viewPager == null){
      return;
    }
    mViewPager = viewPager;
    updateViews(viewPager.getCurrentItem());

    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        updateViews(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });

  }

  /**
   * Positions outside 0 to 2 match no case and leave every tab as it was.
   */
  private void updateViews(int position) {
    switch(position){
      case 0: tv1.setSelected(true);
        iv1.setVisibility(VISIBLE);
        tv2.setSelected(false);
        iv2.setVisibility(INVISIBLE);
        tv3.setSelected(false);
        iv3.setVisibility(INVISIBLE);
        break;
      case 1:tv1.setSelected(false);
        iv1.setVisibility(INVISIBLE);
        tv2.setSelected(true);
        iv2.setVisibility(VISIBLE);
        tv3.setSelected(false);
        iv3.setVisibility(INVISIBLE);
        break;
      case 2:tv1.setSelected(false);
        iv1.setVisibility(INVISIBLE);
        tv2.setSelected(false);
        iv2.setVisibility(INVISIBLE);
        tv3.setSelected(true);
        iv3.setVisibility(VISIBLE);
        break;
    }

  }

  @Override
  public void onClick(View view) {
    if(FastClickUtil.isFastDoubleClick(view)){
      return;
    }
    // Dispatches on the clicked container's id. Each case also checks the pager for null, since
    // clicks can arrive before setupWithViewPage has been called.
    switch (view.getId()){
      case R.id.ll1:if(mViewPager!=null)  mViewPager.setCurrentItem(0);
                    break;
      case R.id.ll2:if(mViewPager!=null)  mViewPager.setCurrentItem(1); break;
      case R.id.ll3:if(mViewPager!=null)  mViewPager.setCurrentItem(2); break;
      default:
    }

  }
}
