/*
 * Walks the drug-order screens as a user would, opening them from the home screen's services tile
 * with the shared helpers of PaymentsTestCase. One test narrows the order list by the way a drug
 * is taken and by time, then follows one order into its detail and its express route. The other
 * pays a fee through the stubbed Alipay flow and checks that the resulting order lists both of its
 * drugs. Before each tap that opens a further screen, pause() waits out IntentUtil's one-second
 * guard.
 */
package com.dj.health.payments;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dj.health.R;
import com.dj.health.bean.MedicineOrderInfo;
import com.dj.health.ui.activity.ConfirmFastPayActivity;
import com.dj.health.ui.activity.HomeActivity;
import com.dj.health.ui.activity.MedicineOrderDetailActivity;
import com.dj.health.ui.activity.MedicineOrderListActivity;
import com.dj.health.ui.activity.OrderExpressInfoActivity;
import com.dj.health.ui.activity.PayReceiptActivity;
import com.dj.health.views.ServicesHeaderView;
import com.ha.cjy.common.ui.ActivitysManager;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 我的订单: the services tile → drug orders filtered by way and date → an order → its express route. */
public class MedicineOrderTest extends PaymentsTestCase {

    /**
     * Depth-first search from the given view, children in index order; it returns the first
     * ServicesHeaderView it meets, or null if the tree has none, which the callers would hit as a
     * NullPointerException.
     */
    private static ServicesHeaderView services(View view) {
        if (view instanceof ServicesHeaderView) {
            return (ServicesHeaderView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ServicesHeaderView found = services(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Read again after every filter change, so each assertion sees what the adapter holds at that
     * moment.
     */
    private static List<MedicineOrderInfo> orders(MedicineOrderListActivity list) {
        return list.getAdapter().getData();
    }

    @Test
    public void ordersFilteredByWayAndDateThenTheExpressRoute() throws Exception {
        signIn();
        addPatient(PATIENT, "110101199001011234");
        HomeActivity home = launchHome();
        ViewGroup tiles = services(home.getWindow().getDecorView()).findViewById(R.id.layout_function);
        // Position 1 in the first child of layout_function is the tile that opens the drug-order
        // list, as the next line checks.
        tapRow((RecyclerView) tiles.getChildAt(0), 1);
        MedicineOrderListActivity list = next(MedicineOrderListActivity.class);
        assertEquals(PATIENT, text(list, R.id.tv_select_patient));
        assertTrue(orders(list).isEmpty());

        click(list, R.id.btn_select_status);
        SettledListTest.chooseInPopup("配送");
        click(list, R.id.btn_select_time);
        SettledListTest.chooseInPopup("一年内");
        // Before any filter the list is empty; with the delivery way and the one-year range
        // chosen, one order appears, and its take_med_way is "2".
        assertEquals(1, orders(list).size());
        assertEquals("2", orders(list).get(0).take_med_way);

        click(list, R.id.btn_select_status);
        SettledListTest.chooseInPopup("全部");
        // Widening the way to all while keeping the time range adds a second order, which is of
        // another way.
        assertEquals(2, orders(list).size());
        assertEquals("全部", text(list, R.id.tv_select_status));

        pause();
        tapRow(list(list, R.id.recycler_view), 0);
        MedicineOrderDetailActivity detail = next(MedicineOrderDetailActivity.class);
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("已发货", "快件正在派送中", "布地奈德混悬液",
                "广东省广州市天河区体育西路1号", "示例医院门诊药房", "EX1001")));

        pause();
        click(detail, R.id.layout_express);
        OrderExpressInfoActivity express = next(OrderExpressInfoActivity.class);
        assertEquals("顺丰速运 SF1234567890", text(express, R.id.tv_express_no));
        assertEquals("刘师傅 13900000000", text(express, R.id.tv_kdy_name));
        RecyclerView routes = list(express, R.id.recycler_view);
        assertEquals(3, routes.getAdapter().getItemCount());
        shown = texts(express);
        // The route is listed newest first: the delivery event stands above the earlier pick-up
        // event.
        assertTrue(shown.toString(), shown.indexOf("快件正在派送中") < shown.indexOf("药房已发货，快递员已揽收"));
    }

    @Test
    public void aPaidPrescriptionOfTwoDrugsListsThemBoth() throws Exception {
        ConfirmFastPayActivity confirm = confirmFirstFee(openFastPay());
        payAtAlipay(confirm);
        alipayNotifies("TRADE_SUCCESS");
        next(PayReceiptActivity.class);

        pause();
        // The home screen is looked up by class because openFastPay launches it without handing it
        // back.
        Activity home = ActivitysManager.getInstance().findActivity(HomeActivity.class);
        ViewGroup tiles = services(home.getWindow().getDecorView()).findViewById(R.id.layout_function);
        tapRow((RecyclerView) tiles.getChildAt(0), 1);
        MedicineOrderListActivity list = next(MedicineOrderListActivity.class);
        assertEquals(1, orders(list).size());
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("阿莫西林胶囊", "复方甘草片", "共2件")));
    }
}
