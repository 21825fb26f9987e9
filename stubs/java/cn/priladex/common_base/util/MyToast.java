package cn.priladex.common_base.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the AVD video engine (a device/renderer and a vendor server): the engine's toast
 * helper.
 */
public class MyToast {

    /**
     * @param isLong true 长时间显示
     */
    public static void showToast(Context context, String msg, boolean isLong) {
        Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
