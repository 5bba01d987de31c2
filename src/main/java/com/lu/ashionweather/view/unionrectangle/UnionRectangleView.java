/*
 * Lays out a grid of dress cells, each drawn as an inset rounded rectangle with an icon above its
 * title, and reports taps by title. setMatrix stores the DressBean grid, traces boundary chains
 * through FindNodeEdge, allocates one VerticalBitmapTextDrawable per cell and sets the view height
 * from the row count. onMeasure and layout force that height, and onSizeChanged splits the final
 * size into cell width and height. onDraw and onTouchEvent both map between pixels and cells
 * through those sizes.
 */
package com.lu.ashionweather.view.unionrectangle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class UnionRectangleView extends View {

    public static final int DEFAULT_MARGIN_DP = 4;
    /**
     * Side of one cell in pixels, converted from 83dp once when the class loads.
     */
    public static final int CELL_SQUARE_SIDE_LENGTH = DeviceUtil.dip2px(83);
    private int viewHeight;
    private float downX;
    private float downY;
    private int pressRow;
    private int pressCol;
    private boolean isPress;
    private int cellWidth;
    private int cellHeight;
    private int rowSize;
    private int colSize;
    private Paint shapePaint;
    private Paint curvePaint;
    private Rect area;
    private RectF rectF;
    private int backgroundColor;
    private int textColor;
    private int boderColor;
    private VerticalBitmapTextDrawable[][] bitmapTextDrawableMatrix;
    private DressBean[][] matrix;
    private int padding = DEFAULT_MARGIN_DP;
    private OnClickItemListener onClickItemListener;

    public UnionRectangleView(Context context) {
        super(context);
        rectF = new RectF();
        backgroundColor = 0x0d0099ff;
        textColor = 0xff333333;
        boderColor = 0x33f5f8ff;
        int offset = DEFAULT_MARGIN_DP * 2;
        offset = DeviceUtil.dip2px(offset);

        shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setColor(backgroundColor);

        area = new Rect();
        paths = new ArrayList<>();
        findNodeEdge = new FindNodeEdge();
        nodePathList = new ArrayList<>();
    }


    public UnionRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rectF = new RectF();
        backgroundColor = 0x0d0099ff;
        textColor = 0xff333333;
        boderColor = 0x33f5f8ff;

        int offset = DEFAULT_MARGIN_DP * 2;
        offset = DeviceUtil.dip2px(offset);

        shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setColor(backgroundColor);

        area = new Rect();

        paths = new ArrayList<>();
        findNodeEdge = new FindNodeEdge();
        nodePathList = new ArrayList<>();
    }

    public UnionRectangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rectF = new RectF();
        backgroundColor = 0x0d0099ff;
        textColor = 0xff333333;
        boderColor = 0x33f5f8ff;

        int offset = DEFAULT_MARGIN_DP * 2;
        offset = DeviceUtil.dip2px(offset);

        shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setColor(backgroundColor);

        area = new Rect();

        paths = new ArrayList<>();
        findNodeEdge = new FindNodeEdge();
        nodePathList = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Before setMatrix viewHeight is 0 and the normal measured size stands; afterwards the
        // height is fixed to viewHeight whatever the parent asks.
        if (viewHeight > 0) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), viewHeight);
        }
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        // The bottom is reset to viewHeight below top regardless of the bottom passed in.
        super.layout(l, t, r, viewHeight + t);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int measuredWidth = getWidth();
        int measuredHeight = getMeasuredHeight();

        // Cell sizes come from the final size; setMatrix sets rowSize and colSize together, so
        // both are non-zero here once either is.
        if (colSize != 0 || rowSize != 0) {
            cellWidth = measuredWidth / colSize;
            cellHeight = measuredHeight / rowSize;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rowSize > 0 && colSize > 0) {
            for (int y = 0; y < matrix.length; y++) {
                for (int x = 0; x < matrix[0].length; x++) {
                    // Cells with an empty title get no background, icon or text.
                    if (matrix[y][x].title.isEmpty()) {
                        continue;
                    }
                    area.left = cellWidth * x;
                    area.top = cellHeight * y;
                    area.right = area.left + cellWidth;
                    area.bottom = area.top + cellHeight;
                    // The 4dp inset on each side leaves an 8dp gap between neighbouring rounded
                    // rectangles.
                    int padding = DeviceUtil.dip2px(4);
                    int radiusOffset = DeviceUtil.dip2px(10);
                    rectF.set(area.left + padding, area.top + padding, area.right - padding, area.bottom - padding);
                    canvas.drawRoundRect(rectF, radiusOffset, radiusOffset, curvePaint);
                    if (pressRow == y && pressCol == x) {
                        bitmapTextDrawableMatrix[y][x].setPaintColor(isPress);
                    }
                    // The drawable spans the full cell, and setResource decodes its bitmap from
                    // imageId again on every draw.
                    bitmapTextDrawableMatrix[y][x].setBounds(area);
                    bitmapTextDrawableMatrix[y][x].setResource(getResources(), matrix[y][x].imageId, matrix[y][x].title, textColor);
                    bitmapTextDrawableMatrix[y][x].draw(canvas);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true on ACTION_DOWN makes the view receive the following UP and CANCEL
            // events.
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                isPress = true;
                pressCol = (int) (downX / cellWidth);
                pressRow = (int) (downY / cellHeight);
                return true;
            case MotionEvent.ACTION_UP:
                // The tapped cell comes from the down position, not the up position; e.g. with
                // cellWidth 300 a press at x 650 selects column 2 wherever the finger lifts.
                int upCol = (int) (downX / cellWidth);
                int upRow = (int) (downY / cellHeight);
                if (upCol >= 0 && upCol < colSize && upRow >= 0 && upRow < rowSize) {
                    if (onClickItemListener != null) {
                        onClickItemListener.onClickItem(matrix[upRow][upCol].title);
                    }
                    isPress = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isPress = false;
                break;
        }
        // Redraws so the change in press state becomes visible.
        invalidate();
        return super.onTouchEvent(event);
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    private List<Path> paths;
    private FindNodeEdge findNodeEdge;
    private List<List<int[]>> nodePathList;

    /**
     * Ignores null or empty input and keeps the previous grid. Only matrix[0] is checked, so all
     * rows are taken to have its length.
     */
    public void setMatrix(DressBean[][] matrix) {
        if (matrix == null || (matrix.length <= 0 || matrix[0] == null || matrix[0].length <= 0)) {
            return;
        }
        paths.clear();
        nodePathList.clear();
        this.matrix = matrix;
        rowSize = matrix.length;
        colSize = matrix[0].length;
        // Set early from the current width; onSizeChanged recomputes both cell sizes after layout.
        cellWidth = getWidth() / colSize;
        Node[][] mask = findNodeEdge.covert(matrix);
        nodePathList.addAll(findNodeEdge.findEdges(mask));
        int size = nodePathList.size();
        // One Path per traced chain, in the same order as nodePathList.
        while (size > 0) {
            paths.add(new Path());
            --size;
        }
        bitmapTextDrawableMatrix = new VerticalBitmapTextDrawable[rowSize][colSize];
        for (int rowIndex = 0; rowIndex < rowSize; rowIndex++) {
            for (int colIndex = 0; colIndex < colSize; colIndex++) {
                bitmapTextDrawableMatrix[rowIndex][colIndex] = new VerticalBitmapTextDrawable();
            }
        }

        // Example: two rows give 2 * CELL_SQUARE_SIDE_LENGTH + 2 * 4 * 2, i.e. 16 more than two
        // cell sides. requestLayout is needed because onMeasure and layout read this value.
        viewHeight = rowSize * CELL_SQUARE_SIDE_LENGTH + rowSize * padding * 2;
        requestLayout();
        invalidate();
    }


    public void setColor(int textColor, int backgroundColor, int boderColor) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.boderColor = boderColor;
        if (curvePaint != null) {
            curvePaint.setColor(backgroundColor);
        }
        // Invalidates only once a grid exists, since before that onDraw draws nothing.
        if (matrix != null && matrix.length > 0) {
            invalidate();
        }
    }

    public interface OnClickItemListener {
        void onClickItem(String itemTitle);
    }


}
