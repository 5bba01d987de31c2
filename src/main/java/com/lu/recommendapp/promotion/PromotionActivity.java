/*
 * Shows a promotion banner image loaded from a temporary file path, scaled to fit 90% of the
 * screen and centred. A close button sits at its bottom-left corner and a download button at its
 * bottom-right. Tapping the banner or the download button opens the store for the package through
 * Utils.openStore and finishes. Close and back finish with a fade. The intent must carry the image
 * path and package name; if either is missing, onCreate returns with only the bare layout set.
 */
package com.lu.recommendapp.promotion;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lu.recommendapp.R;

public class PromotionActivity extends Activity {
	
	private String packageName;
	private String url;
	private String urlbak;

	private void back() {
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	private void openStore() {
		Utils.openStore(this, packageName, url,urlbak);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.promotion);
		final String tmpImagePath = getIntent().getStringExtra("com.lu.EXTRA_TMP_IMAGE_PATH");
		packageName = getIntent().getStringExtra("com.lu.EXTRA_PACKAGE_NAME");
		url = getIntent().getStringExtra("com.lu.EXTRA_PACKAGE_URL");
		urlbak = getIntent().getStringExtra("com.lu.EXTRA_PACKAGE_URLBAK");
		// Without these extras, nothing can be shown or opened, so the bare layout stays on
		// screen.
		if ((tmpImagePath == null) || (packageName == null)) {
			return;
		}

		ImageView bannerView = (ImageView) findViewById(R.id.banner_image);

		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		// Example: a 1080x1920 screen gives maxWidth 972 and maxHeight 1728.
		int maxWidth = (int) (screenWidth * 0.9D);
		int maxHeight = (int) (screenHeight * 0.9D);
		// These stay at the full 90% box when the bitmap cannot be loaded.
		int imageWidth = maxWidth;
		int imageHeight = maxHeight;

		Bitmap image = Utils.getBitmap(tmpImagePath);
		if (image != null) {
			bannerView.setImageBitmap(image);
			// Keeps the aspect ratio. If the height at full box width fits, width is the limit;
			// otherwise height is. Example: a 600x300 image in a 972x1728 box gives 300*972/600 =
			// 486, which is under 1728, so the banner is 972x486.
			if (((image.getHeight() * maxWidth) / image.getWidth()) < maxHeight) {
				imageWidth = maxWidth;
				imageHeight = (image.getHeight() * maxWidth) / image.getWidth();
			}else{
				imageHeight = maxHeight;
				imageWidth = (image.getWidth() * maxHeight) / image.getHeight();
			}
		}
		
		FrameLayout.LayoutParams layoutParams = null;
		layoutParams = new FrameLayout.LayoutParams( imageWidth,imageHeight);
		layoutParams.gravity = Gravity.TOP;
		// These margins centre the banner. With gravity TOP, for 972x486 on 1080x1920 they give a
		// left margin of 54 and a top margin of 717.
		layoutParams.leftMargin = (screenWidth - imageWidth) / 2;
		layoutParams.topMargin = (screenHeight - imageHeight) / 2;

		bannerView.setLayoutParams(layoutParams);
		bannerView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openStore();
			}
		});
		ImageView closeButton = (ImageView) findViewById(R.id.closeBtn);
		// A square one eighth of the banner width (121 for 972), placed on the banner's
		// bottom-left corner using the same centring margins.
		layoutParams = new FrameLayout.LayoutParams(imageWidth / 8,imageWidth / 8);
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.leftMargin = (screenWidth - imageWidth) / 2;
		layoutParams.bottomMargin = (screenHeight - imageHeight) / 2;
		closeButton.setLayoutParams(layoutParams);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});
		ImageView downloadButton = (ImageView) findViewById(R.id.validateBtn);
		layoutParams = new FrameLayout.LayoutParams(imageWidth / 8,
				imageWidth / 8);
		// Puts the download button at the banner's bottom-right corner.
		layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		// The same margins, measured from the right and bottom edges, line the button up with the
		// banner's right and bottom edges.
		layoutParams.rightMargin = ((screenWidth - imageWidth) / 2);
		layoutParams.bottomMargin = ((screenHeight - imageHeight) / 2);
		downloadButton.setLayoutParams(layoutParams);
		downloadButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openStore();
			}
		});
	}
}
