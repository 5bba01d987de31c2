/*
 * Base adapter for the download lists. It keeps rows in KBaseAdapter's mObjects, inflates
 * news_item_download and leaves the status line to subclasses through statusText. The check state
 * of each row lives on its DownloadEntity rather than on the view, so recycled views show the
 * right state. Leaving edit mode unchecks every row.
 */
package com.lu.news.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lu.news.R;
import com.lu.news.adapter.base.KBaseAdapter;
import com.lu.news.download.bean.DownloadEntity;
import com.lu.news.listener.OnClickCheckBoxListener;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.rxdownload.RxDownload;
import com.lu.rxdownload.entity.DownloadRecord;

/** Rows of downloads, each with a check box in edit mode; base of the two download lists. */
public abstract class DownloadListAdapter extends KBaseAdapter<DownloadEntity> {
    protected final Context context;
    protected final boolean isOpenNightMode;
    protected boolean editAble;
    private OnClickCheckBoxListener onCheckedChangeListener;

    protected DownloadListAdapter(Context context, boolean isOpenNightMode) {
        this.context = context;
        this.isOpenNightMode = isOpenNightMode;
    }

    public RxDownload getmRxDownload() {
        return RxDownload.getInstance().context(context);
    }

    public void setEditAble(boolean editAble) {
        this.editAble = editAble;
        // Unchecking on exit means checks made in one edit session never carry into the next
        // delete.
        if (!editAble) {
            setCheckAll(false);
        }
        notifyDataSetChanged();
    }

    public void setOnCheckedChangeListener(OnClickCheckBoxListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public void setCheckAll(boolean checkAll) {
        for (DownloadEntity entity : mObjects) {
            entity.setCheck(checkAll);
        }
        notifyDataSetChanged();
    }

    /**
     * Walks every row through getCheckNum, so the cost grows with the list.
     */
    public boolean isHasCheck() {
        return getCheckNum() > 0;
    }

    public int getCheckNum() {
        int count = 0;
        for (DownloadEntity entity : mObjects) {
            if (entity.isCheck()) {
                count++;
            }
        }
        return count;
    }

    /** The line under the name: the download's state. */
    protected abstract String statusText(DownloadRecord record);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.news_item_download, parent, false);
        }
        final DownloadEntity entity = getItem(position);
        DownloadRecord record = entity.getDownloadRecord();
        CheckBox checkBox = convertView.findViewById(R.id.news_download_check);
        TextView name = convertView.findViewById(R.id.news_download_name);
        TextView status = convertView.findViewById(R.id.news_download_status);
        // The show name is preferred; the file name fills in when it is null.
        name.setText(record.getShowName() != null ? record.getShowName() : record.getFileName());
        status.setText(statusText(record));
        // The old listener is detached first. Otherwise setChecked on a recycled view would fire
        // the previous row's listener and write this row's state onto the previous entity.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setVisibility(editAble ? View.VISIBLE : View.GONE);
        checkBox.setChecked(entity.isCheck());
        // The new listener closes over this row's entity, so a tap updates exactly the row shown.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            entity.setCheck(isChecked);
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onClickCheckListener(buttonView, isChecked);
            }
        });
        // isOpenNightMode is fixed at construction, so every recycled view gets the same colours.
        if (isOpenNightMode) {
            ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_33_ff_32, name);
            ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_aa_ff_32, status);
        }
        return convertView;
    }
}
