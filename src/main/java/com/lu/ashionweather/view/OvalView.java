/*
 * Draws a filled circle centred in the view, optionally with a thin outline just outside it and a
 * wider ring while selected. Colors, the ring gap and several drawable resource ids come from the
 * OvalView XML attributes. The ids and the alpha color are only stored and handed out through
 * getters. onMeasure computes the radius from the measure specs, onDraw reuses it, and setSelected
 * triggers a redraw with or without the selection ring.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.utils.DeviceUtil;

public class OvalView extends View {

    /**
     * Fill paint for the circle; its color stays the Paint default unless an oval color attribute
     * is set.
     */
    Paint mOvalPaint;
    Paint bridgePaint;

    Paint mSelectedPaint;

    /**
     * Gap between the circle edge and half the view size. It is 5dp when the view is built without
     * attributes, but otherwise it is replaced from the attributes, where the fallback is 5 pixels
     * rather than 5dp.
     */
    int dimensionWdith = DeviceUtil.dip2px(MyApplication.getContext(), 5);
    int radius = 0;
    /**
     * Mirrors the View selected state; only onDraw reads it.
     */
    boolean selected;

    int refreshResouceId;//刷新的图片
    int backSrcId;//返回的图片
    int arrowResultId;//source图片箭头方向
    int horinResultId;//dynamic图片水平方向反转
    int locationResultId;//定位图片
    boolean isDrawableBridge;
    int alpahOvalColor;

    public OvalView(Context context){
        this(context, null);
    }

    public OvalView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);

        mOvalPaint = new Paint();
        mOvalPaint.setAntiAlias(true);
        mOvalPaint.setStyle(Paint.Style.FILL);

        mSelectedPaint = new Paint();
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.STROKE);
        mSelectedPaint.setStrokeWidth(DeviceUtil.dip2px(getContext(), 2));

        bridgePaint = new Paint();
        bridgePaint.setAntiAlias(true);
        bridgePaint.setStyle(Paint.Style.STROKE);
        bridgePaint.setStrokeWidth(DeviceUtil.dip2px(getContext(), 1));

        if(attributeSet != null){
            TypedArray mTypedArray = context.obtainStyledAttributes(attributeSet, R.styleable.OvalView);

            // Integer.MAX_VALUE marks an attribute as absent, for both the resource-id read and
            // the color read.
            int originalDefaultId = Integer.MAX_VALUE;
            int originalDefaultColor = Integer.MAX_VALUE;

            // Each color attribute is read twice: as a resource id, then as a color. When both
            // succeed the color read is applied second and wins. A literal hex value has no
            // resource id, so only the second read changes the paint.
            int colorResultId = mTypedArray.getResourceId(R.styleable.OvalView_oval_ovalColor, originalDefaultId);
            int colorResult = mTypedArray.getColor(R.styleable.OvalView_oval_ovalColor, originalDefaultColor );

            backSrcId = mTypedArray.getResourceId(R.styleable.OvalView_oval_backSrc, R.drawable.calendar_back_white);
            arrowResultId = mTypedArray.getResourceId(R.styleable.OvalView_oval_arrowSrc, R.drawable.widget_arrow_white);
            refreshResouceId = mTypedArray.getResourceId(R.styleable.OvalView_oval_refreshSrc, R.drawable.widget_refresh_white);
            horinResultId = mTypedArray.getResourceId(R.styleable.OvalView_oval_horinSrc, R.drawable.widget_horin_white);
            locationResultId = mTypedArray.getResourceId(R.styleable.OvalView_oval_locationSrc, R.drawable.widget_location_white);

            isDrawableBridge = mTypedArray.getBoolean(R.styleable.OvalView_oval_isDrawBridge, false);

            if(originalDefaultId != colorResultId){
                mOvalPaint.setColor(getResources().getColor(colorResultId));
            }
            if(originalDefaultColor != colorResult){
                mOvalPaint.setColor(colorResult);
            }

            // Holds either a color resource id or, for a literal value, the color itself, and
            // stays Integer.MAX_VALUE when absent. getAlpahOvalColor returns this raw value.
            alpahOvalColor = mTypedArray.getResourceId(R.styleable.OvalView_oval_alphaColor, Integer.MAX_VALUE);
            if(alpahOvalColor == Integer.MAX_VALUE){
                alpahOvalColor = mTypedArray.getColor(R.styleable.OvalView_oval_alphaColor, Integer.MAX_VALUE);
            }

            int selectResultId = mTypedArray.getResourceId(R.styleable.OvalView_oval_selectColor, Integer.MAX_VALUE);
            int selectColor = mTypedArray.getColor(R.styleable.OvalView_oval_selectColor, Integer.MAX_VALUE);

            if(originalDefaultId != selectResultId){
                mSelectedPaint.setColor(getResources().getColor(selectResultId));
            }
            if(originalDefaultColor != selectColor){
                mSelectedPaint.setColor(selectColor);
            }

            int bridgeResultId = mTypedArray.getResourceId(R.styleable.OvalView_oval_bridgeColor, Integer.MAX_VALUE);
            int bridgeColor = mTypedArray.getColor(R.styleable.OvalView_oval_bridgeColor, Integer.MAX_VALUE);

            if(Integer.MAX_VALUE != bridgeResultId){
                bridgePaint.setColor(getResources().getColor(bridgeResultId));
            }
            if(Integer.MAX_VALUE != bridgeColor){
                bridgePaint.setColor(bridgeColor);
            }

            // Without the attribute this yields 5 pixels; with it, the dimension converted to
            // pixels and truncated.
            dimensionWdith = (int) mTypedArray.getDimension(R.styleable.OvalView_oval_bridgeWidth, 5);

            // Releases the TypedArray after its last read.
            mTypedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Uses the spec sizes rather than the measured size. Example: specs of 100 by 80 with a
        // gap of 10 give 80/2 - 10 = 30.
        radius = (Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))/2 - dimensionWdith);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The centre comes from the current size, but the radius comes from the last measure, so
        // it is zero or negative when the gap reaches half the smaller side.
        canvas.drawCircle(getWidth()/2, getHeight()/2, radius, mOvalPaint);

        if(isDrawableBridge){
            // One pixel outside the fill, drawn with the 1dp stroke paint.
            canvas.drawCircle(getWidth()/2, getHeight()/2, radius + 1, bridgePaint);
        }

        if(selected){
            // The ring sits 4 pixels inside the gap's outer edge: with radius 30 and a gap of 10
            // it is drawn at 36.
            canvas.drawCircle(getWidth()/2, getHeight()/2, radius + dimensionWdith - 4, mSelectedPaint);
        }
    }

    public int getOvalColor(){
        return mOvalPaint.getColor();
    }

    public int getBackSrcId(){
        return backSrcId;
    }

    public int getArrowResultId(){
        return arrowResultId;
    }

    public int getRefreshResouceId(){
        return refreshResouceId;
    }

    public int getHorinResultId(){
        return horinResultId;
    }

    public int getLocationResultId(){
        return locationResultId;
    }

    public int getAlpahOvalColor(){
        return alpahOvalColor;
    }

    /**
     * Keeps its own copy of the flag for onDraw and calls invalidate, so the ring appears or
     * disappears on the next frame.
     */
    @Override
    public void setSelected(boolean selected){
        super.setSelected(selected);
        this.selected = selected;
        invalidate();
    }
}
