/*
 * Shows a feedback screen with a content field and a contact field and submits both through
 * FeedBackRequest. Its color scheme comes from a static COLOR set by onStartFeedBack at launch.
 * initView applies it by matching the color's value to one of four styles: white, night, a light
 * green scheme or red. The static helpers apply night colors to any number of views and skip
 * nulls.
 */
package com.lu.recommendapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lu.autoupdate.R;
import com.lu.feedback.activity.FeedBackRequest;
import com.lu.feedback.util.StatusBarUtil;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.activity.base.BaseActivity;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {
    /**
     * Because this field is static, the last value set applies to every instance and persists
     * between launches; it stays BLACK until onStartFeedBack changes it.
     */
    static COLOR bgColor = COLOR.BLACK;
    FeedBackRequest feedBack;
    protected EditText editContent;
    protected EditText editContact;
    protected ImageView ivBack;
    private LinearLayout action_bar;
    private TextView tvTitle, btn_submit;
    private int colorType;
    private int statusBarColor;

    public static void onStartFeedBack(Activity context, COLOR color) {
        // Setting the color after startActivity still takes effect, because the new activity is
        // created after this method returns and reads bgColor during initView.
        context.startActivity(new Intent(context, FeedBackActivity.class));
        bgColor = color;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_me_activity_feedback;
    }

    @Override
    public void initView() {
        editContent = (EditText) findViewById(R.id.edit_content);
        editContact = (EditText) findViewById(R.id.edit_contact);
        action_bar = (LinearLayout) findViewById(R.id.action_bar);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        btn_submit = (TextView) findViewById(R.id.btn_submit);
        ivBack = (ImageView) findViewById(R.id.ivBack);

        feedBack = new FeedBackRequest(this);
        // Runs after all views are found, since each style writes to them.
        updateDayAndNight();
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed and passed on even when empty.
                String editContentStr = editContent.getText().toString().trim();
                String editContactStr = editContact.getText().toString().trim();
                feedBack.submitFeedBack(editContentStr, editContactStr);
            }
        });
    }

    public void updateDayAndNight() {
        // Colors are told apart by their stored value alone. BLUE and BLACK match no branch, so
        // the layout keeps its own look; RED matches the last branch and gets setDefaultType.
        if (bgColor.getDrawableRes() == COLOR.WHITE.getDrawableRes()) {
            colorType = 0;
            setWhiteType();
        } else if (bgColor.getDrawableRes() == COLOR.NIGHT.getDrawableRes()) {
            colorType = 1;
            setNightType();
        } else if (bgColor.getDrawableRes() == COLOR.PRODUCT.getDrawableRes()) {
            colorType = 2;
            setPorducutType();
        } else if (bgColor.getDrawableRes() == R.color.color_e84c3d) {
            colorType = 3;
            setDefaultType();
        }
    }

    private void setWhiteType() {
        action_bar.setBackgroundResource(bgColor.getDrawableRes());
        // The status bar and title text follow the shared read-mode resources rather than bgColor.
        StatusBarUtil.setColor(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR), 255);
        ivBack.setImageResource(R.drawable.pic_btn_back_news);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvTitle, btn_submit);
        findViewById(R.id.lineView).setBackgroundColor(Color.parseColor("#dddddd"));
    }

    private void setDefaultType() {
        // Reached only for RED, whose value is a color resource, so getColor can resolve it.
        StatusBarUtil.setColor(this, getResources().getColor(bgColor.getDrawableRes()));
        action_bar.setBackgroundResource(bgColor.getDrawableRes());

        findViewById(R.id.lineView).setBackgroundColor(Color.parseColor("#dddddd"));
    }

    private void setNightType() {
        // Night mode sets colors through the static helpers and then makes the viewLayer view
        // visible.
        setBackgroundTitleNight(action_bar);
        setBackgroundNight(findViewById(R.id.llyContent));

        setTxtColorNight(tvTitle, btn_submit, editContact, editContent, (TextView) findViewById(R.id.tvDescTip));
        setEdtBackgroundNight(editContact, editContent);
        setTxtHintColorNight(editContact, editContent);

        findViewById(R.id.lineView).setBackgroundColor(Color.parseColor("#8a8a8a"));
        findViewById(R.id.viewLayer).setVisibility(View.VISIBLE);
    }

    /**
     * The light green scheme sets fixed colors directly instead of using bgColor's value.
     */
    private void setPorducutType() {
        action_bar.setBackgroundColor(Color.parseColor("#d3e4d3"));
        findViewById(R.id.llyContent).setBackgroundColor(Color.parseColor("#d3e4d3"));
        tvTitle.setTextColor(Color.parseColor("#323a24"));
        ivBack.setImageResource(R.drawable.pic_btn_back_news);
        btn_submit.setTextColor(Color.parseColor("#323a24"));
        editContact.setTextColor(Color.parseColor("#323a24"));
        editContent.setTextColor(Color.parseColor("#323a24"));
        ((TextView) findViewById(R.id.tvDescTip)).setTextColor(Color.parseColor("#323a24"));
        editContact.setHintTextColor(Color.parseColor("#323a24"));
        editContent.setHintTextColor(Color.parseColor("#323a24"));
        editContact.setBackgroundColor(Color.parseColor("#c1d0a6"));
        editContent.setBackgroundColor(Color.parseColor("#c1d0a6"));
        findViewById(R.id.lineView).setBackgroundColor(Color.parseColor("#c1d0a6"));
    }


    /**
     * A null array or null elements are skipped; each remaining view gets the night background
     * color.
     */
    public static void setBackgroundNight(View... view) {
        if (view != null) {
            for (View v : view) {
                if (v != null)
                    v.setBackgroundResource(R.color.color_4a4a4a);
            }
        }
    }

    public static void setBackgroundTitleNight(View view) {
        if (view != null) {
            view.setBackgroundResource(R.color.color_404040);
        }
    }

    /**
     * Works like setBackgroundNight but uses a different color resource.
     */
    public static void setBackgroundNight_58(View... view) {
        if (view != null) {
            for (View v : view) {
                if (v != null)
                    v.setBackgroundResource(R.color.color_585858);
            }
        }
    }

    /**
     * Edit fields get the night edit drawable as their background.
     */
    public static void setEdtBackgroundNight(EditText... view) {
        if (view != null) {
            for (View v : view) {
                if (v != null)
                    v.setBackgroundResource(R.drawable.drawable_edit_feedback_bg_night);
            }
        }
    }


    /**
     * Color is resolved through each view's own context, so these helpers need no activity
     * reference.
     */
    public static void setTxtColorNight(TextView... view) {
        if (view != null) {
            for (TextView v : view) {
                if (v != null)
                    v.setTextColor(v.getContext().getResources().getColor(R.color.color_e0e0e0));
            }
        }
    }


    public static void setTxtHintColorNight(TextView... view) {
        if (view != null) {
            for (TextView v : view) {
                if (v != null)
                    v.setHintTextColor(v.getContext().getResources().getColor(R.color.color_e0e0e0));
            }
        }
    }

    @Override
    public String getPageName() {
        return "意见反馈界面";
    }

    @Override
    public void initData() {

    }

    @Override
    public void initAd() {

    }

    public enum COLOR {
        RED(R.color.color_e84c3d), BLUE(R.drawable.drawable_actionbar_blue), BLACK(R.drawable.drawable_actionbar_black),
        /**
         * NIGHT and PRODUCT hold plain numbers rather than resource ids. They are only compared in
         * updateDayAndNight and are never passed to a resource setter.
         */
        WHITE(R.color.color_ffffff), NIGHT(100), PRODUCT(300);
        private int drawableRes;

        COLOR(int resId) {
            this.drawableRes = resId;
        }

        public int getDrawableRes() {
            return drawableRes;
        }
    }
}
