/*
 * List adapter over NewsMessage rows kept in the base adapter's mObjects. Callers give each row a
 * day key with setNewsGroup and keep the rows ordered so that equal days are adjacent. Every
 * notifyDataSetChanged then recomputes which positions open a day, and getView shows the day label
 * only there. In edit mode the check state lives in checked, apart from the recycled views.
 * deleteItemDatas removes the checked rows from the ContentResolveInterface store on a background
 * thread, then from the list on the main thread.
 */
package com.lu.news.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lu.listener.OnTaskFinishedListener;
import com.lu.news.R;
import com.lu.news.adapter.base.KBaseAdapter;
import com.lu.news.database.base.ContentResolveInterface;
import com.lu.news.entity.NewsMessage;
import com.lu.news.listener.OnClickCheckBoxListener;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Saved or read articles grouped by day, newest first: the first row of each day shows the day.
 * In edit mode each row has a check box; checked rows can be deleted from the store.
 */
public abstract class NewsMessageAdapter extends KBaseAdapter<NewsMessage> {
    private final Context context;
    private final ContentResolveInterface<NewsMessage> contentResolve;
    /**
     * Checked rows are held by object, so a row stays checked when its view is recycled or
     * scrolled away.
     */
    private final Set<NewsMessage> checked = new HashSet<>();
    /**
     * Positions that start a new day, rebuilt by groupInsertNews.
     */
    private final Set<Integer> groupStarts = new HashSet<>();
    private boolean editAble;
    private boolean openNightMode;
    private String type;
    /**
     * Day key of the last row passed to setNewsGroup, or the value given to setGroup.
     */
    private int group;
    private OnClickCheckBoxListener onCheckedChangeListener;

    protected NewsMessageAdapter(Context context, ContentResolveInterface<NewsMessage> contentResolve) {
        this.context = context;
        this.contentResolve = contentResolve;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOpenNightMode(boolean openNightMode) {
        this.openNightMode = openNightMode;
    }

    /**
     * Leaving edit mode drops all checks. It does not rebind, so the caller refreshes the list.
     */
    public void setEditAble(boolean editAble) {
        this.editAble = editAble;
        if (!editAble) {
            checked.clear();
        }
    }

    public void setOnCheckedChangeListener(OnClickCheckBoxListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public void setCheckAll(boolean checkAll) {
        checked.clear();
        if (checkAll) {
            // Every current row becomes checked, so getCheckNum then equals the row count.
            checked.addAll(mObjects);
        }
        notifyDataSetChanged();
    }

    public boolean isHasCheck() {
        return !checked.isEmpty();
    }

    public int getCheckNum() {
        return checked.size();
    }

    /** Restarts day grouping at the given group number (0 before the first page). */
    public void setGroup(int group) {
        this.group = group;
    }

    /** Sets the group of a row: its day, as yyyyMMdd. */
    public void setNewsGroup(NewsMessage news) {
        // Calendar.getInstance uses the device's default time zone, so the key is the local day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(news.timestamp);
        // MONTH is zero-based, hence the +1: the 7th of March in year Y gives Y*10000 + 3*100 + 7.
        news.group = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
        group = news.group;
    }

    /** Marks the first row of each day, which shows the day above itself. */
    public void groupInsertNews() {
        groupStarts.clear();
        // MIN_VALUE differs from any day key, so row 0 always starts a group. E.g. keys [A, A, B,
        // B, C] give starts {0, 2, 4}.
        int last = Integer.MIN_VALUE;
        for (int i = 0; i < mObjects.size(); i++) {
            if (mObjects.get(i).group != last) {
                groupStarts.add(i);
                last = mObjects.get(i).group;
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Group starts are rebuilt before the views are asked to redraw, so getView never reads
        // stale positions.
        groupInsertNews();
        super.notifyDataSetChanged();
    }

    /** Deletes the checked rows from the store in the background, then from the list. */
    public void deleteItemDatas(final OnTaskFinishedListener<Boolean> listener) {
        // Works on a copy, so checks changed while the task runs do not alter what is deleted.
        final Set<NewsMessage> toDelete = new HashSet<>(checked);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                int deleted = 0;
                for (NewsMessage news : toDelete) {
                    // delete returns the number of store rows removed for one message, and the
                    // counts are summed.
                    deleted += contentResolve.delete(news);
                }
                // E.g. three checked rows with one removed give true, and three with none removed
                // give false. Nothing checked also gives true.
                return deleted > 0 || toDelete.isEmpty();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Runs on the main thread. The rows leave the list whatever the store result, and
                // edit mode ends.
                mObjects.removeAll(toDelete);
                checked.clear();
                editAble = false;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onTaskFinished(result);
                }
            }
        }.execute();
    }

    private String dayLabel(long timestamp) {
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(timestamp);
        // Only timestamps in the current year are compared by day of year: 0 days back is today,
        // and 1 is yesterday.
        if (today.get(Calendar.YEAR) == day.get(Calendar.YEAR)) {
            int diff = today.get(Calendar.DAY_OF_YEAR) - day.get(Calendar.DAY_OF_YEAR);
            if (diff == 0) {
                return context.getString(R.string.news_group_today);
            } else if (diff == 1) {
                return context.getString(R.string.news_group_yesterday);
            }
        }
        // Any other day shows as yyyy-MM-dd.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timestamp));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.news_item_message, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final NewsMessage news = getItem(position);
        // Only a day's first row shows the label. The text is set anyway, so the view is ready if
        // it is shown on a later bind.
        holder.tvGroup.setVisibility(groupStarts.contains(position) ? View.VISIBLE : View.GONE);
        holder.tvGroup.setText(dayLabel(news.timestamp));
        holder.tvTitle.setText(news.title);
        holder.tvInfo.setText(TextUtils.isEmpty(news.resource) ? "" : news.resource);
        // The old listener is removed first; otherwise setChecked on a recycled view would fire it
        // and check or uncheck the previous row's message.
        holder.cbCheck.setOnCheckedChangeListener(null);
        holder.cbCheck.setVisibility(editAble ? View.VISIBLE : View.GONE);
        holder.cbCheck.setChecked(checked.contains(news));
        holder.cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener captures this row's message, so a toggle always edits the right
                // entry in checked.
                if (isChecked) {
                    checked.add(news);
                } else {
                    checked.remove(news);
                }
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onClickCheckListener(buttonView, isChecked);
                }
            }
        });
        // Read-mode colours are applied only when night mode is on; otherwise the layout's colours
        // stay.
        if (openNightMode) {
            ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_33_ff_32, holder.tvTitle);
            ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_aa_ff_32, holder.tvInfo, holder.tvGroup);
        }
        return convertView;
    }

    static class ViewHolder {
        final TextView tvGroup;
        final TextView tvTitle;
        final TextView tvInfo;
        final CheckBox cbCheck;

        ViewHolder(View view) {
            tvGroup = view.findViewById(R.id.news_item_group);
            tvTitle = view.findViewById(R.id.news_item_title);
            tvInfo = view.findViewById(R.id.news_item_info);
            cbCheck = view.findViewById(R.id.news_item_check);
        }
    }
}
