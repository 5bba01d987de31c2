/*
 * Build a chain by calling attach with the activity and adding interceptors in order, then call
 * process once to start it. Each interceptor runs at most once, and the chain advances only when
 * an interceptor calls process.
 */
package com.lu.view.dialogChain;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows start-up dialogs one after another: each interceptor either shows its dialog and calls
 * process() again once it is closed, or passes at once. The chain stops when the activity ends.
 */
public class DialogChain {

    public interface Interceptor {
        void intercept(DialogChain chain);
    }

    private final Activity activity;
    private final List<Interceptor> interceptors;
    /**
     * Index of the next interceptor to run. It is never reset, so a chain cannot be replayed once
     * it has run.
     */
    private int index;

    private DialogChain(Activity activity, List<Interceptor> interceptors) {
        this.activity = activity;
        this.interceptors = interceptors;
    }

    public static Builder create(int capacity) {
        return new Builder(capacity);
    }

    public Activity getActivity() {
        return activity;
    }

    /** Runs the next interceptor. */
    public void process() {
        // Does nothing when attach was never called, when the activity is finishing, or when every
        // interceptor has run.
        if (activity == null || activity.isFinishing() || index >= interceptors.size()) return;
        // The index advances before intercept runs, so a process call made inside intercept moves
        // on to the next interceptor.
        interceptors.get(index++).intercept(this);
    }

    public static class Builder {
        private final List<Interceptor> interceptors;
        private Activity activity;

        Builder(int capacity) {
            interceptors = new ArrayList<>(capacity);
        }

        public Builder attach(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public DialogChain build() {
            // The chain takes the builder's own list, so interceptors added to the builder after
            // build still join this chain.
            return new DialogChain(activity, interceptors);
        }
    }
}
