/*
 * Runs a fixed setup sequence on top of BaseFragmentActivity. After the parent sets the layout,
 * onCreate calls initData, then initView, initListener and initAd, and skips the last three when
 * initData sets isFinishCurrentActivity. Any exception from these steps is logged, not thrown.
 * onResume also closes the shared progress dialog if it is still showing.
 */
package com.lu.recommendapp.activity.base;

import android.os.Bundle;

import com.lu.AppConstant;
import com.lu.utils.LogUtil;
import com.lu.utils.MyExceptionHandler;

public abstract class BaseActivity extends BaseFragmentActivity{

		/**
		 * A subclass sets this in initData to skip view, listener and ad setup, for a page that is
		 * about to close.
		 */
		protected boolean isFinishCurrentActivity;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			originalInit();
		}
		
		private void originalInit() {
			try {
				initData();
				if(!isFinishCurrentActivity) {
					initView();
					initListener();
					initAd();
				}
			} catch (Exception e) {
				LogUtil.i("异常了："+MyExceptionHandler.getThrowableDetail(e)) ;
			}
		}

		@Override
		protected void onResume() {
			super.onResume();
			cancelShareProgressDialog();
		}


		/**
		 * 取消加载进度动画，避免没有关闭；
		 */
		private void cancelShareProgressDialog() {
			try {
				if(AppConstant.StaticVairable.shareProgressDialog !=null && AppConstant.StaticVairable.shareProgressDialog.isShowing()){//onResume时，应做个保险；
					AppConstant.StaticVairable.shareProgressDialog.cancelDialog();	
				}
			}catch (Exception e) {
				//do nothing .
			}
		}

		
		/*------------------------------------------------------初始化相关--------------------------------------------------------*/
		public abstract void initData();
		public abstract void initView();
		public abstract void initListener();
		public abstract void initAd() ;
	
		
		
	}
