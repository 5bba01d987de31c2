/*
 * Footer row of the voice helper list showing one fixed describing line: the constructor finds the
 * container and text view and applies the read-mode background once, and setData ignores its item,
 * resetting the text's margins, size, string and read-mode colour on every bind.
 */
package com.lu.ashionweather.adpater.voicehelper;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.news.adapter.BaseVHStyle;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.view.practicalRecyclerview.ItemType;

public class VoiceStyleBottom extends BaseVHStyle {

    private LinearLayout ll_all;
    TextView describe;

    public VoiceStyleBottom(ViewGroup parent) {
        super(parent, R.layout.item_voice_bottom_style);
        ll_all = (LinearLayout) findView(R.id.ll_all);
        describe = (TextView) findView(R.id.tv_describe);
        updateReadMode();
    }

    private void updateReadMode() {
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, ll_all);
    }

    @Override
    public void setData(ItemType infoData) {
        // The layout params are cast to LinearLayout's type, so the text view must sit inside a
        // LinearLayout; setMargins changes the existing params object in place.
        ViewGroup.MarginLayoutParams params = (LinearLayout.LayoutParams) describe.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        // The size is fixed at 12sp here, so unlike the voice rows this text is not scaled through
        // TextSizeManager.
        describe.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        describe.setText(R.string.voice_support_xunfei);
        ReadModeUtils.setTextColor(WeatherReadModeResource.VOICE_BOTTOM_DESCRIBE_TEXT_COLOR, describe);
    }

}
