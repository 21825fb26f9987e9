package cn.priladex.avd;

import android.content.Context;

/**
 * Stand-in for the AVD whiteboard SDK (part of the AVD video engine, served by a vendor server):
 * looks up a resource of the app by type and name.
 */
public class MGetRes {

    /**
     * @param type 资源类型，如"color"、"drawable"
     * @param name 资源名
     * @return 资源id，没有时为0
     */
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
