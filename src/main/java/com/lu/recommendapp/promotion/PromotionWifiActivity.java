/*
 * Fills the wifi recommendation layout with the title and description from the intent and offers a
 * download and a close button. If the package name, title or description is empty, it finishes at
 * once without setting a layout. Download logs a Umeng click event, then opens the store through
 * Utils.openStore with the package and both URLs, and finishes. Close goes through onBackPressed.
 */
package com.lu.recommendapp.promotion;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lu.autoupdate.utils.UmengUtils;
import com.lu.recommendapp.R;

/**
 * @ClassName 类名称：PromotionWifiActivity   
 * @Description  类描述：wifi连接时，显示的应用推荐；
 */
public class PromotionWifiActivity extends Activity {
	
	private String packageName;
	private String url;
	private String urlbak;
	private String wifiConnTitle;
	private String wifiConnDes;

	private void openStore() {
		Utils.openStore(this, packageName, url, urlbak);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		packageName = getIntent().getStringExtra("com.lu.EXTRA_PACKAGE_NAME");
		url = getIntent().getStringExtra("com.lu.EXTRA_PACKAGE_URL");
		urlbak = getIntent().getStringExtra("com.lu.EXTRA_PACKAGE_URLBAK");
		wifiConnTitle = getIntent().getStringExtra("com.lu.EXTRA_PACKAGE_TITLE");
		wifiConnDes = getIntent().getStringExtra("com.lu.EXTRA_PACKAGE_DES");
		// url and urlbak are not checked here; they go to Utils.openStore as they are.
		if ((!TextUtils.isEmpty(packageName)) && (!TextUtils.isEmpty(wifiConnTitle)) && (!TextUtils.isEmpty(wifiConnDes))) {
			setContentView(R.layout.promotion_connect_wifi);
			Button download = (Button) findViewById(R.id.download);
			download.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					UmengUtils.onEvent(PromotionWifiActivity.this, "ClickOutsideAppAd");//点击应用推荐申请下载，有可能没下载；
					openStore();
				}
			});
			
			ImageView closeBtn = (ImageView) findViewById(R.id.closeBtn);
			closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Goes through onBackPressed so that closing and the back key share one exit
					// path.
					PromotionWifiActivity.this.onBackPressed();
				}
			});
			
			TextView titleText = (TextView) findViewById(R.id.titleText);
			titleText.setText(wifiConnTitle);
			TextView appInfoText = (TextView) findViewById(R.id.appInfoText);
			appInfoText.setText(wifiConnDes);
			
		} else {
			finish();
		}
	}
}
