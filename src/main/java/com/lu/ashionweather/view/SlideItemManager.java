/*
 * Process-wide singleton shared by SlideItemLayout rows: it remembers at most one open row, a flag
 * that lets rows accept drags, and an edit-mode flag. Rows write to it when they finish opening or
 * closing and read the drag flag on each touch.
 */
package com.lu.ashionweather.view;

public class SlideItemManager {

    private SlideItemLayout openSlideItemLayout;
    private boolean isSlideByOut = true;
    private boolean isOnEdit = false;

    private static SlideItemManager mSlideItemManager;

    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public synchronized static SlideItemManager getInstance() {
        if (mSlideItemManager == null) {
            mSlideItemManager = new SlideItemManager();
        }
        return mSlideItemManager;
    }

    public void setOpenSlideLayout(SlideItemLayout slideItemLayout){
        this.openSlideItemLayout = slideItemLayout;
    }

    public void closeSlideItemLayout(){
        if(openSlideItemLayout != null){
            openSlideItemLayout.close();
        }
    }

    /**
     * Closes the recorded row first, so at most one row is open, then blocks dragging until a row
     * closes outside edit mode.
     */
    public void openSlideItemLayout(SlideItemLayout slideItemLayout){
        closeSlideItemLayout();
        slideItemLayout.open();
        openSlideItemLayout = slideItemLayout;
        setIsShouldSlideByOut(false);
    }

    /**
     * True when no row is recorded or the given row is the recorded one.
     */
    public boolean isShouldSlide(SlideItemLayout slideItemLayout){
        if(openSlideItemLayout == null){
            return true;
        }else if(openSlideItemLayout == slideItemLayout){
            return true;
        }else{
            return false;
        }
    }

    public void setIsShouldSlideByOut(boolean isSlide){
        isSlideByOut = isSlide;
    }

    public boolean getIsShouldSlideByOut(){
        return isSlideByOut;
    }

    public boolean isOnEdit(){
        return isOnEdit;
    }

    public void setOnEdit(boolean isOnEdit){
        this.isOnEdit = isOnEdit;
    }

    public void removeOpenSlideItemLayout(){
        openSlideItemLayout = null;
    }

    /**
     * Needs both a recorded row and that row's state being open; a recorded row that is still
     * animating returns false.
     */
    public boolean isItemSlidedOut(){
        if(openSlideItemLayout != null && openSlideItemLayout.getCurrentState() == SlideItemLayout.SlideState.open){
            return true;
        }
        return false;
    }
}
