package cn.priladex.avd;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Stand-in for the AVD whiteboard SDK (part of the AVD video engine, served by a vendor server):
 * the annotation component. In place of the vendor server it keeps each board's annotations (JSON
 * of AnnotaionStr, by annotation id, in order of arrival) and echoes every change to the listener
 * set, as the server echoes it to all members of the room: a new id as an add, a known id as an
 * update, a removal as a delete.
 */
public class MAnnotaionInternal {
    private final Map<String, LinkedHashMap<String, String>> boards = new HashMap<>();
    private Listener listener;

    /**
     * 批注变化通知
     */
    public interface Listener {
        void onAnnotationDelNotifiy(String _boardId, String _annotationId);

        void onAnnotationAddNotifiyStr(String _boardId, String _annotioaionStr);

        void onAnnotationUpdateNotifiyStr(String _boardId, String _annotioaionStr);

        void onAnnotaionClearNotfiy(String _boardId, String _annotioationStr);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * 白板上的全部批注
     */
    public LinkedList<String> getAnnotaionList(String boardId) {
        LinkedHashMap<String, String> board = boards.get(boardId);
        return board == null ? new LinkedList<String>() : new LinkedList<>(board.values());
    }

    /**
     * 增加或更新一条批注
     *
     * @param annotation 批注(AnnotaionStr的json)
     */
    public void AddAnnotationObj(String boardId, String annotation) {
        String id = new Gson().fromJson(annotation, AnnotaionStr.class).getAnnotationbase().getAnnotation_id_();
        LinkedHashMap<String, String> board = boards.get(boardId);
        if (board == null) {
            board = new LinkedHashMap<>();
            boards.put(boardId, board);
        }
        boolean known = board.containsKey(id);
        board.put(id, annotation);
        if (listener != null) {
            if (known) {
                listener.onAnnotationUpdateNotifiyStr(boardId, annotation);
            } else {
                listener.onAnnotationAddNotifiyStr(boardId, annotation);
            }
        }
    }

    /**
     * 移除一条批注
     */
    public void RemoveAnnotationObj(String boardId, String annotationId) {
        LinkedHashMap<String, String> board = boards.get(boardId);
        if (board == null || board.remove(annotationId) == null) {
            return;
        }
        if (listener != null) {
            listener.onAnnotationDelNotifiy(boardId, annotationId);
        }
    }

    /**
     * 批注：基本信息与点集(白板坐标)
     */
    public static class AnnotaionStr {
        public Annotationbase annotationbase;
        public MPoint[] points;

        public AnnotaionStr(Annotationbase annotationbase, MPoint[] points) {
            this.annotationbase = annotationbase;
            this.points = points;
        }

        public Annotationbase getAnnotationbase() {
            return annotationbase;
        }

        public MPoint[] getPoints() {
            return points;
        }

        public void setPoints(MPoint[] points) {
            this.points = points;
        }

        /**
         * 点
         */
        public static class MPoint {
            private int x;
            private int y;

            public MPoint() {
            }

            public MPoint(int x, int y) {
                this.x = x;
                this.y = y;
            }

            public int getX() {
                return x;
            }

            public void setX(int x) {
                this.x = x;
            }

            public int getY() {
                return y;
            }

            public void setY(int y) {
                this.y = y;
            }
        }

        /**
         * 批注基本信息
         */
        public static class Annotationbase {
            public String annotation_id_;
            public String user_id_;
            public int line_width_;
            /** 线端样式：1无箭头，4单箭头，6双箭头 */
            public int line_arrow_;
            public String text_;
            /** 工具类型代码 */
            public int tool_type_;
            public Rect rect_;
            public Rect text_rect_;
            public Rect united_rect_;
            public MColor line_color_;
            public MColor fill_color_;

            public Annotationbase(String annotation_id, String user_id, int line_width, int line_arrow, String text,
                                  int tool_type, Rect rect, Rect text_rect, Rect united_rect, MColor line_color,
                                  MColor fill_color) {
                this.annotation_id_ = annotation_id;
                this.user_id_ = user_id;
                this.line_width_ = line_width;
                this.line_arrow_ = line_arrow;
                this.text_ = text;
                this.tool_type_ = tool_type;
                this.rect_ = rect;
                this.text_rect_ = text_rect;
                this.united_rect_ = united_rect;
                this.line_color_ = line_color;
                this.fill_color_ = fill_color;
            }

            public String getAnnotation_id_() {
                return annotation_id_;
            }

            public int getLine_width_() {
                return line_width_;
            }

            public int getLine_arrow_() {
                return line_arrow_;
            }

            public int getTool_type_() {
                return tool_type_;
            }

            public MColor getLine_color_() {
                return line_color_;
            }

            public MColor getFill_color_() {
                return fill_color_;
            }

            /**
             * 矩形
             */
            public static class Rect {
                public int left_;
                public int top_;
                public int right_;
                public int bottom_;

                public Rect(int left, int top, int right, int bottom) {
                    this.left_ = left;
                    this.top_ = top;
                    this.right_ = right;
                    this.bottom_ = bottom;
                }
            }

            /**
             * 颜色(argb，各0-255)
             */
            public static class MColor {
                private int a;
                private int r;
                private int g;
                private int b;

                public MColor(int a, int r, int g, int b) {
                    this.a = a;
                    this.r = r;
                    this.g = g;
                    this.b = b;
                }

                public int getA() {
                    return a;
                }

                public int getR() {
                    return r;
                }

                public int getG() {
                    return g;
                }

                public int getB() {
                    return b;
                }
            }
        }
    }
}
