/*
 * Shows a read-mode picker on a guide page and previews each mode by recoloring the page's own
 * views. The constructor finds the buttons, registers itself as their click listener and paints
 * the preview for the mode ReadModeManager currently reports. Tapping a mode button only updates
 * the type field and repaints. The choice is written through ReadModeManager, logged with
 * UmengUtils and reported to the OnClickIntoListener only when the enter area is tapped.
 */
package com.lu.ashionweather.guidepage;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.ashionweather.R;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeUtils;

public class ReadModeGuidePage implements View.OnClickListener {

    private View mRoot;
    private TextView tvMode;
    private TextView tvContent;
    private TextView tv_day_mode;
    private TextView tv_product_mode;
    private TextView tv_night_mode;
    private TextView tv_follow_time_mode;
    private RelativeLayout rl_into;
    private Context mContext;
    // 夜间模式 0 白天， 1 夜间，2 护眼，3 跟随时间
    private int type = 0;
    /**
     * Optional; when null, tapping the enter area still saves the mode but notifies no one.
     */
    OnClickIntoListener mOnClickIntoListener;

    public ReadModeGuidePage(Context context, View root) {
        this.mContext = context;
        this.mRoot = root;
        this.tvMode = root.findViewById(R.id.tv_mode_dec);
        this.tvContent = root.findViewById(R.id.tv_mode_content);
        this.tv_day_mode = root.findViewById(R.id.tv_day_mode);
        this.tv_product_mode = root.findViewById(R.id.tv_product_mode);
        this.tv_night_mode = root.findViewById(R.id.tv_night_mode);
        this.tv_follow_time_mode = root.findViewById(R.id.tv_follow_time_mode);
        this.rl_into = root.findViewById(R.id.rl_into);

        tv_day_mode.setOnClickListener(this);
        tv_night_mode.setOnClickListener(this);
        tv_product_mode.setOnClickListener(this);
        tv_follow_time_mode.setOnClickListener(this);
        rl_into.setOnClickListener(this);
        // The first highlight and type both follow the stored mode until a mode button is tapped.
        ReadModeManager.ReadModeType currentType = ReadModeManager.getCurrentReadModeType(mContext);
        // DAY, or any stored mode not matched here, needs no branch because type already starts at
        // 0.
        if (currentType == ReadModeManager.ReadModeType.NIGHT) {
            type = 1;
        } else if (currentType == ReadModeManager.ReadModeType.PRODUCT) {
            type = 2;
        } else if (currentType == ReadModeManager.ReadModeType.FOLLOW) {
            type = 3;
        }
        setSelectMode(currentType);
    }

    public void show() {
        mRoot.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        // GONE also removes the page from layout, unlike INVISIBLE.
        mRoot.setVisibility(View.GONE);
    }

    /**
     * 设置选中的模式
     */
    private void setSelectMode(ReadModeManager.ReadModeType currentReadModeType) {
        // Each branch restyles all four mode buttons, so the latest call fully replaces the
        // previous highlight and nothing about the old mode has to be undone.
        switch (currentReadModeType) {
            case DAY:
                setDayMode();
                break;
            case NIGHT:
                setNightMode();
                break;
            case PRODUCT:
                setProductMode();
                break;
            case FOLLOW:
                // Follow mode previews as day or night depending on ReadModeManager.isDayTime,
                // then overrides the button styling so the follow button, not the day or night
                // one, appears selected.
                if (ReadModeManager.isDayTime()) {
                    setDayMode();
                    // setDayMode painted the day button's text white as the selected button; it is
                    // reset to the normal day text color because it is now unselected.
                    ReadModeUtils.setTextColor(R.color.color_333333, tv_day_mode);
                } else {
                    setNightMode();
                    // The night button's text goes back to the night theme's unselected color for
                    // the same reason.
                    ReadModeUtils.setTextColor(R.color.color_8d8d93, tv_night_mode);
                }
                ReadModeUtils.setBackgroundResource(R.drawable.bg_read_mode_select, tv_follow_time_mode);
                // In both the day and night branches, the other three buttons get the plain
                // day-theme background.
                ReadModeUtils.setBackgroundResource(R.drawable.bg_read_mode, tv_night_mode, tv_product_mode, tv_day_mode);
                ReadModeUtils.setTextColor(R.color.color_ffffff, tv_follow_time_mode);
                // Replaces the day or night description that setDayMode or setNightMode just
                // wrote.
                ReadModeUtils.setText(R.string.read_mode_guide_dec_follow, tvMode);
                break;
        }
    }

    private void setDayMode() {
        // Day theme: white root, selected background and white text on the day button, plain
        // backgrounds and dark text on the other labels, then the day description.
        ReadModeUtils.setBackgroundResource(R.color.color_ffffff, mRoot);
        ReadModeUtils.setTextColor(R.color.color_aaaaaa, tvMode);
        ReadModeUtils.setBackgroundResource(R.drawable.bg_read_mode_select, tv_day_mode);
        ReadModeUtils.setBackgroundResource(R.drawable.bg_read_mode, tv_night_mode, tv_product_mode, tv_follow_time_mode);
        ReadModeUtils.setTextColor(R.color.color_ffffff, tv_day_mode);
        ReadModeUtils.setTextColor(R.color.color_333333, tvContent, tv_night_mode, tv_product_mode, tv_follow_time_mode);
        ReadModeUtils.setText(R.string.read_mode_guide_dec_day, tvMode);
    }

    private void setNightMode() {
        // Night theme: dark root, a night-specific background for the unselected buttons, and grey
        // text on every label except the selected night button.
        ReadModeUtils.setBackgroundResource(R.color.color_2c2c2c, mRoot);
        ReadModeUtils.setBackgroundResource(R.drawable.bg_read_mode_select, tv_night_mode);
        ReadModeUtils.setBackgroundResource(R.drawable.bg_read_mode_night, tv_day_mode, tv_product_mode, tv_follow_time_mode);
        ReadModeUtils.setTextColor(R.color.color_ffffff, tv_night_mode);
        ReadModeUtils.setTextColor(R.color.color_8d8d93, tvMode, tvContent, tv_day_mode, tv_product_mode, tv_follow_time_mode);
        ReadModeUtils.setText(R.string.read_mode_guide_dec_night, tvMode);
    }

    private void setProductMode() {
        // Eye-care theme: green root, product-specific backgrounds for the unselected buttons and
        // one dark green text color for all unselected labels.
        ReadModeUtils.setBackgroundResource(R.color.color_bccc9e, mRoot);
        ReadModeUtils.setBackgroundResource(R.color.color_d3e4d3);
        ReadModeUtils.setBackgroundResource(R.drawable.bg_read_mode_select, tv_product_mode);
        ReadModeUtils.setBackgroundResource(R.drawable.bg_read_mode_product, tv_night_mode, tv_day_mode, tv_follow_time_mode);
        ReadModeUtils.setTextColor(R.color.color_ffffff, tv_product_mode);
        ReadModeUtils.setTextColor(R.color.color_323a24, tvMode, tvContent, tv_night_mode, tv_day_mode, tv_follow_time_mode);
        ReadModeUtils.setText(R.string.read_mode_guide_dec_product, tvMode);
    }

    public void setOnClickIntoListener(OnClickIntoListener onClickIntoListener) {
        mOnClickIntoListener = onClickIntoListener;
    }

    @Override
    public void onClick(View view) {
        // Mode buttons set only type and the preview; nothing is persisted until rl_into is
        // tapped.
        switch (view.getId()) {
            case R.id.tv_day_mode:
                type = 0;
                setSelectMode(ReadModeManager.ReadModeType.DAY);
                break;
            case R.id.tv_night_mode:
                type = 1;
                setSelectMode(ReadModeManager.ReadModeType.NIGHT);
                break;
            case R.id.tv_product_mode:
                type = 2;
                setSelectMode(ReadModeManager.ReadModeType.PRODUCT);
                break;
            case R.id.tv_follow_time_mode:
                type = 3;
                setSelectMode(ReadModeManager.ReadModeType.FOLLOW);
                break;
            case R.id.rl_into:
                // Example: tapping night and then the enter area leaves type at 1, so the night
                // label is logged and ReadModeManager.setNightMode is called with true.
                if (type == 0) {
                    UmengUtils.onEvent(BaseApplication.getContext(), "StartPage_ReadingMode_Color_Select", "Color", "日间");
                    ReadModeManager.setDayMode(mContext, true);
                }else if (type == 1) {
                    UmengUtils.onEvent(BaseApplication.getContext(), "StartPage_ReadingMode_Color_Select", "Color", "夜间");
                    ReadModeManager.setNightMode(mContext, true);
                }else if (type == 2) {
                    UmengUtils.onEvent(BaseApplication.getContext(), "StartPage_ReadingMode_Color_Select", "Color", "护眼");
                    ReadModeManager.setProductEyeMode(mContext, true);
                }else if (type == 3) {
                    UmengUtils.onEvent(BaseApplication.getContext(), "StartPage_ReadingMode_Color_Select", "Color", "跟随时间");
                    ReadModeManager.setFollowTimeMode(mContext, true);
                }
                // The listener runs only after the mode has been saved.
                if (mOnClickIntoListener != null) {
                    mOnClickIntoListener.onClickInto();
                }
                break;
        }
    }

    public interface OnClickIntoListener {
        void onClickInto();
    }
}
