/*
 * Binds each express route step as one timeline row. The row shows the accept time on the left and
 * the remark on the right. Connector lines are hidden at the two ends of the list. The dot is
 * replaced by a text badge when the step carries a tag.
 */
package com.dj.health.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.ExpressInfo;
import com.dj.health.utils.StringUtil;

public class ExpressRouteAdapter extends BaseQuickAdapter<ExpressInfo.ExpressRouteBean, BaseViewHolder> {
    public ExpressRouteAdapter() {
        this(R.layout.item_express_list);
    }

    public ExpressRouteAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpressInfo.ExpressRouteBean item) {
        String acctept_time = item.accept_time;
        if (!StringUtil.isEmpty(acctept_time)) {
            // If accept_time has no whitespace, temp[1] throws. The exception is caught and the
            // raw text is shown. Example: "A B" is shown as "B" over "A".
            try {
                // show the time part above the date part
                String[] temp = acctept_time.split("\\s+");
                String content = temp[1] + "\n" + temp[0];
                acctept_time = content;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        helper.setText(R.id.tv_left, acctept_time);
        helper.setText(R.id.tv_right, item.remark);

        int position = helper.getLayoutPosition();
        View topLine = helper.getView(R.id.view_top_line);
        // The top connector is hidden on the first row and the bottom one on the last row, so a
        // list with a single row hides both.
        if (position == 0) {
            topLine.setVisibility(View.INVISIBLE);
        } else {
            topLine.setVisibility(View.VISIBLE);
        }
        View bottomLine = helper.getView(R.id.view_bottom_line);
        // Compares against the adapter's full data size, so the last data row is the one that
        // loses its bottom connector.
        int dataCount = mData.size();
        if (position == dataCount - 1) {
            bottomLine.setVisibility(View.INVISIBLE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }
        View circleDot = helper.getView(R.id.view_circle_dot);
        TextView tvView = helper.getView(R.id.tv_view_circle_dot);
        String tag = item.tag;
        // An empty or null tag keeps the plain dot. Otherwise the tag text is shown in its place.
        if (StringUtil.isEmpty(tag)) {
            circleDot.setVisibility(View.VISIBLE);
            tvView.setVisibility(View.GONE);
            tvView.setText("");
        } else {
            circleDot.setVisibility(View.GONE);
            tvView.setVisibility(View.VISIBLE);
            tvView.setText(tag);
        }
    }
}
