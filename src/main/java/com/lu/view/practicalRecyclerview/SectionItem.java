/*
 * createView gets the list's parent ViewGroup; onBind takes no arguments, so the item holds its
 * own data.
 */
package com.lu.view.practicalRecyclerview;

import android.view.View;
import android.view.ViewGroup;

/**
 * A header above the rows of an AbstractAdapter: it makes its view once and fills it on bind.
 */
public interface SectionItem {
    View createView(ViewGroup parent);

    void onBind();
}
