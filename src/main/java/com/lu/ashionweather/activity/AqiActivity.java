/*
 * Builds the air-quality detail screen for the city at
 * AppConstant.StaticVariable.currentCityIndex. initData looks up that city's WeatherInfo and
 * derives one integer index, trying the aqi string, then pm25, then pm10. It also keeps the six
 * pollutant strings. initView reads basicInfo, intAqi and those strings, so initData must run
 * first. initView then sets the headline wording, feeds a 0–500 SesameCreditPanel and fills six
 * pollutant cells, each with a coloured value and a bar whose height follows the value.
 * initListener wires the back and share buttons.
 */
package com.lu.ashionweather.activity;

import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.aqibean.SesameItemModel;
import com.lu.ashionweather.aqibean.SesameModel;
import com.lu.ashionweather.bean.heweather.AqiInfo;
import com.lu.ashionweather.bean.heweather.BasicInfo;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.SharUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.SesameCreditPanel;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.utils.DataUtils;

import java.util.ArrayList;

public class AqiActivity extends BaseActivity{
	private ImageView ib_aqi_back;
	private TextView aqi_city_name; 
	private TextPaint paint;
	private BasicInfo basicInfo;
	private WeatherInfo aqiWeatherInfo;
	private AqiInfo aqiInfo;
	private TextView tv_aqi_remind_word;
	private ImageButton shareBtn;
	/**
	 * Stays at the int default 0 when all three parses in initData fail, so the screen then shows
	 * the lowest, best band.
	 */
	private int intAqi;
	private String aqiWord;
	private LinearLayout adLayout;
	//第一行两列
	private LinearLayout pm10_ll,pm25_ll; 
	//第二行两列
	private LinearLayout no2_ll,so2_ll; 
	//第三行两列
	private LinearLayout co_ll,o3_ll; 
	private TextView pm10_aqi_value,pm25_aqi_value,no2_aqi_value,so2_aqi_value,co_aqi_value,o3_aqi_value;
	private ImageView pm10_image_value,pm25_image_value,no2_image_value,so2_image_value,co_image_value,o3_image_value;
	private String pm10Value,pm25Value,no2Value,so2Value,coValue,o3Value;
	@Override
	public void initData() {
		// The city list index picks the key for the weather lookup; a null result would fail on
		// the next line before any view is built.
		aqiWeatherInfo = Utils.getWeatherInfoMap().get(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));
		basicInfo = aqiWeatherInfo.getBasicInfo();
		aqiInfo = aqiWeatherInfo.getAqiInfo();
		String strAqi = aqiInfo.getAqi();
		String str25 = aqiInfo.getPm25();
		String str10 = aqiInfo.getPm10();
		//try parse aqi value
		try{
			intAqi = Integer.parseInt(strAqi);
		}catch(Exception e){
			//try parse pm25 value
			try{
				intAqi = Integer.parseInt(str25);
			}catch(Exception ex){
				//try parse pm10 value
				try{
					intAqi = Integer.parseInt(str10);
				}catch(Exception exc){
					exc.printStackTrace();
				}
			}
		}
		// Must come after intAqi is settled, because getData passes this cached word to the panel.
		aqiWord=getAqiWord();
		// Repeats the city lookup and shadows the aqiInfo field inside this method; the six
		// pollutant strings are read raw and parsed later, per cell.
		AqiInfo aqiInfo = Utils.getWeatherInfoMap().get(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex)).getAqiInfo();
		pm10Value = aqiInfo.getPm10();
		pm25Value = aqiInfo.getPm25();
		no2Value = aqiInfo.getNo2();
		so2Value = aqiInfo.getSo2();
		coValue = aqiInfo.getCo();
		o3Value = aqiInfo.getO3();
	}
	@Override
	public void initView() {
		setContentView(R.layout.activity_aqi);
		ib_aqi_back = (ImageView)findViewById(R.id.ib_aqi_back);
		aqi_city_name = (TextView)findViewById(R.id.aqi_city_name);
		paint = aqi_city_name.getPaint();
		paint.setFakeBoldText(true);
		aqi_city_name.setText(basicInfo.getCity()+getString(R.string.city_aqi_quality));
		tv_aqi_remind_word = (TextView)findViewById(R.id.tv_aqi_remind_word);
		shareBtn = (ImageButton)findViewById(R.id.shareBtnLayout);
		// Upper-inclusive bands of 50/100/150/200/300, with everything above in the last branch.
		// For example, 120 falls in the ≤150 branch and gets the light-pollution wording.
		if(intAqi <=50){
			tv_aqi_remind_word.setText(getString(R.string.aqi_excellent_word));
		}else if(intAqi<=100){
			tv_aqi_remind_word.setText(getString(R.string.aqi_fine_word));
		}else if(intAqi<=150){
			tv_aqi_remind_word.setText(getString(R.string.aqi_light_word));
		}else if(intAqi<=200){
			tv_aqi_remind_word.setText(getString(R.string.aqi_mild_word));
		}else if(intAqi<=300){
			tv_aqi_remind_word.setText(getString(R.string.aqi_serious_word));
		}else{
			tv_aqi_remind_word.setText(getString(R.string.aqi_high_serious_word));
		}
		SesameCreditPanel panel = (SesameCreditPanel) findViewById(R.id.panel);
		// getData reads intAqi and aqiWord, both set in initData, so the panel reflects the same
		// value as the headline.
		panel.setDataModel(getData());
		//中间空气指数部分
		pm10_ll = (LinearLayout)findViewById(R.id.aqi_index_pm10);
		pm25_ll = (LinearLayout)findViewById(R.id.aqi_index_pm25);
		no2_ll = (LinearLayout)findViewById(R.id.aqi_index_no2);
		so2_ll = (LinearLayout)findViewById(R.id.aqi_index_so2);
		co_ll = (LinearLayout)findViewById(R.id.aqi_index_co);
		o3_ll = (LinearLayout)findViewById(R.id.aqi_index_o3);
		
		
		// Each cell expects its LinearLayout's first child to be a RelativeLayout holding the
		// value TextView, the bar ImageView and the name TextView at indexes 0, 1 and 2. On any
		// exception the value shows "-" in black and the bar gets the height computed for "4".
		try{
			RelativeLayout rl=(RelativeLayout) pm10_ll.getChildAt(0);
			pm10_aqi_value = (TextView) rl.getChildAt(0);
			pm10_image_value = (ImageView) rl.getChildAt(1);
			TextView name=(TextView) rl.getChildAt(2);
			name.setText(getString(R.string.aqi_name_pm10));
			pm10_aqi_value.setText(pm10Value);
			setAqiTextColor(pm10_aqi_value,pm10Value);
			setImageParams(pm10_image_value,pm10Value);
			setImageBackG(pm10_image_value,pm10Value);
		}catch(Exception e){
			pm10_aqi_value.setText("-");
			pm10_aqi_value.setTextColor(Color.parseColor("#000000"));
			setImageParams(pm10_image_value,"4");
		}
		// Same cell handling as PM10, applied to the PM2.5 string.
		try{
			RelativeLayout rl=(RelativeLayout) pm25_ll.getChildAt(0);
			pm25_aqi_value = (TextView) rl.getChildAt(0);
			pm25_image_value = (ImageView) rl.getChildAt(1);
			TextView name=(TextView) rl.getChildAt(2);
			name.setText(getString(R.string.aqi_name_pm25));
			pm25_aqi_value.setText(pm25Value);
			setAqiTextColor(pm25_aqi_value,pm25Value);
			setImageParams(pm25_image_value,pm25Value);
			setImageBackG(pm25_image_value,pm25Value);
		}catch(Exception e){
			pm25_aqi_value.setText("-");
			pm25_aqi_value.setTextColor(Color.parseColor("#000000"));
			setImageParams(pm25_image_value,"4");
		}
		// Same cell handling, applied to NO2.
		try{
			RelativeLayout rl=(RelativeLayout) no2_ll.getChildAt(0);
			no2_aqi_value = (TextView) rl.getChildAt(0);
			no2_image_value = (ImageView) rl.getChildAt(1);
			TextView name=(TextView) rl.getChildAt(2);
			name.setText(getString(R.string.aqi_name_no2));
			no2_aqi_value.setText(no2Value);
			setAqiTextColor(no2_aqi_value,no2Value);
			setImageParams(no2_image_value,no2Value);
			setImageBackG(no2_image_value,no2Value);
		}catch(Exception e){
			no2_aqi_value.setText("-");
			no2_aqi_value.setTextColor(Color.parseColor("#000000"));
			setImageParams(no2_image_value,"4");
		}
		// Same cell handling, applied to SO2.
		try{
			RelativeLayout rl=(RelativeLayout) so2_ll.getChildAt(0);
			so2_aqi_value = (TextView) rl.getChildAt(0);
			so2_image_value = (ImageView) rl.getChildAt(1);
			TextView name=(TextView) rl.getChildAt(2);
			name.setText(getString(R.string.aqi_name_so2));
			so2_aqi_value.setText(so2Value);
			setAqiTextColor(so2_aqi_value,so2Value);
			setImageParams(so2_image_value,so2Value);
			setImageBackG(so2_image_value,so2Value);
		}catch(Exception e){
			so2_aqi_value.setText("-");
			so2_aqi_value.setTextColor(Color.parseColor("#000000"));
			setImageParams(so2_image_value,"4");
		}
		// Same cell handling, applied to CO.
		try{
			RelativeLayout rl=(RelativeLayout) co_ll.getChildAt(0);
			co_aqi_value = (TextView) rl.getChildAt(0);
			co_image_value = (ImageView) rl.getChildAt(1);
			TextView name=(TextView) rl.getChildAt(2);
			name.setText(getString(R.string.aqi_name_co));
			co_aqi_value.setText(coValue);
			setAqiTextColor(co_aqi_value,coValue);
			setImageParams(co_image_value,coValue);
			setImageBackG(co_image_value,coValue);
		}catch(Exception e){
			co_aqi_value.setText("-");
			co_aqi_value.setTextColor(Color.parseColor("#000000"));
			setImageParams(co_image_value,"4");
		}
		// Same cell handling, applied to O3.
		try{
			RelativeLayout rl=(RelativeLayout) o3_ll.getChildAt(0);
			o3_aqi_value = (TextView) rl.getChildAt(0);
			o3_image_value = (ImageView) rl.getChildAt(1);
			TextView name=(TextView) rl.getChildAt(2);
			name.setText(getString(R.string.aqi_name_o3));
			o3_aqi_value.setText(o3Value);
			setAqiTextColor(o3_aqi_value,o3Value);
			setImageParams(o3_image_value,o3Value);
			setImageBackG(o3_image_value,o3Value);
		}catch(Exception e){
			o3_aqi_value.setText("-");
			o3_aqi_value.setTextColor(Color.parseColor("#000000"));
			setImageParams(o3_image_value,"4");
		}
	}
	@Override
	public void initListener() {
		ib_aqi_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Taps that FastClickUtil reports as a fast double click are dropped, so one press
				// cannot finish the activity twice.
				if(FastClickUtil.isFastDoubleClick(v)){
					return;
				}
				finish();
			}
		});
		shareBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(FastClickUtil.isFastDoubleClick(v)){
					return;
				}
				// The event is logged before the null check, so it is recorded even when nothing
				// is shared.
				UmengUtils.onEvent(AqiActivity.this,"airqualitysharing");
				if(aqiWeatherInfo!=null){
					BasicInfo basicInfo=aqiWeatherInfo.getBasicInfo();
					// Shares the raw aqi string, while the wording comes from intAqi. If aqi was
					// unparseable and intAqi came from pm25, the shared number and the shared word
					// can disagree.
					String aqi=aqiInfo.getAqi();
					String cityname=basicInfo.getCity();
					String sharetext=getString(R.string.shareWord_weather)+" "+cityname+": "+getString(R.string.today)+", "
				                     +getAqiWord()+", "+getString(R.string.aqiinfo)+": "+aqi+" ( "+getString(R.string.free_download)+")"
							         +getString(R.string.shareUrl_weather);
					SharUtils.shareImage(AqiActivity.this, sharetext,"airqualitysharing");
				}
			}
		});
	}
	/**
	 * Uses the same band edges as the headline in initView but different string resources. It is
	 * recomputed on each share rather than reusing the aqiWord field.
	 */
	private String getAqiWord(){
		if(intAqi<=50){
			return getString(R.string.weather_aqiactivity_1) ;
		}else if(intAqi<=100){
			return getString(R.string.weather_aqiactivity_2) ;
		}else if(intAqi<=150){
			return getString(R.string.weather_aqi_3) ;
		}else if(intAqi<=200){
			return getString(R.string.weather_aqi_4) ;
		}else if(intAqi<=300){
			return getString(R.string.weather_aqi_5) ;
		}else{
			return getString(R.string.weather_aqi_6);
		}
	}
	/**
	 * The panel scale is 0–500, split into five equal 100-wide segments with empty labels. Those
	 * segments do not line up with the 50/100/150/200/300 colour and text bands. An intAqi above
	 * 500 is passed unchanged, beyond totalMax.
	 */
	private SesameModel getData() {

		
		SesameModel model=new SesameModel();
		model.setUserTotal(intAqi);  //整体进度条的位置
		model.setAssess(aqiWord);
		model.setTotalMin(0);
		model.setTotalMax(500);
		model.setFirstText("");//0值下显示的内容
		model.setTopText("");//最大值上显示的内容
		model.setFourText("");//最后一部分的内容
		ArrayList<SesameItemModel> list=new ArrayList<SesameItemModel>();
		SesameItemModel item=new SesameItemModel();
		item.setArea("");   //第一部分进度条的title
		item.setMin(0);   //这部分的最小快值
		item.setMax(100);  //这部分最大块值
		list.add(item);

		item=new SesameItemModel();
		item.setArea("");
		item.setMin(100);
		item.setMax(200);
		list.add(item);

		item=new SesameItemModel();
		item.setArea("");
		item.setMin(200);
		item.setMax(300);
		list.add(item);

		
		item=new SesameItemModel();
		item.setArea("");
		item.setMin(300);
		item.setMax(400);
		list.add(item);
		
		item=new SesameItemModel();
		item.setArea("");
		item.setMin(400);
		item.setMax(500);
		list.add(item);
		model.setSesameItemModels(list);
		return model;
	}
	
	//根据数值设置image的高度
		private int getApiImageHeight(String value){
			// The integer division happens before adding 0.5f, so the cast always truncates back
			// to value/2. For example, 75 gives 37 + 0.5 = 37.5, which becomes 37 dp.
			int apiValue = (int)(DataUtils.parseInt(value) / 2 +0.5f);
			// Heights are capped at 46 dp: a value of 120 gives 60 dp, which is clipped to 46 dp.
			// Any value of 92 or more reaches the cap.
			if(Utils.dip2px(getApplicationContext(), apiValue)>= Utils.dip2px(getApplicationContext(), 46)){
				return Utils.dip2px(getApplicationContext(), 46);//dingyibde shangxian
			}else{
				return Utils.dip2px(getApplicationContext(), apiValue);
			}
		}
		//设置image的变化
		private void setImageParams(View view,String value){
			// Changes the existing LayoutParams in place and sets them back so the new height
			// takes effect.
			ViewGroup.LayoutParams params = view.getLayoutParams();
			params.height = getApiImageHeight(value);
			view.setLayoutParams(params);
		}
		//设置Image的背景颜色
		private void setImageBackG(View view,String value){
			int intValue = DataUtils.parseInt(value);
			// Uses the same palette and upper-inclusive edges as setAqiTextColor. Values above 500
			// match no branch and leave the previous background unchanged.
			if(intValue <= 50){
				view.setBackgroundColor(Color.parseColor("#8bc24a"));
			}else if(intValue <= 100){
				view.setBackgroundColor(Color.parseColor("#fec107"));
			}else if(intValue <= 150){
				view.setBackgroundColor(Color.parseColor("#f67c01"));
			}else if(intValue <= 200){
				view.setBackgroundColor(Color.parseColor("#ea1e63"));
			}else if(intValue <= 300){
				view.setBackgroundColor(Color.parseColor("#673bb7"));
			}else if(intValue <= 500){
				view.setBackgroundColor(Color.parseColor("#9c28b1"));
			}
		}
		//设置TextView的字体颜色
		private void setAqiTextColor(TextView tv,String value) {
			int intValue = 0;
			// A null string is treated as 0 and so gets the first, green colour; non-null strings
			// are converted by DataUtils.parseInt.
			if(value!=null){
				intValue = DataUtils.parseInt(value);
			}
			if(intValue <= 50){
				tv.setTextColor(Color.parseColor("#8bc24a"));
			}else if(intValue <= 100){
				tv.setTextColor(Color.parseColor("#fec107"));
			}else if(intValue <= 150){
				tv.setTextColor(Color.parseColor("#f67c01"));
			}else if(intValue <= 200){
				tv.setTextColor(Color.parseColor("#ea1e63"));
			}else if(intValue <= 300){
				tv.setTextColor(Color.parseColor("#673bb7"));
			}else if(intValue <= 500){
				tv.setTextColor(Color.parseColor("#9c28b1"));
			}
		}
	@Override
	public void initAd() {
	}
	@Override
	public String getPageName() {
		// The fixed page label this activity returns to whatever calls getPageName.
		return "污染指数页面";
	}
	
}
