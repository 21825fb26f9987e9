/*
 * Binds one medicine order card: name, a pickup-or-delivery tag, status text from getStatusText, a
 * doctor line, charge time and a collapsible list of medicine rows that createMedicineView builds
 * into layout_medicine. When an order has more than two items, only two rows show at first.
 * btn_more then toggles between collapsed and expanded by reading and rewriting its own tag,
 * rebuilding the rows from the item list on each click. btn_order_send is shown only when
 * take_med_way is not "1". Its click shows a loading dialog, then 2000 ms later shows a toast and
 * dismisses the dialog.
 */
package com.dj.health.adapter;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dj.health.R;
import com.dj.health.bean.MedicineOrderInfo;
import com.dj.health.bean.SettleInfo;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.List;

public class MedicineOrderListAdapter extends BaseQuickAdapter<MedicineOrderInfo,BaseViewHolder> {
    public MedicineOrderListAdapter(){
        this(R.layout.item_medicine_order_list);
    }
    public MedicineOrderListAdapter(int layoutId){
        super(layoutId);
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void convert(BaseViewHolder helper, final MedicineOrderInfo item) {
        helper.setText(R.id.tv_name, item.name);
        // take_med_way "1" selects one label with the blue background; any other value, null
        // included, selects the other label with the yellow background.
        helper.setText(R.id.tv_type, "1".equals(item.take_med_way)?"\u81ea\u53d6":"\u914d\u9001");
        helper.setBackgroundRes(R.id.tv_type,"1".equals(item.take_med_way)?R.drawable.bg_blue_circle:R.drawable.bg_yellow_circle);
        helper.setText(R.id.tv_express_title,getStatusText(item.status));
        helper.setText(R.id.tv_doctor,item.doctor_name+" "+item.job_title+" "+item.dept_name);
        helper.setText(R.id.tv_time,item.charge_time);
        final LinearLayout layoutContainer=(LinearLayout) helper.getView(R.id.layout_medicine);
        if("1".equals(item.take_med_way)){
            helper.getView(R.id.btn_order_send).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.btn_order_send).setVisibility(View.VISIBLE);
        }
        // Removes rows left from the order previously bound to this recycled holder; otherwise the
        // rows of two orders would mix.
        if(layoutContainer.getChildCount()>0){
            layoutContainer.removeAllViews();
        }
        final TextView btnMore=(TextView)helper.getView(R.id.btn_more);
        final List<SettleInfo> datas=item.items;
        if(!Util.isCollectionEmpty(datas)){
            int size=datas.size();
            int fixCount=0;
            // A single item needs no toggle, so btn_more is hidden; two items still show it, with
            // the plain count label.
            if(size==1){
                btnMore.setVisibility(View.GONE);
            }else{
                btnMore.setVisibility(View.VISIBLE);
            }
            // Example: five items give fixCount 2, so two rows appear and the number 3 is put into
            // the label; the down arrow and tag 1 mark the collapsed state.
            if(size>2){
                fixCount=2;
                btnMore.setText("\u663e\u793a\u5176\u4f59"+(size-fixCount)+"\u4ef6\u836f\u54c1");
                btnMore.setTag(1);
                final Drawable drawable=mContext.getResources().getDrawable(R.drawable.icon_down_gray);
                btnMore.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
            }else{
                // One or two items: all rows are shown. Tag 2 is neither collapsed nor
                // expanded, so a click just rebuilds those rows.
                fixCount=size;
                btnMore.setText("\u5171"+fixCount+"\u4ef6");
                btnMore.setTag(2);
                btnMore.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }
            for (int i = 0; i < fixCount; i++) {
                layoutContainer.addView(createMedicineView(datas.get(i)));
            }
            // The listeners below need an effectively final copy of fixCount.
            final int finalFixCount = fixCount;
            helper.getView(R.id.btn_order_send).setOnClickListener(view -> {
                LoadingDialog.showDialog(mContext);
                // The runnable is posted on the button view, so it runs on the main thread after
                // 2000 ms.
                helper.getView(R.id.btn_order_send).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showMidToast(mContext,"\u63d0\u9192\u6210\u529f");
                        LoadingDialog.dismissDialog();
                    }
                },2000);
            });
            // tag 1: collapsed, 999: expanded
            helper.getView(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast is sound here because this listener is only attached after the tag
                    // has been set to 1 or 2 above, and clicks only ever change it to 1 or 999.
                    int type=(int)((TextView)view).getTag();
                    if(layoutContainer.getChildCount()>0){
                        layoutContainer.removeAllViews();
                    }
                    // Tag 999 is reached only from tag 1, which needs more than two items, so
                    // collapsing rebuilds finalFixCount = 2 rows; tag 2 rebuilds all of its one or
                    // two rows.
                    int count= finalFixCount;
                    if(1==type){
                        // Expanding five items rebuilds all five rows, and the tag moves to 999
                        // with an up arrow.
                        count=datas.size();
                        btnMore.setTag(999);
                        final Drawable drawable=mContext.getResources().getDrawable(R.drawable.icon_up_gray);
                        btnMore.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
                    }else if(999==type){
                        btnMore.setTag(1);
                        final Drawable drawable=mContext.getResources().getDrawable(R.drawable.icon_down_gray);
                        btnMore.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
                    }
                    for (int i = 0; i <count ; i++) {
                        layoutContainer.addView(createMedicineView(datas.get(i)));
                    }

                }
            });
        }else{
            btnMore.setVisibility(View.GONE);
        }

    }
    /**
     * Inflates one medicine row with no parent, showing the item name, "spec/unit" built from
     * item_spec and unit, and the quantity.
     */
    private View createMedicineView(SettleInfo data){
        View v=LayoutInflater.from(mContext).inflate(R.layout.view_item_medicine_list,null);
        TextView nameView=v.findViewById(R.id.tv_name);
        TextView unitView=v.findViewById(R.id.tv_unit);
        TextView countView=v.findViewById(R.id.tv_count);
        nameView.setText(data.item_name);
        unitView.setText(data.item_spec+"/"+data.unit);
        countView.setText(data.quantity);
        return v;
    }
    /**
     * Maps a status code to its label; codes other than 0, 1, 6, 7, 8 and 9 give an empty string,
     * so the status view shows nothing.
     */
    private String getStatusText(int status){
        String statusStr = "";
        switch (status) {
            case 0://待取药
                statusStr = "\u5f85\u53d6\u836f";
                break;
            case 6://待揽收
                statusStr = "\u5f85\u63fd\u6536";
                break;
            case 7://已发货
                statusStr = "\u5df2\u53d1\u8d27";
                break;
            case 8://已收货
                statusStr = "\u5df2\u6536\u8d27";
                break;
            case 9://已取消
                statusStr = "\u5df2\u53d6\u6d88";
                break;
            case 1://已完成
                statusStr = "\u5df2\u5b8c\u6210";
                break;
        }
        return statusStr;
    }

}
