/*
 * Holds the state the detail screen and its pages share through one ViewModel: the edit flag as
 * LiveData, starting false, and a request that recounts the collection.
 */
package com.lu.ashionweather.audio.amListen.state;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lu.ashionweather.audio.db.AudioDbManager;
import com.lu.base.BaseApplication;

/**
 * Shared by the "my listening" detail screen and its pages: the edit mode, and the collect count
 * shown in the screen's tab.
 */
public class AmListenDetailActivityViewModel extends ViewModel {
    private final MutableLiveData<Boolean> editStatus = new MutableLiveData<>(false);

    public LiveData<Boolean> getEditStatus() {
        return editStatus;
    }

    public void requestEditaStatus(boolean edit) {
        // setValue must run on the main thread; pages observing getEditStatus get the new value.
        editStatus.setValue(edit);
    }

    /**
     * The collection changed: the screen's collect count is counted again.
     */
    public void requestModifyCollect() {
        AudioDbManager.get(BaseApplication.getContext()).requestCollectCount();
    }
}
