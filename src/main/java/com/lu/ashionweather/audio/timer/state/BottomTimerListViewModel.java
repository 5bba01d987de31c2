/*
 * Exposes a dismiss event as LiveData that carries no data; the call itself is the message, and
 * observers of getDismiss react to it.
 */
package com.lu.ashionweather.audio.timer.state;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Lets the timer list ask its bottom sheet to close.
 */
public class BottomTimerListViewModel extends ViewModel {
    private final MutableLiveData<Void> dismiss = new MutableLiveData<>();

    public LiveData<Void> getDismiss() {
        return dismiss;
    }

    public void requestDismiss() {
        // setValue must run on the main thread, and each call notifies active observers again even
        // though the value is always null.
        dismiss.setValue(null);
    }
}
