/*
 * Draws a guide overlay: the whole view is dimmed, a rounded transparent hole is cut over one grid
 * cell, and a hint image and text go beside or below the hole. init derives the cell's size and
 * position from screen width divided by a visible-cell count that depends on the text-size setting
 * and on whether width/height is at least 0.75. onDraw draws into an offscreen layer so the
 * clearing paint erases only the dim layer, not what lies under the view.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;

public class SquareDanceGuideView extends View {
    private Paint overlayPaint;
    private Paint cutoutPaint;
    private Path path;
    private Paint textPaint;
    private Bitmap squareDanceBg;

    /**
     * Read during field initialization; resources are usable here because the superclass
     * constructor has already run.
     */
    private String textToDraw = getResources().getString(R.string.new_square_dance_index);
    private float cellWidth;
    private float cellHeight;

    private float left;
    private float top;

    /**
     * Cells per screen width, used as a divisor; on wide screens init raises each by 1.
     */
    private float MIDDLE_SHOW_NUM = 4.5f;
    private float LARGE_SHOW_NUM = 3.5f;
    private float MAX_SHOW_NUM = 2.5f;

    public SquareDanceGuideView(Context context) {
        super(context);
        init();
    }

    public SquareDanceGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SquareDanceGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if(isWideScreenStyle()){
            MIDDLE_SHOW_NUM = 5.5f;
            LARGE_SHOW_NUM = 4.5f;
            MAX_SHOW_NUM = 3.5f;
        }
        
        //宽屏广场舞列表稍微不同

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        overlayPaint = new Paint();
        // Half-transparent black over the whole view.
        overlayPaint.setColor(0x80000000);
        overlayPaint.setStyle(Paint.Style.FILL);

        cutoutPaint = new Paint();
        // CLEAR turns the drawn shape's pixels fully transparent, which is why init uses a
        // software layer and onDraw draws into a separate layer.
        cutoutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        path = new Path();

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);

        // Example: a 1080 px screen with MIDDLE on a narrow screen gives cellWidth 1080 / 4.5 =
        // 240 and left 480, the third column.
        switch (TextSizeManager.textSizeType){
            case SMALL :
            case MIDDLE :
                cellWidth = DeviceUtil.getScreenWidth(MyApplication.getContext()) / MIDDLE_SHOW_NUM;
                cellHeight = DeviceUtil.dip2px(90);
                left = cellWidth * 2;
                top = DeviceUtil.dip2px(8);
                textPaint.setTextSize(DeviceUtil.dip2px(16));
                break;
            case LARGE:
                cellWidth = DeviceUtil.getScreenWidth(MyApplication.getContext()) / LARGE_SHOW_NUM;
                cellHeight = DeviceUtil.dip2px(100);
                left = cellWidth * 2;
                top = DeviceUtil.dip2px(8);
                textPaint.setTextSize(DeviceUtil.dip2px(18));
                break;
            // On a narrow screen the hole moves to the first column of the second row: left 0, top
            // 8 dp plus one cell height.
            case MAX:
                cellWidth = DeviceUtil.getScreenWidth(MyApplication.getContext()) / MAX_SHOW_NUM;
                cellHeight = DeviceUtil.dip2px(106);
                if(isWideScreenStyle()){
                    left = cellWidth * 2;
                    top = DeviceUtil.dip2px(8);
                }else{
                    left = 0;
                    top = DeviceUtil.dip2px(8) + cellHeight;
                }
                textPaint.setTextSize(DeviceUtil.dip2px(20));
                break;
        }

        // Decoded once here and reused on every draw.
        squareDanceBg = BitmapFactory.decodeResource(getResources(), R.drawable.tv_square_dance_background);
    }

    /**
     * Example: 1080x1920 gives 0.5625, not wide; 1600x2000 gives 0.8, wide.
     */
    private static boolean isWideScreenStyle(){
        float rate = DeviceUtil.getScreenWidth(MyApplication.getContext())
                * 1.0f / DeviceUtil.getScreenHeight(MyApplication.getContext());
        return rate >= 0.75f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The dim rectangle and hole go into this offscreen layer, and restoreToCount composites
        // the result onto the view.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        // 绘制遮罩层
        canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);

        // 设置透明区域边界
        RectF rect = new RectF(
                left, // left
                top, // top
                left + cellWidth, // right
                top + cellHeight  // bottom
        );

        // The same radius applies to both corner axes of the rounded hole.
        float radius = DeviceUtil.dip2px(8);  // 圆角半径
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);

        // 绘制路径区域为透明
        canvas.drawPath(path, cutoutPaint);

        // Only MAX on a narrow screen takes this branch, where the hole sits in the first column;
        // left is 0 there, so the text x based on cellWidth lines up with the image.
        if(TextSizeManager.textSizeType != TextSizeManager.TextSizeType.SMALL
                && TextSizeManager.textSizeType != TextSizeManager.TextSizeType.MIDDLE
                && TextSizeManager.textSizeType != TextSizeManager.TextSizeType.LARGE
                && !isWideScreenStyle()){
            // 提示图片画在透明区域右侧
            canvas.drawBitmap(squareDanceBg, left + cellWidth + DeviceUtil.dip2px(4),
                    top + cellHeight / 2 - squareDanceBg.getHeight() / 2, null);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(textToDraw,
                    cellWidth + DeviceUtil.dip2px(4) + squareDanceBg.getWidth() / 2,
                    top + cellHeight / 2 , textPaint);
        }else{
            // 提示图片画在透明区域下方
            canvas.drawBitmap(squareDanceBg, left + cellWidth / 2 - squareDanceBg.getWidth() / 2,
                    top + cellHeight + DeviceUtil.dip2px(5) , null);
            // Centre alignment makes left plus half a cell the text's midpoint under the hole.
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(textToDraw,
                    left + cellWidth / 2,
                    top + cellHeight + DeviceUtil.dip2px(5) + squareDanceBg.getHeight() / 2, textPaint);
        }

        // Composites the layer so the hole shows through to what lies beneath the view.
        canvas.restoreToCount(saveCount);
    }
}
