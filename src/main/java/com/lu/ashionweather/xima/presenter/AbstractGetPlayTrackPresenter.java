/*
 * Fetches playback details for a batch of tracks and writes them back into the caller's Track
 * objects. The track ids are joined into one comma-separated string and sent in a single
 * asynchronous request. Each returned TrackPlay is then matched to its track by id. The caller's
 * Callback learns only success or failure, so it must read the results from the same list it
 * passed in.
 */
package com.lu.ashionweather.xima.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.lu.ashionweather.xima.net.Callback;
import com.lu.ashionweather.xima.net.XiMaNetwork;
import com.lu.ashionweather.xima.net.bean.Track;
import com.lu.ashionweather.xima.net.bean.TrackPlay;
import com.lu.ashionweather.xima.net.parameter.BatchTrackParameter;
import com.lu.ashionweather.xima.utils.XiMaUtils;
import com.lu.base.BaseApplication;
import com.lu.base.BasePresenter;

import java.util.List;

public abstract class AbstractGetPlayTrackPresenter<T> extends BasePresenter<T> {
    public AbstractGetPlayTrackPresenter(T view, LifecycleOwner lc) {
        super(view, lc);
    }

    /**
     * Mutates the given tracks in place, and a track with no matching TrackPlay keeps its old play
     * fields. A null list fails at once, but an empty list still sends a request with an empty id
     * string.
     */
    public void getTrackPlayList(List<Track> tracks, final Callback callback) {
        if (tracks !=null) {
            StringBuffer sb = new StringBuffer();
            // Ids 5, 9 and 12 become "5,9,12": a comma goes before every id but the first.
            for (int i =0; i< tracks.size() ; i++)
                if (i==0) {
                    sb.append(tracks.get(i).getId());
                }else {
                    sb.append(",");
                    sb.append(tracks.get(i).getId());
                }

            BatchTrackParameter parameter = new BatchTrackParameter(XiMaUtils.getDeviceId(BaseApplication.getContext()), System.currentTimeMillis(), sb.toString());
            callList.add(XiMaNetwork.get().trackPlayListAsync(parameter, new Callback<List<TrackPlay>>() {
                @Override
                public void success(List<TrackPlay> list) {
                    if (list == null) {
                        if (callback != null) callback.fail("数据为空");
                        return;
                    }
                    for (int i =0; i< tracks.size() ; i++) {
                        for (int j = 0; j< list.size(); j++) {
                            if (tracks.get(i).getId() == list.get(j).getTrack_id()) {
                                tracks.get(i).setPlayUrl64(list.get(j).getPlay_url_64());
                                tracks.get(i).setPlaySize64(list.get(j).getPlay_size_64());
                                tracks.get(i).setDuration(list.get(j).getDuration());
                                list.remove(j);//减少循环次数
                                break;
                            }
                        }
                    }
                    // The argument 0 carries no data; the enriched tracks are the result.
                    if (callback != null) callback.success(0);
                }

                @Override
                public void fail(String msg) {
                    if (callback != null) {
                        callback.fail(msg);
                    }
                }
            }));
        } else if (callback!=null) {
            callback.fail("");
        }
    }
}
