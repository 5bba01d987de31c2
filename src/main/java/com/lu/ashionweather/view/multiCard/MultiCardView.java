/*
 * Shows a stack of up to three cards above a rounded translucent strip and rotates them in a loop.
 * The front card slides down and fades out, each card behind it moves forward and brightens, and a
 * transparent copy of the next card fades in at the back. Card data lives in cardList with the
 * front card at index 0. genAnimateCard turns it into start, end and current values per card,
 * ObjectAnimators drive the current values through the AnimateCard setters, and each setter
 * invalidates so onDraw repaints through one shared CardDrawable. When a round ends, the front
 * card moves to the end of cardList and the next round is posted two seconds later.
 */
package com.lu.ashionweather.view.multiCard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lu.ashionweather.R;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MultiCardView extends View
{
    /**
     * Number of cards drawn at once; genAnimateCard adds one extra transparent card behind them.
     */
    private static final int MAX_SHOW_CARD_COUNT = 3;
    /**
     * Vertical step between stacked cards, which is also how far each card travels in one round.
     */
    private static final int CARD_DY_INTERVAL = DeviceUtil.dip2px(5);
    private static final int FIRST_CARD_DOWN_DISTANCE = DeviceUtil.dip2px(5);
    /**
     * Alpha drop per step back, as a fraction of 255: the front three cards start at 255, 191 and
     * 127.
     */
    private static final float CARD_ALPHA_DX = 0.25f;

    /**
     * Default sizes; setCardSize replaces the first three.
     */
    private int cardWidth = DeviceUtil.dip2px(68);
    private int cardHeight = DeviceUtil.dip2px(50);
    private int bgHeight = DeviceUtil.dip2px(40);
    private int bgCornerRadius = DeviceUtil.dip2px(8);

    //卡片的集合。最顶部的卡片，其索引为0
    private List<Card> cardList = new ArrayList<>();
    //每个 卡片的各动画状态的集合。
    private final List<AnimateCard> animateCardList = new LinkedList<>();
    /**
     * One drawable is refilled and drawn for each card in turn, so every attribute must be set
     * before each draw.
     */
    private final CardDrawable cardDrawable = new CardDrawable();
    //每个原始 图标 的bitmap的缓存
    private final Map<Integer, Bitmap> bitmapMap = new HashMap<>();
    /**
     * Posted with a two-second delay after each round to start the next one.
     */
    private final Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            MultiCardView.this.startAnimate();
        }
    };
    /**
     * Added while the view has no size yet, so the animation begins at the first layout.
     */
    private final OnLayoutChangeListener onLayoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            -> startAnimate();
    /**
     * Non-null from the moment a round starts until it ends; startAnimate restarts an existing set
     * rather than building a new one.
     */
    private AnimatorSet animatorSet;

    private RectF bgRectF;
    private Paint bgPaint = new Paint();

    public MultiCardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        bgPaint.setAntiAlias(true);
        bgPaint.setDither(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_ffffff_99));
        bgRectF = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Measure specs are ignored. The height adds 15dp over the card: two 5dp stack steps plus
        // the 5dp drop of the front card, so the defaults give 50 + 15 = 65dp plus padding.
        setMeasuredDimension(
                getPaddingLeft() + getPaddingRight() + cardWidth,
                getPaddingTop() + getPaddingBottom() + cardHeight
                        + CARD_DY_INTERVAL * 2 + FIRST_CARD_DOWN_DISTANCE
        );
    }

    public void startAnimate()
    {
        // Any pending restart or layout wait is cleared before choosing how to begin, so only one
        // path can start a round.
        if (animatorSet != null && animatorSet.isRunning()) animatorSet.cancel();
        removeCallbacks(runnable);
        removeOnLayoutChangeListener(onLayoutChangeListener);
        // A surviving set, such as one paused by pauseAnimate, is started again instead of being
        // rebuilt.
        if (animatorSet != null)
        {
            animatorSet.start();
            return;
        }
        // A single card has nothing to rotate to.
        if (cardList.size() <= 1) return;
        //当前View未布局，AnimatorSet没有所需的最外层框，因而先将 动画 添加到 layout监听 当中去；
        if (getWidth() == 0 || getHeight() == 0)
        {
            addOnLayoutChangeListener(onLayoutChangeListener);
            return;
        }
        // Rebuilt from the current cardList, whose order changed at the end of the last round.
        animateCardList.clear();
        animateCardList.addAll(genAnimateCard());

        animatorSet = composeAnimatorAndPlay(animateCardList);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                // Rotates the front card to the back. The next genAnimateCard then puts the former
                // second card at the front, where the last frame already left it at full alpha and
                // full caption alpha.
                Card topCard = cardList.remove(0);
                cardList.add(topCard);
                animatorSet = null;
                // animatorSet is cleared so the next startAnimate builds a fresh set from the
                // rotated list.
                postDelayed(runnable, 2000);
            }
        });
    }

    /**
     * Three animators per card run together; the stagger between cards comes only from their start
     * delays.
     */
    private AnimatorSet composeAnimatorAndPlay(List<AnimateCard> animateCardList)
    {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();
        for (AnimateCard animateCard : animateCardList)
        {
            ObjectAnimator curYAnimator = ObjectAnimator.ofInt(animateCard, "curY", animateCard.startY, animateCard.endY);
            ObjectAnimator curAlphaAnimator = ObjectAnimator.ofInt(animateCard, "curAlpha", animateCard.startAlpha, animateCard.endAlpha);
            ObjectAnimator curTextAlphaAnimator = ObjectAnimator.ofInt(animateCard, "curTextAlpha", animateCard.startTextAlpha, animateCard.endTextAlpha);
            // The caption alpha animator gets no delay, so every caption fades from time zero
            // while position and alpha wait.
            curYAnimator.setStartDelay(animateCard.delay);
            curAlphaAnimator.setStartDelay(animateCard.delay);
            animatorList.add(curYAnimator);
            animatorList.add(curAlphaAnimator);
            animatorList.add(curTextAlphaAnimator);
        }
        animatorSet.playTogether(animatorList);
        return animatorSet;
    }

    public void pauseAnimate()
    {
        // AnimatorSet.pause exists only from API 19, so on older devices a running set keeps
        // going; the pending next round is cancelled either way.
        if (animatorSet != null && animatorSet.isRunning() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) animatorSet.pause();
        removeCallbacks(runnable);
    }

    /**
     * 将全部记录替换为新的数据
     *
     * @param cardList 新记录集合，注意：按照第一条到最后一条的顺序排列。
     */
    public void addCardList(List<Card> cardList)
    {
        if (cardList.isEmpty())     //注意，如果给予的List为空，则不应该停掉 旧的动画
        {
            return;
        }

        // Any running or scheduled round is dropped and animatorSet cleared, so the next
        // startAnimate builds from the new list.
        if (animatorSet != null && animatorSet.isRunning()) animatorSet.cancel();
        removeCallbacks(runnable);
        animatorSet = null;

        this.cardList.clear();
        animateCardList.clear();

        this.cardList.addAll(cardList);

        // Builds the first frame so the new cards appear at once; no animation starts until
        // startAnimate is called.
        animateCardList.addAll(genAnimateCard());
        invalidate();
    }

    /**
     * 根据当前的 cardList ，生成相应的 动画卡片的集合 。注意，动画卡片都有最大个数的限制
     *
     * @return 动画卡片的集合
     */
    private List<AnimateCard> genAnimateCard()
    {
        List<AnimateCard> animateCardList = new ArrayList<>();
        // With five cards cardCount is 3 and four animate cards are built; with two cards three
        // are built, and the last reuses card 0.
        int cardCount = Math.min(MAX_SHOW_CARD_COUNT, cardList.size());
        //第一个需要显示的卡片的y坐标
        int cardStartY = getPaddingTop() + CARD_DY_INTERVAL * MAX_SHOW_CARD_COUNT;
        //除了显示的卡片外，还会加上一个最后的 透明卡片，用于从0透明度渐显
        for (int i = 0; i <= cardCount; i++)
        {
            //每次都新建动画卡片，并应用 当前的卡片信息
            AnimateCard animateCard;
            animateCard = new AnimateCard();
            // The modulo wraps back to the front card when there are fewer cards than slots.
            animateCard.apply(cardList.get(i % cardList.size()));

            animateCard.startY = cardStartY - CARD_DY_INTERVAL * i;     //动画起始y，越靠后的卡片越靠上
            if (i == cardCount) animateCard.startAlpha = 0;             //最后的透明卡片从0透明度开始
            else animateCard.startAlpha = (int) (255 - i * 255 * CARD_ALPHA_DX);    //越靠后的卡片 开始的透明度 越低

            if (i == 0)                                                 //起始卡片的动画 终点y需要个位移
            {
                animateCard.endY = animateCard.startY + FIRST_CARD_DOWN_DISTANCE;
                animateCard.endAlpha = 0;                               //起始卡片终点的透明度为0。后面的卡片终点取前一个卡片的起始透明度
            }
            else
            {
                // Each other card moves down one step into the place of the card in front and
                // takes on its start alpha. With three or more cards, start alphas 255, 191, 127,
                // 0 become end alphas 0, 255, 191, 127, and start offsets of 15, 10, 5 and 0dp
                // below the padding each gain 5dp.
                animateCard.endY = animateCard.startY + CARD_DY_INTERVAL;
                animateCard.endAlpha = (int) (255 - (i - 1) * 255 * CARD_ALPHA_DX);
            }


            //每个卡片单独显示的文字的透明度动画的变化
            if (i == 0) animateCard.startTextAlpha = 255;
            else animateCard.startTextAlpha = 0;
            // Captions cross-fade: the front one fades out while the second fades in, and the rest
            // stay hidden.
            if (i == 1) animateCard.endTextAlpha = 255;
            else animateCard.endTextAlpha = 0;

            animateCard.delay = i * 333 / 2;//分配该卡片的动画耗时和延迟时间
            // The delays from i * 333 / 2 come to 0, 166, 333 and 499ms for four cards, because
            // the integer division truncates after the multiply.
            animateCard.duration = 333;

            // Current values begin at the start values, so the frame drawn before any animator
            // runs matches the first frame of the animation.
            animateCard.curY = animateCard.startY;
            animateCard.curAlpha = animateCard.startAlpha;
            animateCard.curTextAlpha = animateCard.startTextAlpha;
            animateCardList.add(animateCard);
        }
        return animateCardList;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Nothing is drawn, not even the strip, until a card list has been set.
        if (animateCardList.isEmpty()) return;
        // The strip spans the full width across the bottom bgHeight pixels and lies behind all
        // cards.
        bgRectF.set(
                0, getHeight() - bgHeight,
                getWidth(), getHeight()
        );
        canvas.drawRoundRect(bgRectF, bgCornerRadius, bgCornerRadius, bgPaint);
        //倒序绘制，使索引为0的顶部卡片最后绘制
        for (int i = animateCardList.size() - 1; i >= 0; i--)
        {
            AnimateCard card = animateCardList.get(i);
            adjustDrawable(card, cardDrawable);
            // The slot index is passed on, so only the front two slots draw captions.
            cardDrawable.setIndex(i);
            cardDrawable.draw(canvas);
        }
    }

    /**
     * 调整cardDrawable相应的绘制属性，使其符合当前的动画状态
     */
    private void adjustDrawable(AnimateCard animateCard, CardDrawable cardDrawable)
    {
        cardDrawable.setAlpha(animateCard.curAlpha);
        cardDrawable.setTextAlpha(animateCard.curTextAlpha);
        cardDrawable.setText(animateCard.content, animateCard.contentTextSize, animateCard.contentTextColor, animateCard.contentTextMarginBottom);
        cardDrawable.setIcon(getOriginalBitmap(animateCard.drawableId), animateCard.drawableWidth, animateCard.drawableHeight, animateCard.drawableMarginBottom);
        cardDrawable.setBackground(animateCard.iconBackgroundColor, animateCard.bgCircleRadius);
        // The card rect is centred horizontally with its top at curY, so animating curY moves the
        // whole card; halving an odd cardWidth drops a pixel.
        cardDrawable.setBounds(
                getWidth() / 2 - cardWidth / 2, animateCard.curY,
                getWidth() / 2 + cardWidth / 2, animateCard.curY + cardHeight
        );
    }

    private Bitmap getOriginalBitmap(int resId)
    {
        // containsKey is used rather than a null check, so a decode that returned null is cached
        // too and not retried.
        if (bitmapMap.containsKey(resId)) return bitmapMap.get(resId);
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), resId);
        bitmapMap.put(resId, bitmap);
        return bitmap;
    }

    public void setCardSize(int width,int height,int bgHeight){
        cardWidth = width;
        cardHeight = height;
        this.bgHeight = bgHeight;

        // requestLayout re-runs onMeasure, which takes its size from these fields.
        requestLayout();
    }

    public void setCardTextSize(int textSize){
        if (cardList == null || cardList.isEmpty()) return;

        //更新每个卡片中的 文字大小
        for (Card card : cardList){
            // These are the same Card objects the caller passed to addCardList, since addAll
            // copies references, so the caller's cards change too.
            card.contentTextSize = textSize;
        }

        //卡片中 AnimateCard 中的 文字大小也得更新
        animateCardList.clear();
        // Regenerating resets every card to its start values; during a running round, the
        // animators overwrite them again on their next frame.
        animateCardList.addAll(genAnimateCard());

        invalidate();
    }

    /**
     * 卡片的所需动画状态的集合。最顶部的卡片，其索引为0
     */
    public class AnimateCard
    {
        //start动画开始前的值，end动画开始后最后的值；duration,delay 动画时间必备的参数
        //+cur当前的数值，每个动画帧都会修改，然后刷新View
        //+卡片中要用的一些 文字、图标等参数
        int startY;
        int endY;
        int startAlpha;
        int endAlpha;
        //卡片单独 文字的动画 的属性
        int startTextAlpha;
        int endTextAlpha;
        int curTextAlpha;
        int duration;
        int delay;
        /**
         * ObjectAnimator writes curY, curAlpha and curTextAlpha through the setters it finds by
         * property name, so the setter names must match the strings used in
         * composeAnimatorAndPlay.
         */
        int curY;
        int curAlpha;
        //图标 的 浅色背景的半径 
        int bgCircleRadius;

        String content;
        int contentTextSize;
        int contentTextColor;
        int contentTextMarginBottom;

        int iconBackgroundColor;
        int drawableId;
        int drawableWidth;
        int drawableHeight;
        int drawableMarginBottom;

        public int getCurY()
        {
            return curY;
        }

        /**
         * Each setter invalidates, so one frame with three animators per card asks for several
         * redraws, which the view system merges into one.
         */
        public void setCurY(int curY)
        {
            this.curY = curY;
            invalidate();
        }

        public int getCurAlpha()
        {
            return curAlpha;
        }

        public void setCurAlpha(int curAlpha)
        {
            this.curAlpha = curAlpha;
            invalidate();
        }

        public int getCurTextAlpha()
        {
            return curTextAlpha;
        }

        public void setCurTextAlpha(int curTextAlpha)
        {
            this.curTextAlpha = curTextAlpha;
            invalidate();
        }

        /**
         * 应用传入 卡片信息 的参数
         */
        public void apply(Card card)
        {
            this.content = card.content;
            this.contentTextSize = card.contentTextSize;
            this.contentTextColor = card.contentTextColor;
            this.iconBackgroundColor = card.iconBackgroundColor;
            this.drawableId = card.drawableId;
            this.drawableWidth = card.drawableWidth;
            this.drawableHeight = card.drawableHeight;
            this.contentTextMarginBottom = card.contentMarginBottom;
            this.drawableMarginBottom = card.drawableMarginBottom;
            // The circle radius is a fixed 14dp for every card and is not taken from Card.
            this.bgCircleRadius = DeviceUtil.dip2px(14);
        }

        @Override
        public String toString()
        {
            return "AnimateCard{" +
                    "startY=" + startY +
                    ", endY=" + endY +
                    ", startAlpha=" + startAlpha +
                    ", endAlpha=" + endAlpha +
                    ", duration=" + duration +
                    ", delay=" + delay +
                    ", curY=" + curY +
                    ", curAlpha=" + curAlpha +
                    '}';
        }
    }
}
