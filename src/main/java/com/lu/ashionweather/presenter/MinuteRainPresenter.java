/*
 * Drives the minute-rain page. getGaoFenRadarData fetches the radar index, gives it to the view,
 * then downloads every frame image on the IO scheduler into cacheDir/radar and returns the saved
 * files on the main thread. getGaoFenNowCasting fetches the minute forecast for one point. Its
 * failures are ignored, while radar failures reach the view's onFailed. All subscriptions share
 * compositeDisposable, so disposing it stops the downloads too.
 */
package com.lu.ashionweather.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.bean.gaofen.NowCastingBean;
import com.lu.ashionweather.bean.gaofen.RadarBean;
import com.lu.ashionweather.inter.IGaoFenRadarView;
import com.lu.ashionweather.net.FingerFlyApiServiceHelper;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.base.BasePresenter;
import com.lu.net.BaseConsumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the radar frames (past frames, then forecast frames) and the minute-level nowcast for the
 * minute-rain page. The URLs come from the server config: GAOFEN_RADAR_URL and
 * GAOFEN_NOWCASTING_URL, each asked with key=GAOFEN_API_KEY_2 and output_type=json.
 */
public class MinuteRainPresenter extends BasePresenter<IGaoFenRadarView> {

    public MinuteRainPresenter(IGaoFenRadarView mView, LifecycleOwner owner) {
        super(mView, owner);
    }

    public void getGaoFenRadarData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", ParamUtils.getParamLocal(MyApplication.getContext(), "GAOFEN_API_KEY_2"));
        params.put("output_type", "json");
        String url = ParamUtils.getParamLocal(MyApplication.getContext(), "GAOFEN_RADAR_URL");
        compositeDisposable.add(FingerFlyApiServiceHelper.get()
                .getGaoFenRadarData(url, params)
                .subscribe(new BaseConsumer<RadarBean>() {
                    @Override
                    protected void onSuccessData(RadarBean radarBean) {
                        // A reply with no body or no result is routed to this consumer's own
                        // onFailed, so the view sees one failure path.
                        if (radarBean == null || radarBean.getResult() == null) {
                            onFailed(null);
                            return;
                        }
                        if (mView != null) {
                            mView.getRadarBean(radarBean);
                        }
                        // The view gets the index before any image exists. The image files arrive
                        // later through getBitmapFileList.
                        downloadFrames(radarBean.getResult());
                    }

                    @Override
                    protected void onFailed(Throwable t) {
                        if (mView != null) {
                            mView.onFailed();
                        }
                    }
                }));
    }

    /** Each frame URL is host + image path; the frames are saved in the cache folder in order. */
    private void downloadFrames(RadarBean.ResultBean result) {
        // Past frames come first, then forecast frames. Each URL is the host joined directly to
        // the image path, with no separator added.
        List<String> urls = new ArrayList<>();
        for (String img : result.getRtImgSeries().getImgs()) {
            urls.add(result.getHost() + img);
        }
        for (String img : result.getFcImgSeries().getImgs()) {
            urls.add(result.getHost() + img);
        }
        File dir = new File(MyApplication.getContext().getCacheDir(), "radar");
        // The download work runs on the IO scheduler, and the file list is delivered on the main
        // thread.
        compositeDisposable.add(Observable.fromCallable(() -> {
            dir.mkdirs();
            List<File> files = new ArrayList<>();
            for (int i = 0; i < urls.size(); i++) {
                // Names depend only on the position in the list. Each run overwrites the previous
                // run's files: frame 3 is always radar_3.png.
                File file = new File(dir, "radar_" + i + ".png");
                // A frame that fails to download is left out of the list, so the list can be
                // shorter than urls. The files stay in play order.
                if (download(urls.get(i), file)) {
                    files.add(file);
                }
            }
            return files;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(files -> {
                    if (mView == null) {
                        return;
                    }
                    // Only when no frame at all could be saved does the view get onFailed.
                    if (files.isEmpty()) {
                        mView.onFailed();
                    } else {
                        mView.getBitmapFileList(files);
                    }
                }, throwable -> {
                    if (mView != null) {
                        mView.onFailed();
                    }
                }));
    }

    /**
     * Returns true only after a 200 reply has been copied fully into file. Any other status or any
     * exception gives false.
     */
    private static boolean download(String url, File file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each timeout is 10 s. A frame can still take longer in total while data keeps
            // arriving.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // Both streams are closed by try-with-resources before true is returned.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // The connection is released on every path, including the early non-200 return.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void getGaoFenNowCasting(double lon, double lat) {
        // This map holds Object values, unlike the String maps of the other requests. The point is
        // sent as "lon,lat".
        HashMap<String, Object> params = new HashMap<>();
        params.put("lonlat", lon + "," + lat);
        params.put("key", ParamUtils.getParamLocal(MyApplication.getContext(), "GAOFEN_API_KEY_2"));
        params.put("output_type", "json");
        String url = ParamUtils.getParamLocal(MyApplication.getContext(), "GAOFEN_NOWCASTING_URL");
        compositeDisposable.add(FingerFlyApiServiceHelper.get()
                .getGaoFenNowCasting(url, params)
                .subscribe(new BaseConsumer<NowCastingBean>() {
                    @Override
                    protected void onSuccessData(NowCastingBean nowCastingBean) {
                        if (mView != null && nowCastingBean != null) {
                            // addRequestTimes is called before getNowCasting, so the counter
                            // already includes this reply when the view handles it.
                            mView.addRequestTimes();
                            mView.getNowCasting(nowCastingBean);
                        }
                    }

                    // Nowcast failures are silent. The view keeps whatever it last showed.
                    @Override
                    protected void onFailed(Throwable t) {
                    }
                }));
    }
}
