/*
 * Draws a horizontal slider: a fixed-width title column on the left, a stretched track bitmap to
 * its right, and a thumb bitmap carrying a short text label, all centered vertically.
 * onSizeChanged caches the view size and the title layout that onDraw relies on, so drawing
 * assumes a layout pass has already run. Touches turn the finger's x position into a fraction
 * clamped to 0..1, and onDraw turns that fraction into the thumb's left edge. The changing
 * listener hears every touch event, while the changed listener hears only the final up or cancel.
 * setFraction, setSliderText, updateReadMode and changeTextSize change state and schedule a redraw
 * without notifying any listener.
 */
package com.lu.ashionweather.view.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.readmode.ReadModeResource;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;

/**
 * 柱状的气泡SeekBar
 */
public class VoicePillarSeekBar extends View {
    /**
     * Default title; the attribute constructor overwrites it with the XML value, and onSizeChanged
     * and onDraw both measure and draw it.
     */
    private String textTitleString = "音量";
    /**
     * SeekBar的进度条
     */
    private Bitmap seekBarBitmap;
    /**
     * 滑块按钮
     */
    private Bitmap sliderBitmap;
    /**
     * 滑块上文字
     */
    private String textSliderString = "0";
    private int textTitleSize;
    private int textTitleColor;
    private int textSliderSize;
    /**
     * 滑块上文字颜色
     */
    private int textSliderColor;
    /**
     * Cached in onSizeChanged and zero until the first layout, so every position in onDraw depends
     * on that call having happened.
     */
    private int width;
    private int height;
    /**
     * 文字绘制区域
     */
    private Rect textBounds;
    /**
     * SeekBar的进度比例
     */
    private float fraction = 0;
    /**
     * One paint serves both the slider label and the title, so onDraw must set size and color
     * right before each measurement or drawText.
     */
    private Paint paint;
    /**
     * 滑块按钮的宽高
     */
    private int sliderButtonWidth, sliderButtonHeight;
    /**
     * title文字区域的宽度
     */
    private int textTitleWidth;
    /**
     * 滑块按钮的左边起始点
     */
    private int sliderButtonLeft;
    /**
     * 滑块按钮相对于SeekBar左边起始点向左的偏移量
     */
    private int seekBarSliderWidthOff;
    /**
     * SeekBar的左边起始点
     */
    private int seekBarLeft;
    /**
     * title文字坐标
     */
    private int textTitleXPosition;
    /**
     * Title baseline, fixed in onSizeChanged from the title's measured height at that moment.
     */
    private int textTitleYPosition;
    private int textSliderXPosition;
    private int textSliderYPosition;
    /**
     * 滑动条的右边留出样式
     */
    private int paddingRight;

    public VoicePillarSeekBar(Context context) {
        super(context);
        init();
    }

    /**
     * Reads only the title text from the VoicePillarSeekBar styleable; init then sets every other
     * value in code.
     */
    public VoicePillarSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取XML文件中自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoicePillarSeekBar);
        textTitleString = typedArray.getString(R.styleable.VoicePillarSeekBar_voicePillarTitle);
        init();
    }

    /**
     * Sizes are fixed dp values converted to pixels. sliderButtonWidth only feeds the thumb travel
     * and label arithmetic, while the thumb bitmap is drawn at its own size.
     */
    private void init() {
        //属性值初始化
        sliderButtonWidth = DeviceUtil.dip2px(24);
        sliderButtonHeight = DeviceUtil.dip2px(26);
        seekBarSliderWidthOff = DeviceUtil.dip2px(6);
        textTitleColor = ContextCompat.getColor(getContext(), ReadModeResource.TEXT_COLOR_33_ff_32);
        textSliderColor = ContextCompat.getColor(getContext(), ReadModeResource.READ_MODE_TEXT_COLOR_BLUE);
        textTitleSize = DeviceUtil.dip2px(14);
        textTitleWidth = DeviceUtil.dip2px(50);
        textSliderSize = DeviceUtil.dip2px(12);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        textBounds = new Rect();
        // Both bitmaps come from read-mode resource ids, and updateReadMode decodes them again
        // from the same ids.
        seekBarBitmap = BitmapFactory.decodeResource(getResources(), WeatherReadModeResource.SEEK_BAR_LINE_BITMAP);
        sliderBitmap = BitmapFactory.decodeResource(getResources(), WeatherReadModeResource.SEEK_BAR_SLIDER_BITMAP);
        paddingRight = DeviceUtil.dip2px(3);
    }

    /**
     * 在这个方法中获得View的尺寸
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getWidth();
        height = getHeight();
        //1.1 计算title文字大小的区域
        paint.setTextSize(textTitleSize);
        paint.getTextBounds(textTitleString, 0, textTitleString.length(), textBounds);
        int textTitleHeight = textBounds.bottom - textBounds.top;
        //1.2 title文字坐标
        seekBarLeft = textTitleWidth;
        sliderButtonLeft = textTitleWidth;
        textTitleXPosition = textTitleWidth >> 1;
        // Places the baseline so text of measured height h sits centered: with a height of 120 and
        // h of 30, the baseline is at 75.
        textTitleYPosition = (height + textTitleHeight) >> 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //1.SeekBar
        //1.1 画seekBar背景
        Rect src = new Rect(0, 0, seekBarBitmap.getWidth(), seekBarBitmap.getHeight());
        // The track runs from seekBarLeft to paddingRight short of the right edge and is centered
        // vertically at its native height; the source bitmap is stretched horizontally to fill
        // that span.
        Rect dst = new Rect(seekBarLeft, (height - seekBarBitmap.getHeight()) >> 1
                , width - paddingRight, (height + seekBarBitmap.getHeight()) >> 1);
        canvas.drawBitmap(seekBarBitmap, src, dst, null);
        //1.2 画滑块
        sliderButtonLeft = (int) (seekBarLeft - seekBarSliderWidthOff + fraction *
                (width - seekBarLeft - sliderButtonWidth - (paddingRight >> 1)));
        // The thumb's left edge, computed just above, starts at seekBarLeft -
        // seekBarSliderWidthOff and moves across width - seekBarLeft - sliderButtonWidth -
        // paddingRight/2. For example, width 500, seekBarLeft 150, offset 18, button width 72 and
        // paddingRight 9 give 132 at fraction 0, 269 at 0.5 and 406 at 1.
        canvas.drawBitmap(sliderBitmap, sliderButtonLeft, (height - sliderBitmap.getHeight()) >> 1, null);
        //1.3 画滑块文字
        paint.setTextSize(textSliderSize);
        paint.setColor(textSliderColor);
        // The label's size and color are set before measuring so its bounds match the drawn text.
        paint.getTextBounds(textSliderString, 0, textSliderString.length(), textBounds);
        int textSliderWidth = textBounds.right - textBounds.left;
        int textSliderHeight = textBounds.bottom - textBounds.top;
        textSliderYPosition = (height + textSliderHeight) >> 1;
        // With center alignment, x is the label's anchor: the thumb's left edge plus the offset
        // plus half the button width, moved left by a quarter of the label's width.
        canvas.drawText(textSliderString, sliderButtonLeft + seekBarSliderWidthOff + (
                sliderButtonWidth >> 1) - (textSliderWidth >> 2), textSliderYPosition, paint);

        //2.画title文字
        paint.setTextSize(textTitleSize);
        // Title size and color are set again because the shared Paint still holds the label's
        // settings.
        paint.setColor(textTitleColor);
        canvas.drawText(textTitleString, textTitleXPosition, textTitleYPosition, paint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //1.判断滑动还是放开
        boolean isTouch = false;
        int action = event.getAction();
        // Only up and cancel count as the end of a drag; down and move events reach only the
        // changing listener.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isTouch = true;
        }
        //2.实时计算手指的位置，并修改seekbar的位置
        fraction = 1.0F - (width - event.getX()) / (width - seekBarLeft);
        fraction = Math.min(1.0F, fraction);
        fraction = Math.max(0.0F, fraction);
        //3.通知正在滑动
        if (onFractionChangingListener != null) {
            onFractionChangingListener.change(fraction);
        }
        //4.手指抬起
        if (isTouch && onFractionChangedListener != null) {
            onFractionChangedListener.change(fraction);
        }
        invalidate();
        // Consuming every event keeps the move and up events of the gesture coming to this view.
        return true;
    }

    /**
     * 动态设置当前进度
     */
    public void setFraction(float fraction) {
        // Clamps like onTouchEvent but calls no listener, so programmatic updates are not reported
        // back.
        this.fraction = Math.max(0.0F, fraction);
        this.fraction = Math.min(1.0F, this.fraction);
        ViewCompat.postInvalidateOnAnimation(VoicePillarSeekBar.this);
    }

    public void setFractionChangingListener(OnFractionChangingListener listener) {
        this.onFractionChangingListener = listener;
    }

    public void setFractionChangedListener(OnFractionChangedListener listener) {
        this.onFractionChangedListener = listener;
    }

    private OnFractionChangingListener onFractionChangingListener;
    private OnFractionChangedListener onFractionChangedListener;

    /**
     * 正在滑动
     */
    public interface OnFractionChangingListener {
        void change(float fraction);
    }

    /**
     * 滑动结束
     */
    public interface OnFractionChangedListener {
        void change(float fraction);
    }

    /**
     * Only the label changes; it is measured again on the next draw, so text of another length is
     * laid out afresh.
     */
    public void setSliderText(String text) {
        textSliderString = text;
        ViewCompat.postInvalidateOnAnimation(VoicePillarSeekBar.this);
    }

    /**
     * 切换日夜间
     */
    public void updateReadMode() {
        // Re-reads the title color and decodes both bitmaps again from the same resource ids, so
        // the next draw uses whatever those ids now resolve to.
        textTitleColor = ContextCompat.getColor(getContext(), ReadModeResource.TEXT_COLOR_33_ff_32);
        seekBarBitmap = BitmapFactory.decodeResource(getResources(), WeatherReadModeResource.SEEK_BAR_LINE_BITMAP);
        sliderBitmap = BitmapFactory.decodeResource(getResources(), WeatherReadModeResource.SEEK_BAR_SLIDER_BITMAP);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * 切换字体大小
     */
    public void changeTextSize() {
        // Any other size type leaves both sizes as they were.
        switch (TextSizeManager.textSizeType) {
            case MIDDLE:
                textTitleSize = DeviceUtil.dip2px(14);
                textSliderSize = DeviceUtil.dip2px(12);
                break;
            case LARGE:
                textTitleSize = DeviceUtil.dip2px(16);
                textSliderSize = DeviceUtil.dip2px(14);
                break;
            case MAX:
                textTitleSize = DeviceUtil.dip2px(18);
                textSliderSize = DeviceUtil.dip2px(16);
                break;
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }
}
