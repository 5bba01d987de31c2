/*
 * Drives an AnimationDrawable by hand. animateRawManuallyFromXML shows frame 0 at once, and a
 * Runnable then reposts itself on the given Handler after each frame's duration, wrapping to frame
 * 0 after the last frame. The handler and runnable are kept in fields so stopAnimation can remove
 * the pending post. Starting a new animation stops the previous one first.
 */
package com.lu.utils;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

/**
 * Plays a frame animation (an animation-list drawable) on an ImageView one frame at a time through
 * a Handler, looping until stopped; a plain drawable is just shown.
 */
public class FrameAnimationDrawable {

    private Handler handler;
    private Runnable nextFrame;

    public static FrameAnimationDrawable create() {
        return new FrameAnimationDrawable();
    }

    public void animateRawManuallyFromXML(int resId, final ImageView imageView, Handler handler) {
        // Stops the earlier loop first, so two runnables never take turns setting frames on the
        // same view.
        stopAnimation(false);
        Drawable drawable = imageView.getResources().getDrawable(resId);
        // A non-animation drawable, or one with no frames, is shown as is, which also keeps the
        // modulo below from dividing by zero.
        if (!(drawable instanceof AnimationDrawable) || ((AnimationDrawable) drawable).getNumberOfFrames() == 0) {
            imageView.setImageDrawable(drawable);
            return;
        }
        final AnimationDrawable animation = (AnimationDrawable) drawable;
        this.handler = handler;
        nextFrame = new Runnable() {
            // Each start makes a new Runnable, so the index always begins at frame 0.
            private int index;

            @Override
            public void run() {
                imageView.setImageDrawable(animation.getFrame(index));
                int duration = animation.getDuration(index);
                // With 3 frames the order is 0, 1, 2, 0, and so on.
                index = (index + 1) % animation.getNumberOfFrames();
                // Posts on the handler in the field, which is the one stopAnimation removes from.
                FrameAnimationDrawable.this.handler.postDelayed(this, duration);
            }
        };
        // The first frame is set on the calling thread, so the call must come from the UI thread.
        nextFrame.run();
    }

    /** Stops the frames; the last frame stays shown. */
    public void stopAnimation(boolean clear) {
        if (handler != null && nextFrame != null) {
            // Only the pending post is removed, so the frame on screen stays.
            handler.removeCallbacks(nextFrame);
        }
        nextFrame = null;
    }
}
