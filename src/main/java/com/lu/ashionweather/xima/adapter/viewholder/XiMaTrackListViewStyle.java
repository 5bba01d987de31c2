/*
 * Fills one row of an album's track list from a Track: the constructor finds the row's views and
 * applies the title size and divider color once. setData then writes the text fields, looks up the
 * saved play record in the audio database to pick colors and the progress text, and finally
 * highlights the row if it is the track TracksHolder reports as current. setTrackData must run
 * first, because the order number depends on the sort direction and total count it stores. Later
 * setTextColor calls override earlier ones, so the order of the color steps decides which color
 * each field ends with.
 */
package com.lu.ashionweather.xima.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lu.ashionweather.R;
import com.lu.ashionweather.audio.db.AudioDbManager;
import com.lu.ashionweather.audio.db.bean.TrackRecordBean;
import com.lu.ashionweather.xima.net.TracksHolder;
import com.lu.ashionweather.xima.net.bean.Track;
import com.lu.base.BaseApplication;
import com.lu.news.adapter.BaseVHStyle;
import com.lu.news.utils.Utils;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.view.practicalRecyclerview.ItemType;

public class XiMaTrackListViewStyle extends BaseVHStyle {
    private RelativeLayout rlvOut;
    private TextView tvTitle;
    private TextView tvOrder;
    private TextView tvPublishTime;
    private TextView tvPlayCount;
    private TextView tvPlayTime;
    private TextView tvPlayRate;
    private View line;
    private int totalCount;
    private boolean isAsc;

    public XiMaTrackListViewStyle(ViewGroup vg) {
        super(vg, R.layout.item_tracks);
        rlvOut = (RelativeLayout) findView(R.id.rlv_out_itemTracks);
        tvTitle = (TextView) findView(R.id.tv_title_itemTracks);
        tvOrder = (TextView) findView(R.id.tv_order);
        tvPublishTime = (TextView) findView(R.id.tv_publish_time);
        tvPlayCount = (TextView) findView(R.id.tv_play_count);
        tvPlayTime = (TextView) findView(R.id.tv_play_time);
        tvPlayRate = (TextView) findView(R.id.tv_play_rate);
        line = (View) findView(R.id.view_line_itemTracks);

        // The title size is picked only here, once per row, from the global size tier; setData
        // does not touch it again.
        switch (TextSizeManager.textSizeType){
            case SMALL:case MIDDLE:
                TextSizeUtils.setTextSize_17(tvTitle);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_19(tvTitle);
                break;
            case MAX:
                TextSizeUtils.setTextSize_21(tvTitle);
                break;
        }

        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND_PRESS, rlvOut);

        // The divider color follows the read mode that is active when the row is built.
        switch (ReadModeManager.readModeType){
            case DAY:
                line.setBackgroundColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_ebebeb));
                break;
            case NIGHT:
                line.setBackgroundColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_868686));
                break;
            case PRODUCT:
                line.setBackgroundColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_aabb66));
                break;
        }
    }

    /**
     * Stores the sort direction and total before binding, so setData can number the row; a bare
     * setData call reuses whatever values were stored last.
     */
    public void setTrackData(ItemType t, boolean isAsc, int totalCount){
        this.isAsc = isAsc;
        this.totalCount = totalCount;
        setData(t);
    }

    @Override
    public void setData(ItemType t) {
        Track track = (Track)t;
        tvTitle.setText(track.getTrackTitle());
        // orderNum is zero-based. Ascending, orderNum 4 shows "5"; descending with totalCount 20,
        // it shows 20 - 4 = "16". An unknown total (0 or less) falls back to ascending numbering.
        if( isAsc || totalCount <= 0 ){
            tvOrder.setText(String.valueOf(track.getOrderNum() + 1));
        }else {
            tvOrder.setText(String.valueOf(totalCount - track.getOrderNum()));
        }
        tvPlayCount.setText(Utils.parseLongToPlayCount(track.getPlayCount()));
        tvPlayTime.setText(Utils.parseSecondsToTimeDes(track.getDuration()));
        tvPublishTime.setText(Utils.parseTimeToTimeDes(track.getCreatedAt()));
        int albumId = track.getSubordinatedAlbum().getId();
        int trackId = track.getId();
        AudioDbManager audioDbManager = AudioDbManager.get(BaseApplication.getContext());
        // The record is looked up by album and track id on every bind; null means the track has no
        // saved progress.
        TrackRecordBean trackRecordBean = audioDbManager.getAlbumTrack(albumId, trackId);
        if(trackRecordBean == null) {
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvTitle, tvOrder, tvPlayCount, tvPlayRate, tvPlayTime, tvPublishTime);
            // Cleared so a row bound earlier to a played track does not keep its old progress
            // text.
            tvPlayRate.setText("");
        } else {
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvOrder, tvPlayCount, tvPlayRate, tvPlayTime, tvPublishTime);
            ReadModeUtils.setTextColor(ReadModeResource.CALENDAR_TEXT_OTHER, tvTitle);

            // Finished only when some time was spent and it reaches the duration, for example
            // spendTime 300 and duration 300; a record with 0 spent and 0 duration falls through
            // to the percentage branch.
            if(trackRecordBean.spendTime > 0 && trackRecordBean.spendTime >= trackRecordBean.duration) {
                tvPlayRate.setText(BaseApplication.getContext().getResources().getString(R.string.play_over));
            } else {
                StringBuffer playRate = new StringBuffer();
                // Integer percentage: spendTime 90 of duration 300 gives 9000 / 300 = 30, so "30%"
                // follows the played label; a zero duration shows 0% instead of dividing.
                playRate.append(BaseApplication.getContext().getResources().getString(R.string.played)).append(trackRecordBean.duration != 0 ? trackRecordBean.spendTime * 100 / trackRecordBean.duration : 0).append("%");
                tvPlayRate.setText(playRate.toString());
            }
        }

        // In day mode, every field but the title is forced to a fixed grey, which overrides the
        // read-mode colors set above.
        if(ReadModeManager.readModeType == ReadModeManager.ReadModeType.DAY) {
            ReadModeUtils.setTextColor(R.color.color_999999, tvOrder, tvPlayCount, tvPlayRate, tvPlayTime, tvPublishTime);
        }

        // This runs last so the blue highlight on the current track wins over the played-title
        // color.
        Track currentTrack = TracksHolder.getInstance().getCurrentTrack();
        if(currentTrack != null) {
            if(currentTrack.getId() == trackId) {
                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE, tvTitle);
            }
        }
    }
}
