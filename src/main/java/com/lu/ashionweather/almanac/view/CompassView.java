/*
 * Draws a compass whose dial and lucky-spirit icons turn with the heading, while the pointer and a
 * level bubble stay fixed to the screen. The constructor takes the view size and works out every
 * bitmap size and offset from it. setData parses "name-direction" strings into beans and
 * per-direction counts. The two invalidate overloads take sensor angles, and selectJiShen switches
 * icons between normal and selected drawables. onDraw reads all of this shared state, so recycle
 * belongs after the last draw, since it releases bitmaps that onDraw paints.
 */
package com.lu.ashionweather.almanac.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lu.ashionweather.R;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;

/**
 * 罗盘
 */

public class CompassView extends ImageView {

    private Bitmap mRoundBitmap;    //表盘
    private Bitmap mPointerBitmap;  //指针
    private Bitmap mLevelBitmap;    //水平气泡
    private Context mContext;

    /**
     * Rebuilt by handleData; read by onDraw, selectJiShen and getJiShenDirection.
     */
    private ArrayList<JiShenBean> jiShenBeanArrayList = new ArrayList<>();
    /**
     * Layout uses these constructor values, not the measured size of the view.
     */
    private int width = 0;
    private int heigth = 0;
    private int levelBitmapSize;
    private int levelOffsetX;
    private int levelOffsetY;
    /**
     * Heading in degrees, applied around the view centre to the dial and the spirit icons.
     */
    private float rotation = 0;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * A negative gap, so neighbouring icons in one direction overlap slightly.
     */
    private int bitmapSpacing;
    /**
     * Offset on each axis for the diagonal icon positions, measured from the centre.
     */
    private int diagonalOffset;   //对角线偏移量
    /**
     * Largest distance the bubble moves from the centre, reached at a 90-degree tilt.
     */
    private int levelRadius;     //水平气泡的偏移基准

    /**
     * 每个方向上吉神的数量；
     * 正北 0 , 东北 1 , 正东 2 , 东南 3 , 正南 4 , 西南 5 , 正西 6 , 西北 7 ；
     * 每个方向最多画3个吉神；
     */
    private int[] jiShenDirection = new int[8];

    /**
     * Parallel to selectedImgs by index: 0 财, 1 喜, 2 福, 3 阳贵, 4 阴贵.
     */
    public final int[] normalImgs = {            //正常状态的吉神图标
            R.drawable.img_round_small_cai_normal,      //财
            R.drawable.img_round_small_xi_normal,       //喜
            R.drawable.img_round_small_fu_normal,       //福
            R.drawable.img_round_small_yang_normal,     //阳贵
            R.drawable.img_round_small_yin_normal       //阴贵
    };

    public final int[] selectedImgs = {          //选中状态的吉神图标
            R.drawable.img_round_small_cai_selected,      //财
            R.drawable.img_round_small_xi_selected,       //喜
            R.drawable.img_round_small_fu_selected,       //福
            R.drawable.img_round_small_yang_selected,     //阳贵
            R.drawable.img_round_small_yin_selected       //阴贵
    };

    /**
     * A null array is ignored and the previous icons stay; otherwise the whole list is replaced.
     */
    public void setData(String[] dataList) {
        if (dataList != null) {
            handleData(dataList);
            invalidate();
        }
    }

    /**
     * 选中
     * @param name 吉神名字
     */
    public void selectJiShen(String name) {
        // Each bean whose name equals the argument becomes selected and the rest go back to
        // normal, so a name that matches nothing clears every selection.
        for (int i = 0; i < jiShenBeanArrayList.size(); i++) {
            JiShenBean jiShenBean = jiShenBeanArrayList.get(i);
            jiShenBean.isSelect = TextUtils.equals(jiShenBean.name, name);
            // The stored id may come from either array, because setBitmap replaces it with the
            // current state's drawable.
            int imgIndex = getImgIndex(jiShenBean.resourcesId);
            jiShenBeanArrayList.get(i).setBitmap(jiShenBean.isSelect ? selectedImgs[imgIndex] : normalImgs[imgIndex]);
        }
        invalidate();
    }

    /**
     * Beans only receive ids from these two arrays, so the -1 case needs an id outside both.
     */
    private int getImgIndex(int resId) {
        for (int k = 0; k < normalImgs.length; k++) {
            if (normalImgs[k] == resId || selectedImgs[k] == resId) {
                return k;
            }
        }
        return -1;
    }

    /**
     * Frees the dial and the icon bitmaps; the pointer and bubble bitmaps are left as they are.
     */
    public void recycle() {
        if (mRoundBitmap != null) {
            mRoundBitmap.recycle();
            mRoundBitmap = null;
        }
        for (JiShenBean bean : jiShenBeanArrayList)
        {
            if (bean.bitmap != null)
            {
                bean.bitmap.recycle();
                bean.bitmap = null;
            }
        }
    }

    public CompassView(Context context, int width, int heigth) {
        super(context);
        mContext = context;
        this.width = width;
        this.heigth = heigth;
        initView();
    }

    private void initView() {
        // Icons are 28dp squares, converted to pixels for this device.
        bitmapWidth = DeviceUtil.dip2px(mContext,28);
        bitmapHeight = DeviceUtil.dip2px(mContext,28);
        bitmapSpacing = DeviceUtil.dip2px(mContext,-3);
        //表盘
        int cStrokeWidth = bitmapHeight;
        // The dial is one icon smaller than the view and is drawn half an icon in, so icons
        // centred on the view edge sit over the dial rim.
        int cWidth = width -  cStrokeWidth;
        mRoundBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_compass), cWidth, cWidth, true);
        // cWidth/4 is integer division before the multiply. For cWidth 400: 100 * 1.414 = 141 on
        // each axis, about 200 from the centre in a straight line. That matches the cWidth/2
        // radius of the north, east, south and west icons, so all eight sit on one circle.
        diagonalOffset = (int) (cWidth / 4 * Math.sqrt(2));
        //气泡
        mLevelBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.img_level);
        levelBitmapSize = DeviceUtil.dip2px(mContext,10);
        // For example, cWidth 400 gives (int) 88 / 2 = 44px, less 5dp.
        levelRadius = (int) (cWidth * 0.22) / 2 - DeviceUtil.dip2px(mContext,5);
        //指针
        mPointerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_compass_pointer);
    }

    /**
     * 处理数据
     *
     * @param dataList [吉神-方向] 字符串数组
     */
    private void handleData(String[] dataList) {
         /*
        str 是一个 [吉神-方向] 的字符串，转化为一个 吉神坐标的数组 ，例： [喜神-西北] ；
        */
        jiShenBeanArrayList.clear();
        // A string without "-" throws ArrayIndexOutOfBoundsException on split[1]; an unrecognised
        // direction is skipped.
        for (String str : dataList) {
            String[] split = str.split("-");
            String direction = split[1];
            String jiShenName = split[0];
            if (direction.equals("正北")) {
                addJiShenBean(jiShenName, 0);
            } else if (direction.equals("东北")) {
                addJiShenBean(jiShenName, 1);
            } else if (direction.equals("正东")) {
                addJiShenBean(jiShenName, 2);
            } else if (direction.equals("东南")) {
                addJiShenBean(jiShenName, 3);
            } else if (direction.equals("正南")) {
                addJiShenBean(jiShenName, 4);
            } else if (direction.equals("西南")) {
                addJiShenBean(jiShenName, 5);
            } else if (direction.equals("正西")) {
                addJiShenBean(jiShenName, 6);
            } else if (direction.equals("西北")) {
                addJiShenBean(jiShenName, 7);
            }
        }
        // Counts are rebuilt after every parse, because onDraw checks them before drawing a
        // direction.
        getSizeInEveryPos();
    }

    /**
     * 添加吉神
     *
     * @param jiShenName 吉神名字
     * @param i 方向坐标
     */
    private void addJiShenBean(String jiShenName, int i) {
        // Empty names and names outside the five recognised spirits add nothing.
        if (!TextUtils.isEmpty(jiShenName)) {
            if (TextUtils.equals("财神", jiShenName)) {
                jiShenBeanArrayList.add(new JiShenBean(jiShenName, normalImgs[0], i));
            } else if (TextUtils.equals("喜神", jiShenName)) {
                jiShenBeanArrayList.add(new JiShenBean(jiShenName, normalImgs[1], i));
            } else if (TextUtils.equals("福神", jiShenName)) {
                jiShenBeanArrayList.add(new JiShenBean(jiShenName, normalImgs[2], i));
            } else if (TextUtils.equals("阳贵", jiShenName)) {
                jiShenBeanArrayList.add(new JiShenBean(jiShenName, normalImgs[3], i));
            } else if (TextUtils.equals("阴贵", jiShenName)) {
                jiShenBeanArrayList.add(new JiShenBean(jiShenName, normalImgs[4], i));
            }
        }
    }

    /**
     * Stores the heading and redraws; the dial and icons pick it up in onDraw.
     */
    public void invalidate(float rotation) {
        this.rotation = rotation;
        invalidate();
    }

    public void invalidate(float pitch, float roll) {
        // Roll moves the bubble on x and pitch on y. A 30-degree roll gives sin 0.5, so the bubble
        // shifts by half of levelRadius.
        levelOffsetX = (int) (Math.sin(Math.toRadians(roll)) * levelRadius);
        levelOffsetY = (int) (Math.sin(Math.toRadians(pitch)) * levelRadius);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rotations alternate: the dial is drawn rotated, the pointer in the screen frame, the
        // icons rotated again, then the bubble in the screen frame.
        canvas.rotate(this.rotation, width / 2f, heigth / 2f);
        //画表盘
        canvas.drawBitmap(mRoundBitmap, bitmapHeight / 2, bitmapHeight / 2, null);
        //画指针
        canvas.rotate(-this.rotation, width / 2, heigth / 2f);
        // Centred on the view using the pointer's own pixel size.
        canvas.drawBitmap(mPointerBitmap, width / 2 - mPointerBitmap.getWidth() / 2, heigth / 2 - mPointerBitmap.getHeight() / 2, null);

        // Re-applies the heading, so the eight icon anchors below are given in dial coordinates.
        canvas.rotate(this.rotation, width / 2, heigth / 2);
        //画八个方向上的吉神
        if (jiShenDirection[0] > 0)
        {
            //正北
            canvasJiShen(canvas
                    , getJiShenBeanArrayListByDirectionIndex(0)
                    , width / 2f
                    , bitmapHeight / 2
                    , 0);
        }
        if (jiShenDirection[1] > 0)
        {
            //东北
            canvasJiShen(canvas
                    , getJiShenBeanArrayListByDirectionIndex(1)
                    , width / 2  + diagonalOffset
                    , heigth / 2  - diagonalOffset
                    , 45);
        }
        // For a square view, width - bitmapHeight/2 lies cWidth/2 from the centre, the same radius
        // as the diagonal anchors.
        if (jiShenDirection[2] > 0)
        {
            //正东
            canvasJiShen(canvas
                    , getJiShenBeanArrayListByDirectionIndex(2)
                    , width - bitmapHeight /2
                    , heigth / 2
                    , 90);
        }
        if (jiShenDirection[3] > 0)
        {
            //东南
            canvasJiShen(canvas
                    , getJiShenBeanArrayListByDirectionIndex(3)
                    , width /2 + diagonalOffset
                    , heigth / 2 + diagonalOffset
                    , 135);
        }
        if (jiShenDirection[4] > 0)
        {
            //正南
            canvasJiShen(canvas
                    , getJiShenBeanArrayListByDirectionIndex(4)
                    , width / 2
                    , heigth - bitmapHeight / 2
                    ,180);
        }
        if (jiShenDirection[5] > 0)
        {
            //西南
            canvasJiShen(canvas
                    , getJiShenBeanArrayListByDirectionIndex(5)
                    , width / 2  - diagonalOffset
                    , heigth / 2  + diagonalOffset
                    , 225);
        }
        if (jiShenDirection[6] > 0)
        {
            //正西
            canvasJiShen(canvas
                    , getJiShenBeanArrayListByDirectionIndex(6)
                    , bitmapHeight / 2
                    , heigth / 2
                    , 270);
        }
        if (jiShenDirection[7] > 0)
        {
            //西北
            canvasJiShen(canvas
                    , getJiShenBeanArrayListByDirectionIndex(7)
                    , width / 2 -diagonalOffset
                    , heigth / 2  -diagonalOffset
                    , 315);
        }
        // Undoes the heading, so the bubble reacts to tilt only.
        canvas.rotate(-this.rotation, width / 2, heigth / 2);
        //画水准气泡
        canvas.drawBitmap(mLevelBitmap,
                width / 2 + levelOffsetX - levelBitmapSize/2,
                heigth / 2 + levelOffsetY - levelBitmapSize/2,
                null);
    }

    /**
     * 获取每个方向的吉神的数量
     */
    private void getSizeInEveryPos() {
        // One pass per direction index 0 to 7 over the whole list.
        for (int i = 0; i < 8; i++) {
            int number = 0;
            for (JiShenBean jiShenBean :jiShenBeanArrayList) {
                if (jiShenBean.directionIndex == i) {
                    number ++;
                }
            }
            jiShenDirection[i] = number;
        }
    }

    /**
     * Returns a new list on each call, in the same order as the main list.
     */
    private ArrayList<JiShenBean> getJiShenBeanArrayListByDirectionIndex(int index) {
        ArrayList<JiShenBean> list = new ArrayList<>();
        for (JiShenBean jiShenBean :jiShenBeanArrayList) {
            if (jiShenBean.directionIndex == index) {
                list.add(jiShenBean);
            }
        }
        return list;
    }

    /**
     * 画多个图片
     * @param canvas 画布
     * @param arrayList 图片
     * @param cx 中心点x
     * @param cy  中心点y
     * @param rotation 旋转角度
     */
    private void canvasJiShen(Canvas canvas, ArrayList<JiShenBean> arrayList, float cx, float cy , float rotation) {
        if (arrayList ==null || arrayList.size() ==0) {
            return;
        }
        canvas.save();
        if (rotation != 0 ) {
            // Turns the group by its direction angle, so several icons line up along the tangent
            // of the dial.
            canvas.rotate(rotation, cx, cy);
        }
        float left = cx - bitmapWidth / 2;
        float top = cy - bitmapHeight/2;
        // Only groups of one to three are laid out; a larger group draws nothing. With two icons,
        // each centre sits half an icon plus half the negative gap away from the anchor.
        if (arrayList.size() == 1) {
            canvasBitmap(canvas,arrayList.get(0).bitmap,left,top,rotation);
        }else if (arrayList.size() == 2){
            canvasBitmap(canvas,arrayList.get(0).bitmap,left - bitmapWidth/2 - bitmapSpacing/2 ,top,rotation);
            canvasBitmap(canvas,arrayList.get(1).bitmap,bitmapWidth/2 + left + bitmapSpacing/2,top,rotation);
        }else if (arrayList.size() == 3){
            canvasBitmap(canvas,arrayList.get(0).bitmap,left - bitmapWidth - bitmapSpacing,top,rotation);
            canvasBitmap(canvas,arrayList.get(1).bitmap,left,top,rotation);
            canvasBitmap(canvas,arrayList.get(2).bitmap,bitmapWidth + left + bitmapSpacing,top,rotation);
        }
        canvas.restore();
    }

    private void canvasBitmap(Canvas canvas, Bitmap bitmap, float left, float top,float rotation) {
        canvas.save( );
        // Cancels the group angle and the heading together. East at heading 30 has a total of 120
        // degrees, and rotating by -120 leaves the icon upright on screen.
        canvas.rotate(-rotation - this.rotation, left + bitmapWidth/2, top + bitmapHeight/2);
        canvas.drawBitmap(bitmap, left, top,null);
        canvas.restore( );
    }

    /**
     * 根据吉神名字获取方向
     *
     * @param jishen 喜神
     */
    public String getJiShenDirection(String jishen) {
        // If several beans match, the last one wins. With no match, index stays 0 and "正北" comes
        // back.
        int index = 0;
        for (int i = 0; i < jiShenBeanArrayList.size(); i++) {
            if (TextUtils.equals(jishen, jiShenBeanArrayList.get(i).name))
            {
                index = jiShenBeanArrayList.get(i).directionIndex;
            }
        }
        if (index == 0) {
            return "正北";
        } else if (index == 1) {
            return "东北";
        } else if (index == 2) {
            return "正东";
        } else if (index == 3) {
            return "东南";
        } else if (index == 4) {
            return "正南";
        } else if (index == 5) {
            return "西南";
        } else if (index == 6) {
            return "正西";
        } else if (index == 7) {
            return "西北";
        }
        return "";
    }

    /**
     * Holds one spirit: its name, current drawable id, decoded bitmap, selection flag and
     * direction index.
     */
    private class JiShenBean {
        String name; //喜神
        int resourcesId; //资源ID
        Bitmap bitmap;
        boolean isSelect = false;
        int directionIndex;  // 方向坐标 ； 正北 0 , 东北 1 , 正东 2 , 东南 3 , 正南 4 , 西南 5 , 正西 6 , 西北 7 ；

        public JiShenBean(String name, int id, int directionIndex) {
            this.name = name;
            this.resourcesId = id;
            this.directionIndex = directionIndex;
            initBitmap();
        }

        /**
         * Takes a drawable id, not a bitmap; it replaces the id and decodes it again.
         */
        public void setBitmap(int selectedImg) {
            this.resourcesId = selectedImg;
            initBitmap();
        }

        public void initBitmap() {
            // Decodes a new bitmap on each call; the old reference is simply overwritten.
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), resourcesId);
        }
    }
}
