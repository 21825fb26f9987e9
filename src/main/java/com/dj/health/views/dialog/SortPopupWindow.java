/*
 * Full-width popup that hosts a caller-supplied view, sizes itself from the screen height, and
 * closes when the user lifts a finger on the content view itself. Call addView before showing,
 * because it installs the content, size, focus, background and listeners. On Android 7.0 and
 * later, showAsDropDown then recalculates the height from the anchor. Each dismissal restores the
 * activity window alpha to 1 and then notifies the optional PopupWindowCallback.
 */
package com.dj.health.views.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dj.health.R;
import com.ha.cjy.common.util.ScreenUtil;

public class SortPopupWindow extends PopupWindow {
    private static final String TAG = "SortPopupWindow";
    private Context mContext;
    private View mView;
    /**
     * Optional listener told about every dismiss; when it is null, no one is notified.
     */
    private PopupWindowCallback callback;
    public SortPopupWindow(Activity context) {
        super(context);
        mContext = context;
    }
    public void dismissDialog() {
        dismiss();
    }

    public void addView(View view) {
        mView = view;
        setContentView(mView);
        setAnimationStyle(R.style.popwindow_anim_style);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Overwritten right away by setHeight(), which picks either WRAP_CONTENT or a fixed
        // half-screen height.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight();
        setFocusable(true);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_alaph));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches that a child view consumes never reach this listener, so only a release
                // on the content view itself dismisses. Returning true swallows every event this
                // listener receives.
                if (event.getAction()==MotionEvent.ACTION_UP){
                    dismiss();
                }
                return true;
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes any dimming a caller applied through setBackgroundAlpha.
                setBackgroundAlpha(1f);
            }
        });
    }

    @Override
    public void dismiss() {
        // The callback fires after the superclass has hidden the window, so it sees the popup
        // already gone.
        super.dismiss();
        if(callback != null){
            callback.onDismiss();
        }
    }

    private void setHeight() {

        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // Half of the ScreenUtil height, later used as the popup's fixed height; for example, 1920
        // gives 960.
        int screenHeight = ScreenUtil.getScreenHeight(mContext) / 2;

        // Content is wrapped only when the display metrics height is at most that half value. With
        // heightPixels 1920 against 960, the else branch runs and sets the height to 960.
        if (metrics.heightPixels <= screenHeight) {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(screenHeight);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        //7.0及以上版本特别适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Height runs from the anchor's visible bottom to the display bottom. With 1920
            // display pixels and an anchor bottom at 300, the popup is 1620 tall, replacing the
            // height chosen in addView.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // This overload skips the height adjustment made in the three-argument version.
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    /**
     * 设置背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // The constructor accepts only an Activity, so this cast always holds for mContext.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public void setCallback(PopupWindowCallback callback) {
        this.callback = callback;
    }

    public interface PopupWindowCallback{
        void onDismiss();
    }
}
