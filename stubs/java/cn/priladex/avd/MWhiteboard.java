package cn.priladex.avd;

import android.content.Context;

/**
 * Stand-in for the AVD whiteboard SDK (part of the AVD video engine, served by a vendor server):
 * the whiteboard data that the vendor server hands out, and the dp/sp conversions the views use.
 */
public class MWhiteboard {

    /**
     * 白板
     */
    public static class Whiteboard {
        /** 白板id */
        public String _boardId;
        /** 白板标题 */
        public String _title;
        /** 白板宽高(白板坐标) */
        public int _width;
        public int _height;
        /** 背景色 */
        public int _a;
        public int _r;
        public int _g;
        public int _b;
    }

    /**
     * 尺寸换算
     */
    public static class DisplayDimension {
        public static int dp2px(Context context, int dp) {
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }

        public static int sp2px(Context context, int sp) {
            return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
        }
    }
}
