/*
 * Fetches the category list through XiMaNetwork, merges it into the channel list that
 * PreferenceUtils keeps, and reports the outcome through one LiveData. On success the saved order
 * survives and unseen categories are appended. Every id-to-name pair also goes into XiMaUtils'
 * shared channel map, and each category's tag names are stored as JSON under CATEGORY_TAGS. On
 * failure the map is refilled from the saved list alone. At most one request runs at a time, and
 * it is cancelled when the ViewModel is cleared.
 */
package com.lu.ashionweather.xima.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lu.ashionweather.xima.net.Callback;
import com.lu.ashionweather.xima.net.XiMaNetwork;
import com.lu.ashionweather.xima.utils.XiMaUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApplication;
import com.lu.news.uc.bean.ChannelItemEntity;
import com.lu.news.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Loads the audio categories: they become the channels of the audio home (after the fixed "我听"
 * and "推荐" channels) and their tags the cards of each channel page.
 */
public class AudioViewModel extends ViewModel {
    /**
     * Negative ids for the two fixed channels; they sit in the same channel list and map as the
     * server's category ids.
     */
    public static final int RECOMMEND_FRAGMENT = -1;
    public static final int AM_LISTEN_FRAGMENT = -2;

    /**
     * Every call returns this same LiveData, so observers from an earlier call also receive later
     * results.
     */
    private final MutableLiveData<Boolean> categoriesLoaded = new MutableLiveData<>();
    private Call<JsonArray> call;

    /**
     * Posts true once channels are known: from the server, or those saved before when the server
     * fails. The user's saved order is kept; new categories go to the end.
     */
    public LiveData<Boolean> requestCategoriesList() {
        // Cancelling the previous request keeps at most one in flight; call always holds the
        // newest.
        if (call != null) {
            call.cancel();
        }
        call = XiMaNetwork.get().getCategoriesList(XiMaUtils.getDeviceId(BaseApplication.getContext()), new Callback<JsonArray>() {
            @Override
            public void success(JsonArray categories) {
                List<ChannelItemEntity> saved = PreferenceUtils.readXiMaChannelList(ChannelItemEntity.class);
                // Copies the saved list so appending never alters it. With nothing saved, the list
                // starts from the two fixed channels, listen first, then recommend.
                List<ChannelItemEntity> channels = saved == null ? new ArrayList<>() : new ArrayList<>(saved);
                if (channels.isEmpty()) {
                    channels.add(new ChannelItemEntity(AM_LISTEN_FRAGMENT, XiMaUtils.getChannelMap().get(AM_LISTEN_FRAGMENT)));
                    channels.add(new ChannelItemEntity(RECOMMEND_FRAGMENT, XiMaUtils.getChannelMap().get(RECOMMEND_FRAGMENT)));
                }
                Map<String, List<String>> tags = new HashMap<>();
                for (JsonElement element : categories) {
                    JsonObject category = element.getAsJsonObject();
                    // The id is read as a long for the channel entity but cast to int for the map
                    // key; the cast keeps only the low 32 bits of an id beyond the int range.
                    long id = category.get("id").getAsLong();
                    String name = category.get("category_name").getAsString();
                    XiMaUtils.getChannelMap().put((int) id, name);
                    List<String> tagNames = new ArrayList<>();
                    // A category without a tags array still gets an entry, holding an empty list.
                    if (category.has("tags")) {
                        for (JsonElement tag : category.getAsJsonArray("tags")) {
                            tagNames.add(tag.getAsString());
                        }
                    }
                    // Tags are keyed by category name, not id, so when two categories share a name
                    // only the later one's tags remain.
                    tags.put(name, tagNames);
                    boolean known = false;
                    // A linear search by id. Saved channels keep their place and their saved
                    // entity, and categories the server no longer sends are not removed. For
                    // example, saved -2, -1, 5 plus server 5, 7 gives -2, -1, 5, 7.
                    for (ChannelItemEntity channel : channels) {
                        if (channel.getId() == id) {
                            known = true;
                            break;
                        }
                    }
                    if (!known) {
                        channels.add(new ChannelItemEntity(id, name));
                    }
                }
                // The merged list replaces the saved one, so the next run starts from this order.
                PreferenceUtils.writeXiMaChannelList(channels);
                SharedPreferenceUtils.saveString(BaseApplication.getContext(), "CATEGORY_TAGS", new Gson().toJson(tags));
                // LiveData.setValue throws off the main thread, so the callback has to be
                // delivered on it.
                categoriesLoaded.setValue(true);
            }

            @Override
            public void fail(String error) {
                // Without the server, names are restored from the saved channels. The result is
                // true only when at least two channels were saved, and false when nothing was
                // saved.
                List<ChannelItemEntity> saved = PreferenceUtils.readXiMaChannelList(ChannelItemEntity.class);
                if (saved != null) {
                    for (ChannelItemEntity channel : saved) {
                        XiMaUtils.getChannelMap().put((int) channel.getId(), channel.getName());
                    }
                }
                categoriesLoaded.setValue(saved != null && saved.size() >= 2);
            }
        });
        return categoriesLoaded;
    }

    @Override
    protected void onCleared() {
        // Ends the pending request along with the ViewModel, so its answer is not processed for a
        // screen that is gone.
        if (call != null) {
            call.cancel();
        }
    }
}
