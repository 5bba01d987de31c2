/*
 * Subclass of DressSuggestGridViewAdapter that adds nothing, passing the context straight through.
 */
package com.lu.ashionweather.adpater;

import android.content.Context;

/** The suitable-goods grid of the UV page: the same grid as the dressing page's. */
public class GarbAdapter extends DressSuggestGridViewAdapter {

    public GarbAdapter(Context context) {
        super(context);
    }
}
