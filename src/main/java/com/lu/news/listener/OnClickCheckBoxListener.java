package com.lu.news.listener;

import android.widget.CompoundButton;

public interface OnClickCheckBoxListener {
    void onClickCheckListener(CompoundButton buttonView, boolean isChecked);
}
