/*
 * Shows weather warnings in a list that can mix ad rows with warning rows, with the view type
 * choosing between them. Each warning row fills its icon, title, content and prevention guide from
 * an AlarmsInfo through AlarmsUtils. All warning rows share one image map, loaded when the adapter
 * is built. The first row gets a top-corner background and the rest get a plain one, both taken
 * from the read mode.
 */
package com.lu.ashionweather.adpater;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.heweather.AlarmsInfo;
import com.lu.ashionweather.utils.AlarmsUtils;
import com.lu.ashionweather.xima.adapter.viewholder.AlarmAdViewHolder;
import com.lu.news.adapter.BaseVHStyle;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.view.practicalRecyclerview.AbstractAdapter;
import com.lu.view.practicalRecyclerview.ItemType;

import java.util.HashMap;

/**
 * 预警
 */
public class AlarmsAdapter extends AbstractAdapter<ItemType, BaseVHStyle> {

	public AlarmsAdapter(Activity activity){
		this.activity = activity;
	}

	/**
	 * Field initializers run before the constructor body, so this map is loaded before activity is
	 * assigned; every content holder receives this same map.
	 */
	private HashMap<Integer, Integer> preguidImages = AlarmsUtils.getPreguidImages();
	private Activity activity;

	@Override
	protected BaseVHStyle onNewCreateViewHolder(ViewGroup parent, int viewType) {
		// View type 2 is an ad row, which needs the activity; every other type becomes a warning
		// content row.
		if(viewType==2){
			return new AlarmAdViewHolder(parent,activity);
		}
 		return new AlarmsContentViewHolder(parent, R.layout.alarms_layout_item, preguidImages);
	}

	@Override
	protected void onNewBindViewHolder(BaseVHStyle holder, int position) {
		// Any exception, such as a failed cast to AlarmsInfo in setData, is printed, and the
		// background step after it is then skipped.
		try {
			holder.setData(get(position));
			if (position == 0){
				// Only the first row gets the rounded top corners.
				ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND_TOP_CORNER,holder.itemView);
			}else {
				ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3,holder.itemView);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	static class AlarmsContentViewHolder extends BaseVHStyle {
		private HashMap<Integer, Integer> preguidImages;
		private ImageView iv_alarms_item_icon;
		private TextView tv_alarms_title, tv_alarms_item_content;
		private View preventionGuideRootView;

		public AlarmsContentViewHolder(ViewGroup parent, int layoutResId, HashMap<Integer, Integer> preguidImages) {
			super(parent, layoutResId);
			iv_alarms_item_icon = (ImageView) findView(R.id.iv_alarms_item_icon);
			tv_alarms_title = (TextView) findView(R.id.tv_alarms_title);
			tv_alarms_item_content = (TextView) findView(R.id.tv_alarms_item_content);
			preventionGuideRootView = findView(R.id.ll_prevention_root);
			this.preguidImages = preguidImages;

			// Text sizes and colors are fixed once per holder from the settings current at
			// creation.
			TextSizeManager.setTextSize_16_16_18_20(tv_alarms_item_content);
			TextSizeManager.setTextSize_20_20_22_24(tv_alarms_title);

			ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR,tv_alarms_title,tv_alarms_item_content);

		}

		private void setAlarmInfo(AlarmsInfo alarmsInfo) {
			AlarmsUtils.setAlarmsImage(iv_alarms_item_icon, alarmsInfo);
			// The same helper fills both the title and the content; its last argument selects
			// which text it writes.
			AlarmsUtils.setAlarmsText(tv_alarms_title, alarmsInfo, 1);
			AlarmsUtils.setAlarmsText(tv_alarms_item_content, alarmsInfo, 2);
			AlarmsUtils.setAlarmsPreguid(preventionGuideRootView, alarmsInfo, preguidImages);
		}

		@Override
		public void setData(ItemType model) {
			setAlarmInfo((AlarmsInfo) model);
		}
	}

}
