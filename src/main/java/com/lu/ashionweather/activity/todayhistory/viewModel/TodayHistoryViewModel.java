/*
 * Loads today-in-history events for the month and day of a given timestamp and publishes them
 * through two LiveData values, the timestamp and the event list. requestEvent first checks an
 * in-memory map keyed by month and day. On a miss it cancels any call still tracked, queries
 * HistoryEventNet, converts each entry with convert and caches the list. A failure publishes an
 * empty list, and onCleared cancels an unfinished call.
 */
package com.lu.ashionweather.activity.todayhistory.viewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lu.ashionweather.activity.todayhistory.net.HistoryEventNet;
import com.lu.ashionweather.activity.todayhistory.net.bean.Events;
import com.lu.ashionweather.xima.net.Callback;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.ControlDisplay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class TodayHistoryViewModel extends ViewModel {

    /**
     * Written only through postValue, so updates may come from any thread; views observe the
     * read-only todayEventList.
     */
    private final MutableLiveData<List<HistoryEvent>> _todayEventList = new MutableLiveData<>();
    public LiveData<List<HistoryEvent>> todayEventList = _todayEventList;

    private final MutableLiveData<Long> _time = new MutableLiveData<>();
    public LiveData<Long> time = _time;

    private final HistoryEventNet net;
    /**
     * Holds successful results only, keyed by encode; the year is not part of the key, so one
     * month and day in any year share a single entry.
     */
    private final Map<String, List<HistoryEvent>> cache = new HashMap<>();

    private Call<Events> requestingCall;

    public TodayHistoryViewModel() {
        net = HistoryEventNet.get();
    }

    public void requestEvent(long time) {
        final long timeMillis = time;
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // Calendar.MONTH counts from zero, so March gives 2 here and 3 after the +1; a timestamp
        // in March 5 yields the key TODAY_HISTORY_3_5_.
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int day = calendar.get(Calendar.DATE);
        final String cacheKey = encode(month, day);

        List<HistoryEvent> cahceList = getCache(cacheKey);

        if (cahceList != null) {
            _time.postValue(timeMillis);
            _todayEventList.postValue(cahceList);
        } else {
            // Only one call is tracked at a time; an older one is cancelled before the reference
            // is replaced.
            if (requestingCall != null) {
                requestingCall.cancel();
            }
            requestingCall = net.queryEvents(month, day, new Callback<Events>() {
                @Override
                public void success(Events events) {
                    // A response without a resultMsg list goes to fail, so observers get an empty
                    // list and nothing is cached.
                    if (events.getResultMsg() == null) {
                        fail("数据为空");
                        return;
                    }
                    List<HistoryEvent> list = new ArrayList<>();
                    for (Events.ResultMsgBean item : events.getResultMsg()) {
                        HistoryEvent historyEvent = convert(item);
                        list.add(historyEvent);
                    }
                    _time.postValue(timeMillis);
                    _todayEventList.postValue(list);
                    requestingCall = null;
                    cache.put(cacheKey, list);
                }

                @Override
                public void fail(String errormsg) {
                    _time.postValue(timeMillis);
                    _todayEventList.postValue(new ArrayList<HistoryEvent>());
                    requestingCall = null;
                }
            });
        }
    }

    private HistoryEvent convert(Events.ResultMsgBean item) {
        // Keeps the text before the first 年 character; if there is none, the whole timer text is
        // kept, and an empty timer gives an empty string.
        String time = item.getTimer().split("年")[0];
        HistoryEvent historyEvent = new HistoryEvent(time, item.getId(), item.getTitle());
        return historyEvent;
    }

    private List<HistoryEvent> getCache(String key) {
        if (cache.containsKey(key))
            return cache.get(key);

        return null;
    }

    private String encode(int month, int day) {
        return "TODAY_HISTORY_" + month + "_" + day + "_";
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (requestingCall != null && !requestingCall.isCanceled())
            requestingCall.cancel();
    }

    /**
     * 插入广告数据及处理广告类型
     **/
    private void insertAdData(List<HistoryEvent> list) {
        //判断是否要隐藏
        boolean b1 = AdHideUtils.getInstance().isHideAllNativeAd();
        //判断是否防误点开启且在防误点状态下
        boolean b2 = ControlDisplay.getInstance().isPartClick();
        if (b1 || b2 || list == null || list.size() <= 0) {
            return;
        }

        // count is the size before any ad is added. Example: 10 events get an ad at index 0 and
        // another at index 6, giving 12 rows; 4 events get one at the front and one at the end,
        // giving 6.
        int count = list.size();

        list.add(0, getAdData());

        if(count < 7){
            list.add(getAdData());
        }else{
            list.add( 6, getAdData());
        }
    }

    /**
     * 设置广告
     */
    private HistoryEvent getAdData() {
        // A blank HistoryEvent whose data type 2 marks it as an ad row rather than an event.
        HistoryEvent historyEvent = new HistoryEvent();
        historyEvent.setDataType(2);
        return historyEvent;
    }
}
