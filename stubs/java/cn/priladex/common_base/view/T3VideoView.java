package cn.priladex.common_base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the AVD video engine (a device/renderer and a vendor server): the video renderer
 * that the layouts place and MeetingManager is given. A plain FrameLayout; nothing is drawn into
 * it.
 */
public class T3VideoView extends FrameLayout {
    public T3VideoView(Context context) {
        super(context);
    }

    public T3VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
