/*
 * Draws a fixed drawable that keeps turning around a point, redrawing itself through a Handler
 * loop. The matrix is set once to centre the bitmap, then rotated a little more on every draw.
 * Each onDraw queues the next invalidate 50ms later, and detaching from the window clears the
 * queue.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.Utils;

/**
 * 不停旋转图片的ImageView
 */

public class MyImageView extends ImageView {

    //利用Matrix 进行图片的转换
    private Matrix matrix;
    private Paint paint;
    private Bitmap bitmap;
    private RectF target;
    private RectF box;
    private int width, height;
    private int px, py;

    public MyImageView(Context context) {
        this(context, null);

    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pay_success_top_bg);
        matrix = new Matrix();
        target = new RectF();
        box = new RectF();

        box.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(target, box);
        px = bitmap.getWidth() / 2;
        py = bitmap.getHeight() / 2;


        // The pivot is half of 284dp by 140dp, that is (142dp, 70dp).
        width = Utils.dip2px(context, 142 * 2);
        height = Utils.dip2px(context, 140);
        width = width / 2;
        height = height / 2;
        // Shifts the bitmap so that its centre (px, py) lands on that pivot.
        matrix.postTranslate(-(px - width), -(py - height));//把图片的中心移到视图的中心
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            invalidate();
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Sends the first message, whose invalidate starts the draw-and-reschedule loop.
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        //支持在指定的位置中进行旋转
        matrix.postRotate(0.45f, width, height);
        canvas.drawBitmap(bitmap, matrix, paint);
        handler.sendEmptyMessageDelayed(1, 50);
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        if (handler != null) {
            // Drops pending redraw messages, so the loop stops once the view leaves the window.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
