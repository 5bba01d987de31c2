/*
 * Implements all three TextWatcher callbacks as no-ops, so a subclass overrides only the one it
 * needs and inherits empty bodies for the rest.
 */
package com.lu.news.utils;

import android.text.Editable;
import android.text.TextWatcher;

/** A TextWatcher whose methods do nothing, for subclasses that need only one of them. */
public class BaseTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
