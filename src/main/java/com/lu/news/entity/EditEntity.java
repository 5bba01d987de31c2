/*
 * Holds one check flag for a row shown while a list is edited. It starts unchecked.
 */
package com.lu.news.entity;

import java.io.Serializable;

/** Base of list entries that can be checked while a list is edited. */
public class EditEntity implements Serializable {
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
