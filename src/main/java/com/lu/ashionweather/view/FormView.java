/*
 * Draws a table with an optional header row and equal-width columns. The column count comes from
 * the header's length. A grey band is drawn under the header, grid lines are drawn over it, and
 * each cell's text is centred, including text that spans several lines. A body cell whose text is
 * a key in backgroundColorMap gets a rounded pill in that colour and white text. Subclasses fill
 * the three protected collections. Column width and row count are worked out only in
 * onSizeChanged, so the data should be in place before the view is laid out.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormView extends View {

    /**
     * Its size sets the column count, so each row in normalContentList needs at least that many
     * entries.
     */
    protected List<String> headContentList;
    protected List<List<String>> normalContentList;
    /**
     * Maps the exact text of a cell to a pill colour; the lookup is by the whole string, so any
     * cell with that same text gets the pill.
     */
    protected Map<String, Integer> backgroundColorMap;

    private Paint paint;
    private TextPaint textPaint;

    private ShapeDrawable shapeDrawable;
    private Rect shapeDrawableRect;

    // 线格宽度
    private int lineWidth;
    // 线颜色
    private int lineColor;
    // 头部背景色
    private int headBackground;
    // 头部文字颜色
    private int headTextColor;
    // 头部的文字大小
    private int headTextSize;
    // 头部的cell高度
    private int headFormHeight;
    // 正文部分的文字颜色
    private int normalTextColor;
    // 正文部分的文字大小
    private int normalFormTextSize;
    // 正文部分的cell高度
    private int normalFormHeight;
    // 表格四个方向的边距
    private float paddingLeft, paddingTop, paddingRight, paddingBottom;
    // 表格的行数（包含头header）
    private int rowSize;
    // 表格的列数
    private int colSize;
    // 控件宽高
    private int width, height;
    // 每列的宽度
    private float cellColWidth;

    // 表格的除padding外的宽度
    private float contentWidth;
    // 表格的除padding外的高度
    private float contentHeight;

    public FormView(Context context) {
        super(context);
        paddingLeft = paddingRight = 0;
        headBackground = 0xFFE3E3E3;
        headTextColor = 0xFF333333;
        headTextSize = DeviceUtil.dip2px(14);
        headFormHeight = DeviceUtil.dip2px(44);
        normalTextColor = 0xFF333333;
        normalFormTextSize = DeviceUtil.dip2px(14);
        normalFormHeight = DeviceUtil.dip2px(32);
        lineWidth = DeviceUtil.dip2px(1);
        lineColor = 0xFFE8E8E8;

        paddingTop = paddingBottom = DeviceUtil.dip2px(10);
        //初始化数据
        headContentList = new ArrayList<>();
        normalContentList = new ArrayList<>();
        // Shared by drawTable for the header band and all grid lines; its colour is switched
        // between them.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        backgroundColorMap = new HashMap<>();
        // One drawable and one Rect are reused for every pill; drawNormalText moves and recolours
        // them for each cell.
        shapeDrawable = createRoundRectangle(DeviceUtil.dip2px(8));
        shapeDrawableRect = new Rect();
    }

    public FormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paddingLeft = paddingRight = 0;
        headBackground = 0xFFE3E3E3;
        headTextColor = 0xFF333333;
        headTextSize = DeviceUtil.dip2px(14);
        headFormHeight = DeviceUtil.dip2px(44);
        normalTextColor = 0xFF333333;
        normalFormTextSize = DeviceUtil.dip2px(14);
        normalFormHeight = DeviceUtil.dip2px(32);
        lineWidth = DeviceUtil.dip2px(1);
        lineColor = 0xFFE8E8E8;

        paddingTop = paddingBottom = DeviceUtil.dip2px(10);

        headContentList = new ArrayList<>();
        normalContentList = new ArrayList<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        backgroundColorMap = new HashMap<>();
        shapeDrawable = createRoundRectangle(DeviceUtil.dip2px(8));
        shapeDrawableRect = new Rect();
    }

    public FormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paddingLeft = paddingRight = 0;
        headBackground = 0xFFE3E3E3;
        headTextColor = 0xFF333333;
        headTextSize = DeviceUtil.dip2px(14);
        headFormHeight = DeviceUtil.dip2px(44);
        normalTextColor = 0xFF333333;
        normalFormTextSize = DeviceUtil.dip2px(14);
        normalFormHeight = DeviceUtil.dip2px(32);
        lineWidth = DeviceUtil.dip2px(1);
        lineColor = 0xFFE8E8E8;

        paddingTop = paddingBottom = DeviceUtil.dip2px(10);

        headContentList = new ArrayList<>();
        normalContentList = new ArrayList<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        backgroundColorMap = new HashMap<>();
        shapeDrawable = createRoundRectangle(DeviceUtil.dip2px(8));
        shapeDrawableRect = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The height follows the content, whatever the height spec says. A header plus six rows
        // with the defaults needs 10 + 10 + 44 + 6 × 32 = 256 dp.
        int headHeight = headContentList.isEmpty() ? 0 : headFormHeight;
        int normalTotalHeight = normalContentList.size() * normalFormHeight;
        int totalHeightNeed = (int) (paddingTop + paddingBottom + headHeight + normalTotalHeight);

        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = totalHeightNeed;

        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = getWidth();
        height = getHeight();

        // With an empty header, colSize is 0, and drawHeadText and drawNormalText then draw no
        // cells.
        colSize = headContentList.size();
        rowSize = normalContentList.size() + (headContentList.isEmpty() ? 0 : 1);

        // 宽度除去左右padding进行分割
        contentWidth = width - paddingLeft - paddingRight;
        // Each column gets an equal share: a content width of 300 with 3 columns gives 100 per
        // column.
        cellColWidth = contentWidth / colSize;
        // Recomputed from the column width, so it matches the sum of the columns.
        contentWidth = colSize * cellColWidth;
        contentHeight = normalContentList.size() * normalFormHeight + (headContentList.isEmpty() ? 0 : headFormHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (headContentList.isEmpty() && normalContentList.isEmpty()) {
            return;
        }
        // 画线格
        drawTable(canvas);

        // 此方法在drawTable之后使用，否则无效
        drawHeadText(canvas);

        drawNormalText(canvas);
    }

    private void drawTable(Canvas canvas) {
        // 将初始线位置起点设置在padding之后，然后依次移动就OK
        float startX = paddingLeft;
        float endX = width - paddingRight;
        float startY = paddingTop;
        float endY;

        paint.setStrokeWidth(lineWidth);
        paint.setColor(headBackground); // 设置head背景
        // The header band is painted first, so the grid lines and the header text land on top of
        // it.
        canvas.drawRect(paddingLeft, paddingTop, width - paddingRight, paddingTop + headFormHeight, paint);

        paint.setColor(lineColor); // 设置线颜色
        // rowSize是包含head的
        // 画行线
        for (int row = 0; row <= rowSize; row++) {
            endY = startY;
            canvas.drawLine(startX, startY, endX, endY, paint);
            int cellHeight = (row == 0 && !headContentList.isEmpty()) ? headFormHeight : normalFormHeight;
            startY += cellHeight;
        }
        // 画列线
        startX = paddingLeft;
        // The vertical lines start below the header band, so the header is split by the band only
        // and not by column lines.
        startY = paddingTop + headFormHeight;
        endY = paddingTop + contentHeight;
        endX = startX;
        // Draws colSize + 1 vertical lines, one at each column edge, ending at the table's content
        // bottom.
        for (int col = 0; col <= colSize; col++) {
            canvas.drawLine(startX, startY, endX, endY, paint);
            startX += cellColWidth;
            endX += cellColWidth;
        }
    }

    private void drawHeadText(Canvas canvas) {
        if (headContentList.isEmpty()) {
            return;
        }
        float x = paddingLeft;
        float y = paddingTop;
        textPaint.setTextSize(headTextSize);
        textPaint.setColor(headTextColor);

        String content;
        for (int col = 0; col < colSize; col++) {
            content = headContentList.get(col);
            // The centre of the column and of the header row; drawText moves the text up so the
            // block is centred on that point.
            drawText(canvas, content, x + cellColWidth / 2, y + headFormHeight / 2.0F);
            x += cellColWidth;
        }
    }

    private void drawNormalText(Canvas canvas) {
        if (normalContentList.isEmpty()) {
            return;
        }
        // 拿到初始的Y值
        float initY = paddingTop + (headContentList.isEmpty() ? 0 : headFormHeight);

        float x, y = initY;
        List<String> itemList;
        String content;

        // This equals the number of body rows, since rowSize counted the header as one row.
        int totalRows = rowSize - (headContentList.isEmpty() ? 0 : 1);

        textPaint.setTextSize(normalFormTextSize);
        textPaint.setColor(normalTextColor);
        float cellCenterX, cellCenterY;

        for (int row = 0; row < totalRows; row++) {
            x = paddingLeft;
            itemList = normalContentList.get(row);
            for (int col = 0; col < colSize; col++) {
                content = itemList.get(col);
                cellCenterX = x + cellColWidth / 2;
                cellCenterY = y + normalFormHeight / 2.0F;
                // Reset for every cell, because a pill cell before it switches the paint to white.
                textPaint.setColor(normalTextColor);
                if (backgroundColorMap.containsKey(content)) {
                    // These are half-sizes: the pill covers 60% of the column width and 75% of the
                    // row height around the cell centre. With a 100 px column and 64 px row, the
                    // halves are 30 and 24, so the pill spans ±30 px by ±24 px.
                    int shapeWidth = (int) (cellColWidth * 0.6f / 2);
                    int shapeHeight = (int) (normalFormHeight * 0.75f / 2);
                    shapeDrawableRect.left = (int) (cellCenterX - shapeWidth);
                    shapeDrawableRect.top = (int) (cellCenterY - shapeHeight);
                    shapeDrawableRect.right = (int) (cellCenterX + shapeWidth);
                    shapeDrawableRect.bottom = (int) (cellCenterY + shapeHeight);
                    shapeDrawable.setBounds(shapeDrawableRect);
                    setDrawableColor(shapeDrawable, backgroundColorMap.get(content));
                    shapeDrawable.draw(canvas);
                    textPaint.setColor(Color.WHITE);
                }
                drawText(canvas, content, cellCenterX, cellCenterY);
                x += cellColWidth;
            }
            y += normalFormHeight;
        }
    }


    private float getTextHeight(String text, TextPaint paint) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        float result;
        int lineCount = getLineCount(text);
        Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
        paint.getFontMetrics(fontMetrics);
        // The height is the number of lines times one full line height (top to bottom of the font
        // metrics); empty text gives 0.
        result = lineCount * (fontMetrics.bottom - fontMetrics.top);
        return result;
    }

    private int getLineCount(String text) {
        // Counts newline characters plus one, so "a\nb" gives 2 lines and a trailing newline adds
        // an empty line.
        if (text.isEmpty()) {
            return 0;
        }
        char[] chars = text.toCharArray();
        int count = 1;
        for (char ch : chars) {
            if (ch == '\n') {
                count++;
            }
        }
        return count;
    }

    private void drawText(Canvas canvas, String content, float x, float y) {
        y -= getTextHeight(content, textPaint) / 2;
        // Laid out across the whole view width, so only explicit newlines or very long text wrap.
        // The paint's CENTER alignment centres each line on the translated x.
        StaticLayout layout = new StaticLayout(content, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        canvas.save();
        canvas.translate(x, y);
        layout.draw(canvas);
        canvas.restore();
    }

    private ShapeDrawable createRoundRectangle(int roundRectRadius) {
        // Eight values are needed: an x and a y radius for each of the four corners. The null
        // inset and inner radii make the shape filled.
        float[] radiusArray = new float[]{roundRectRadius, roundRectRadius, roundRectRadius, roundRectRadius, roundRectRadius, roundRectRadius, roundRectRadius, roundRectRadius};
        RoundRectShape roundRectShape = new RoundRectShape(radiusArray, null, null);
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setShape(roundRectShape);
        return drawable;
    }

    private void setDrawableColor(ShapeDrawable shapeDrawable, int color) {
        if (shapeDrawable == null) {
            return;
        }
        shapeDrawable.getPaint().setColor(color);
    }

    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    public void setHeadBackground(int headBackground) {
        this.headBackground = headBackground;
        invalidate();
    }

    /**
     * Takes dp and converts it to pixels. The layout is not recalculated here, only redrawn.
     */
    public void setHeadFormHeight(int headFormHeightDp) {
        headFormHeight = DeviceUtil.dip2px(headFormHeightDp);
        invalidate();
    }

    public void setNormalFormHeight(int normalFormHeightDp) {
        normalFormHeight = DeviceUtil.dip2px(normalFormHeightDp);
        invalidate();
    }

    public void setHeadTextColor(int headTextColor) {
        this.headTextColor = headTextColor;
        invalidate();
    }

    public void setHeadTextSize(int headTextSizeDp) {
        headTextSize = DeviceUtil.dip2px(headTextSizeDp);
        invalidate();
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
        invalidate();
    }

    public void setNormalFormTextSize(int normalTableTextDp) {
        this.normalFormTextSize = DeviceUtil.dip2px(normalTableTextDp);
        invalidate();
    }
}
