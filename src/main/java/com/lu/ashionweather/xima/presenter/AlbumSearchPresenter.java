/*
 * Backs an album search screen: it pages through remote search results, keeps two separate search
 * histories in shared preferences, builds the history chip views and loads recommended albums.
 * Every network call is added to the inherited callList and reports back through the view, and
 * each view call is skipped when mView is null. Each history is stored as a JSON array of strings
 * under one key per mode, and the isUsingByXiMa flag of each history method picks the key.
 */
package com.lu.ashionweather.xima.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.reflect.TypeToken;
import com.lu.ashionweather.xima.listener.IXiMaAlbumSearchView;
import com.lu.ashionweather.xima.net.Callback;
import com.lu.ashionweather.xima.net.XiMaNetwork;
import com.lu.ashionweather.xima.net.bean.Album;
import com.lu.ashionweather.xima.net.bean.SearchListAlbum;
import com.lu.ashionweather.xima.net.parameter.RecommendAlbumParameter;
import com.lu.ashionweather.xima.net.parameter.SearchAlbumListParameter;
import com.lu.ashionweather.xima.utils.XiMaUtils;
import com.lu.autoupdate.utils.GsonUtil;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApplication;
import com.lu.base.BasePresenter;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumSearchPresenter extends BasePresenter<IXiMaAlbumSearchView> {

    private static final String LOCAL_SEARCH = "LOCAL_SEARCH";
    private static final String XIMA_SEARCH = "XIMA_SEARCH";

    /**
     * Last successful search response, whose total page count decides whether a further page is
     * requested. Each success replaces it, whatever the query.
     */
    private SearchListAlbum mySearchListAlbum;

    public AlbumSearchPresenter(LifecycleOwner lc, IXiMaAlbumSearchView view) {
        super(view, lc);
    }

    public void searchAlbumList(String query, int page) {

        // Stops only when a total is known: with totalPage 3, page 4 calls loadOver and sends
        // nothing, while page 3, or any page when totalPage is 0, still sends a request.
        if (mySearchListAlbum != null && mySearchListAlbum.getTotalPage() > 0 && mySearchListAlbum.getTotalPage() < page) {
            if (mView != null) mView.loadOver();
        } else {
            SearchAlbumListParameter parameter = new SearchAlbumListParameter(
                    XiMaUtils.getDeviceId(BaseApplication.getContext()),
                    System.currentTimeMillis(),
                    query,
                    1,
                    page,
                    20,
                    false);
            callList.add(XiMaNetwork.get().searchAlbumList(parameter, new Callback<SearchListAlbum>() {
                @Override
                public void success(SearchListAlbum album) {
                    mySearchListAlbum = album;
                    if (mView != null) mView.getAlbumsList(album.getAlbums());
                }

                @Override
                public void fail(String msg) {
                    if (mView != null) mView.Failed();
                }
            }));
        }
    }

    public void getSearchHistory(boolean isUsingByXiMa) {
        if (isUsingByXiMa) {
            String record = SharedPreferenceUtils.getString(BaseApplication.getContext(), XIMA_SEARCH, "");
            List<String> searchResult = GsonUtil.get().fromJson(record, new TypeToken<List<String>>() {
            }.getType());
            // When the stored value parses to null, as with the default empty record, the view is
            // left as it is.
            if (searchResult == null) return;
            if (mView != null) mView.getSearchHistoryList(searchResult);
        } else {
            String record = SharedPreferenceUtils.getString(BaseApplication.getContext(), LOCAL_SEARCH, "");
            List<String> localResult = GsonUtil.get().fromJson(record, new TypeToken<List<String>>() {
            }.getType());
            if (localResult == null) return;
            if (mView != null) mView.getSearchHistoryList(localResult);
        }
    }

    public TextView getTextView(String text, float fontSize) {
        if (mView == null) return null;
        // The view must itself be a Context, such as an Activity, for this cast to succeed.
        TextView tv = new TextView((Context) mView);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        tv.setText(text);
        tv.setPadding(DeviceUtil.dip2px(8), 0, DeviceUtil.dip2px(8), 0);
        tv.setHeight(DeviceUtil.dip2px(30));
        // Caps the width at half of the screen width minus dip2px(65): a 1080 screen width and a
        // 195 result give (1080 - 195) >> 1 = 442.
        tv.setMaxWidth(((DeviceUtil.getScreenWidth(BaseApplication.getContext()) - DeviceUtil.dip2px(65)) >> 1));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setMaxLines(1);
        tv.setTextColor(BaseApplication.getContext().getResources().getColorStateList(ReadModeResource.READ_MODE_TEXT_COLOR_66_PRESS));
        ReadModeUtils.setBackgroundResource(ReadModeResource.SEARCH_HISTORY_BACKGROUND_PRESS, tv);
        return tv;
    }

    /**
     * Blank queries are ignored, and a query already in the history keeps its place; any other
     * query goes to the front.
     */
    public void saveSearchHistory(boolean isUsingByXiMa, String query) {
        if (TextUtils.isEmpty(query)) return;
        String record;
        if (isUsingByXiMa) {
            record = SharedPreferenceUtils.getString(BaseApplication.getContext(), XIMA_SEARCH, "");
        } else {
            record = SharedPreferenceUtils.getString(BaseApplication.getContext(), LOCAL_SEARCH, "");
        }
        List<String> searchResult = GsonUtil.get().fromJson(record, new TypeToken<List<String>>() {
        }.getType());
        if (searchResult != null) {
            if (!searchResult.contains(query)) {
                // Keeps at most 10 entries: a list of 10 is cut to its first 9 before the new
                // query is inserted at index 0.
                if (searchResult.size() > 9) {
                    searchResult = searchResult.subList(0, 9);
                }
            } else return;
        } else {
            searchResult = new ArrayList<>();
        }
        searchResult.add(0, query);
        SharedPreferenceUtils.saveString(BaseApplication.getContext(), !isUsingByXiMa ? LOCAL_SEARCH : XIMA_SEARCH, GsonUtil.toJson(searchResult));
    }

    public void deleteSearchHistory(boolean isUsingByXiMa) {
        // An empty record parses to null on the next read, so getSearchHistory then makes no view
        // call; the view is cleared here instead.
        SharedPreferenceUtils.saveString(BaseApplication.getContext(), isUsingByXiMa ? XIMA_SEARCH : LOCAL_SEARCH, "");
        if (mView != null) mView.getSearchHistoryList(new ArrayList<String>());
    }

    public void getGuessLikeAlbums() {
        RecommendAlbumParameter parameter = new RecommendAlbumParameter(
                XiMaUtils.getDeviceId(BaseApplication.getContext()),
                System.currentTimeMillis());
        callList.add(XiMaNetwork.get().getGuessLikeAlbumList(parameter, new Callback<List<Album>>() {
            @Override
            public void success(List<Album> list) {
                if (mView != null) mView.getGuessLikeAlbums(list);
            }

            @Override
            public void fail(String msg) {
                // Failure is reported as an empty list, so the view handles both outcomes through
                // one method.
                if (mView != null) mView.getGuessLikeAlbums(new ArrayList<Album>());
            }
        }));
    }

}
