/*
 * Loads an album's tracks one page at a time, shows them in the track view, and uploads a browse
 * record for the tracks shown. Paging state comes from the last ListTrack received. Only one page
 * request is kept in the call field, and it is cancelled when a newer page is asked for. A loaded
 * page passes through the inherited getTrackPlayList before it reaches the view, and only then is
 * the record upload attempted. The albumBrowserRecord flag is turned on after each displayed page
 * and turned off after an upload succeeds. Tracks can also come from the shared TracksHolder
 * instead of the network.
 */
package com.lu.ashionweather.xima.presenter;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.lu.ashionweather.xima.activity.AlbumDetailActivity;
import com.lu.ashionweather.xima.listener.IXiMaTrackView;
import com.lu.ashionweather.xima.net.Callback;
import com.lu.ashionweather.xima.net.TracksHolder;
import com.lu.ashionweather.xima.net.XiMaNetwork;
import com.lu.ashionweather.xima.net.bean.AlbumPageAndCount;
import com.lu.ashionweather.xima.net.bean.AlbumPlayRecord;
import com.lu.ashionweather.xima.net.bean.ListTrack;
import com.lu.ashionweather.xima.net.bean.Track;
import com.lu.ashionweather.xima.net.parameter.AlbumBrowseParameter;
import com.lu.ashionweather.xima.net.parameter.AlbumBrowseRecordParameter;
import com.lu.ashionweather.xima.utils.XiMaUtils;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class XiMaGetTracksPresenter extends AbstractGetPlayTrackPresenter<IXiMaTrackView> {
  /**
   * 是否允许上传专辑浏览记录，上传成功后置为false
   */
  private boolean albumBrowserRecord = true;
  /**
   * Last page received; its total page count limits which page numbers getAlbumsBrowse will still
   * request.
   */
  private ListTrack myListTrack;
  private List<AlbumPlayRecord> albumPlayRecords;
  /**
   * Latest page request, kept so the next getAlbumsBrowse can cancel it.
   */
  private Call call;

  public XiMaGetTracksPresenter(LifecycleOwner lifecycleOwner, IXiMaTrackView iView) {
    super(iView, lifecycleOwner);
  }

  /**
   * Has no lifecycle owner and starts with uploads off, although a successful page load turns them
   * back on.
   */
  public XiMaGetTracksPresenter(IXiMaTrackView iView) {
    super(iView, null);
    albumBrowserRecord = false;
  }

  /**
   * Pages are 1-based and hold 20 tracks each; isAsc picks the "asc" or "desc" sort sent to the
   * server.
   */
  public void getAlbumsBrowse(final int albumId, final int page, boolean isAsc) {
    if (!NetworkUtils.isNetworkConnected(BaseApplication.getContext())) {
      if (mView != null) {
        mView.onNetError();
      }
      return;
    }
    // Reports onLoadOver when page is below 1 or beyond the known total, for example page 4 when
    // getTotalPage() is 3. Before any page has loaded, only page < 1 is rejected.
    if (myListTrack != null && (page > myListTrack.getTotalPage()) || page < 1) {
      if (mView != null) {
        mView.onLoadOver();
      }
      return;
    }
    //取消上个未完成的
    if (call != null && call.isExecuted()) {
      call.cancel();
    }

    call = XiMaNetwork.get().albumsBrowseAsync(new AlbumBrowseParameter(XiMaUtils.getDeviceId(BaseApplication.getContext()), System.currentTimeMillis(), albumId, isAsc ? "asc" : "desc", page, 20), new Callback<ListTrack>() {
      @Override
      public void success(ListTrack listTrack) {
        // The page is stored even when no view is attached, so later page checks use the newest
        // totals.
        myListTrack = listTrack;
        if (mView != null) {
          // The view gets the page only after getTrackPlayList reports success, and a failure at
          // that step reaches the view as onFailed.
          getTrackPlayList(listTrack.getTracks(), new Callback() {
            @Override
            public void success(Object o) {
              if (mView != null) {
                mView.getListTrack(listTrack);
                //允许再次上传浏览记录
                albumBrowserRecord = true;
                albumBrowseRecord(listTrack);
              }
            }

            @Override
            public void fail(String message) {
              if (mView != null) {
                mView.onFailed();
              }
            }
          });
        }
      }

      @Override
      public void fail(String err) {
        if (mView != null) {
          mView.onFailed();
        }
      }
    });
    // Added after albumsBrowseAsync returns, so the same call is both the cancel target and an
    // entry in callList.
    callList.add(call);
  }

  /**
   * Skipped while uploads are off or when the list is null or empty. Each track becomes one record
   * with the album id, the track id and the current time.
   */
  public void albumBrowseRecord(ListTrack listTrack) {
    if (!albumBrowserRecord || listTrack == null) {
      return;
    }
    List<Track> list = listTrack.getTracks();
    if (list == null || list.isEmpty()) {
      return;
    }
    if (albumPlayRecords == null) {
      albumPlayRecords = new ArrayList<>();
    }
    // The list is reused, so each upload sends only the current page's tracks.
    albumPlayRecords.clear();
    for (int i = 0; i < list.size(); i++) {
      Track track = list.get(i);
      albumPlayRecords.add(new AlbumPlayRecord(listTrack.getAlbumId(), track.getId(), System.currentTimeMillis()));
    }

    AlbumBrowseRecordParameter parameter = new AlbumBrowseRecordParameter(XiMaUtils.getDeviceId(BaseApplication.getContext()), System.currentTimeMillis(), albumPlayRecords);
    callList.add(XiMaNetwork.get().albumBrowseRecord(parameter, new Callback<ResponseBody>() {
      @Override
      public void success(ResponseBody o) {
        //成功之后就不再上传浏览记录
        albumBrowserRecord = false;
      }

      @Override
      public void fail(String message) {

      }
    }));
  }

  /**
   * 从TracksHolder中获取专辑曲目列表
   *
   * @param activity
   */
  public void getListTrackFromTracksHolder(Activity activity) {
    // Rebuilds a ListTrack from the paging totals and tracks cached in TracksHolder; it assumes
    // getAlbumPageAndCount() returns a value.
    AlbumPageAndCount albumPageAndCount = TracksHolder.getInstance().getAlbumPageAndCount();
    List<Track> tracks = TracksHolder.getInstance().getTrackList();
    ListTrack listTrack = new ListTrack();
    listTrack.setTotalPage(albumPageAndCount.totalPage);
    listTrack.setTotalCount(albumPageAndCount.totalCount);
    listTrack.setTracks(tracks);
    if (mView != null) {
      mView.getListTrack(listTrack);
    }
    //专辑详情页上传浏览记录
    if (activity instanceof AlbumDetailActivity) {
      albumBrowseRecord(listTrack);
    }
  }

}
