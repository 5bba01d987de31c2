/*
 * Draws a row of rounded digit boxes on top of a numeric AppCompatEditText, with the system cursor
 * hidden so only the custom drawing shows. The typed text drives everything: onTextChanged trims
 * input to mFiguresNum characters and fires the listener callbacks. Each onDraw then paints the
 * boxes, the digits and a blinking marker in the next empty box. The box count comes from a styled
 * attribute, overridden by a stored CODE_NUMBER value, and the paints copy the attribute values
 * once in the constructor. Focus and the soft keyboard are requested shortly after attach and
 * again on each touch.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.lu.ashionweather.R;
import com.lu.ashionweather.associator.LoginVerificationCodeActivity;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.base.BaseApplication;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.utils.DeviceUtil;

/**
 * <p>
 *     描述：验证码输入View
 * </p>
 */
public class VerificationCodeView extends AppCompatEditText {

    /** 输入的验证码位数 */
    private int mFiguresNum = 0;
    /** 验证码框的宽度 */
    private int mInputBoxWidth;
    /** 验证码框的高度 */
    private int mInputBoxHeight;
    /** 验证码框的四角弧度 */
    private int mInputBoxRadius;
    /** 边格 */
    private int mInputBoxPadding;
    /** 验证码框的外边距 */
    private int mCodeMargin = 0;
    /** 选中颜色 */
    private int mSelectColor = 0;
    /** 正常时的颜色 */
    private int mNormalColor = 0;
    /** 外边框画笔宽度 */
    private float mBorderWidth = 0;
    /** 正常绘制画笔 */
    Paint mNormalPaint = new Paint();
    /** 选中绘制画笔 */
    Paint mSelectPaint = new Paint();
    /** 选中完成时内容画笔 */
    Paint mOkContentPain = new Paint();
    /** 游标画笔 */
    Paint mCursorIndexPaint = new Paint();
    /** 输入的文字当前位置 */
    private int mCurrentPosition = 0;
    /** 下标宽度 */
    private float mmCursorIndexWidth = 0;
    /** 是否已完成输入 */
    private boolean isInputCompleted;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    /**
     * Attributes must be read before the paints are built, because initPaint copies the colors and
     * stroke widths that initAttr stores.
     */
    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 属性初始化
        initAttr(context, attrs);
        // 画笔初始化
        initPaint();

        setFocusableInTouchMode(true);
        //真输入，光标是不可可见
        setCursorVisible(false);
        // Restricts both the soft keyboard and the accepted characters to digits.
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Runs after every edit, including the trimming deletion below, which calls this method again
     * on the shortened text. mCurrentPosition becomes the text length, which is the index of the
     * next empty box that onDraw marks.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        //获取输入框当前的文字数量
        mCurrentPosition = getText().length();
        postInvalidate();
        if (onVerifyCodeChangedListener != null){
            // The last argument is the new total length, not the lengthAfter count passed in. This
            // fires before any trimming, so an overlong entry is reported once untrimmed and once
            // more after the deletion.
            onVerifyCodeChangedListener.onVerCodeChanged(getText().toString(), start, lengthBefore, getText().length());   //输入变化回调
        }

        // isInputCompleted stops repeat calls while the length stays at mFiguresNum. Example with
        // 4 boxes: typing the fourth digit gives length 4, sets the flag and calls
        // onInputCompleted with the four digits.
        if (mFiguresNum > 0 && getText().length() == mFiguresNum && !isInputCompleted) { //满足输入的总长度，输入完毕回调
            isInputCompleted = true;
            if (onVerifyCodeChangedListener != null){
                onVerifyCodeChangedListener.onInputCompleted(getText().toString());  //输入完毕回调
            }
        } else { // 删除
            // Input longer than the box count, such as 6 digits pasted into 4 boxes, is cut back
            // to the first mFiguresNum characters. Shorter text clears the flag so completion can
            // fire again.
            if (getText().length() > mFiguresNum) {
                getText().delete(mFiguresNum, getText().length());
            } else {
                isInputCompleted = false;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Focus and keyboard are requested 500 ms after attaching rather than at once; the request
        // runs on the UI thread through the view's message queue.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                //获取焦点，显示键盘
                requestFocusAndShowKeyBoard();
            }
        }, 500);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //获取焦点，显示键盘
                requestFocusAndShowKeyBoard();
                // Returning false on ACTION_DOWN means the view does not take the gesture, so
                // later move and up events and the base EditText touch handling (cursor placement,
                // selection) never arrive. A touch only focuses the view and opens the keyboard.
                return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 获取焦点、设置光标指针、显示键盘
     */
    public void requestFocusAndShowKeyBoard() {
        requestFocus();
        // Putting the selection at the end makes new digits append after the existing ones,
        // matching the left-to-right box order.
        setSelection(getText().length());
        showKeyBoard(getContext());
    }

    /**
     * 显示软键盘
     */
    private void showKeyBoard(Context context) {
        //显示软键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, 0);
    }

    /**
     * 当前画笔属性初始化
     *
     * @param context
     * @param attrs
     */
    private void initAttr(Context context, AttributeSet attrs) {
        //获取属性集合
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerifyCodeEditText);
        // Box count read from styled index 3 with a default of 4; a stored CODE_NUMBER between 1
        // and 10 replaces it.
        mFiguresNum = typedArray.getInteger(3, 4);
        String codeNo = ParamUtils.getParamLocal(BaseApplication.getContext(), "CODE_NUMBER");
        // parseInt throws NumberFormatException if the stored value is not a decimal integer,
        // which ends construction.
        int defNoCode = Integer.parseInt(codeNo);
        if (defNoCode > 0 && defNoCode <= 10){
            mFiguresNum = defNoCode;
        }
        //验证码框外边距
        mCodeMargin = (int)typedArray.getDimension(1, 0);
        //选择颜色 框颜色
        mSelectColor = typedArray.getColor(5, getResources().getColor(R.color.color_0099ff));
        mNormalColor = typedArray.getColor(4, getResources().getColor(R.color.color_eff2f6));
        // Border width, cursor width, box width and box height all read styled index 0, so one
        // attribute value sets all four. Only their defaults differ: 1 px, 1 px, 40 dp and 40 dp.
        // The radius reads index 1, the same slot as mCodeMargin.
        mBorderWidth = typedArray.getDimension(0, 1);
        mmCursorIndexWidth = typedArray.getDimension(0, 1);
        mInputBoxWidth = (int) typedArray.getDimension(0, DeviceUtil.dip2px(context, 40));
        mInputBoxHeight = (int)typedArray.getDimension(0, DeviceUtil.dip2px(context, 40));
        mInputBoxRadius = (int)typedArray.getDimension(1, DeviceUtil.dip2px(context, 4));

        // The read mode replaces the normal box color chosen above; any other mode keeps the
        // attribute or default color.
        switch (ReadModeManager.readModeType){
            case DAY:
                mNormalColor = context.getResources().getColor(R.color.color_eff2f6);
                break;
            case PRODUCT:
                mNormalColor = context.getResources().getColor(R.color.color_c1d0a6);
                break;
            case NIGHT:
                mNormalColor = context.getResources().getColor(R.color.color_585858);
                break;
        }
    }

    /**
     * 画笔初始化
     */
    private void initPaint() {
        mNormalPaint.setAntiAlias(true); //抗锯齿
        mNormalPaint.setColor(mNormalColor);
        // Fill-and-stroke paints each box solid, with its edge widened by mBorderWidth, all in the
        // normal color.
        mNormalPaint.setStyle(Paint.Style.FILL_AND_STROKE); //画笔模式：填充随后描边
        mNormalPaint.setStrokeWidth(mBorderWidth); //描边宽度

        mSelectPaint.setAntiAlias(true);
        mSelectPaint.setColor(mSelectColor);
        mSelectPaint.setStyle(Paint.Style.STROKE); //画笔模式：描边
        mSelectPaint.setStrokeWidth(mBorderWidth);

        mCursorIndexPaint.setAntiAlias(true);
        mCursorIndexPaint.setColor(mSelectColor);
        mCursorIndexPaint.setStyle(Paint.Style.STROKE); //画笔模式：描边
        // cursorAnimation toggles this paint's alpha to make the marker blink.
        mCursorIndexPaint.setStrokeWidth(mmCursorIndexWidth);
    }

    /**
     * 下标线闪烁动画（通过改变画笔的透明度实现下标线的闪烁动画）
     */
    Runnable cursorAnimation = new Runnable() {
        @Override
        public void run() {
            // Flips between fully transparent and fully opaque. invalidate then redraws, and that
            // onDraw schedules the next flip.
            int alpha = mCursorIndexPaint.getAlpha() == 0 ? 0xff : 0;
            mCursorIndexPaint.setAlpha(alpha);
            invalidate();
        }
    };

    /**
     * Removing the pending flip before re-posting keeps at most one queued. Because every onDraw
     * calls this, frequent redraws such as typing push the next flip back; otherwise the marker
     * flips every 500 ms.
     */
    private void cursorBlinkAnimation() {
        removeCallbacks(cursorAnimation);
        postDelayed(cursorAnimation, 500);
    }

    /**
     * The order matters: drawStrokeBackground sets mInputBoxPadding and mCurrentPosition, which
     * drawText then uses for x positions and for the number of digits drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Editable text = getText();
        //绘制框
        drawStrokeBackground(canvas, text.length());
        // 输入字符
        drawText(canvas, text.toString());
        //下标线闪烁
        cursorBlinkAnimation();
    }

    /**
     * 画边框
     */
    private void drawStrokeBackground(Canvas canvas, int currentPosition) {
        this.mCurrentPosition = currentPosition;
        // The spare width is split into equal half-gaps on both sides of each box: padding =
        // (width - boxWidth * n) / (2n). Example: width 400, box 40 and n 4 give padding 30.
        int viewWidth = getWidth(); // 宽度
        /* 边格宽度 */
        mInputBoxPadding = (viewWidth - (mInputBoxWidth * mFiguresNum)) / (mFiguresNum * 2);
        /* 内容格位置 */
        for (int i = 0; i < mFiguresNum; i++) {
            canvas.save();

            // Each box sits in a slot of boxWidth + 2 * padding. With the example above the left
            // edges are 30, 130, 230 and 330, and the last box ends at 370, leaving 30 on the
            // right.
            float left = (mInputBoxPadding + (mInputBoxWidth * i) + (i * 2 * mInputBoxPadding));
            float top = 0; //上边距离
            float right = (mInputBoxWidth + left); //矩形右边距离
            float bottom = (top + mInputBoxHeight); //矩形底边距离

            //画框
            canvas.drawRoundRect(new RectF(left, top, right, bottom), mInputBoxRadius, mInputBoxRadius, mNormalPaint);

            //画下标
            if (i == mCurrentPosition) {
                // Only the box at index mCurrentPosition, the first empty one, gets the marker;
                // once all boxes are filled the index equals mFiguresNum and no box matches. The
                // line runs from a quarter to three quarters of the box height, offset by half the
                // cursor width on each side of the box center.
                canvas.drawLine(left + (float) mInputBoxWidth / 2 - mmCursorIndexWidth / 2f, (float) mInputBoxHeight / 4,
                        left + (float) mInputBoxWidth / 2 + mmCursorIndexWidth / 2f, mInputBoxHeight / 4f * 3,
                        mCursorIndexPaint);
            }

            canvas.restore();
        }
    }

    /**
     * 画文字
     */
    private void drawText(Canvas canvas, String text) {
        /*绘制文字*/
        float top = 0; //上边距离
        float bottom = mInputBoxHeight; //矩形底边距离

        // Draws one character per filled box; mCurrentPosition was just set to the text length, so
        // substring(i, i + 1) stays in range.
        for (int i = 0; i < mCurrentPosition; i++) {
            canvas.save();
            // Center alignment makes the x passed to drawText the middle of the glyph, so it is
            // the box's left edge plus half the box width.
            getPaint().setTextAlign(Paint.Align.CENTER);
            // The color comes from the current read-mode resource on every draw and overrides the
            // EditText's own text color.
            getPaint().setColor(getContext().getResources().getColor(ReadModeResource.READ_MODE_TEXT_COLOR));
            Paint.FontMetrics fm = getPaint().getFontMetrics();
            // Centers the glyphs vertically in the box. (top + bottom - (fm.bottom - fm.top)) / 2
            // is the top of a centered text box, and subtracting fm.top, which is negative, moves
            // down to the baseline.
            float text_baseline = (top + bottom - fm.bottom + fm.top) / 2 - fm.top;

            /*核心代码*/
            //宽度 = 内边+方框宽度*位置+方框间隙*方框间隙个数
            canvas.drawText(text.substring(i, i + 1), (mInputBoxPadding + (mInputBoxWidth * i) + (i * 2 * mInputBoxPadding))
                    + (float) mInputBoxWidth / 2, text_baseline, getPaint());

            canvas.restore();
        }
    }

    public int getCodeMargin(){
        return this.mCodeMargin;
    }

    private OnVerifyCodeChangedListener onVerifyCodeChangedListener;
    /** 输入回调 */
    public interface OnVerifyCodeChangedListener {
        /**
         *  输入完毕回调
         *  @param content      内容
         */
        void onInputCompleted(String content);

        /**
         *  输入内容变化回调
         *  @param content      输入的内容
         *  @param start        内容开始位置
         *  @param lengthBefore 未改变之前的长度
         *  @param lengthAfter  改变后的长度
         *
         */
        void onVerCodeChanged(String content, int start, int lengthBefore, int lengthAfter);
    }

    public void setVerificationCodeView(LoginVerificationCodeActivity mLoginVerificationCodeActivity){
        // The activity is stored as the listener, so LoginVerificationCodeActivity must implement
        // OnVerifyCodeChangedListener; only one listener is kept.
        this.onVerifyCodeChangedListener = mLoginVerificationCodeActivity;
    }

    /**
     *  设置测试
     */
    public void setTestNumber(boolean setTest){
        // Switches to 6 boxes and redraws; false leaves the count unchanged. Text already longer
        // than 6 is only trimmed on the next edit.
        if (setTest){
            mFiguresNum = 6;
            invalidate();
        }
    }

}
