/*
 * Base fragment that tracks whether it is shown to the user and which lifecycle step it reached
 * last. setUserVisibleHint records isVisible and calls onVisible, which triggers lazyLoad, or
 * calls onInvisible. lifeState is set in onCreate, onResume, onPause and onDestroy using the
 * constants below. startActivity adds the app's enter animation, and the network and wifi hooks do
 * nothing unless a subclass overrides them.
 */
package com.lu.recommendapp.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lu.enums.WifiConnStatus;
import com.lu.recommendapp.R;

public abstract class BaseFragment extends Fragment{

	/**
	 * 是否可见
	 */
	protected boolean isVisible ;
	/**
	 * Holds one of ONCREATE through ONDESTROY for the last lifecycle callback reached; it is 0
	 * before onCreate.
	 */
	protected int lifeState ;
	protected final int ONCREATE = 1 ;
	protected final int ONRESUME = 2 ;
	protected final int ONPAUSE = 3 ;
	protected final int ONDESTROY = 4 ;
	
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Any subclass override of onVisible or onInvisible runs after isVisible is already
		// updated.
		if (isVisibleToUser) {
			isVisible = true ;
			onVisible();
		}else{
			isVisible = false ;
			onInvisible();
		}
	}
	/**
	 * 在这里加载显示
	 */
	protected void onVisible() {
		lazyLoad();
	}

	protected void onInvisible() {
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lifeState = ONCREATE ;
	}
	@Override
	public void onResume() {
		super.onResume();
		lifeState = ONRESUME ;
	}
	@Override
	public void onPause() {
		super.onPause();
		lifeState = ONPAUSE ;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		lifeState = ONDESTROY ;
	}
	protected void lazyLoad() {
	}
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		getActivity().overridePendingTransition(R.anim.activity_trans_anim_enter, R.anim.activity_trans_anim_out);
	}
	
	/**
	 * Unchecked cast to the view type the caller expects; it searches only within the given view.
	 */
	public <T extends View> T findViewById(View view,int resId) {
		return (T)view.findViewById(resId);
	}
	
	public abstract String getPageName() ;

	public void changeNetwork(boolean isWifiConn, boolean isMobileConn) {
		
	}
	/**
	 * 根据wifi状态，进行显示
	 * @param status
	 */
	public void changeWifiStatus(WifiConnStatus status) {
		
	}
}
