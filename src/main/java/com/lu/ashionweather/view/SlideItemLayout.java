/*
 * A swipe-to-reveal row with two children: the first is placed at x 0 and the second just past its
 * right edge. A ViewDragHelper drags either child horizontally, and each move shifts the other
 * child by the same dx so the two stay joined. On release the row animates open or closed, and
 * computeScroll drives that animation frame by frame. Reaching either end updates currentState and
 * the shared SlideItemManager singleton, whose flag also decides whether onTouchEvent feeds
 * touches to the helper at all. A short tap with little movement fires the optional click listener
 * instead.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.lu.base.BaseApplication;

public class SlideItemLayout extends FrameLayout{

    /**
     * Child 0 set in onFinishInflate; the four sizes below are cached in onSizeChanged and used
     * for layout and clamping.
     */
    private View contentView;
    private View deleteView;
    private int contentWidth;
    private int contentHeight;
    private int deleteHeight;
    private int deleteWidth;

    /**
     * Created in the constructor, after field initializers have run, so callback is already
     * assigned when initView passes it in.
     */
    private ViewDragHelper viewDragHelper;

    public enum SlideState{
        open,
        close
    }

    /**
     * Changes only when the content reaches exactly 0 or -deleteWidth in onViewPositionChanged, or
     * through the setter, which moves no view.
     */
    private SlideState currentState = SlideState.close;

    public SlideItemLayout(Context context) {
        this(context, null);
    }

    public SlideItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        viewDragHelper = ViewDragHelper.create(this,callback);
    }

    public void setCurrentState(SlideState currentState) {
        this.currentState = currentState;
    }

    public SlideState getCurrentState(){
        return currentState;
    }

    /**
     * On release the threshold is a tenth of deleteWidth (integer division): with deleteWidth 200
     * it is -20, so content left at -25 opens and at -15 closes.
     */
    private ViewDragHelper.Callback callback = new ViewDragHelper.Callback() {
        /**
         * 在拖拽操作下，保证哪些子view才是可移动的
         * */
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Either child can be grabbed, so dragging the revealed delete view also slides the
            // row.
            return child == contentView || child == deleteView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A positive range lets the helper treat horizontal motion past touch slop as a drag.
            return deleteWidth;
        }

        /**
         * 伴随着拖拽操作慢慢移除的方法，得到一个修正之后的值
         * */
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // With deleteWidth 200 and contentWidth 1000, content left stays in -200..0 (so -250
            // becomes -200), and delete left stays in 800..1000.
            if (child == contentView){

                if (left < -deleteWidth){
                    left = -deleteWidth;
                }else if (left > 0){
                    left = 0;
                }
            }
            else if (child == deleteView){
                if (left < contentWidth - deleteWidth){
                    left = contentWidth - deleteWidth;
                }else if (left > contentWidth){
                    left = contentWidth;
                }
            }
            return left;
        }

        // Also called while open or close animates, so the sibling follows the content during
        // settling too.
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {

            // 判断当前拖拽的是什么view
            if (changedView == contentView){
                // 当前拖拽的是内容布局
                // 更新删除布局的位置
                int leftContent = deleteView.getLeft() + dx;
                // Top is fixed at 0; only the horizontal offset changes.
                deleteView.layout(leftContent,0,leftContent + deleteWidth,deleteHeight);
            }
            if (changedView == deleteView){
                // 当前拖拽的是删除的布局
                // 动态更新内容的布局
                int leftDelete = contentView.getLeft() + dx;
                contentView.layout(leftDelete,0,leftDelete + contentWidth,contentHeight);
            }

            // 判断内容布局的位置
            if (contentView.getLeft() == -deleteWidth && currentState != SlideState.open){
                // 打开
                currentState = SlideState.open;
                // Runs once per transition because of the state check; recording this row and
                // clearing the shared flag makes onTouchEvent skip drag handling.
                SlideItemManager.getInstance().setOpenSlideLayout(SlideItemLayout.this);
                SlideItemManager.getInstance().setIsShouldSlideByOut(false);
            }else if (contentView.getLeft() == 0 && currentState != SlideState.close){
                // 关闭
                currentState = SlideState.close;
                // In edit mode the manager keeps its record and the shared flag stays as it was.
                if(!SlideItemManager.getInstance().isOnEdit()){
                    SlideItemManager.getInstance().removeOpenSlideItemLayout();
                    SlideItemManager.getInstance().setIsShouldSlideByOut(true);
                }
            }
        }

        /**
         * 松手的时候执行的方法
         * */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // 判断孩子滑动的位置，超过删除布局宽度的10分之一就展开，否则就闭合
            if (contentView.getLeft() < (-deleteWidth / 10)){//超过宽度的10分之一，自动展开
                // 展开
                open();
            }else {
                // 关闭，移动到初始位置
                close();
            }
        }
    };

    /**
     * Needs two children from XML; with fewer, getChildAt returns null for the missing index.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        deleteView = getChildAt(1);
    }

    /**
     * Reads the children's measured sizes rather than w and h; they are already measured when the
     * size change is reported.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // 得到两个View
        contentWidth = contentView.getMeasuredWidth();
        contentHeight = contentView.getMeasuredHeight();

        deleteWidth = deleteView.getMeasuredWidth();
        deleteHeight = deleteView.getMeasuredHeight();

    }

    /**
     * Runs after FrameLayout's own placement and overrides it, so after each layout pass the row
     * is drawn closed.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 摆放内容布局
        contentView.layout(0,0,contentWidth,contentHeight);
        // 摆放删除布局
        deleteView.layout(contentWidth,0,contentWidth + deleteWidth,deleteHeight);
    }

    /**
     * Set on ACTION_DOWN and compared on ACTION_UP to tell a tap from a drag.
     */
    private long downTime;
    private float startX;
    private float startY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Debug logging only; it has no effect on handling.
        if(BaseApplication.isDebug()){
            Log.e("EDC","!SlideItemManager.getInstance().getIsShouldSlideByOut()" + !SlideItemManager.getInstance().getIsShouldSlideByOut());
            Log.e("EDC","!SlideItemManager.getInstance().isShouldSlide(this)"
                    + !SlideItemManager.getInstance().isShouldSlide(this));
        }

        // While the shared flag is false the event goes to FrameLayout and the drag helper never
        // sees it, so this row cannot be dragged.
        if(!SlideItemManager.getInstance().getIsShouldSlideByOut()){
            return super.onTouchEvent(event);
        }
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                startX = event.getX();
                startY = event.getY();
                break;
            // Example: released after 300 ms, 5 px from the down point, with a slop of 8 counts as
            // a tap; 500 ms or 10 px does not.
            case MotionEvent.ACTION_UP:
                float endX = event.getX();
                float endY = event.getY();

                // 按下时间短且移动距离小于触摸阈值，视为点击
                if(System.currentTimeMillis() - downTime < 400
                        && computeTowPointDistance(new PointF(startX,startY), new PointF(endX,endY))
                        < ViewConfiguration.get(getContext()).getScaledTouchSlop()){

                    if(onSlideItemLayoutClickListener != null){
                        onSlideItemLayoutClickListener.onItemClick();
                    }

                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            // When horizontal offset outweighs vertical, the parent is asked to stop intercepting
            // so it does not take over the gesture.
            case MotionEvent.ACTION_SCROLL:
                float xOffset = event.getX() - startX;
                float yOffset = event.getY() - startY;
                if(Math.abs(xOffset) > Math.abs(yOffset)){
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Every event, including the down, reaches the helper; returning true keeps the rest of
        // the gesture coming here.
        viewDragHelper.processTouchEvent(event);

        return true;//true表示消耗onTouch事件
    }

    /**
     * continueSettling(true) advances the slide one step and returns true until it ends; each
     * frame schedules the next.
     */
    @Override
    public void computeScroll() {
        if (viewDragHelper.continueSettling(true)){// 如果返回true，动画还需要继续执行
            // 请求下一帧重绘
            ViewCompat.postInvalidateOnAnimation(SlideItemLayout.this);
        }
    }

    /**
     * Only the content is animated; the delete view follows through onViewPositionChanged, and
     * state is updated when the left edge reaches 0.
     */
    public void close() {// 关闭，移动到初始位置
        viewDragHelper.smoothSlideViewTo(contentView,0,0);
        ViewCompat.postInvalidateOnAnimation(SlideItemLayout.this);
    }

    /**
     * State becomes open only when the animation reaches -deleteWidth.
     */
    public void open() {// 展开，移动到特定位置
        viewDragHelper.smoothSlideViewTo(contentView,-deleteWidth,0);
        ViewCompat.postInvalidateOnAnimation(SlideItemLayout.this);
    }

    /**
     * The int cast truncates: (0,0) to (3,4) gives 5, and (0,0) to (1,1) gives 1.
     */
    private int computeTowPointDistance(PointF pointf1,PointF pointF2){
        return (int) Math.sqrt(Math.pow((pointf1.x - pointF2.x), 2D) + Math.pow((pointf1.y - pointF2.y), 2D));
    }


    /**
     * Null by default; taps are then ignored.
     */
    private OnSlideItemLayoutClickListener onSlideItemLayoutClickListener;

    public interface OnSlideItemLayoutClickListener{
        void onItemClick();
    }

    public void setOnSlideItemLayoutClickListener(OnSlideItemLayoutClickListener onSlideItemLayoutClickListener){
        this.onSlideItemLayoutClickListener = onSlideItemLayoutClickListener;
    }
}
