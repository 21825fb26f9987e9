/*
 * Binds one doctor per list row: avatar, name, department, counts, star score, an expandable "good
 * at" text, and up to all of the doctor's shift slots built by TimeDateViewUtil. The expand state
 * of each row's text is stored in mPositionsAndStates by layout position whenever the text expands
 * or shrinks. It is read back on the next bind of that position, so the state survives view
 * recycling. The text width is measured once, after layout, and shared by every row. The
 * reservation callback is passed on to each slot view as it is created.
 */
package com.dj.health.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.DoctorInfo;
import com.dj.health.bean.ShiftListInfo;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.TimeDateViewUtil;
import com.dj.health.utils.StringUtil;
import com.dj.health.views.dialog.DoctorGoodatDialog;
import com.ha.cjy.common.ui.widget.ExpandableTextView;
import com.ha.cjy.common.ui.widget.Star;
import com.ha.cjy.common.util.GlideUtil;
import com.ha.cjy.common.util.Util;

import java.util.List;

public class DoctorAdapter extends BaseQuickAdapter<DoctorInfo, BaseViewHolder> {
    // expand state of the detail text, keyed by layout position
    private SparseArray<Integer> mPositionsAndStates = new SparseArray<>();
    /**
     * Pixel width of the expandable text, shared by all rows. It stays 0 until the first posted
     * measurement runs, and it is passed to every updateForRecyclerView call.
     */
    private int etvWidth;
    /**
     * Read when createReservation builds each slot view, so slot views created before setCallback
     * do not receive a later callback.
     */
    private ReservationCallback callback;

    public interface ReservationCallback {
        void callback(DoctorInfo doctorInfo, ShiftListInfo shiftListInfo);
    }

    public void setCallback(ReservationCallback callback) {
        this.callback = callback;
    }

    public DoctorAdapter() {
        // Default row layout. The other constructor accepts any layout that has the same view ids.
        super(R.layout.item_doctor_list);
    }

    public DoctorAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DoctorInfo item) {
        GlideUtil.glideCircle(mContext, (ImageView) helper.getView(R.id.iv_avatar), item.avatarUrl, R.drawable.default_avatar);
        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_dept_name, item.deptName);
        helper.setText(R.id.tv_number, mContext.getString(R.string.txt_number_commit, item.clinicNums));
        helper.setText(R.id.tv_seen_number, mContext.getString(R.string.txt_seen_number, item.totalConsult));
        Star starView = (Star) helper.getView(R.id.rb_star);
        starView.setMark((float) item.score);
        final ExpandableTextView etv = (ExpandableTextView) helper.getView(R.id.tv_doctor_detail);
        // A null or empty goodAt gives an empty string rather than the bare prefix.
        String goodAt = StringUtil.isEmpty(item.goodAt) ? "" : "擅长：" + item.goodAt;
        final int pos = helper.getLayoutPosition();
        // post delays the read until the view has been laid out, so rows bound before that run
        // still pass width 0. Once the width is nonzero, no further measurement is queued.
        if (etvWidth == 0) {
            etv.post(new Runnable() {
                @Override
                public void run() {
                    etvWidth = etv.getWidth();
                }
            });
        }
        // The listeners receive only the view, so the layout position is stored as its tag. The
        // tag is rewritten on every bind because the holder may have been reused from another
        // position.
        etv.setTag(pos);
        etv.setClickSpanCallback(new ExpandableTextView.ClickSpanCallback() {
            @Override
            public void onClickSpanCallback(boolean isMore) {
                // isMore true opens a dialog with the full goodAt text. Any other span click opens
                // this doctor's detail screen.
                if (isMore) {
                    DoctorGoodatDialog.showDialog(mContext).bindData(item.name, item.goodAt);
                } else {
                    IntentUtil.startDoctorDetail(mContext, item);
                }
            }
        });
        etv.setExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(ExpandableTextView view) {
                Object obj = view.getTag();
                if (obj != null && obj instanceof Integer) {
                    mPositionsAndStates.put((int) obj, view.getExpandState());
                }
            }

            @Override
            public void onShrink(ExpandableTextView view) {
                Object obj = view.getTag();
                if (obj != null && obj instanceof Integer) {
                    mPositionsAndStates.put((int) obj, view.getExpandState());
                }
            }
        });
        // null means this position was never expanded or shrunk, so state 0 is passed.
        Integer exrectState = mPositionsAndStates.get(pos);
        etv.updateForRecyclerView(goodAt, etvWidth, exrectState == null ? 0 : exrectState);

        LinearLayout layoutContainer = (LinearLayout) helper.getView(R.id.layout_reservation_time);
        final List<ShiftListInfo> shiftList = item.shiftList;
        // A recycled holder still holds the previous doctor's slot views, which would otherwise
        // pile up under the new ones.
        if (layoutContainer.getChildCount() > 0) {
            layoutContainer.removeAllViews();
        }
        final int fixCount;
        if (!Util.isCollectionEmpty(shiftList)) {
            int size = shiftList.size();
            // Example: with one shift the button is hidden and one slot is shown. With three
            // shifts the button is shown with the first two slots, and clicking it shows all
            // three.
            if (size == 1) {
                helper.setVisible(R.id.btn_more, false);
            } else {
                helper.setVisible(R.id.btn_more, true);
            }
            final int realCount;
            if (size >= 2) {
                realCount = 2;
            } else {
                realCount = 1;
            }
            fixCount = realCount;
            for (int i = 0; i < realCount; i++) {
                View timeDateView = createReservation(item, shiftList.get(i));
                layoutContainer.addView(timeDateView);
            }
            // The label is reset on every bind, so a row shown in full falls back to fixCount
            // slots when it is rebound.
            helper.setText(R.id.btn_more, "更多");
            helper.getView(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's own text holds the state. "更多" rebuilds every shift and
                    // switches the label, while "收起" rebuilds the first fixCount and switches it
                    // back.
                    String tmp = ((TextView) v).getText().toString();
                    if (layoutContainer.getChildCount() > 0) {
                        layoutContainer.removeAllViews();
                    }
                    int doctorCount = fixCount;
                    if (tmp.equals("更多")) {
                        doctorCount = shiftList.size();
                        helper.setText(R.id.btn_more, "收起");
                    } else if (tmp.equals("收起")) {
                        helper.setText(R.id.btn_more, "更多");
                        doctorCount = fixCount;
                    }
                    for (int j = 0; j < doctorCount; j++) {
                        View timeDateView = createReservation(item, shiftList.get(j));
                        layoutContainer.addView(timeDateView);
                    }
                }
            });
        } else {
            helper.setVisible(R.id.btn_more, false);
        }
    }

    /**
     * Each slot view gets this row's doctor, its shift, and the callback held at this moment.
     */
    private View createReservation(DoctorInfo doctorInfo, ShiftListInfo info) {
        return TimeDateViewUtil.createView(mContext, doctorInfo, info, callback);
    }
}
