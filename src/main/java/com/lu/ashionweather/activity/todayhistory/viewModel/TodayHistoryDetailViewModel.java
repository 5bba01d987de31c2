/*
 * Fetches one event's detail through HistoryEventNet and publishes it as a HistoryEvent on
 * eventLiveData for the page to observe. Only one request is kept: a new requestContent cancels
 * the pending call, and onCleared cancels it when the view model is dropped. A failure is also
 * published, as an event whose title is the error text, so the observer gets a value either way.
 */
package com.lu.ashionweather.activity.todayhistory.viewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lu.ashionweather.activity.todayhistory.net.HistoryEventNet;
import com.lu.ashionweather.activity.todayhistory.net.bean.EventDetail;
import com.lu.ashionweather.xima.net.Callback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Loads one today-in-history event with its text for the detail page.
 */
public class TodayHistoryDetailViewModel extends ViewModel {
    private final MutableLiveData<HistoryEvent> _eventLiveData = new MutableLiveData<>();
    public LiveData<HistoryEvent> eventLiveData = _eventLiveData;
    private Call<EventDetail> requestingCall;

    public void requestContent(int id) {
        if (requestingCall != null) {
            requestingCall.cancel();
        }
        // The returned Call is kept so a later request or onCleared can cancel it; both callbacks
        // reset it to null once an answer arrives.
        requestingCall = HistoryEventNet.get().queryEventDetail(id, new Callback<EventDetail>() {
            @Override
            public void success(EventDetail detail) {
                requestingCall = null;
                EventDetail.Detail item = detail.getResultMsg();
                if (item == null) {
                    fail("数据为空");
                    return;
                }
                HistoryEvent event = new HistoryEvent(item.getTimer(), item.getId(), item.getTitle());
                List<HistoryContentParagraph> paragraphs = new ArrayList<>();
                if (item.getContent() != null) {
                    for (String text : item.getContent()) {
                        paragraphs.add(new HistoryContentParagraph(text));
                    }
                }
                event.setParagraphs(paragraphs);
                // postValue hands the value to the main thread, so this works whichever thread
                // runs the callback.
                _eventLiveData.postValue(event);
            }

            @Override
            public void fail(String error) {
                requestingCall = null;
                // A failure arrives as an event with empty time, id 0 and the error message as its
                // title.
                _eventLiveData.postValue(new HistoryEvent("", 0, error));
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (requestingCall != null) {
            requestingCall.cancel();
        }
    }
}
