/*
 * Tracks a multi-selection in a map keyed by data index, which convert reads to style each row and
 * pick its check icon. setSelect adds an entry without redrawing, selectToggle adds or removes an
 * entry and redraws, and getSelectDatas hands the live map to callers. Because the keys are
 * positions, a selection stays on an index rather than on an item if the data list changes.
 */
package com.dj.health.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.BaseKeyVauleInfo;

import java.util.HashMap;

/**
 * 既往史、过敏史等的多选项：选中项按数据位置记在 selectDatas 里，选中行主色底白字。
 * 行点击和勾选图标的点击都由 presenter 调 selectToggle。
 */
public class PersonalHistoryAdapter extends BaseQuickAdapter<BaseKeyVauleInfo, BaseViewHolder> {

    /**
     * 数据位置 -> 选中的项
     */
    private HashMap<Integer, BaseKeyVauleInfo> selectDatas = new HashMap<>();

    public PersonalHistoryAdapter() {
        this(R.layout.item_personal_history_adapter);
    }

    public PersonalHistoryAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * 选中 position 的项，不刷新界面（调用方设置完后自行 notifyDataSetChanged）
     */
    public void setSelect(int position, BaseKeyVauleInfo info) {
        // Putting a position that is already present replaces the stored item.
        selectDatas.put(position, info);
    }

    /**
     * 切换 position 的选中状态并刷新列表
     */
    public void selectToggle(int position, BaseKeyVauleInfo info) {
        // Positions are boxed and compared by value; toggling position 3 twice leaves it
        // unselected.
        if (selectDatas.containsKey(position)) {
            selectDatas.remove(position);
        } else {
            selectDatas.put(position, info);
        }
        notifyDataSetChanged();
    }

    public HashMap<Integer, BaseKeyVauleInfo> getSelectDatas() {
        // The returned map is the adapter's own, so a caller's changes affect what convert shows.
        return selectDatas;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseKeyVauleInfo item) {
        // The header count is subtracted so that the lookup uses the same data index the map is
        // keyed by.
        boolean selected = selectDatas.containsKey(helper.getLayoutPosition() - getHeaderLayoutCount());
        helper.setText(R.id.tv_name, item.name);
        helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(selected ? R.color.white : R.color.color_black_33));
        helper.itemView.setBackgroundColor(mContext.getResources().getColor(selected ? R.color.main_color : R.color.white));
        ImageView ivCheck = helper.getView(R.id.iv_check);
        ivCheck.setImageResource(selected ? R.drawable.icon_check_circle_checked : R.drawable.icon_check_circle_normal);
        // The check icon is registered as a child click so it reaches the item-child listener
        // separately from the row click.
        helper.addOnClickListener(R.id.iv_check);
    }
}
