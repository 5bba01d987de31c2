/*
 * Sums up a list's checks in one value, so callers can tell all, some and none apart.
 */
package com.lu.news.enums;

/** Selection state of an edited list: all rows, some rows or no row checked. */
public enum OnCheckedChangeStatus {
    AllChecked, NormalChecked, AllUnchecked
}
