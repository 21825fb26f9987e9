package cn.priladex.avd;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the AVD whiteboard SDK (part of the AVD video engine, served by a vendor server):
 * the drawing toolbar under the whiteboard. A toggle shows or hides the drawing tools (pen, arrow,
 * eraser, colour) and reports it through isDrawToolbarVisible; picking a tool or a colour reports
 * the current tool, line width and colour through onToolbarListener.
 */
public class WhiteboardToolView extends LinearLayout {
    /**
     * 颜色选择栏
     */
    public LinearLayout ll_set_color;
    /**
     * 绘图工具是否显示
     */
    public boolean isDrawToolViewVisible = true;

    private final LinearLayout llTools;
    private final TextView tvToggle;
    private DrawToolbarListener listener;
    private WhiteboardDrawView.ToolType toolType = WhiteboardDrawView.ToolType.POLY_LINE;
    private int lineWidth = 3;
    private int lineColor;

    public WhiteboardToolView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xccdddddd);
        lineColor = getResources().getColor(MGetRes.getIdByName(context, "color", "red"));

        ll_set_color = new LinearLayout(context);
        ll_set_color.setOrientation(HORIZONTAL);
        ll_set_color.setVisibility(View.GONE);
        int[] colors = {lineColor, Color.BLACK, Color.BLUE, Color.GREEN};
        int size = MWhiteboard.DisplayDimension.dp2px(context, 30);
        int margin = MWhiteboard.DisplayDimension.dp2px(context, 4);
        for (final int color : colors) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    lineColor = color;
                    ll_set_color.setVisibility(View.GONE);
                    notifyTool();
                }
            });
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            ll_set_color.addView(swatch, params);
        }
        addView(ll_set_color);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        tvToggle = addButton(bar, "收起");
        tvToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setToolsVisible(!isDrawToolViewVisible);
            }
        });
        llTools = new LinearLayout(context);
        llTools.setOrientation(HORIZONTAL);
        addToolButton("画笔", WhiteboardDrawView.ToolType.POLY_LINE);
        addToolButton("箭头", WhiteboardDrawView.ToolType.LOCAL_ARROW);
        addToolButton("橡皮", WhiteboardDrawView.ToolType.RUBBER_LINE);
        addButton(llTools, "颜色").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_set_color.setVisibility(ll_set_color.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        bar.addView(llTools);
        addView(bar);
    }

    public void setDrawToolViewVisibleListener(DrawToolbarListener listener) {
        this.listener = listener;
    }

    private TextView addButton(LinearLayout parent, String text) {
        TextView button = new TextView(getContext());
        int padding = MWhiteboard.DisplayDimension.dp2px(getContext(), 8);
        button.setPadding(padding, padding, padding, padding);
        button.setText(text);
        button.setTextColor(Color.DKGRAY);
        parent.addView(button);
        return button;
    }

    private void addToolButton(String text, final WhiteboardDrawView.ToolType type) {
        addButton(llTools, text).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toolType = type;
                notifyTool();
            }
        });
    }

    private void setToolsVisible(boolean visible) {
        isDrawToolViewVisible = visible;
        llTools.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            ll_set_color.setVisibility(View.GONE);
        }
        tvToggle.setText(visible ? "收起" : "标注");
        if (listener != null) {
            listener.isDrawToolbarVisible(visible);
        }
    }

    private void notifyTool() {
        if (listener != null) {
            listener.onToolbarListener(new DrawToolbarObj(toolType, lineWidth, lineColor));
        }
    }

    /**
     * 工具栏监听
     */
    public interface DrawToolbarListener {
        /**
         * 选择了工具、线宽或颜色
         */
        void onToolbarListener(DrawToolbarObj item);

        /**
         * 绘图工具显示状态变化
         */
        void isDrawToolbarVisible(boolean visibility);
    }

    /**
     * 当前的工具类型、线宽(sp)与颜色
     */
    public static class DrawToolbarObj {
        private final WhiteboardDrawView.ToolType toolType;
        private final int lineWidth;
        private final int lineColor;

        public DrawToolbarObj(WhiteboardDrawView.ToolType toolType, int lineWidth, int lineColor) {
            this.toolType = toolType;
            this.lineWidth = lineWidth;
            this.lineColor = lineColor;
        }

        public WhiteboardDrawView.ToolType getToolType() {
            return toolType;
        }

        public int getLineWidth() {
            return lineWidth;
        }

        public int getLineColor() {
            return lineColor;
        }
    }
}
