/*
 * Forwards each text change from the view it watches to the owning detail activity, which then
 * shows the top ad's download label and narrows its title; null text is ignored.
 */
package com.lu.news.uc.activity;

import com.lu.news.utils.BaseTextWatcher;

class TopAdTextWatcher extends BaseTextWatcher {
    final UcNewsDetailActivity activity;
    TopAdTextWatcher(UcNewsDetailActivity activity){
        this.activity=activity;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s!=null){
            String text=s.toString();
            activity.setTopAdIsShowDownloads(text);
        }
    }
}
