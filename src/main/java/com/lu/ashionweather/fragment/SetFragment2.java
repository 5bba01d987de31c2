/*
 * Settings page fragment whose items open settings activities, clear the cache, check for updates,
 * share, and choose Sunday or Monday as the first day of the week. onCreateView inflates and wires
 * the layout once and caches it in rootView, but calls updateReadMode every time so the day
 * buttons match FirstDayOfWeekManager. The firstDay field mirrors the highlighted day button, and
 * a day tap acts only when it switches away from the other day. It then persists the choice and
 * refreshes the app widgets. An update check hands its download URL to showAlertDialog. That
 * method either asks the user to enable an accessibility service, downloading when the dialog is
 * dismissed, or starts the download directly.
 */
package com.lu.ashionweather.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valletix.calendar.FirstDayOfWeekManager;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.StartActivity;
import com.lu.ashionweather.activity.WeatherFeedBackActivity;
import com.lu.ashionweather.activity.setting.AdSetActivity;
import com.lu.ashionweather.activity.setting.NotifySetActivity;
import com.lu.ashionweather.activity.setting.SetActivity;
import com.lu.ashionweather.activity.setting.SetNewsActivity;
import com.lu.ashionweather.activity.setting.UseHelpActivity;
import com.lu.ashionweather.fragment.abs.AbsBaseFragment;
import com.lu.ashionweather.service.CustomAccessService;
import com.lu.ashionweather.utils.AppWidgetUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.SharUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UpdateUtils;
import com.lu.news.view.DialogAlertUtils;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.recommendapp.view.SettingItem;
import com.lu.utils.SreenUtils;

import java.util.Calendar;

public class SetFragment2 extends AbsBaseFragment implements View.OnClickListener {
	/**
	 * Later onCreateView calls return this cached view and skip all setup.
	 */
	private View rootView;
	private TextView tvCacheSize;

	
	private View viewStatusBar;
	/**
	 * Set to true once the user picks the dialog's right button, after which dismissing the dialog
	 * no longer starts the download.
	 */
	private boolean isCheckUpdate;
	/**
	 * URL received from the update interceptor; both download paths in showAlertDialog read it.
	 */
	private String currentUpdateUrl;
	

	private View recommendLayout;
	private View calendarLayout;
	private TextView tvFirstDayOfWeek;
	private TextView mondayTv;
	private TextView sundayTv;
	/**
	 * Holds Calendar.SUNDAY or Calendar.MONDAY for the highlighted button, as set by
	 * updateReadMode or a day tap.
	 */
	private int firstDay;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		if (rootView == null) {
			rootView = inflater.inflate(R.layout.weather_set2, container, false);
			viewStatusBar = rootView.findViewById(R.id.viewStatusBar);
			View mark = rootView.findViewById(R.id.rl_notification_set2);
			mark.setOnClickListener(this);
			View news = rootView.findViewById(R.id.rl_news_set2);
			news.setOnClickListener(this);
			View userHelp = rootView.findViewById(R.id.rl_userHelp_set2);
			userHelp.setOnClickListener(this);
			View callUs = rootView.findViewById(R.id.rl_call_us_set2);
			callUs.setOnClickListener(this);
			View update = rootView.findViewById(R.id.rl_update_set2);
			update.setOnClickListener(this);
			View clear = rootView.findViewById(R.id.rl_clear_set2);
			clear.setOnClickListener(this);
            SettingItem adView = rootView.findViewById(R.id.si_ad);
            // The ad item's left label is fixed at 20dip regardless of the other items.
            adView.getTv_left().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            adView.setOnClickListener(this);
			tvCacheSize = rootView.findViewById(R.id.tv_cachesize_set2);
			// If reading the cache size fails, the failure is only logged and the label keeps its
			// layout text.
			try {
				tvCacheSize.setText(SetActivity.getTotalCacheSize(getActivity()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			recommendLayout = rootView.findViewById(R.id.recommend_friend_layout);
			recommendLayout.setOnClickListener(this);
			calendarLayout = rootView.findViewById(R.id.rl_first_day);
			tvFirstDayOfWeek = rootView.findViewById(R.id.tvFirstDayOfWeek);
			mondayTv = rootView.findViewById(R.id.tvMonday);
			mondayTv.setOnClickListener(this);
			sundayTv = rootView.findViewById(R.id.tvSunday);
			sundayTv.setOnClickListener(this);
			// The calendar row is only hidden; its day buttons keep their listeners.
			if (!Utils.isShowCalendar()){
				calendarLayout.setVisibility(View.GONE);
			}
			// The status bar spacer is sized once, on first inflation.
			setStatusBarHeight();

		}
		// Placed outside the inflation block so the day buttons resync with the stored setting
		// each time the view is requested.
		updateReadMode();
		return rootView;
	}

	public void changeTextSize() {

	}

	public void setStatusBarHeight() {
		if (null != viewStatusBar) {
			// The spacer takes the top bar height when the activity is not full-screen on API 19
			// or later, and collapses otherwise; its parent must be a LinearLayout.
			if (!StatusBarUtil.isFullScreen(getActivity()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewStatusBar.getLayoutParams();
				layoutParams.height = SreenUtils.getTopBarHeight(getContext());
				viewStatusBar.setLayoutParams(layoutParams);
				viewStatusBar.setVisibility(View.VISIBLE);
			} else {
				viewStatusBar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public String getPageName() {
		return "华为大字版我的界面";
	}

	public void updateReadMode() {
		// Any value other than Calendar.SUNDAY or Calendar.MONDAY leaves the field as it was. While
		// the field is 0, neither day button does anything.
		int firstDay = FirstDayOfWeekManager.getInstance().getFirstDay(getContext());
		if (firstDay == Calendar.SUNDAY) {
			this.firstDay = Calendar.SUNDAY;
			ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BUTTON_BACKGROUND_5_SELECT, sundayTv);
			ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BUTTON_BACKGROUND_5_DEFAULT, mondayTv);
		} else if (firstDay == Calendar.MONDAY) {
			this.firstDay = Calendar.MONDAY;
			ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BUTTON_BACKGROUND_5_SELECT, mondayTv);
			ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BUTTON_BACKGROUND_5_DEFAULT, sundayTv);
		}

	}

	@Override
	public void onClick(View view) {
		// Repeated taps inside the click-guard window are dropped before any item is handled.
		if (FastClickUtil.isFastDoubleClick(view)) {
			return;
		}
		switch (view.getId()) {
			case R.id.rl_notification_set2:
				Intent markintent = new Intent(getActivity(), NotifySetActivity.class);
				startActivity(markintent);
				break;
			case R.id.rl_news_set2:
				Intent newsintent = new Intent(getActivity(), SetNewsActivity.class);
				startActivity(newsintent);
				break;
			case R.id.rl_userHelp_set2:
				Intent userIntent = new Intent(getActivity(), UseHelpActivity.class);
				startActivity(userIntent);
				break;
			case R.id.rl_clear_set2:
				clearCache();
				break;
			case R.id.rl_call_us_set2:
				Intent intent = new Intent(getActivity(), WeatherFeedBackActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_update_set2:
				checkUpdate();
				break;
			case R.id.si_ad:
				Intent adIntent = new Intent(getActivity(), AdSetActivity.class);
				startActivity(adIntent);
				break;
			case R.id.recommend_friend_layout:
				String url = "";
				SharUtils.shareText(getActivity(), url);
				break;
			case R.id.tvSunday:
				// Tapping Sunday while Sunday is already selected does nothing; otherwise the
				// highlight moves, the choice is saved, and widgets redraw.
				if (firstDay == Calendar.MONDAY) {
					firstDay = Calendar.SUNDAY;
					ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BUTTON_BACKGROUND_5_SELECT, sundayTv);
					ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BUTTON_BACKGROUND_5_DEFAULT, mondayTv);
					FirstDayOfWeekManager.getInstance().updateFirstDay(Calendar.SUNDAY);
					// Widgets are redrawn so they pick up the new first day right away.
					new AppWidgetUtils(getContext()).updateWidget();
				}
				break;
			case R.id.tvMonday:
				if (firstDay == Calendar.SUNDAY) {
					firstDay = Calendar.MONDAY;
					ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BUTTON_BACKGROUND_5_SELECT, mondayTv);
					ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BUTTON_BACKGROUND_5_DEFAULT, sundayTv);
					FirstDayOfWeekManager.getInstance().updateFirstDay(Calendar.MONDAY);
					// Same as the Sunday case, for switching to Monday.
					new AppWidgetUtils(getContext()).updateWidget();
				}
				break;

		}
	}

	private void clearCache() {
		try {
			// The message is built from the size shown before clearing; for example, "*" is
			// replaced by the label text such as "12.5MB".
			String deleteInfo = getString(R.string.clear_cache_s);
			String cacheSize = tvCacheSize.getText().toString();
			deleteInfo = deleteInfo.replace("*", cacheSize);
			SetActivity.clearAllCache(getActivity());
			// The size is recomputed after clearing, so the label shows what remains.
			tvCacheSize.setText(SetActivity.getTotalCacheSize(getActivity()));
			Toast.makeText(getContext(), deleteInfo, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void checkUpdate() {
		UpdateUtils.OnDownLoaderInterceptListener onDownLoaderInterceptListener = new UpdateUtils.OnDownLoaderInterceptListener() {
			@Override
			public void downLoader(String downLoaderUrl) {
				// The URL is stored before showAlertDialog runs, because that method and its
				// dismiss callback read the field.
				currentUpdateUrl = downLoaderUrl;
				showAlertDialog();
			}
		};
		UpdateUtils.checkUpdate(getActivity(), StartActivity.class.getName(), getString(R.string.type_ashion_weather), R.drawable.weather_logo, true, onDownLoaderInterceptListener);
	}

	private void showAlertDialog() {
		// On API 18 and later, if the accessibility service is not enabled, the user is prompted
		// first; otherwise the download starts at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
				!Utils.accessibilitySettingsIsOpen(MyApplication.getContextObject(), CustomAccessService.class)) {
			DialogAlertUtils dialogAlertUtils = new DialogAlertUtils(getActivity());
			dialogAlertUtils.setOnDismissListener(new DialogAlertUtils.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Dismissing the dialog downloads the update unless the user went to open the
					// service's settings.
					if (!isCheckUpdate) {
						UpdateUtils.updateApp(currentUpdateUrl, getActivity());
					}

				}
			});
			dialogAlertUtils.setOnClcikRightListener(new DialogAlertUtils.OnClcikRightListener() {
				@Override
				public void onClickRight() {
					Utils.openHelpActivity(MyApplication.getContextObject());
					// ACTION_BACK is saved as true when the user goes to the help screen from this
					// dialog.
					SharedPreferenceUtils.saveBoolean(MyApplication.getContextObject(), CustomAccessService.ACTION_BACK, true);
					isCheckUpdate = true;
				}
			});
			dialogAlertUtils.setOnCancelListener(new DialogAlertUtils.OnCancelListener() {
				@Override
				public void onCancel() {

				}
			});
			dialogAlertUtils.alertDialog(getString(R.string.open_accessservice), getString(R.string.one_key_install), getString(R.string.to_open), R.drawable.pic_open_accessservice);
		} else {
			// This path downloads immediately, with no prompt.
			UpdateUtils.updateApp(currentUpdateUrl, getActivity());
		}
	}

}
