/*
 * Base activity that ties each page into Umeng analytics and sharing and adds common transitions.
 * onCreate drops saved fragment state, starts push tracking and inflates getLayoutId when it is
 * nonzero. onResume and onPause report page start and end under getPageName. onDestroy releases
 * the share API, and onActivityResult forwards results to it. All tracking calls depend on
 * isAdUmBaiduCount, which returns true unless a subclass overrides it. startActivity and finish
 * add enter and exit animations while isTransition is true.
 */
package com.lu.recommendapp.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.push.umeng.UMPushHelpr;
import com.lu.recommendapp.R;
import com.umeng.socialize.UMShareAPI;

/**
 * 
 *@Class About: Activity的基类
 * 
 */
public abstract class BaseFragmentActivity  extends FragmentActivity {
	//是否使用activity切换动画
	protected boolean isTransition = true ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//清除系统保存的fragment状态，避免重建时自动恢复fragment；
		if(savedInstanceState!=null){
			try {
				// This key must be removed before super.onCreate reads the bundle, so the
				// framework does not restore old fragments on recreation.
				savedInstanceState.remove("android:support:fragments");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		super.onCreate(savedInstanceState);
		if(isAdUmBaiduCount()){
			UMPushHelpr.onAppStart(this);
		}
		// The default return of 0 leaves the content view unset, so the subclass must set it.
		if(getLayoutId() != 0)
			setContentView(getLayoutId());
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(isAdUmBaiduCount()){
			UmengUtils.onPageStart(getPageName());
			UmengUtils.onResume(this);
		}
	}	
	@Override
	protected void onPause() {
		super.onPause();
		if(isAdUmBaiduCount()){
			UmengUtils.onPageEnd(getPageName());
			UmengUtils.onPause(this);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(isAdUmBaiduCount()){
			umShareRelease();
		}
	}
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		if(isTransition){
			overridePendingTransition(R.anim.activity_trans_anim_enter, R.anim.activity_trans_anim_out);
		}
	}
	@Override
	public void finish() {
		super.finish();
		// Hides the keyboard of the focused view as the page closes.
		hideSoftInput();
		if(isTransition){
			overridePendingTransition(R.anim.activity_finish_trans_anim_enter, R.anim.activity_finish_trans_anim_out);
		}
	}
	
	/**
	 * Unchecked cast: the caller's expected type T decides the result, so a wrong type fails with
	 * ClassCastException at the call site.
	 */
	public <T> T findView(int resId) {
		return (T)findViewById(resId);
	}
	@Override
	public Resources getResources() {
		// Every resource lookup in this activity goes through BaseApplication.changeResources.
		return BaseApplication.changeResources(super.getResources());
	}
	
	public abstract String getPageName() ;
	protected boolean isAdUmBaiduCount(){
		return true;
	}
	/**
	 * 隐藏软键盘
	 */
	protected void hideSoftInput(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);    
		// Both conditions are checked first because getCurrentFocus() is null when no view has
		// focus.
		if(imm.isActive()  
				&& getCurrentFocus()!=null){       
			if (getCurrentFocus().getWindowToken()!=null) {   
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);               
			}  
		}   
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}
	@Override
	public void onEnterAnimationComplete() {
		super.onEnterAnimationComplete();
	}
	
	
	private void umShareOnActivityResult(int requestCode, int resultCode, Intent data) {
		// Exceptions from the share SDK are swallowed so that delivering a result never crashes
		// the activity.
		try {
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			//do nothing
		}
	}
	
	private void umShareRelease() {
		try {
			UMShareAPI.get(this).release();
		} catch (Exception e) {
			//do nothing
		}
	}
	/**
	 * Subclasses return a layout resource here; 0 means onCreate calls no setContentView.
	 */
	protected int getLayoutId() {
		return 0;
	}
	public void updateReadMode(){
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		umShareOnActivityResult(requestCode, resultCode, data);
	}
	
}
