/*
 * Holds three pairs of int values, a position and an item for each of previous, selected and next,
 * as a plain mutable holder with no checks or derived state.
 */
package com.valletix.calendar.dialog;

public class PreloadPageBean {

    /**
     * The fields are public, so callers can read or write them directly and skip the accessors,
     * which read and write the same fields unchanged.
     */
    public int previousPosition;
    public int previousItem;
    public int selectPosition;
    public int selectItem;
    public int nextPosition;
    public int nextItem;

    /**
     * Arguments follow field order, with previous, then select, then next, each as position then
     * item; any int, including negatives, is stored as given.
     */
    public PreloadPageBean(int previousPosition, int previousItem, int selectPosition, int selectItem, int nextPosition, int nextItem) {
        this.previousPosition = previousPosition;
        this.previousItem = previousItem;
        this.selectPosition = selectPosition;
        this.selectItem = selectItem;
        this.nextPosition = nextPosition;
        this.nextItem = nextItem;
    }

    public int getPreviousPosition() {
        return previousPosition;
    }

    public void setPreviousPosition(int previousPosition) {
        this.previousPosition = previousPosition;
    }

    public int getPreviousItem() {
        return previousItem;
    }

    public void setPreviousItem(int previousItem) {
        this.previousItem = previousItem;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public int getSelectItem() {
        return selectItem;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public int getNextPosition() {
        return nextPosition;
    }

    public void setNextPosition(int nextPosition) {
        this.nextPosition = nextPosition;
    }

    public int getNextItem() {
        return nextItem;
    }

    public void setNextItem(int nextItem) {
        this.nextItem = nextItem;
    }

    @Override
    public String toString() {
        // Prints all six fields in declaration order, for example
        // PreloadPageBean{previousPosition=0, previousItem=1, ...}.
        return "PreloadPageBean{" +
                "previousPosition=" + previousPosition +
                ", previousItem=" + previousItem +
                ", selectPosition=" + selectPosition +
                ", selectItem=" + selectItem +
                ", nextPosition=" + nextPosition +
                ", nextItem=" + nextItem +
                '}';
    }
}
