/*
 * Sizes a TextureView so that it keeps the video's aspect ratio inside the space its parent
 * offers. adaptVideoSize stores the video's own dimensions, and setRotation records a new angle;
 * either one requests a new layout only when the value really changes. onMeasure then turns the
 * parent's measure specs and the stored size into the measured width and height. At exactly 90 or
 * 270 degrees the two specs are swapped before this.
 */
package com.lu.videoplay.newVideo;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

/**
 * 重写TextureView以实现视频宽高的适配
 */
public class NiceTextureView extends TextureView {
    // 视频的宽度和高度
    private int videoWidth;
    /**
     * Both values stay 0 until adaptVideoSize is called, and while either is 0 onMeasure falls
     * back to getDefaultSize with no aspect fitting.
     */
    private int videoHeight;

    public NiceTextureView(Context context) {
        super(context);
    }

    /**
     * Skipping requestLayout when the size is unchanged avoids a layout pass each time the player
     * reports the same dimensions again.
     */
    public void adaptVideoSize(int videoWidth, int videoHeight) {
        if (this.videoWidth != videoWidth || this.videoHeight != videoHeight) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            requestLayout();
        }
    }

    /**
     * A relayout is needed because onMeasure swaps the width and height specs at 90 and 270
     * degrees, so a change of angle can change the measured size.
     */
    @Override
    public void setRotation(float rotation) {
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }

    /**
     * 按视频的宽高比计算测量尺寸
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int videoWidth, videoHeight;
        float viewRotation = getRotation();
        // Only these exact angles trigger the swap; for example -90f or 450f leave the specs in
        // their usual order.
        if (viewRotation == 90f || viewRotation == 270f) {
            // 如果视频显示旋转角度为90度或者270度,宽度和高度的值互换。
            videoWidth = heightMeasureSpec;
            videoHeight = widthMeasureSpec;
        } else {
            videoWidth = widthMeasureSpec;
            videoHeight = heightMeasureSpec;
        }
        // getDefaultSize returns the video size when the spec is UNSPECIFIED and the spec's size
        // otherwise; this result is final when no video size is known yet.
        int width = getDefaultSize(this.videoWidth, videoWidth);
        int height = getDefaultSize(this.videoHeight, videoHeight);
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(videoWidth);
            int widthSpecSize = MeasureSpec.getSize(videoWidth);
            int heightSpecMode = MeasureSpec.getMode(videoHeight);
            int heightSpecSize = MeasureSpec.getSize(videoHeight);

            // When both sides are fixed, the side that is too long for the video's ratio is
            // shrunk. For example, a 1920x1080 video in a 1000x1000 box gives 1920*1000 >
            // 1000*1080, so height becomes 1000*1080/1920 = 562 in integer division.
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                // Video正确的宽度和高度尺寸比率。
                width = widthSpecSize;
                height = heightSpecSize;
                // The ratios are compared by cross-multiplying, which avoids floating point; equal
                // products leave both sides unchanged.
                if (this.videoWidth * height < width * this.videoHeight) {
                    width = height * this.videoWidth / this.videoHeight;
                } else if (this.videoWidth * height > width * this.videoHeight) {
                    height = width * this.videoHeight / this.videoWidth;
                }

            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // With only the width fixed, the height follows the ratio and is then capped by an
                // AT_MOST height. In that case the width is recomputed from the capped height, so
                // the result still fits the box.
                width = widthSpecSize; // 设置宽度为指定大小
                height = width * this.videoHeight / this.videoWidth; // 按比例缩放高度
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                    width = height * this.videoWidth / this.videoHeight;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                //设置高度指定大小
                height = heightSpecSize;
                // This mirrors the width-only case: the width is taken from the ratio and capped
                // by an AT_MOST width, with the height recomputed after the cap.
                width = height * this.videoWidth / this.videoHeight;
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = width * this.videoHeight / this.videoWidth;
                }
            } else {
                // 使用视频本身的尺寸,超出上限时按比例缩小
                width = this.videoWidth;
                height = this.videoHeight;
                // With neither side fixed, the video's own size is reduced first to fit the height
                // limit and then the width limit. Because the second cap works from the already
                // reduced width, the result satisfies both limits.
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                    width = height * this.videoWidth / this.videoHeight;
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = width * this.videoHeight / this.videoWidth;
                }
            }
        }
        // The measured size may be smaller than the parent's exact spec, which leaves letterbox
        // space around the video.
        setMeasuredDimension(width, height);
    }
}
