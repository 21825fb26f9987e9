/*
 * Renders a shared whiteboard's annotations into an off-screen bitmap and lets the local user
 * draw, erase or drop a laser mark, or pinch-zoom and pan when drawing is off. JSON annotations
 * become DrawViewBean entries in drawViewBeanMap, their points scaled from whiteboard units to
 * view pixels by factorZoom; refreshView repaints the entries into mBufferBitmap, and onDraw blits
 * that bitmap under the current zoom and pan. Local strokes are built from touch events, scaled
 * back to whiteboard units and passed as JSON to IUploadAnnotaionInternalListener. setParams must
 * come first, since it sizes the view and sets factorZoom.
 */
package cn.priladex.avd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * 绘图视图
 */
public class WhiteboardDrawView extends View {
    private static final String TAG = "WhiteboardDrawView";

    private String userId = "";
    private String boardId = "";
    private Paint mPaint;

    private Context context;  //View上下文
    /**
     * Shared by every instance because it is static; setParams replaces it, and the sizing,
     * background and label-text code read it.
     */
    private static MWhiteboard.Whiteboard whiteboard; //白板业务对象
    /**
     * Screen size in pixels, also static; init and every onMeasure read it from the default
     * display, and initWidthAndHeight skips all sizing while either value is 0.
     */
    private static int mWidth = 0;  //屏幕的宽度
    private static int mHeight = 0; //屏幕的高度
    /**
     * Size of the bitmap buffer and of the view at scale 1, fitted to the screen with the
     * whiteboard's aspect ratio; static, so onAttachedToWindow can rebuild a buffer of the same
     * size.
     */
    private static int calWidth;
    private static int calHeight;
    /**
     * Whiteboard width divided by height, used to derive one fitted side from the other.
     */
    private float factor;
    /**
     * Whiteboard units per view pixel, so remote = local × factorZoom; it stays 0 until
     * initWidthAndHeight runs, and both point conversions need it set.
     */
    private float factorZoom;

    private Bitmap mBufferBitmap; //View的Bitmap缓存
    private Canvas mBufferCanvas; //绘图画布 业务绘制所用画布

    private ToolType toolType;
    private int lineWidth;
    private int lineColor;
    private String laserPenId;
    /**
     * Maps the tool code stored in an annotation back to a ToolType; filled once by
     * initAnnotaion2ToolType from init.
     */
    SparseArray<ToolType> annotaion2ToolType = new SparseArray<>();

    /**
     * 全部的绘制数据 包括自己和别人的 通过map保存
     */
    private LinkedHashMap<String, DrawViewBean> drawViewBeanMap = new LinkedHashMap<String, DrawViewBean>();
    /**
     * 用于绘制实时本地批注 可在本地绘制中直接获取 在绘制完成上传后 由远程接收到的批注完成绘制
     */
    DrawViewBean drawViewBean;
    /**
     * 本地批注队列 用于删除
     */
    private List<String> localDrawViewBeanList = new ArrayList<String>();
    /**
     * 是否显示绘图工具 进行绘图的ViewGroup是否显示(缩放和平移由View管理 而传送的View是不用管理的-此View不可见)
     */
    public boolean isDrawToolViewVisible = true;
    /**
     * Single reused bean for the local laser mark; it is never put in drawViewBeanMap, so
     * refreshView does not redraw it.
     */
    private DrawViewBean laserPen;

    /**
     * Current zoom, kept between 1 and 3 by the pinch code; static, so getScale reports it without
     * an instance and all instances share it.
     */
    private static float scale = 1f;
    /**
     * cx and cy hold the latest raw touch position in browse mode; sumX and sumY are the
     * accumulated pan offset applied in onDraw and subtracted when mapping touches.
     */
    private int cx, cy, sumX, sumY;
    /**
     * Length in pixels of each arrowhead wing, used by getArrowPointsByTwoPoints.
     */
    private int arrowSize = 30; // 箭头大小
    private MyGestureDetectorListener myGestureDetectorListener;
    private GestureDetector gestureDetector;
    /**
     * Last orientation seen by onMeasure; -1 makes the first measure pass count as a change.
     */
    private int orientation = -1;
    private boolean isOrientationChange = false;
    /**
     * Finger distance at the previous two-finger move; -1 means none yet, so the first move of a
     * pinch sets it and changes the scale by 0.
     */
    private int distanceOrg = -1;

    // 当前操作的点数，当点数即1又2的时候，是不合法的，以后有需要多点支持在修改
    private int points = 10000;
    /**
     * p1 is the first finger's down position and p2 the second's; onDraw zooms around their
     * midpoint. Both start non-null and are only ever replaced, never cleared.
     */
    private MAnnotaionInternal.AnnotaionStr.MPoint p1 = new MAnnotaionInternal.AnnotaionStr.MPoint(), p2 = new MAnnotaionInternal.AnnotaionStr.MPoint();
    /**
     * Zoom pivot computed in onDraw and reused by onTouchEvent to invert the zoom when mapping a
     * touch into buffer coordinates.
     */
    private MAnnotaionInternal.AnnotaionStr.MPoint scalePoint = new MAnnotaionInternal.AnnotaionStr.MPoint();
    // 当前的操作动作
    private ScaleOrTranslate scaleOrTranslate = ScaleOrTranslate.IDLE;
    private boolean isScaleAndTranslate;
    /**
     * Set while onTouchEventRubber runs, so a re-entrant call returns at once.
     */
    private boolean rubberIsBeasy = false;
    /**
     * True from the first two-finger move until ACTION_UP, so one-finger panning stays off while
     * any finger of a pinch is still down.
     */
    private boolean isScaleOperation;
    private int curDistance;
    private int lastX;
    private int lastY;
    /**
     * 画笔背景色
     */
    private int bgColor;

    /**
     * Half-angle between each arrowhead wing and the shaft, in radians; its tangent is 0.4375,
     * roughly 23.6 degrees.
     */
    double awrad = Math.atan(0.4375); // 箭头斜率


    /**
     * 批注内部上传接口
     */
    public interface IUploadAnnotaionInternalListener {
        /**
         * 请求增加或更新一条批注
         *
         * @param objId      目标对象id
         * @param annotation 增加或更新的批注
         */
        void onUploadAddAnnotaion(String objId, String annotation);

        /**
         * 请求移除一条批注
         *
         * @param objId        目标对象id
         * @param annotationId 移除的带注id
         */
        void onUploadRemoveAnnotion(String objId, String annotationId);
    }

    /**
     * Tool kinds with the codes written into annotations. FLUORESCENT_PEN shares 0x10 with
     * POLY_LINE and LOCAL_ARROW shares 0x02 with LINE, so once sent they read back as POLY_LINE
     * and LINE; only the local toolType tells them apart.
     */
    public enum ToolType {
        MOUSE(0x01), LINE(0x02), RECTANGLE(0x04), ELLIPSE(0x08), POLY_LINE(0x10), POLYGON(0x20), LASER_PEN(0x40), TEXT(0x80), RUBBER_LINE(0x100),
        RUBBER_RECTANGLE(0x200), RHOMB(0x400), ARROW(0x800), SUCCESS(0x1000), FAILURE(0x2000),
        FLUORESCENT_PEN(0x10), // 荧光笔 同透明线
        LOCAL_ARROW(0x02);

        ToolType(int code) {
            this.code = code;
        }

        int code;

        public int getCode() {
            return code;
        }
    }

    /**
     * When null, strokes stay local: uploadAnnotaion does nothing, and reConnect and clear upload
     * nothing.
     */
    private IUploadAnnotaionInternalListener upLoadAnnotaionCallback;

    /**
     * 接收批注事件
     */
    private IWhiteboardTouchEventNotify touchEventNotify;
    /**
     * Current touch point in buffer coordinates, set by onTouchEvent in edit mode and read by the
     * line, rubber and laser handlers.
     */
    int x, y;

    public WhiteboardDrawView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public WhiteboardDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        init();

    }

    public WhiteboardDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * 锁定绘图Layout visible = false
     *
     * @param isDrawToolViewVisible
     */
    public void setDrawToolViewVisible(boolean isDrawToolViewVisible) {
        this.isDrawToolViewVisible = isDrawToolViewVisible;
        // Visible (edit mode) always reports a zoom start; hidden reports a stop only when
        // unzoomed and a start otherwise, so the listener learns whether the view is still
        // magnified.
        if (this.touchEventNotify != null) {
            if (this.isDrawToolViewVisible) {
                this.touchEventNotify.onStartZoomOperation();
            } else {
                if (this.scale == 1) {
                    this.touchEventNotify.onStopZoomOperation();
                } else {
                    this.touchEventNotify.onStartZoomOperation();
                }
            }
        }
    }

    /**
     * 设置用户ID
     *
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    private void init() {
        setDrawingCacheEnabled(true); //启用绘图缓存
        // The default color comes from a resource looked up by name; the paint width is sp2px of 3
        // while lineWidth keeps the raw 3, matching how setToolType converts lineWidth.
        lineColor = getResources().getColor(MGetRes.getIdByName(context, "color", "red")); //初始线圈颜色
        mPaint = getPaint(MWhiteboard.DisplayDimension.sp2px(context, 3), lineColor); //设置画笔
        toolType = ToolType.POLY_LINE; //初始化画笔
        lineWidth = 3; //初始化线圈额度
        initAnnotaion2ToolType();
        // 屏幕的监听器，主要用于单击事件的监听
        this.myGestureDetectorListener = new MyGestureDetectorListener();
        // The detector is fed only in browse mode and only reports single taps to
        // touchEventNotify.
        gestureDetector = new GestureDetector(this.context, myGestureDetectorListener);

        // 获取屏幕的宽高
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        // The static screen size is read here and again on every onMeasure pass.
        mWidth = wm.getDefaultDisplay().getWidth() ;
        mHeight = wm.getDefaultDisplay().getHeight() ;

    }

    /**
     * Returns new points divided by factorZoom and truncated to int, leaving the input array as it
     * was. With factorZoom 1.5625, (156, 100) becomes (99, 64).
     */
    private MAnnotaionInternal.AnnotaionStr.MPoint[] pointsRemote2Local(MAnnotaionInternal.AnnotaionStr.MPoint[] remotePoints) {
        MAnnotaionInternal.AnnotaionStr.MPoint pointsLocal[] = new MAnnotaionInternal.AnnotaionStr.MPoint[remotePoints.length];
        for (int i = 0; i < remotePoints.length; i++) {
            pointsLocal[i] = new MAnnotaionInternal.AnnotaionStr.MPoint();
            pointsLocal[i].setX((int) (remotePoints[i].getX() / factorZoom));
            pointsLocal[i].setY((int) (remotePoints[i].getY() / factorZoom));
        }
        return pointsLocal;
    }

    /**
     * Inverse of pointsRemote2Local, multiplying by factorZoom. With whiteboard width 2000 and
     * calWidth 1280 (factorZoom 1.5625), local (100, 64) becomes (156, 100), so a round trip can
     * lose a pixel to truncation.
     */
    private MAnnotaionInternal.AnnotaionStr.MPoint[] pointsLocal2Remote(MAnnotaionInternal.AnnotaionStr.MPoint[] localPoints) {
        MAnnotaionInternal.AnnotaionStr.MPoint pointsLocal[] = new MAnnotaionInternal.AnnotaionStr.MPoint[localPoints.length];
        for (int i = 0; i < localPoints.length; i++) {
            pointsLocal[i] = new MAnnotaionInternal.AnnotaionStr.MPoint();
            pointsLocal[i].setX((int) (localPoints[i].getX() * factorZoom));
            pointsLocal[i].setY((int) (localPoints[i].getY() * factorZoom));
        }
        return pointsLocal;
    }

    /**
     * 设置参数 主要完成绘制的初始化 为两种情况：
     * 1.将白板业务对象和用户ID设置进来： 白板初次绘制（批注对应到服务器上的index由0开始） 因此只需要解析出批注绘制到白板上就可以
     * 2.将服务器拉取的白板更新的批注列表数据过来 比如第一次进入房间后（主讲人没共享批注 或 此时共享的批注是推送批注） 比如重连后断点批注与服务器上拉取的批注绘制
     *
     * @param wb                  白板业务对象
     * @param drawBeanStringQueue 批注列表
     */
    public void setParams(MWhiteboard.Whiteboard wb, LinkedList<String> drawBeanStringQueue) {

        // A board id equal to the current one returns without reloading anything; updateAnnotation
        // reloads annotations for the same board.
        if (!this.boardId.equals(wb._boardId)) {
            //此白板非当前绘制的白板
            whiteboard = wb;
            this.boardId = wb._boardId;
        } else {
            return;
        }
        // Must run before the loop: it sets factorZoom, which pointsRemote2Local divides by, and
        // rebuilds the buffer at the new size.
        initWidthAndHeight();
        DrawViewBean dvb;
        // Both collections are cleared so the incoming list replaces what was shown rather than
        // merging with it.
        drawViewBeanMap.clear();
        localDrawViewBeanList.clear();
        MAnnotaionInternal.AnnotaionStr.MPoint[] pointsLocal;
        for (int i = 0; i < drawBeanStringQueue.size(); i++) {
            //根据白板传入的批注 生成相应的绘制信息 画笔对象、路径信息等
            dvb = new DrawViewBean(drawBeanStringQueue.get(i));

            // Annotations without points are dropped and neither drawn nor kept.
            if (dvb.annotaion.points == null || dvb.annotaion.points.length == 0) {
                continue;
            }
            pointsLocal = pointsRemote2Local(dvb.annotaion.points);
            dvb.annotaion.setPoints(pointsLocal);
            drawViewBeanMap.put(dvb.getId(), dvb);
            // 收集自己的批注的id
            if (userId.equals(dvb.getAnnotaion().getAnnotationbase().user_id_)) {
                // Only ids whose user_id_ matches userId enter localDrawViewBeanList, the list the
                // rubber, reConnect and clear act on, so setUserId must come before this call.
                localDrawViewBeanList.add(dvb.getId());
            }
        }
        //白板背景色
        bgColor = Color.argb(whiteboard._a, whiteboard._r,
                whiteboard._g, whiteboard._b);
        // refreshView fills the buffer with bgColor before drawing, so the color has to be set
        // before this call.
        refreshView();
    }

    /**
     * Same rebuild as setParams without the board check or resizing, so it relies on whiteboard
     * and factorZoom from an earlier setParams.
     */
    public void updateAnnotation(LinkedList<String> drawBeanStringQueue) {
        DrawViewBean dvb;
        drawViewBeanMap.clear();
        localDrawViewBeanList.clear();
        MAnnotaionInternal.AnnotaionStr.MPoint[] pointsLocal;
        for (int i = 0; i < drawBeanStringQueue.size(); i++) {
            //根据白板传入的批注 生成相应的绘制信息 画笔对象、路径信息等
            dvb = new DrawViewBean(drawBeanStringQueue.get(i));

            if (dvb.annotaion.points == null || dvb.annotaion.points.length == 0) {
                continue;
            }
            pointsLocal = pointsRemote2Local(dvb.annotaion.points);
            dvb.annotaion.setPoints(pointsLocal);
            drawViewBeanMap.put(dvb.getId(), dvb);
            // 收集自己的批注的id
            if (userId.equals(dvb.getAnnotaion().getAnnotationbase().user_id_)) {
                localDrawViewBeanList.add(dvb.getId());
            }
        }
        //白板背景色
        bgColor = Color.argb(whiteboard._a, whiteboard._r,
                whiteboard._g, whiteboard._b);
        refreshView();
    }

    /**
     * 断点重连
     */
    public void reConnect() {
        // 将本地的批注信息在上传一次
        if (this.upLoadAnnotaionCallback != null) {
            for (String id : this.localDrawViewBeanList) {
                DrawViewBean dvb = this.drawViewBeanMap.get(id);
                // Skips ids whose entry has been removed or carries no points.
                if (dvb == null || dvb.annotaion.points == null) {
                    continue;
                }
                MAnnotaionInternal.AnnotaionStr.MPoint[] pointsLocal = dvb.annotaion.points;
                // Each own annotation is converted to whiteboard units only for the JSON, then its
                // local points are put back, so the drawn shape is unchanged.
                dvb.annotaion.points = pointsLocal2Remote(pointsLocal);
                this.upLoadAnnotaionCallback.onUploadAddAnnotaion(this.boardId, new Gson().toJson(dvb.annotaion));
                dvb.annotaion.points = pointsLocal;

            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // refreshView and onDraw skip all drawing while the buffer is null.
        // initWidthAndHeight and onAttachedToWindow create a new one.
        if (mBufferBitmap != null && !mBufferBitmap.isRecycled()) {
            mBufferBitmap.recycle();
            mBufferBitmap = null;
            Tlog.i(TAG, "drawView -> onRecycle() -> mBufferBitmap.recycle()");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds a buffer only once sizing has run; calWidth and calHeight are static, so they
        // may come from another instance's sizing.
        if (mBufferBitmap == null && calWidth > 0 && calHeight > 0) {
            initBuffer(calWidth, calHeight);
            refreshView();
        }
    }

    /**
     * 白板到View的画布缩放
     */
    private void initWidthAndHeight() {
        // Fits the whiteboard inside the screen, comparing aspect ratios by cross-multiplying. For
        // a 2000×1000 board on a 1280×800 screen, 800×2000 > 1280×1000, so width fills: calWidth
        // 1280, calHeight 640, factorZoom 1.5625.
        if (this.whiteboard == null || mWidth == 0 || mHeight == 0) return;
        int whiteboardWidth = this.whiteboard._width;
        int whiteboardHeight = this.whiteboard._height;
        factor = (float) whiteboardWidth / whiteboardHeight; // 宽高比

        // 设置画布控件的大小
        if (mHeight * whiteboardWidth > mWidth * whiteboardHeight) {
            // 按宽顶格显示
            calWidth = mWidth;
            calHeight = (int) (calWidth / factor);
        } else if (mHeight * whiteboardWidth < mWidth * whiteboardHeight) {
            // 按高顶格显示
            calHeight = mHeight;
            calWidth = (int) (calHeight * factor);
        } else if (whiteboardWidth * mHeight == whiteboardHeight * mWidth) {
            // 宽高正好
            calWidth = mWidth;
            calHeight = mHeight;
        }
        // factorZoom comes from width alone; the height ratio matches it up to truncation because
        // one fitted side is derived from the other through factor.
        factorZoom = (float) whiteboardWidth / calWidth;

        //初始化缓存位图
        initBuffer(calWidth, calHeight);

        // 设置控件大小
        setMeasuredDimension(calWidth, calHeight);
        // Needs a parent that has already assigned layout params, since width and height are
        // written into them.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = calWidth;
        params.height = calHeight;
        setLayoutParams(params);
    }

    // 构建一个指定大小的缓存Bitmap
    private void initBuffer(int width, int height) {
        // Recycles the old bitmap first so only one buffer is held; mBufferCanvas is rebuilt
        // because a Canvas stays bound to the bitmap it was created with.
        if (mBufferBitmap != null && !mBufferBitmap.isRecycled()) {
            mBufferBitmap.recycle();
            mBufferBitmap = null;
        }

        // 重新构建缓存空间
        mBufferBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // 重置绘图空间
        mBufferCanvas = new Canvas(mBufferBitmap);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 获取屏幕的宽高
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        // Screen size is refreshed on every pass, but the point conversion below runs only when
        // the configuration orientation differs from the last one seen.
        mWidth = wm.getDefaultDisplay().getWidth();
        mHeight = wm.getDefaultDisplay().getHeight();

        if (orientation == this.context.getResources().getConfiguration().orientation) {
            return;
        } else {
            orientation = this.context.getResources().getConfiguration().orientation;
        }

        MAnnotaionInternal.AnnotaionStr.MPoint pointsLocal[];
        // 重新修改批注信息
        if (!isOrientationChange) {
            // isOrientationChange stays true through the rebuild, which makes the path-caching
            // draw methods rebuild their paths from the rescaled points.
            isOrientationChange = true;

            // 转成按照服务器为准的坐标(使当前的大小能乘于同一大小的放大比率后，才开始重新计算缩放的比率)
            List<String> drawViewBeanMapIds = getKeyList(this.drawViewBeanMap);
            for (String id : drawViewBeanMapIds) {
                final DrawViewBean dvb = this.drawViewBeanMap.get(id);

                // An entry without points is dropped locally and its removal is reported to the
                // uploader.
                if (dvb == null || dvb.getAnnotaion() == null || dvb.getAnnotaion().getPoints() == null) {//防止异常
                    // 移除自己的信息
                    this.drawViewBeanMap.remove(dvb.id);
                    this.localDrawViewBeanList.remove(dvb.id);
                    if (this.upLoadAnnotaionCallback != null) {
                        this.upLoadAnnotaionCallback.onUploadRemoveAnnotion(this.boardId, dvb.getId());
                    }
                    continue;
                }
                MAnnotaionInternal.AnnotaionStr.MPoint points[] = dvb.getAnnotaion().getPoints();
                pointsLocal = pointsLocal2Remote(points);
                dvb.getAnnotaion().setPoints(pointsLocal);
            }

            // 重新设置宽高
            initWidthAndHeight();

            // 转化成符合当前视图的坐标
            for (String id : drawViewBeanMapIds) {
                final DrawViewBean dvb = this.drawViewBeanMap.get(id);

                if (dvb == null || dvb.getAnnotaion() == null || dvb.getAnnotaion().getPoints() == null) {//防止异常
                    // 移除自己的信息
                    this.drawViewBeanMap.remove(dvb.id);
                    this.localDrawViewBeanList.remove(dvb.id);
                    if (this.upLoadAnnotaionCallback != null) {
                        this.upLoadAnnotaionCallback.onUploadRemoveAnnotion(this.boardId, dvb.getId());
                    }
                    continue;
                }

                pointsLocal = pointsRemote2Local(dvb.getAnnotaion().getPoints());
                dvb.getAnnotaion().setPoints(pointsLocal);
            }

            // 重新绘制
            refreshView();

            // A new orientation resets zoom and pan, since the old pivot and offset no longer fit
            // the new size.
            scale = 1f;
            sumX = 0;
            sumY = 0;

            isOrientationChange = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn while the buffer is absent, such as after detaching from the window.
        if (null == mBufferBitmap) {
            return;
        }

        // 缩放平移操作绘制
        if (p1 != null && p2 != null) {
            // Zoom pivots on the midpoint of the two finger-down positions. As p1 and p2 never
            // become null, this runs on every draw, and the layout params grow with scale, e.g.
            // 1280×640 at scale 1.5 becomes 1920×960.
            scalePoint.setX((p1.getX() + p2.getX()) / 2);
            scalePoint.setY((p1.getY() + p2.getY()) / 2);

            ViewGroup.LayoutParams params = this.getLayoutParams();
            params.width = (int) (calWidth * scale);
            params.height = (int) (calHeight * scale);
            this.setLayoutParams(params);
            canvas.scale(scale, scale, scalePoint.getX(), scalePoint.getY());
        }
        // The pan offset is applied when either component is non-zero.
        if (sumX != 0 || sumY != 0) {
            // Applied after the scale, so the offset is in buffer pixels and appears multiplied by
            // scale on screen.
            canvas.translate(sumX, sumY);
        }
        // Gray fills the area the bitmap does not cover, e.g. after panning; the bitmap's own
        // background is bgColor, painted by refreshView.
        canvas.drawColor(0xff888888);
        canvas.save();

        canvas.drawBitmap(mBufferBitmap, 0, 0, null);

    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * A value other than the current configuration orientation makes the next onMeasure rescale
     * every point and reset the zoom.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * These report the screen size, not the view's own size.
     */
    public static int getViewWidth() {
        return mWidth;
    }

    public static int getViewHeight() {
        return mHeight;
    }

    public void setTouchEventNotify(IWhiteboardTouchEventNotify touchEventNotify) {
        this.touchEventNotify = touchEventNotify;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();

        if (this.isDrawToolViewVisible) {//编辑状态
            // Without a user id nothing can be drawn or erased.
            if (this.userId == null || this.userId.equals("")) {
                return true;
            }
            // Inverts onDraw's transform: with scale 2, pivot x 100 and sumX 0, a touch at x 300
            // maps to (300 + 100) / 2 = 200, and onDraw draws buffer x 200 at 100 + (200 − 100) ×
            // 2 = 300.
            x = (int) (((event.getX() + this.scalePoint.getX() * (this.scale - 1)) / this.scale) - this.sumX);
            y = (int) (((event.getY() + this.scalePoint.getY() * (this.scale - 1)) / this.scale) - this.sumY);

            // Rubber and laser pen have their own handlers; every other tool, shapes included,
            // goes through onTouchEventLine.
            switch (this.toolType) {
                case RUBBER_LINE:
                    onTouchEventRubber(action);
                    break;
                case LASER_PEN:
                    onTouchEventLaserPen(action);
                    break;
                default:
                    onTouchEventLine(action);
                    break;
            }
        } else {//浏览状态
            // Browse mode: zoom and pan first, then the gesture detector, which reports single
            // taps.
            onTouchScaleAndTranslate(event);
            this.gestureDetector.onTouchEvent(event);
        }

        // The event is always consumed so MOVE and UP keep arriving for the gesture.
        return true;
    }

    // 获取俩点间距离
    private int getPointsDistance(MAnnotaionInternal.AnnotaionStr.MPoint leftPoint, MAnnotaionInternal.AnnotaionStr.MPoint rightPoint) {
        // Euclidean distance truncated to int, with the squares computed in double so large
        // coordinates cannot overflow int; (0,0) and (3,4) give 5.
        int lenX = Math.abs(leftPoint.getX() - rightPoint.getX());
        int lenY = Math.abs(leftPoint.getY() - rightPoint.getY());
        return (int) Math.sqrt((double) lenX * lenX + (double) lenY * lenY);
    }

    public static float getScale() {
        return scale;
    }

    // 响应缩放和平移操作
    private void onTouchScaleAndTranslate(MotionEvent event) {
        int maskedAction = event.getActionMasked();
        int index = event.getActionIndex();
        cx = (int) event.getX();
        cy = (int) event.getY();
        switch (maskedAction) {
            case MotionEvent.ACTION_DOWN:
                // 如果换成游戏常用的点触判断，此处可能为POINT、当前只考虑1或2这两个点
                this.points = 1;
                // p1 keeps the first finger's down position as one end of the zoom pivot, and
                // lastX and lastY start the pan delta from here.
                this.p1 = new MAnnotaionInternal.AnnotaionStr.MPoint((int) event.getX(), (int) event.getY());
                this.scaleOrTranslate = ScaleOrTranslate.TRANSLATE;
                this.lastX = this.cx;
                this.lastY = this.cy;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the pointer with id 1 becomes p2 and starts a pinch; a pointer with any
                // other id sets the state idle.
                if (event.getPointerId(index) == 1) {
                    this.p2 = new MAnnotaionInternal.AnnotaionStr.MPoint((int) event.getX(index), (int) event.getY(index));
                    // 获取到第二个点，再那么总点数为2
                    this.points = 2;
                    // 保存原始的长度
                    distanceOrg = -1;
                    this.scaleOrTranslate = ScaleOrTranslate.SCALE;
                } else {
                    this.points = 10000;
                    this.scaleOrTranslate = ScaleOrTranslate.IDLE;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                switch (event.getPointerCount()) {
                    case 1:
                        // Panning happens only when zoomed and not during a pinch; the offset
                        // moves at 0.6 of the finger motion, so a 10 px drag adds 6 to sumX. lastX
                        // and lastY are updated only here.
                        if (scale != 1f && !isScaleOperation) {
                            sumX += (cx - this.lastX) * 0.6f;
                            sumY += (cy - this.lastY) * 0.6f;
                            this.lastX = this.cx;
                            this.lastY = this.cy;
                            this.invalidate();
                        }
                        break;
                    case 2:
                        // 此种情况下为缩放
                        if (event.getPointerCount() == 2) {
                            this.isScaleOperation = true;
                            this.isScaleAndTranslate = true;
                            // Pointers are looked up by ids 0 and 1, the same ids the pointer-down
                            // case tracks.
                            int pointerIndex0 = event.findPointerIndex(0);
                            int pointerIndex1 = event.findPointerIndex(1);
                            MAnnotaionInternal.AnnotaionStr.MPoint leftPoint = new MAnnotaionInternal.AnnotaionStr.MPoint((int) event.getX(pointerIndex0),
                                    (int) event.getY(pointerIndex0));
                            MAnnotaionInternal.AnnotaionStr.MPoint rightPoint = new MAnnotaionInternal.AnnotaionStr.MPoint((int) event.getX(pointerIndex1),
                                    (int) event.getY(pointerIndex1));
                            this.curDistance = getPointsDistance(leftPoint, rightPoint);
                            // 从此处开始记录初始的distance的距离
                            if (distanceOrg == -1) {
                                distanceOrg = this.curDistance;
                            }
                            // 当前的缩放比率
                            float scaleOrg = scale;
                            // Every 600 px of change in finger spread changes scale by 1:
                            // spreading from 300 to 360 px adds 0.1. distanceOrg is reset to the
                            // current distance each move, so changes accumulate step by step.
                            scale += ((float) this.curDistance - distanceOrg) / 600f;
                            distanceOrg = this.curDistance;
                            // Clamped to [1, 3]; returning to 1 also clears the pan offset so the
                            // unzoomed view sits at the origin.
                            if (scale <= 1) {
                                sumX = 0;
                                sumY = 0;
                                scale = 1;
                            } else if (scale > 3) {
                                scale = 3;
                            }

                            if (scaleOrg != scale) {
                                this.invalidate();
                            }

                            // Start is reported once per zoom episode through
                            // hasSendStartZoomNotify, while stop is reported on each two-finger
                            // move that leaves scale at 1.
                            if (this.touchEventNotify != null) {
                                if (scale == 1) {
                                    this.hasSendStartZoomNotify = false;
                                    this.touchEventNotify.onStopZoomOperation();
                                } else {
                                    if (!this.hasSendStartZoomNotify) {
                                        this.hasSendStartZoomNotify = true;
                                        this.touchEventNotify.onStartZoomOperation();
                                    }
                                }
                            }
                        }
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the last finger ends the pinch and re-enables one-finger panning.
                if (this.isScaleOperation) {
                    this.isScaleOperation = false;
                }
                this.isScaleAndTranslate = false;
                this.scaleOrTranslate = ScaleOrTranslate.IDLE;
                this.points = 10000;
                break;
        }
    }

    /**
     * Remembers that onStartZoomOperation was sent, so it is not repeated until scale returns to
     * 1.
     */
    private boolean hasSendStartZoomNotify;

    /**
     * Tests the touch point against the user's own annotations and erases at most one per event:
     * the first hit is removed, the buffer repainted and the removal reported.
     */
    public void onTouchEventRubber(int action) {
        if (rubberIsBeasy) {
            return;
        }

        rubberIsBeasy = true;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                DrawViewBean drawViewBean = null;
                boolean isAerase = false;
                // Iterates localDrawViewBeanList, so other users' annotations cannot be erased
                // here.
                for (String id : localDrawViewBeanList) {
                    drawViewBean = drawViewBeanMap.get(id);

                    // 测量碰撞检测，距离小于预定距离，则认为在线的范围内，进行删除操作
                    MAnnotaionInternal.AnnotaionStr.MPoint points[] = drawViewBean.getAnnotaion().getPoints();
                    // An own entry without points is removed and the method returns at once, so
                    // the loop never continues over the list it has just changed.
                    if (points == null) {
                        this.drawViewBeanMap.remove(drawViewBean.id);
                        this.localDrawViewBeanList.remove(drawViewBean.id);
                        if (this.upLoadAnnotaionCallback != null) {
                            // 有可能瞬间过多的上报导致上一条没处理完成后又上报了一条，这里需要优化成删除时同步到远程，然后远程成功后回调删除并上报
                            this.upLoadAnnotaionCallback.onUploadRemoveAnnotion(this.boardId, drawViewBean.getId());
                        }
                        // 解决奔溃的问题
                        rubberIsBeasy = false;
                        return;
                    }
                    // Only LINE, POLY_LINE and FLUORESCENT_PEN can be hit; other shapes stay. A
                    // LOCAL_ARROW stroke reads back as LINE through the shared code 0x02.
                    switch (this.getToolTypeByCode(drawViewBean.getAnnotaion().getAnnotationbase().getTool_type_())) {
                        case LINE:
                            // 计算点到某条线的距离
                            if (distancePoint2Line(new MAnnotaionInternal.AnnotaionStr.MPoint(x, y), points[0], points[1]) < 1400) {
                                isAerase = true;
                            }
                            break;
                        case POLY_LINE:
                        case FLUORESCENT_PEN:
                            // 此部分可以优化为判断两点间的路程
                            for (MAnnotaionInternal.AnnotaionStr.MPoint point : points) {
                                // For freehand strokes a hit is any stored point within 60 px, so
                                // a touch between two far-apart points can miss.
                                if (Math.sqrt(Math.pow(Math.abs(point.getX() - x), 2) + Math.pow(Math.abs(point.getY() - y), 2)) < 60) {
                                    isAerase = true;
                                    break;
                                }
                            }
                            break;
                    }
                    if (isAerase) {
                        break;
                    }
                }

                // drawViewBean still holds the hit entry here because the loop broke on it.
                if (!isAerase) {
                    break;
                } else {
                    drawViewBeanMap.remove(drawViewBean.getId());
                    localDrawViewBeanList.remove(drawViewBean.getId());
                    refreshView();
                    if (upLoadAnnotaionCallback != null) {
                        upLoadAnnotaionCallback.onUploadRemoveAnnotion(boardId, drawViewBean.getId());
                    }
                }
                break;

        }

        rubberIsBeasy = false;
    }

    /**
     * 激光笔绘制
     *
     * @param action
     */
    public void onTouchEventLaserPen(int action) {
        // Acts on ACTION_UP only: the reused laserPen bean gets the touch point and a second point
        // 200 px down-right, is uploaded, the previous laser entry is removed and the buffer
        // repainted, then the new mark is painted straight into the buffer.
        switch (action) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:
                if (laserPen == null) {
                    laserPen = new DrawViewBean(mPaint, createAnnotaion());
                } else {
                    // Clearing pointList and the annotation's points makes preparePoints rebuild
                    // them from the new touch.
                    laserPen.getPointList().clear();
                    laserPen.getAnnotaion().setPoints(null);
                }
                laserPen.addPoint(x, y);
                // The second point only gives the upload two points; drawLaserPen places the image
                // by the first.
                laserPen.addPoint(x + 200, y + 200);

                // 上传一条数据
                uploadAnnotaion(laserPen);
                // laserPenId is the id refreshView last saw for a LASER_PEN entry, so the old mark
                // vanishes before the new one is drawn.
                drawViewBeanMap.remove(laserPenId);
                refreshView();
                // Drawn after refreshView, so this mark stays in the buffer only until the next
                // repaint.
                this.drawLaserPen(laserPen);
                break;
        }
    }

    public void onTouchEventLine(int action) {

        // DOWN creates a bean and registers it at once so refreshView draws it during the stroke;
        // MOVE extends it; UP uploads it. createAnnotaion must return non-null, which onTouchEvent
        // ensures by rejecting an empty userId.
        switch (action) {
            case MotionEvent.ACTION_DOWN://按下，在此事件发生时进行初始化操作
                drawViewBean = new DrawViewBean(mPaint, createAnnotaion());
                drawViewBeanMap.put(drawViewBean.getId(), drawViewBean);
                localDrawViewBeanList.add(drawViewBean.getId());
                drawViewBean.pathMoveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE: //移动，在这里表现为绘制动态的线条
                localDrawView(drawViewBean);
                break;
            case MotionEvent.ACTION_UP://抬起，在此事件中 完成线条绘制 提交到服务器中
                // With no upload callback the finished stroke stays local, in the map and in
                // localDrawViewBeanList.
                uploadAnnotaion(drawViewBean); //上传线条
                break;
        }
    }

    private MAnnotaionInternal.AnnotaionStr createAnnotaion() {
        // Builds a fresh annotation with a random UUID id, the current width, tool code and color,
        // and no points; preparePoints fills them at upload. Returns null without a userId.
        if (this.userId == null || this.userId.equals("")) {
            return null;
        }
        MAnnotaionInternal.AnnotaionStr.Annotationbase.Rect rect = new MAnnotaionInternal.AnnotaionStr.Annotationbase.Rect(0, 0, 0, 0);
        MAnnotaionInternal.AnnotaionStr.Annotationbase.Rect text_rect = new MAnnotaionInternal.AnnotaionStr.Annotationbase.Rect(0, 0, 0, 0);
        MAnnotaionInternal.AnnotaionStr.Annotationbase.Rect united_rect = new MAnnotaionInternal.AnnotaionStr.Annotationbase.Rect(0, 0, 0, 0);
        MAnnotaionInternal.AnnotaionStr.Annotationbase.MColor line_color = new MAnnotaionInternal.AnnotaionStr.Annotationbase.MColor(0, 255, 255, 255);
        // The current color goes into fill_color; a remote DrawViewBean whose fill alpha is
        // non-zero paints with fill_color in FILL_AND_STROKE style.
        MAnnotaionInternal.AnnotaionStr.Annotationbase.MColor fill_color = new MAnnotaionInternal.AnnotaionStr.Annotationbase.MColor(Color.alpha(lineColor), Color.red(lineColor), Color
                .green(lineColor), Color.blue(lineColor));
        // 本地箭头的线端样式为4（单箭头），其余为1
        MAnnotaionInternal.AnnotaionStr.Annotationbase annotationbase = new MAnnotaionInternal.AnnotaionStr.Annotationbase(UUID.randomUUID().toString(), this.userId,
                lineWidth, toolType == ToolType.LOCAL_ARROW ? 4 : 1, "", this.getCodeByToolType(toolType), rect, text_rect, united_rect, line_color,
                fill_color);
        return new MAnnotaionInternal.AnnotaionStr(annotationbase, null);
    }

    /**
     * 提交批注
     */
    private void uploadAnnotaion(DrawViewBean drawViewBeans) {
        // preparePoints copies the drawn points into the annotation; they are scaled to whiteboard
        // units for the JSON and then scaled back, so the local copy passes through one truncating
        // round trip.
        if (upLoadAnnotaionCallback != null) { //向上层提交批注 完成底层上传
            boolean isNeedUpload = false;
            isNeedUpload = drawViewBeans.preparePoints();

            if (isNeedUpload) {
                // 转成服务器存在的形式
                drawViewBeans.annotaion.points = pointsLocal2Remote(drawViewBeans.annotaion.points);
                upLoadAnnotaionCallback.onUploadAddAnnotaion(boardId, new Gson().toJson(drawViewBeans.annotaion));
                // 转成本地的位置信息
                drawViewBeans.annotaion.points = pointsRemote2Local(drawViewBeans.annotaion.points);
            } else {
                // A bean with no points to send is discarded locally.
                drawViewBeanMap.remove(drawViewBeans.id);
                localDrawViewBeanList.remove(drawViewBeans.id);
            }
        }
    }

    /**
     * 实时完成本地绘图点
     */
    private void localDrawView(DrawViewBean dvb) {
        // POLY_LINE and FLUORESCENT_PEN append a smoothed segment; LOCAL_ARROW rebuilds the whole
        // arrow from the first point to the current one and records the point. Other tools add
        // nothing on MOVE, yet the buffer is still repainted.
        switch (this.toolType) {
            case POLY_LINE:
            case FLUORESCENT_PEN:
                dvb.pathQuadTo(x, y); //点线
                break;
            case LOCAL_ARROW:
                dvb.mPath = getPath4SingleArrow(dvb.mPath, dvb.pointList.get(0).getX(), dvb.pointList.get(0).getY(), x, y);
                dvb.addPoint(x, y);
                break;
        }
        refreshView();
    }

    /**
     * 设置绘图工具类型 画笔类型 线条尺寸 线条颜色
     *
     * @param drawToolbarObj
     */
    public void setToolType(WhiteboardToolView.DrawToolbarObj drawToolbarObj) {
        // Leaving the laser pen asks for the laser mark's removal upstream; the local mark
        // disappears on the repaint because laserPen is not in the map.
        if (this.toolType == ToolType.LASER_PEN) {// 如果原来为激光笔，不论现在是什么，都应该把原来的去掉
            if (drawToolbarObj.getToolType() != ToolType.LASER_PEN) {
                if (this.upLoadAnnotaionCallback != null && this.laserPen != null) {
                    this.refreshView();
                    this.upLoadAnnotaionCallback.onUploadRemoveAnnotion(this.boardId, this.laserPen.getId());
                }
            }
        }

        toolType = drawToolbarObj.getToolType(); //工具类型
        lineWidth = drawToolbarObj.getLineWidth(); //画笔段的线精细
        lineColor = drawToolbarObj.getLineColor(); //画笔段的线颜色
        // Stroke width is converted with sp2px while lineWidth keeps the raw value that
        // createAnnotaion sends.
        mPaint.setStrokeWidth(MWhiteboard.DisplayDimension.sp2px(context, lineWidth));
        mPaint.setColor(lineColor);
    }

    public ToolType getToolType() {
        return this.toolType;
    }

    /**
     * Paint for remote annotations: a fill color with non-zero alpha makes shapes filled and
     * stroked in that color, otherwise they are stroked in line_color. Round joins and caps smooth
     * freehand strokes.
     */
    private Paint getPaint(int line_width, int line_color, int fill_color) {
        Paint _paint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        if (Color.alpha(fill_color) != 0) {
            _paint.setStyle(Paint.Style.FILL_AND_STROKE);
            _paint.setColor(fill_color);
        } else {
            _paint.setStyle(Paint.Style.STROKE);
            _paint.setColor(line_color);
        }
        _paint.setStrokeJoin(Paint.Join.ROUND);
        _paint.setStrokeCap(Paint.Cap.ROUND);
        _paint.setStrokeWidth(line_width);
        return _paint;
    }

    private Paint getPaint(int line_width, int line_color) {
        // Stroke-only paint used for the local pen.
        Paint _paint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        _paint.setStyle(Paint.Style.STROKE);
        _paint.setColor(line_color);
        _paint.setStrokeJoin(Paint.Join.ROUND);
        _paint.setStrokeCap(Paint.Cap.ROUND);
        _paint.setStrokeWidth(line_width);
        return _paint;
    }

    private void drawText(String str, int p1x, int p1y, int p2x, int p2y, DrawViewBean dvb) {
        // Draws a glyph at the left edge of the two points' box with its baseline at the vertical
        // middle: points (10, 40) and (50, 100) put it at x 10, y 70. Text size and stroke width
        // are changed on the bean's paint, and the width is then set to lineWidth.
        int startY = p1y > p2y ? p2y : p1y;
        int endY = p1y > p2y ? p1y : p2y;
        dvb.getmPaint().setTextSize(60);
        dvb.getmPaint().setStrokeWidth(5);
        mBufferCanvas.drawText(str, Math.min(p1x, p2x), (endY - startY) / 2 + startY, dvb.getmPaint());
        dvb.getmPaint().setStrokeWidth(this.lineWidth);

        invalidate();
    }

    private void drawPolyLine(DrawViewBean dvb) {
        // Reuses the bean's cached Path unless it is missing or an orientation rebuild is running;
        // locally drawn beans already hold the path built during the stroke, remote ones start
        // with none.
        if (dvb.getmPath() == null || this.isOrientationChange) {
            dvb.mPath = new Path();
        } else {
            // 加快绘制速度
            mBufferCanvas.drawPath(dvb.getmPath(), dvb.getmPaint());
            return;
        }

        MAnnotaionInternal.AnnotaionStr.MPoint points[] = dvb.getAnnotaion().getPoints();
        if (points == null) {//防止异常
            return;
        }
        int rx, ry, lx, ly;
        // Rebuilds the same smoothing as pathQuadTo: each previous point is the control and the
        // midpoint to the current one is the end, so (0,0) then (10,20) gives quadTo(0, 0, 5, 10).
        for (int i = 0; i < points.length; i++) {
            rx = points[i].getX();
            ry = points[i].getY();
            if (i == 0) {
                dvb.getmPath().moveTo(rx, ry);
            } else {
                lx = points[i - 1].getX();
                ly = points[i - 1].getY();

                dvb.getmPath().quadTo(lx, ly, (rx + lx) / 2, (ry + ly) / 2);
            }
        }
        mBufferCanvas.drawPath(dvb.getmPath(), dvb.getmPaint());
    }

    private void drawRhomb(DrawViewBean dvb) {
        // Joins the midpoints of the two points' bounding box: (0,0) and (100,60) give left
        // (0,30), top (50,0), right (100,30), bottom (50,60). pathMoveTo and pathLineTo also
        // append these corners to pointList.
        if (dvb.getmPath() == null || this.isOrientationChange) {
            dvb.mPath = new Path();
        } else {
            // 加快绘制速度
            mBufferCanvas.drawPath(dvb.getmPath(), dvb.getmPaint());
            return;
        }
        MAnnotaionInternal.AnnotaionStr.MPoint points[] = dvb.getAnnotaion().getPoints();
        if (points.length != 2) {
            return;
        }
        int l = points[0].getX() >= points[1].getX() ? points[1].getX() : points[0].getX();
        int r = points[0].getX() >= points[1].getX() ? points[0].getX() : points[1].getX();
        int t = points[0].getY() >= points[1].getY() ? points[1].getY() : points[0].getY();
        int b = points[0].getY() >= points[1].getY() ? points[0].getY() : points[1].getY();
        MAnnotaionInternal.AnnotaionStr.MPoint leftPoint = new MAnnotaionInternal.AnnotaionStr.MPoint(l, t + (b - t) / 2);
        MAnnotaionInternal.AnnotaionStr.MPoint topPoint = new MAnnotaionInternal.AnnotaionStr.MPoint(l + (r - l) / 2, t);
        MAnnotaionInternal.AnnotaionStr.MPoint rightPoint = new MAnnotaionInternal.AnnotaionStr.MPoint(r, t + (b - t) / 2);
        MAnnotaionInternal.AnnotaionStr.MPoint btPoint = new MAnnotaionInternal.AnnotaionStr.MPoint(l + (r - l) / 2, b);

        dvb.pathMoveTo(leftPoint.getX(), leftPoint.getY());
        dvb.pathLineTo(topPoint.getX(), topPoint.getY());
        dvb.pathLineTo(rightPoint.getX(), rightPoint.getY());
        dvb.pathLineTo(btPoint.getX(), btPoint.getY());
        dvb.pathLineTo(leftPoint.getX(), leftPoint.getY());
        // Forces stroke style, overriding the fill a remote paint may carry.
        dvb.getmPaint().setStyle(Paint.Style.STROKE);
        mBufferCanvas.drawPath(dvb.getmPath(), dvb.getmPaint());
    }

    /**
     * 绘制激光笔
     *
     * @param dvb
     */
    private void drawLaserPen(DrawViewBean dvb) {
        // Decodes the laser image from resources on each call and stretches it into a box starting
        // 20 px up-left of the first point and reaching the image size plus 10 px beyond it.
        MAnnotaionInternal.AnnotaionStr.MPoint[] points = dvb.getAnnotaion().getPoints();

        // 创建一个Bitmap
        Bitmap srcLaserPenBitmap = BitmapFactory.decodeResource(context.getResources(), MGetRes.getIdByName(context, "drawable", "img_laser_pen"));
        /**
         * 绘制到缓存画布的指定位置
         */
        Rect srcb = new Rect(0, 0, srcLaserPenBitmap.getWidth() + 10, srcLaserPenBitmap.getHeight() + 10);
        // 因为是激光笔，绘制时矫正一下坐标
        float left = points[0].getX() - 20;
        float top = points[0].getY() - 20;
        RectF targetF = new RectF(left, top, points[0].getX() + srcb.width(), points[0].getY() + srcb.height());
        mBufferCanvas.drawBitmap(srcLaserPenBitmap, null, targetF, dvb.getmPaint());
    }

    /**
     * 椭圆绘制
     *
     * @param dvb
     */
    private void drawEllipse(DrawViewBean dvb) {
        // Ellipse inscribed in the bounding box of the two points, in whichever order they were
        // given; no Path is cached.
        MAnnotaionInternal.AnnotaionStr.MPoint[] points = dvb.getAnnotaion().getPoints();
        if (points == null || points.length != 2) {
            return;
        }
        int l = points[0].getX() >= points[1].getX() ? points[1].getX() : points[0].getX();
        int r = points[0].getX() >= points[1].getX() ? points[0].getX() : points[1].getX();
        int t = points[0].getY() >= points[1].getY() ? points[1].getY() : points[0].getY();
        int b = points[0].getY() >= points[1].getY() ? points[0].getY() : points[1].getY();
        RectF rectF = new RectF(l, t, r, b);
        mBufferCanvas.drawOval(rectF, dvb.getmPaint());
    }

    /**
     * 矩形绘制
     *
     * @param dvb
     */
    private void drawRect(DrawViewBean dvb) {
        // Rectangle spanning the two points' bounding box; anything but exactly two points draws
        // nothing.
        MAnnotaionInternal.AnnotaionStr.MPoint[] points = dvb.getAnnotaion().getPoints();
        if (points == null || points.length != 2) {
            return;
        }
        int l = points[0].getX() >= points[1].getX() ? points[1].getX() : points[0].getX();
        int r = points[0].getX() >= points[1].getX() ? points[0].getX() : points[1].getX();
        int t = points[0].getY() >= points[1].getY() ? points[1].getY() : points[0].getY();
        int b = points[0].getY() >= points[1].getY() ? points[0].getY() : points[1].getY();
        mBufferCanvas.drawRect(l, t, r, b, dvb.getmPaint());
    }

    private void drawArrow(DrawViewBean dvb) {
        // Block arrow filling the two points' bounding box, cached in the bean's Path like the
        // other path shapes.
        if (dvb.getmPath() == null || this.isOrientationChange) {
            dvb.mPath = new Path();
        } else {
            // 加快绘制速度
            mBufferCanvas.drawPath(dvb.getmPath(), dvb.getmPaint());
            return;
        }
        MAnnotaionInternal.AnnotaionStr.MPoint points[] = dvb.getAnnotaion().getPoints();
        if (points.length != 2) {
            return;
        }
        int l = points[0].getX() >= points[1].getX() ? points[1].getX() : points[0].getX();
        int r = points[0].getX() >= points[1].getX() ? points[0].getX() : points[1].getX();
        int t = points[0].getY() >= points[1].getY() ? points[1].getY() : points[0].getY();
        int b = points[0].getY() >= points[1].getY() ? points[0].getY() : points[1].getY();
        // The shaft spans the middle third of the box height and the head starts at 3/5 of its
        // width: l 0, r 100, t 0, b 90 give shaft (0,30) to (60,60), head base at x 60 from y 0 to
        // 90, tip (100,45).
        MAnnotaionInternal.AnnotaionStr.MPoint leftPoint = new MAnnotaionInternal.AnnotaionStr.MPoint(l, t + 2 * (b - t) / 3);
        MAnnotaionInternal.AnnotaionStr.MPoint leftPoint1 = new MAnnotaionInternal.AnnotaionStr.MPoint(l, t + (b - t) / 3);
        MAnnotaionInternal.AnnotaionStr.MPoint topPoint = new MAnnotaionInternal.AnnotaionStr.MPoint(l + 3 * (r - l) / 5, leftPoint1.getY());
        MAnnotaionInternal.AnnotaionStr.MPoint topPoint1 = new MAnnotaionInternal.AnnotaionStr.MPoint(topPoint.getX(), t);
        MAnnotaionInternal.AnnotaionStr.MPoint rightPoint = new MAnnotaionInternal.AnnotaionStr.MPoint(r, t + (b - t) / 2);
        MAnnotaionInternal.AnnotaionStr.MPoint rightPoint1 = new MAnnotaionInternal.AnnotaionStr.MPoint(topPoint.getX(), b);
        MAnnotaionInternal.AnnotaionStr.MPoint btPoint = new MAnnotaionInternal.AnnotaionStr.MPoint(topPoint.getX(), leftPoint.getY());

        dvb.pathMoveTo(leftPoint.getX(), leftPoint.getY());
        dvb.pathLineTo(leftPoint1.getX(), leftPoint1.getY());
        dvb.pathLineTo(topPoint.getX(), topPoint.getY());
        dvb.pathLineTo(topPoint1.getX(), topPoint1.getY());
        dvb.pathLineTo(rightPoint.getX(), rightPoint.getY());
        dvb.pathLineTo(rightPoint1.getX(), rightPoint1.getY());
        dvb.pathLineTo(btPoint.getX(), btPoint.getY());
        dvb.pathLineTo(leftPoint.getX(), leftPoint.getY());
        dvb.getmPath().close();

        mBufferCanvas.drawPath(dvb.getmPath(), dvb.getmPaint());
    }

    /**
     * 使用2点绘制一个形如标签的图形，并在标签处显示文字
     *
     * @param dvb
     */
    private void drawTextInArrow(DrawViewBean dvb) {
        // Draws a tag outline centred on the box with a point 35 px right of the label, then the
        // whiteboard title inside. The path is rebuilt on every repaint, and the paint's color and
        // width are reset afterwards.
        dvb.mPath = new Path();
        MAnnotaionInternal.AnnotaionStr.MPoint points[] = dvb.getAnnotaion().getPoints();
        if (points == null || points.length != 2) {
            return;
        }
        int l = Math.min(points[1].getX(), points[0].getX());
        int r = Math.max(points[1].getX(), points[0].getX());
        int t = Math.min(points[1].getY(), points[0].getY());
        int b = Math.max(points[1].getY(), points[0].getY());
        int width;

        // 文字的移除
        String str = whiteboard._title.substring(0, whiteboard._title.length() - 3);
        // 文字过多，需要缩小部分
        if (str.length() > 3) {
            // The last three characters of the title are dropped first, then anything beyond three
            // characters becomes an ellipsis: "ABCDEFG" gives "ABCD", then "ABC...".
            str = str.substring(0, 3) + "...";
        }

        Rect mBounds = new Rect();
        dvb.getmPaint().setTextSize(25);
        dvb.getmPaint().getTextBounds(str, 0, str.length(), mBounds);
        width = mBounds.width();
        int textHeight = mBounds.height();
        // The label box is the text width plus 20 and the text height plus 10, measured at text
        // size 25.
        width = width + 20;
        int height = textHeight + 10;
        int centerX = l + Math.abs(r - l) / 2;
        int centerY = t + Math.abs(b - t) / 2;

        MAnnotaionInternal.AnnotaionStr.MPoint leftTopPoint = new MAnnotaionInternal.AnnotaionStr.MPoint(centerX - width / 2, centerY + height / 2);
        MAnnotaionInternal.AnnotaionStr.MPoint leftPoint1 = new MAnnotaionInternal.AnnotaionStr.MPoint(centerX - width / 2, centerY - height / 2);
        MAnnotaionInternal.AnnotaionStr.MPoint topPoint = new MAnnotaionInternal.AnnotaionStr.MPoint(leftPoint1.getX() + width, leftPoint1.getY());
        MAnnotaionInternal.AnnotaionStr.MPoint topPoint1 = new MAnnotaionInternal.AnnotaionStr.MPoint(topPoint.getX(), topPoint.getY() - 20);
        MAnnotaionInternal.AnnotaionStr.MPoint centerPoint = new MAnnotaionInternal.AnnotaionStr.MPoint(centerX + width / 2 + 35, centerY);
        MAnnotaionInternal.AnnotaionStr.MPoint btPoint = new MAnnotaionInternal.AnnotaionStr.MPoint(topPoint.getX(), centerPoint.getY() + height / 2 + 20);
        MAnnotaionInternal.AnnotaionStr.MPoint btPoint1 = new MAnnotaionInternal.AnnotaionStr.MPoint(topPoint.getX(), leftTopPoint.getY());

        dvb.pathMoveTo(leftTopPoint.getX(), leftTopPoint.getY());
        dvb.pathLineTo(leftPoint1.getX(), leftPoint1.getY());
        dvb.pathLineTo(topPoint.getX(), topPoint.getY());
        dvb.pathLineTo(topPoint1.getX(), topPoint1.getY());
        dvb.pathLineTo(centerPoint.getX(), centerPoint.getY());
        dvb.pathLineTo(btPoint.getX(), btPoint.getY());
        dvb.pathLineTo(btPoint1.getX(), btPoint1.getY());
        dvb.pathLineTo(leftTopPoint.getX(), leftTopPoint.getY());
        dvb.getmPath().close();

        dvb.getmPaint().setStrokeWidth(3);
        dvb.getmPaint().setColor(Color.RED);
        mBufferCanvas.drawPath(dvb.getmPath(), dvb.getmPaint());

        dvb.getmPaint().setStrokeWidth(1);
        dvb.getmPaint().setColor(Color.DKGRAY);
        mBufferCanvas.drawText(str, leftPoint1.getX() + 10, btPoint.getY() - 28, dvb.getmPaint());
        // 重设属性
        dvb.getmPaint().setColor(lineColor);
        dvb.getmPaint().setStrokeWidth(this.lineWidth);
    }

    private void drawStraightLine(DrawViewBean dvb) {
        // line_arrow_ picks the shape: 1 a plain segment, 4 an arrowhead at the end, 6 arrowheads
        // at both ends; any other value leaves the path empty. Only the first two points are used.
        if (dvb.getmPath() == null || this.isOrientationChange) {
            dvb.mPath = new Path();
        } else {
            // 加快绘制速度
            mBufferCanvas.drawPath(dvb.getmPath(), dvb.getmPaint());
            return;
        }
        MAnnotaionInternal.AnnotaionStr.MPoint points[] = dvb.getAnnotaion().getPoints();

        int startX = points[0].getX();
        int startY = points[0].getY();
        int endX = points[1].getX();
        int endY = points[1].getY();

        switch (dvb.getAnnotaion().getAnnotationbase().getLine_arrow_()) {
            case 1:
                dvb.pathMoveTo(startX, startY);
                dvb.pathLineTo(endX, endY);
                break;
            case 4:
                dvb.setmPath(this.getPath4SingleArrow(dvb.getmPath(), startX, startY, endX, endY));
                break;
            case 6:
                dvb.setmPath(this.getPath4DoubleArrow(dvb.getmPath(), startX, startY, endX, endY));
                break;
        }

        mBufferCanvas.drawPath(dvb.getmPath(), dvb.getmPaint());
    }

    private void delAnnotationAndRefresh(String id) {
        // Matches on each bean's own id rather than the map key, stops at the first match and
        // repaints even when nothing matched.
        List<String> idxs = getKeyList(drawViewBeanMap);
        for (String idx : idxs) {
            // The bean is removed from the drawing map and from localDrawViewBeanList.
            if (drawViewBeanMap.get(idx).getId().equals(id)) {
                drawViewBeanMap.remove(idx);
                // The map key equals the bean id for entries this class stores, so the same key
                // removes it from the own list.
                localDrawViewBeanList.remove(idx);
                break;
            }
        }
        refreshView();
    }

    public void clear() {
        // Reports removal of each own id, then empties the map, other users' entries included, and
        // repaints the bare background; nothing happens while the buffer is absent.
        if (null == mBufferBitmap) {
            return;
        }
        if (this.upLoadAnnotaionCallback != null) {
            for (String id : this.localDrawViewBeanList) {
                this.upLoadAnnotaionCallback.onUploadRemoveAnnotion(this.boardId, id);
            }
        }
        drawViewBeanMap.clear();
        localDrawViewBeanList.clear();
        this.refreshView();
        this.invalidate();
    }

    private void refreshView() {
        // Full repaint: the buffer is cleared to transparent, filled with bgColor, and entries are
        // drawn in map insertion order, so later annotations cover earlier ones.
        if (this.mBufferBitmap == null) {
            return;
        }
        mBufferBitmap.eraseColor(0);
        mBufferCanvas.drawColor(this.bgColor);

        DrawViewBean dvb;
        List<String> drawViewBeanMapIds = getKeyList(drawViewBeanMap);
        for (String id : drawViewBeanMapIds) {
            dvb = drawViewBeanMap.get(id);
            MAnnotaionInternal.AnnotaionStr annotation = dvb.getAnnotaion();
            ToolType toolType = this.getToolTypeByCode(annotation.getAnnotationbase().getTool_type_());
            switch (toolType) { //绘制线条
                case LASER_PEN:
                    // Remembers the id of the last laser entry seen so the next local laser mark
                    // can remove it.
                    this.laserPenId = dvb.getId();
                    this.drawLaserPen(dvb);
                    break;
                case LINE:
                    drawStraightLine(dvb);
                    break;
                case POLY_LINE://线条有多个点、点与点之间可以组成多条线(与直线已经分离)
                case FLUORESCENT_PEN: // 荧光笔，同样为复合线
                    drawPolyLine(dvb); //绘图
                    break;
                case ARROW:
                    drawArrow(dvb);
                    break;
                case RECTANGLE:
                    drawRect(dvb);
                    break;
                case ELLIPSE:
                    drawEllipse(dvb);
                    break;
                case TEXT:
                    drawTextInArrow(dvb);
                    break;
                case RHOMB:
                    drawRhomb(dvb);
                    break;
                case SUCCESS: {
                    MAnnotaionInternal.AnnotaionStr.MPoint points[] = annotation.getPoints(); //线条的点
                    // Check and cross marks need exactly two points; otherwise they are skipped.
                    if (points.length != 2) {
                        break;
                    }
                    drawText("√", points[0].getX(), points[0].getY(), points[1].getX(), points[1].getY(), dvb);

                }
                break;
                case FAILURE: {
                    MAnnotaionInternal.AnnotaionStr.MPoint points[] = annotation.getPoints();
                    if (points.length != 2) {
                        break;
                    }
                    drawText("×", points[0].getX(), points[0].getY(), points[1].getX(), points[1].getY(), dvb);
                }
                break;
            }
            // invalidate only schedules onDraw, so calling it per entry still yields one frame;
            // the empty-map check below covers the loop not running.
            invalidate();
        }

        if (drawViewBeanMap.size() == 0) {
            invalidate();
        }

    }

    private float distancePoint2Line(MAnnotaionInternal.AnnotaionStr.MPoint point, MAnnotaionInternal.AnnotaionStr.MPoint start, MAnnotaionInternal.AnnotaionStr.MPoint end) {
        // Projects the point onto segment start–end with t clamped to [0, 1], so points beyond an
        // end measure to that end, and returns the squared distance. Segment (0,0)–(10,0) and
        // point (5,3) give t 0.5 and 9; when start equals end, d is 0, so t is 0 and the distance
        // is to start.
        float ab_x = end.getX() - start.getX();
        float ab_y = end.getY() - start.getY();

        float ac_x = point.getX() - start.getX();
        float ac_y = point.getY() - start.getY();

        float f = ab_x * ab_x + ab_y * ab_y;
        float d = ab_x * ac_x + ab_y * ac_y;

        float t;

        if (f > 0) {
            t = d / f;
        } else {
            t = d;
        }

        if (t < 0) {
            t = 0;
        } else if (t > 1) {
            t = 1;
        }

        ac_x = start.getX() + t * ab_x - point.getX();
        ac_y = start.getY() + t * ab_y - point.getY();

        return ac_x * ac_x + ac_y * ac_y;
    }

    public <K, V> List<K> getKeyList(HashMap<K, V> map) {

        // Returns a copy of the keys, in insertion order for a LinkedHashMap, so callers can
        // remove entries while looping.
        List<K> keysList = new ArrayList<K>();
        keysList.addAll(map.keySet());
        return keysList;
    }

    /**
     * 解析json
     */
    public <T> T parseJsonWithGson(String json, Class<T> classOfT) {
        // A new Gson per call; the result is whatever the JSON holds, with absent fields left at
        // their defaults.
        Gson gson = new Gson();
        T result = gson.fromJson(json, classOfT);
        return result;
    }

    /**
     * 批注的数据存储的意义与工具类型的对应关系
     */
    private void initAnnotaion2ToolType() {
        // Skips the last two constants, FLUORESCENT_PEN and LOCAL_ARROW, so codes 0x10 and 0x02
        // resolve to POLY_LINE and LINE; codes not listed resolve to null.
        ToolType t[] = ToolType.values();
        for (int i = 0; i < ToolType.values().length - 2; i++) {
            this.annotaion2ToolType.put(t[i].code, t[i]);
        }
    }

    /**
     * 获取工具类型代码
     *
     * @param toolType
     * @return
     */
    public int getCodeByToolType(ToolType toolType) {
        return toolType.getCode();
    }

    /**
     * 根据工具类型代码获取工具类型
     *
     * @param code
     * @return 工具类型
     */
    private ToolType getToolTypeByCode(int code) {
        // Returns null for a code with no ToolType.
        return annotaion2ToolType.get(code);
    }

    public void annotationUpdate(String boardId, String annotation) {

    }

    public void annotationDel(String boardId, String annotationId) {
        // The boardId argument is not checked; removal works on the map of the board loaded last.
        delAnnotationAndRefresh(annotationId);
    }

    public void annotationAdd(String boardId, String annotation) {
        // Adds a remote annotation in view pixels and repaints. A bean with the same id, such as
        // this user's own stroke echoed back, replaces the local one and keeps its draw position;
        // the id is not added to localDrawViewBeanList.
        DrawViewBean dvb;
        dvb = new DrawViewBean(annotation);
        if (dvb.annotaion.points == null || dvb.annotaion.points.length == 0) {
            return;
        }
        // 转成本地的坐标
        MAnnotaionInternal.AnnotaionStr.MPoint pointsLocal[] = pointsRemote2Local(dvb.annotaion.points);
        dvb.annotaion.points = pointsLocal;
        drawViewBeanMap.put(dvb.getId(), dvb);
        refreshView();
    }

    /**
     * 绑定上传批注接口(不具备绘制批注的功能：即private void uploadAnnotaion()上传接口代码编写)
     *
     * @param callback
     */
    public void setUpLoadAnnotaionCallback(IUploadAnnotaionInternalListener callback) {
        upLoadAnnotaionCallback = callback;
    }

    /**
     * 批注内部类 包括有 批注base信息，批注点集信息等其他相关信息
     */
    public class DrawViewBean {
        /**
         * 批注路径
         */
        private Path mPath;
        /**
         * 批注画笔
         */
        private Paint mPaint;
        /**
         * 标记最后x的位置 用于保存最后一次打点的位置
         */
        float mLastX;
        /**
         * 标志最后y的位置 用于保存最后一次打点的位置
         */
        float mLastY;
        /**
         * 批注信息点集
         */
        public List<MAnnotaionInternal.AnnotaionStr.MPoint> pointList = new ArrayList<MAnnotaionInternal.AnnotaionStr.MPoint>();
        /**
         * 批注base信息
         */
        private MAnnotaionInternal.AnnotaionStr annotaion;

        /**
         * 批注ID
         */
        private String id;

        /**
         * 本地批注
         *
         * @param paint
         * @param annotaion
         */
        public DrawViewBean(Paint paint, MAnnotaionInternal.AnnotaionStr annotaion) {
            // Local bean: copies the paint so later setToolType changes leave this stroke's look
            // alone, and starts an empty Path for the live stroke. The annotation must not be
            // null.
            mPath = new Path();
            mPaint = new Paint(paint);
            this.annotaion = annotaion;
            this.id = annotaion.getAnnotationbase().getAnnotation_id_();
        }

        /**
         * 根据批注字符串 构造相关信息对象(批注类型 划线 样式信息等)
         *
         * @param annotaion
         */
        public DrawViewBean(String annotaion) {
            // Remote bean: parses the JSON and builds its paint from the stored width and colors.
            // mPath stays null, which makes the draw methods build it on first repaint and makes
            // the path helpers no-ops until then.
            this.annotaion = parseJsonWithGson(annotaion, MAnnotaionInternal.AnnotaionStr.class);
            this.id = this.annotaion.getAnnotationbase().getAnnotation_id_();

            MAnnotaionInternal.AnnotaionStr.Annotationbase.MColor lineColor = this.annotaion.getAnnotationbase().getLine_color_();
            int mLineColor = Color.argb(lineColor.getA(), lineColor.getR(), lineColor.getG(), lineColor.getB());

            MAnnotaionInternal.AnnotaionStr.Annotationbase.MColor fillColor = this.annotaion.getAnnotationbase().getFill_color_();
            int mFillColor = Color.argb(fillColor.getA(), fillColor.getR(), fillColor.getG(), fillColor.getB());

            this.mPaint = getPaint(
                    MWhiteboard.DisplayDimension.sp2px(
                            context,
                            this.annotaion.getAnnotationbase()
                                    .getLine_width_()), mLineColor,
                    mFillColor);
        }

        /*-----------------------内部方法：用于控制线条属性(尺寸 颜色等)-------------------------------------------------*/

        public void pathMoveTo(int x, int y) {
            // Records the point and sets the anchor pathQuadTo smooths from.
            if (mPath != null) {
                mPath.moveTo(x, y);
                pointList.add(new MAnnotaionInternal.AnnotaionStr.MPoint(x, y));
                mLastX = x;
                mLastY = y;
            }
        }

        public void pathLineTo(int x, int y) {
            if (mPath != null) {
                mPath.lineTo(x, y);
                pointList.add(new MAnnotaionInternal.AnnotaionStr.MPoint(x, y));
            }
        }

        public void pathQuadTo(int x, int y) {
            // Needs a starting point from pathMoveTo. The previous point is the control and the
            // midpoint the end, so the curve trails the finger by half a segment: last (0,0), new
            // (10,20) ends at (5,10).
            if (mPath != null && pointList.size() != 0) {
                pointList.add(new MAnnotaionInternal.AnnotaionStr.MPoint(x, y));
                mPath.quadTo(mLastX, mLastY, (mLastX + x) / 2F, (mLastY + y) / 2F);
                mLastX = x;
                mLastY = y;
            }
        }

        public void addPoint(int x, int y) {
            pointList.add(new MAnnotaionInternal.AnnotaionStr.MPoint(x, y));
        }

        public boolean preparePoints() {
            // Fills the annotation's points from pointList only while they are unset. A
            // LOCAL_ARROW with single-arrow style keeps just the first and last points, which
            // drawStraightLine needs; other tools send every point. Returns whether points are now
            // set.
            if (annotaion.getPoints() == null) {
                if (annotaion.getAnnotationbase().getTool_type_() == ToolType.LOCAL_ARROW.getCode() && annotaion.getAnnotationbase().getLine_arrow_() == 4) {
                    MAnnotaionInternal.AnnotaionStr.MPoint points[] = new MAnnotaionInternal.AnnotaionStr.MPoint[2];
                    points[0] = new MAnnotaionInternal.AnnotaionStr.MPoint(pointList.get(0).getX(), pointList.get(0).getY());
                    points[1] = new MAnnotaionInternal.AnnotaionStr.MPoint(pointList.get(pointList.size() - 1).getX(), pointList.get(pointList.size() - 1).getY());
                    annotaion.setPoints(points);
                } else {
                    annotaion.setPoints(pointList.toArray(new MAnnotaionInternal.AnnotaionStr.MPoint[0]));
                }
                return annotaion.getPoints() != null;
            } else {
                return true;
            }
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Path getmPath() {
            return mPath;
        }

        public void setmPath(Path mPath) {
            this.mPath = mPath;
        }

        public Paint getmPaint() {
            return mPaint;
        }

        public void setmPaint(Paint mPaint) {
            this.mPaint = mPaint;
        }

        public float getmLastX() {
            return mLastX;
        }

        public void setmLastX(float mLastX) {
            this.mLastX = mLastX;
        }

        public float getmLastY() {
            return mLastY;
        }

        public void setmLastY(float mLastY) {
            this.mLastY = mLastY;
        }

        public MAnnotaionInternal.AnnotaionStr getAnnotaion() {
            return annotaion;
        }

        public List<MAnnotaionInternal.AnnotaionStr.MPoint> getPointList() {
            return pointList;
        }

        public void setPointList(List<MAnnotaionInternal.AnnotaionStr.MPoint> pointList) {
            this.pointList = pointList;
        }
    }

    /**
     * 单击屏幕的监听
     */
    public class MyGestureDetectorListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Returns false, so the tap is reported but not consumed.
            if (WhiteboardDrawView.this.touchEventNotify != null) {
                WhiteboardDrawView.this.touchEventNotify.onSingleClick();
            }
            return false;
        }
    }

    private enum ScaleOrTranslate {
        IDLE, TRANSLATE, SCALE;
    }

    /**
     * 白板触摸事件通知
     */
    public interface IWhiteboardTouchEventNotify {
        void onSingleClick();

        void onStartZoomOperation();

        void onStopZoomOperation();
    }



    // 计算出箭头的路径
    Path getPath4SingleArrow(Path path, float sx, float sy, float ex, float ey) {
        // Replaces the path contents with the shaft and then both wings drawn out from the tip; a
        // line under 1 px in both axes leaves the path as passed.
        MAnnotaionInternal.AnnotaionStr.MPoint points[] = getArrowPointsByTwoPoints(sx, sy, ex, ey); // 获取箭头两翼的点用于组装箭头形状
        if (points == null) {
            return path;
        }
        path.reset();
        path.moveTo(sx, sy);
        path.lineTo(ex, ey);
        path.lineTo(points[0].getX(), points[0].getY());
        path.lineTo(ex, ey);
        path.lineTo(points[1].getX(), points[1].getY());
        return path;
    }

    // 计算出箭头的路径
    Path getPath4DoubleArrow(Path path, float sx, float sy, float ex, float ey) {
        // Wings at both ends; the start-end wings come from the reversed line.
        MAnnotaionInternal.AnnotaionStr.MPoint points[] = getArrowPointsByTwoPoints(sx, sy, ex, ey); // 获取箭头两翼的点用于组装箭头形状
        MAnnotaionInternal.AnnotaionStr.MPoint points1[] = getArrowPointsByTwoPoints(ex, ey, sx, sy); // 获取箭头两翼的点用于组装箭头形状
        if (points == null || points1 == null) {
            return path;
        }
        path.reset();
        path.moveTo(points1[0].getX(), points1[0].getY());
        path.lineTo(sx, sy);
        path.lineTo(points1[1].getX(), points1[1].getY());
        path.lineTo(sx, sy);
        path.lineTo(ex, ey);
        path.lineTo(points[0].getX(), points[0].getY());
        path.lineTo(ex, ey);
        path.lineTo(points[1].getX(), points[1].getY());
        return path;
    }

    /**
     * 根据线的起止点，返回箭头的两个点
     *
     * @param startX 线的起点x
     * @param startY 线的起点y
     * @param endX   线的终点x
     * @param endY   线的终点y
     * @return 箭头的两个点
     */
    private MAnnotaionInternal.AnnotaionStr.MPoint[] getArrowPointsByTwoPoints(float startX, float startY, float endX, float endY) {
        // Returns null when the line spans less than 1 px in both x and y. The callers then return
        // the path unchanged.
        if (Math.abs(startX - endX) < 1 && Math.abs(startY - endY) < 1) {
            return null;
        }
        // Rotates the line direction by ±awrad, scales it to arrowSize and steps back from the
        // tip. For (0,0)→(100,0) the rotated vectors are about (27.49, ±12.03), giving wings (72,
        // −12) and (72, 12) after intValue truncates toward zero.
        double[] linePoint1 = this.rotateVec((endX - startX), (endY - startY), this.awrad, arrowSize); // 分别按正、负角度旋转
        double[] linePoint2 = this.rotateVec((endX - startX), (endY - startY), -this.awrad, arrowSize);
        return new MAnnotaionInternal.AnnotaionStr.MPoint[]{new MAnnotaionInternal.AnnotaionStr.MPoint(Double.valueOf(endX - linePoint1[0]).intValue(), Double.valueOf(
                endY - linePoint1[1]).intValue()),
                new MAnnotaionInternal.AnnotaionStr.MPoint(Double.valueOf(endX - linePoint2[0]).intValue(), Double.valueOf(endY - linePoint2[1]).intValue())}; // 计算出箭头两翼的坐标
    }

    /**
     * Standard 2D rotation followed by rescaling to newLen; the caller's zero-length check keeps d
     * from being 0.
     */
    private double[] rotateVec(float px, float py, double ang, double newLen) {
        double mathstr[] = new double[2];
        // 矢量旋转函数，参数依次为：矢量的x、y分量；旋转角度；旋转后矢量的长度
        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        double d = Math.sqrt(vx * vx + vy * vy);
        vx = vx / d * newLen;
        vy = vy / d * newLen;
        mathstr[0] = vx;
        mathstr[1] = vy;
        return mathstr;
    }
}
