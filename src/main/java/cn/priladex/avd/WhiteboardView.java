/*
 * A RelativeLayout that stacks a white drawing surface, centred, under a tool strip pinned to the
 * bottom left, and relays events between them, an annotation store and outside listeners. Store
 * notifications (add, update, delete, clear) are forwarded to the draw view, annotations the draw
 * view uploads go back to the store, and toolbar picks set the draw view's tool type. Touches pass
 * through a GestureDetector so a confirmed single tap reaches IOnTouchEventListener only while the
 * toolbar is hidden. setParams (or setAnnotaionInternal plus setParams) must run before store
 * notifications arrive, since the clear handler reads both annotaionInternal and whiteboard.
 */
package cn.priladex.avd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * 视频白板
 */
public class WhiteboardView extends RelativeLayout
                            implements MAnnotaionInternal.Listener,
                                        WhiteboardToolView.DrawToolbarListener,
                                        WhiteboardDrawView.IUploadAnnotaionInternalListener,
                                        WhiteboardDrawView.IWhiteboardTouchEventNotify {
    private static final String TAG = "WhiteboardView";
    private Context context;
    /**
     * Full display size, read once in initView; onMeasure substitutes it for a dimension whose
     * spec is AT_MOST when the other is not.
     */
    private int screenWidth;
    private int screenHeight;
    public WhiteboardDrawView drawView;
    public WhiteboardToolView toolView;
    private MAnnotaionInternal annotaionInternal;
    private MWhiteboard.Whiteboard whiteboard;
    public IDrawToolbarListener drawToolbarListener;
    public IOnTouchEventListener touchEventListener;
    private GestureDetector gestureDetector;
    private MyGestureDetectorListener myGestureDetectorListener;

    public WhiteboardView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public WhiteboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Builds both children and wires their callbacks; runs from each constructor and again from
     * setParams when drawView is null, after the old children are removed.
     */
    private void initView() {
        Tlog.d("WhiteboardView", "MWhiteboard.initView()");
        WindowManager wm = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);

        screenWidth  = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        if ( getVisibility() == View.VISIBLE)
        {
            setClickable(true);
            setFocusable(true);

            // On the first call from a constructor toolView is still null, so this branch can only
            // apply when initView runs again through setParams.
            if (toolView != null) {
                toolView.setVisibility(View.VISIBLE);
                toolView.ll_set_color.setVisibility(View.GONE);
            }
        }
        else
        {
            setClickable(false);
            setFocusable(false);
        }

        // The draw view is added before the tool view, so the tool strip is drawn on top of it.
        drawView = new WhiteboardDrawView(context);
        addView(drawView);
        drawView.setBackgroundColor(0xffffffff);
        // The cast holds because addView without params gives the child the parent's default
        // RelativeLayout.LayoutParams (wrap_content both ways), which are then adjusted.
        LayoutParams drawViewParams = (LayoutParams) drawView.getLayoutParams();
        drawViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        drawView.setLayoutParams(drawViewParams);


        toolView = new WhiteboardToolView(context);
        addView(toolView);
        LayoutParams toolViewParams = (LayoutParams) toolView.getLayoutParams();
        toolViewParams.width        = LayoutParams.WRAP_CONTENT;
        toolViewParams.height       = LayoutParams.WRAP_CONTENT;
        toolViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // 10dp margin from the left and bottom edges, converted to pixels for this display.
        toolViewParams.setMargins(MWhiteboard.DisplayDimension.dp2px(context, 10), 0, 0, MWhiteboard.DisplayDimension.dp2px(context, 10));
        toolView.setLayoutParams(toolViewParams);
        invalidate();

        // This view becomes the draw view's upload and touch callback and the toolbar's listener,
        // which is what routes events through the methods below.
        drawView.setUpLoadAnnotaionCallback(this);      // 注册标注上传回调
        toolView.setDrawToolViewVisibleListener(this);  // 注册工具栏的监听，各种操作
        drawView.setTouchEventNotify(this);

        // Created last; onTouchEvent feeds every event to it.
        myGestureDetectorListener = new MyGestureDetectorListener();   // 手势监听
        gestureDetector = new GestureDetector(context, myGestureDetectorListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthImSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightImSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthImSize, heightImSize);
        }else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(screenWidth, heightImSize);
        }else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthImSize, screenHeight);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /*
       设置标注组件类
    */
    public WhiteboardView setAnnotaionInternal(MAnnotaionInternal _annotaionInternal) {
        // Replaces any earlier store and registers this view for its notifications; returns this
        // for chaining.
        annotaionInternal = _annotaionInternal;
        annotaionInternal.setListener(this);
        return this;
    }

    public WhiteboardView setUserId(String userId) {
        drawView.setUserId(userId);
        return this;
    }

    /**
     * 设置参数
     * @param _whiteboard 视频白板
     * @param _annotaionInternal 标注组件类
     */
    public void setParams(MWhiteboard.Whiteboard _whiteboard, MAnnotaionInternal _annotaionInternal) {
        // A null whiteboard keeps the previously set one.
        if (_whiteboard != null) {
            whiteboard = _whiteboard;
        }

        // The store argument is used only when none is set yet; later calls ignore it.
        if (annotaionInternal == null) {
            annotaionInternal = _annotaionInternal;
            annotaionInternal.setListener(this);
        }

        if (drawView == null) {
            removeAllViews();
            initView();
        }

        // Loads the stored annotations of the current board into the drawing surface.
        drawView.setParams(whiteboard, annotaionInternal.getAnnotaionList(whiteboard._boardId));
    }

    public Context getViewContext() {
        return context;
    }

    /**
     * 设置绘图栏监听
     */
    public void setDrawToolViewVisibleListener(IDrawToolbarListener listener) {
        drawToolbarListener = listener;
    }

    public interface IDrawToolbarListener {
        /**
         * 绘图工具栏显示状态变化时通知外部界面
         */
        void isDrawToolbarVisibleNotify(boolean visibility);
    }

    /**
     * 设置触摸事件监听
     */
    public void setOnTouchEventListener(IOnTouchEventListener listener) {
        touchEventListener = listener;
    }

    public interface IOnTouchEventListener {
        /**
         * 开始双指缩放
         */
        public void onStartZoomOperation();

        /**
         * 结束双指缩放
         */
        public void onStopZoomOperation();

        /**
         * 单击
         */
        public void onSingleClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is ignored; the return value comes from the normal view handling,
        // which consumes the gesture when clickable, so the detector keeps receiving the later
        // events it needs to confirm a tap.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onStartZoomOperation() {
        // Relays the draw view's zoom and tap notifications; dropped when no outside listener is
        // set.
        if(touchEventListener != null) {
            touchEventListener.onStartZoomOperation();
        }
    }

    @Override
    public void onStopZoomOperation() {
        if(touchEventListener != null) {
            touchEventListener.onStopZoomOperation();
        }
    }

    @Override
    public void onSingleClick() {
        if(touchEventListener != null) {
            touchEventListener.onSingleClick();
        }
    }

    @Override
    public void onAnnotationDelNotifiy(String _boardId, String _annotationId) {
        drawView.annotationDel(_boardId, _annotationId);
    }

    @Override
    public void onAnnotationAddNotifiyStr(String _boardId, String _annotioaionStr) {
        drawView.annotationAdd(_boardId, _annotioaionStr);
    }

    @Override
    public void onAnnotationUpdateNotifiyStr(String _boardId, String _annotioaionStr) {
        drawView.annotationUpdate(_boardId, _annotioaionStr);
    }

    @Override
    public void onAnnotaionClearNotfiy(String _boardId, String _annotioationStr) {
        // The notification's arguments are not used; the whole annotation list of the current
        // board is reloaded instead.
        drawView.updateAnnotation(annotaionInternal.getAnnotaionList(whiteboard._boardId));
    }

    @Override
    public void onToolbarListener(WhiteboardToolView.DrawToolbarObj item) {
        drawView.setToolType(item);
    }

    @Override
    public void isDrawToolbarVisible(boolean visibility) {
        // The draw view is told first, then the outside listener, if any.
        drawView.setDrawToolViewVisible(visibility);
        if (drawToolbarListener != null) {
            drawToolbarListener.isDrawToolbarVisibleNotify(visibility);
        }
    }

    @Override
    public void onUploadAddAnnotaion(String _boardId, String _annotaionId) {
        // Annotations produced by drawing go to the store; they are dropped if no store has been
        // set yet.
        if (annotaionInternal != null) {
            annotaionInternal.AddAnnotationObj(_boardId, _annotaionId);
        }
    }

    @Override
    public void onUploadRemoveAnnotion(String _boardId, String _annotaionId) {
        if (annotaionInternal != null) {
            annotaionInternal.RemoveAnnotationObj(_boardId, _annotaionId);
        }
    }

    public class MyGestureDetectorListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if(touchEventListener != null) {
                // While the toolbar is open a tap is neither forwarded nor consumed; true is
                // returned only when the tap was passed on.
                if(toolView.isDrawToolViewVisible) {
                    return false;
                } else {
                    touchEventListener.onSingleClick();
                }
                return true;
            } else {
                return false;
            }
        }
    }
}
