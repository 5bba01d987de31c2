/*
 * Shows a dialog with two tabs that each build a fresh DatePicker on the same frame: the left tab
 * uses type and the right tab uses typeTwo. Every wheel change goes through onChanged into
 * selDate, and each new picker starts from selDate, which is how the picked day survives a tab
 * switch. The setters must be called before the dialog is first shown, because onCreate reads the
 * texts once; cancel and confirm both hand out selDate.
 */
package com.valletix.widget.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valletix.baseframe.R;
import com.valletix.widget.datepicker.bean.DateType;
import com.valletix.widget.datepicker.listener.OnChangeLisener;
import com.valletix.widget.datepicker.listener.OnLeftBtnLisener;
import com.valletix.widget.datepicker.listener.OnSureLisener;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;

import java.util.Date;

/**
 * Date dialog with two tabs: a Gregorian picker (setType) and a lunar one (setTypeTwoView). Both
 * start on the start date; switching tabs carries the picked day over.
 */
public class DatePickDoubleViewDialog extends Dialog implements OnChangeLisener {

    private String title;
    private String tabLeftDescr;
    private String tabRightDescr;
    private String btnLeftDescr;
    private DateType type = DateType.TYPE_YMD;
    private DateType typeTwo = DateType.TYPE_YMD_LUNAR;
    /**
     * Starts as the time the dialog was constructed and is replaced by setStartDate and by every
     * wheel change.
     */
    private Date selDate = new Date();
    private OnChangeLisener onChangeLisener;
    private OnSureLisener onSureLisener;
    private OnLeftBtnLisener onLeftBtnLisener;

    private FrameLayout wheelLayout;
    private TextView tabLeft;
    private TextView tabRight;

    public DatePickDoubleViewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTabLeftDescr(String tabLeftDescr) {
        this.tabLeftDescr = tabLeftDescr;
    }

    public void setTabRightDescr(String tabRightDescr) {
        this.tabRightDescr = tabRightDescr;
    }

    public void setBtnLeftDescr(String btnLeftDescr) {
        this.btnLeftDescr = btnLeftDescr;
    }

    public void setType(DateType type) {
        this.type = type;
    }

    public void setTypeTwoView(DateType typeTwo) {
        this.typeTwo = typeTwo;
    }

    /**
     * A null date is ignored, so the earlier value stays.
     */
    public void setStartDate(Date startDate) {
        if (startDate != null) {
            selDate = startDate;
        }
    }

    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        this.onChangeLisener = onChangeLisener;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }

    public void setOnLeftBtnLisenerListener(OnLeftBtnLisener onLeftBtnLisener) {
        this.onLeftBtnLisener = onLeftBtnLisener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pick_doubleview);
        TextView titleTv = findViewById(R.id.title);
        titleTv.setText(title);
        tabLeft = findViewById(R.id.tv_tab_left);
        tabRight = findViewById(R.id.tv_tab_right);
        tabLeft.setText(tabLeftDescr);
        tabRight.setText(tabRightDescr);
        wheelLayout = findViewById(R.id.wheelLayout);
        Button cancel = findViewById(R.id.cancel);
        Button sure = findViewById(R.id.sure);
        // Without a left-button text the cancel button keeps the layout's text.
        if (btnLeftDescr != null) {
            cancel.setText(btnLeftDescr);
        }
        tabLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker(false);
            }
        });
        tabRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPicker(true);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left-button listener gets the current selection before the dialog closes.
                if (onLeftBtnLisener != null) {
                    onLeftBtnLisener.onLeftBtnEvent(selDate);
                }
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before onSure runs, so the listener sees a dismissed dialog.
                dismiss();
                if (onSureLisener != null) {
                    onSureLisener.onSure(selDate);
                }
            }
        });
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, titleTv, cancel);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE, sure);
        showPicker(false);
    }

    private void showPicker(boolean lunar) {
        // Builds a new picker on each switch rather than reusing one, so it starts from selDate
        // and registers this dialog as its change listener; init runs before the picker is
        // attached.
        DatePicker picker = new DatePicker(getContext(), lunar ? typeTwo : type);
        picker.setStartDate(selDate);
        picker.setOnChangeLisener(this);
        picker.init();
        wheelLayout.removeAllViews();
        wheelLayout.addView(picker);
        tabLeft.setSelected(!lunar);
        tabRight.setSelected(lunar);
        // The active tab takes the color_e84c3d resource and the other one the read-mode text
        // colour.
        tabLeft.setTextColor(getContext().getResources().getColor(lunar ? ReadModeResource.READ_MODE_TEXT_COLOR : R.color.color_e84c3d));
        tabRight.setTextColor(getContext().getResources().getColor(lunar ? R.color.color_e84c3d : ReadModeResource.READ_MODE_TEXT_COLOR));
    }

    @Override
    public void onChanged(Date date) {
        // The selection is stored before the outside listener is told, so any later tab switch or
        // button press uses this date.
        selDate = date;
        if (onChangeLisener != null) {
            onChangeLisener.onChanged(date);
        }
    }
}
