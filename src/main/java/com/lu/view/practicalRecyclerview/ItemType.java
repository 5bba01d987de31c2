/*
 * Lets a row object report its own view type as an int.
 */
package com.lu.view.practicalRecyclerview;

/**
 * A row of an AbstractAdapter; its view type.
 */
public interface ItemType {
    int itemType();
}
