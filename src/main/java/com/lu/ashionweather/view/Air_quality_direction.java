/*
 * Inflates a layout of six direction points, each a row with a circle image and a label, and sizes
 * them to the app-wide text size setting. All three constructors call initView, which inflates the
 * layout, looks up the six rows, circles and labels, and then picks one of three size sets from
 * TextSizeManager.textSizeType. Two helpers write the circle size and the row height into the
 * existing layout params, with dp values converted to pixels through DeviceUtil.dip2px. The sizes
 * are read only during construction, so a later change of textSizeType does not resize an instance
 * that already exists.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.ashionweather.R;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;

/**
 * 模拟地图面板生成的组件
 */

public class Air_quality_direction extends RelativeLayout {

    /**
     * Every constructor ends in initView, so the children and their sizes are in place however the
     * view is created.
     */
    public Air_quality_direction(Context context) {
        super(context, null);
        initView(context);
    }

    public Air_quality_direction(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context);
    }

    public Air_quality_direction(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {


        // With attachToRoot set to true, the layout's children are added straight to this view, so
        // the findViewById calls below can find them; the inflate must come first or every lookup
        // returns null.
        LayoutInflater.from(context).inflate(R.layout.item_map_direction, this, true);


        RelativeLayout rl1 = findViewById(R.id.rl_1);
        RelativeLayout rl2 = findViewById(R.id.rl_2);
        RelativeLayout rl3 = findViewById(R.id.rl_3);
        RelativeLayout rl4 = findViewById(R.id.rl_4);
        RelativeLayout rl5 = findViewById(R.id.rl_5);
        RelativeLayout rl6 = findViewById(R.id.rl_6);

        ImageView iv_circle_1 = findViewById(R.id.iv_circle_1);
        ImageView iv_circle_2 = findViewById(R.id.iv_circle_2);
        ImageView iv_circle_3 = findViewById(R.id.iv_circle_3);
        ImageView iv_circle_4 = findViewById(R.id.iv_circle_4);
        ImageView iv_circle_5 = findViewById(R.id.iv_circle_5);
        ImageView iv_circle_6 = findViewById(R.id.iv_circle_6);


        TextView tv_1 = findViewById(R.id.tv_1);
        TextView tv_2 = findViewById(R.id.tv_2);
        TextView tv_3 = findViewById(R.id.tv_3);
        TextView tv_4 = findViewById(R.id.tv_4);
        TextView tv_5 = findViewById(R.id.tv_5);
        TextView tv_6 = findViewById(R.id.tv_6);


        //按照textSize调整控件大小

        LayoutParams a_rlParams1 = (LayoutParams) iv_circle_1.getLayoutParams();
        // These casts assume each circle sits directly inside a RelativeLayout in
        // item_map_direction; any other parent throws a ClassCastException here.
        LayoutParams a_rlParams2 = (LayoutParams) iv_circle_2.getLayoutParams();
        LayoutParams a_rlParams3 = (LayoutParams) iv_circle_3.getLayoutParams();
        LayoutParams a_rlParams4 = (LayoutParams) iv_circle_4.getLayoutParams();
        LayoutParams a_rlParams5 = (LayoutParams) iv_circle_5.getLayoutParams();
        LayoutParams a_rlParams6 = (LayoutParams) iv_circle_6.getLayoutParams();


        // The rows must sit directly inside a LinearLayout for this cast to succeed.
        LinearLayout.LayoutParams b_llParams1 = (LinearLayout.LayoutParams) rl1.getLayoutParams();
        LinearLayout.LayoutParams b_llParams2 = (LinearLayout.LayoutParams) rl2.getLayoutParams();
        LinearLayout.LayoutParams b_llParams3 = (LinearLayout.LayoutParams) rl3.getLayoutParams();
        LinearLayout.LayoutParams b_llParams4 = (LinearLayout.LayoutParams) rl4.getLayoutParams();
        LinearLayout.LayoutParams b_llParams5 = (LinearLayout.LayoutParams) rl5.getLayoutParams();
        LinearLayout.LayoutParams b_llParams6 = (LinearLayout.LayoutParams) rl6.getLayoutParams();


        // SMALL and MIDDLE share the smallest set; for example LARGE gives 11dp circles and 18dp
        // rows, and MAX gives 12dp circles and 20dp rows. The params are changed in place before
        // the view is first measured, so no setLayoutParams call is needed. Any other type leaves
        // the sizes from the layout file.
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_10(tv_1, tv_2, tv_3, tv_4, tv_5, tv_6);
                setRlParamsWidthHeight(10, 10, a_rlParams1, a_rlParams2, a_rlParams3, a_rlParams4, a_rlParams5, a_rlParams6);
                // MATCH_PARENT is negative, so it passes through unconverted and the rows keep the
                // full width, while the height becomes 14dp.
                setLLParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 14, b_llParams1, b_llParams2, b_llParams3, b_llParams4, b_llParams5, b_llParams6);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_12(tv_1, tv_2, tv_3, tv_4, tv_5, tv_6);
                setRlParamsWidthHeight(11, 11, a_rlParams1, a_rlParams2, a_rlParams3, a_rlParams4, a_rlParams5, a_rlParams6);
                setLLParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 18, b_llParams1, b_llParams2, b_llParams3, b_llParams4, b_llParams5, b_llParams6);
                break;
            case MAX:
                TextSizeUtils.setTextSize_14(tv_1, tv_2, tv_3, tv_4, tv_5, tv_6);
                setRlParamsWidthHeight(12, 12, a_rlParams1, a_rlParams2, a_rlParams3, a_rlParams4, a_rlParams5, a_rlParams6);
                setLLParamsWidthHeight(ViewGroup.LayoutParams.MATCH_PARENT, 20, b_llParams1, b_llParams2, b_llParams3, b_llParams4, b_llParams5, b_llParams6);
                break;
            default:
                break;
        }

    }


    //设置地图方向点示意圆点的尺寸
    private void setRlParamsWidthHeight(int w, int h, LayoutParams... params) {
        // Every params object gets the same size; w and h are dp, and each is converted to pixels
        // for each entry.
        for (int i = 0; i < params.length; i++) {
            params[i].width = DeviceUtil.dip2px(w);
            params[i].height = DeviceUtil.dip2px(h);
        }
    }

    /**
     * This is the LinearLayout counterpart of setRlParamsWidthHeight. Width and height go
     * through dip2px, except a negative width flag such as MATCH_PARENT, which is kept as is.
     */
    private void setLLParamsWidthHeight(int w, int h, LinearLayout.LayoutParams... params) {
        for (int i = 0; i < params.length; i++) {
            params[i].width = w < 0 ? w : DeviceUtil.dip2px(w);
            params[i].height = DeviceUtil.dip2px(h);
        }
    }
}
