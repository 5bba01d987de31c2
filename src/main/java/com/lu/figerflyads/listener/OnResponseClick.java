/*
 * No argument is passed, so the clicked ad is not identified here.
 */
package com.lu.figerflyads.listener;

/**
 * Told when the user clicks a shown ad.
 */
public interface OnResponseClick {
    void onClick();
}
