/*
 * Gives presenters a view reference and two holders for in-flight work, Retrofit calls in callList
 * and Rx subscriptions in compositeDisposable, and ties their cleanup to the owner's lifecycle.
 * Because the constructor registers the presenter as an observer, onDestroy runs on ON_DESTROY
 * without the owner calling it.
 */
package com.lu.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public abstract class BasePresenter<T> implements LifecycleObserver {

    public T mView;

    /**
     * Subclasses add their calls here; each one not yet cancelled is cancelled in onDestroy.
     */
    public List<Call> callList = new ArrayList<Call>();

    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    private LifecycleOwner lifecycleOwner;

    public BasePresenter(T mView, LifecycleOwner lifecycleOwner) {
        this.mView = mView;
        this.lifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(this);
        }
        if (mView != null) {
            // Late callbacks then find null instead of a destroyed view.
            mView = null;
        }
        for (int i = 0; i < callList.size(); i++) {
            Call call = callList.get(i);
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            // presenter的粗略生命周期
            compositeDisposable.dispose();
        }
    }

}
