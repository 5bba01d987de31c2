/*
 * Builds a vertical strip of small white TextViews, one per label passed to setData, and reports
 * taps by index to a RightNavigationView callback. setData rebuilds the strip and highlights the
 * first entry, while setSelect swaps background drawables to mark one entry as selected.
 */
package com.lu.ashionweather.almanac.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;

/**
 * 类描述:右侧导航
 */

public class AlmanacRightNavigationView {

	private Activity mActivity;

	private LinearLayout mLinearLayout;
	private View.OnClickListener mOnClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(FastClickUtil.isFastDoubleClick(v)){
				return;
			}
			// The tag holds the child's position from setData, so a tap maps to the index in the
			// data list.
			int index=(int)v.getTag();
			if(rightNavigationView!=null){
				rightNavigationView.rightNavigationView(index);
			}
		}
	};
	public RightNavigationView rightNavigationView;

	public AlmanacRightNavigationView(Activity activity) {
		super();
		this.mActivity = activity;
		mLinearLayout=new LinearLayout(mActivity);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
	}

	public void setRightNavigationView(RightNavigationView rightNavigationView) {
		this.rightNavigationView = rightNavigationView;
	}

	public interface RightNavigationView {
		void rightNavigationView(int index);
		
	}

	/**
	 * 
	 * 功能描述:设置数据
	 *
	 * @param data
	 */
	public void setData(ArrayList<String> data){
		// Removing the old children makes each call a full rebuild, with indices restarting at 0.
		mLinearLayout.removeAllViews();
		int padding=DeviceUtil.dip2px(mActivity, 5);
		int width=DeviceUtil.dip2px(mActivity, 20);
		int height=DeviceUtil.dip2px(mActivity, 36);
		for (int i = 0; i < data.size(); i++) {
			TextView textView=new TextView(mActivity);
			textView.setTextSize(12);
			textView.setEms(1);
			textView.setTextColor(mActivity.getResources().getColor(R.color.color_ffffff));
			textView.setText(data.get(i));
			textView.setGravity(Gravity.CENTER);
			textView.setTag(i);
			textView.setOnClickListener(mOnClickListener);
			LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(width, height);
			layoutParams.bottomMargin=padding;
			mLinearLayout.addView(textView, layoutParams);
		}
		
		// With an empty list this does nothing, since the child count is 0.
		setSelect(0);
	}
	
	/**
	 * 
	 * 功能描述:设置选中的文字
	 *
	 * @param position
	 */
	public void setSelect(int position){
		int count=mLinearLayout.getChildCount();
		// A position at or past the child count leaves every background unchanged; a negative one
		// marks all children unselected.
		if(position<count){
			for (int i = 0; i < count; i++) {
				TextView textView=(TextView)mLinearLayout.getChildAt(i);
				if(i==position){
					textView.setBackgroundResource(R.drawable.ic_right_nav_selected);
				}else{
					textView.setBackgroundResource(R.drawable.ic_right_nav);
				}
			}
		}
	}

	public LinearLayout getLinearLayout() {
		return mLinearLayout;
	}
	
	
	
}
