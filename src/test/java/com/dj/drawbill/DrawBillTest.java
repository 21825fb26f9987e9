/*
 * Drives the bill screens of a reservation through their UI and the server's HTTP answers: the
 * bill list, drawing western and herbal prescriptions, editing a bill, filtering by type tag, and
 * the refusals for an empty submit, an unknown visit and another doctor's bill. Each test starts
 * from IndexActivity, builds the MultiOpenBillActivity it started with next, then goes back to the
 * index list to check what the server kept. Tests that need an existing bill sign in and seed one
 * with drawnEarlier before the index opens. The checks read rendered texts, so they depend on the
 * exact labels and spacing the screens format.
 */
package com.dj.drawbill;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dj.drawbill.bean.request.OpenDrugBillReqInfo;
import com.dj.drawbill.tools.http.HttpUtil;
import com.dj.drawbill.tools.http.ResultInfo;
import com.dj.drawbill.ui.activity.IndexActivity;
import com.dj.drawbill.ui.activity.MultiOpenBillActivity;
import com.dj.drawbill.views.dialog.SelectDrugProjectDialog;
import com.dj.health.TestSupport;
import com.dj.health.tools.login.LoginManager;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 1: the bill list of a reservation, 开单 with western and herbal drugs, editing a bill.
 * Job 7: a drug search that matches nothing shows the picker's empty view.
 */
public class DrawBillTest extends BillTestCase {

    /**
     * One western drug as an order list in JSON, seeded through drawnEarlier; its price of 2.0
     * gives the totals checked later, 6 × 2.0 = 12.0 and, after the edit, 10 × 2.0 = 20.0.
     */
    private static final String IBUPROFEN = "[{\"code\":\"XY002\",\"name\":\"布洛芬缓释胶囊\",\"dosage\":1,\"dosageUnit\":\"粒\","
            + "\"quantity\":6,\"frequency\":\"每日三次\",\"route\":\"口服\",\"usedDays\":3,\"price\":2.0}]";

    @Test
    public void drawWesternAndHerbalDrugsThenBothBillsShowInTheList() throws Exception {
        IndexActivity index = openIndex(RESERVATION);
        // The tag texts come back in order, each followed by "|": seven type tags, with 全部 (all)
        // first.
        assertEquals("全部|西药|中药|检验|放射|超声|治疗|", textOf(index.findViewById(R.id.layout_tag)));
        // A new reservation has no bills yet, so the list's empty view is showing.
        assertTrue(index.findViewById(R.id.layout_empty).isShown());
        MultiOpenBillActivity bill = openNewBill(index);
        assertEquals("西药开单", text(bill.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("王芳", text(bill.getWindow().getDecorView(), R.id.tv_patient_name));

        View west = tab(bill, "西药");
        click(west.findViewById(R.id.layout_drug));
        // a keyword that matches nothing shows the empty view, the next one its rows
        type(shown(SelectDrugProjectDialog.class).findViewById(R.id.et_keyword), R.id.et_keyword, "青霉素");
        RecyclerView drugs = shown(SelectDrugProjectDialog.class).findViewById(R.id.listview_project);
        // The empty state is drawn as row 0 of the picker's list, and the search answers
        // asynchronously, so the test polls that row instead of asserting at once.
        TestSupport.waitUntil("the empty view", () -> textOf(row(drugs, 0)).contains("暂无数据"));
        type(shown(SelectDrugProjectDialog.class).findViewById(R.id.et_keyword), R.id.et_keyword, "布洛芬");
        pick(SelectDrugProjectDialog.class, "布洛芬");
        // Picking the drug fills its dose unit from the drug's data before any field is typed.
        assertEquals("粒", text(west, R.id.tv_dose_unit));
        type(west, R.id.et_dose, "1");
        type(west, R.id.et_number, "6");
        type(west, R.id.et_day, "3");
        click(west.findViewById(R.id.layout_frequency));
        pick(SelectDrugProjectDialog.class, "每日三次");
        click(west.findViewById(R.id.layout_give_style));
        pick(SelectDrugProjectDialog.class, "口服");
        click(west.findViewById(R.id.btn_add));
        // The dose is shown as a float ("1.0") even though "1" was typed.
        assertTrue(textOf(west).contains("布洛芬缓释胶囊*1.0粒   数量：6"));
        // The total is quantity times price: 6 × 2.0 = 12.0.
        assertTrue(textOf(west).contains("总额：12.0"));
        // the same drug twice is refused
        click(west.findViewById(R.id.layout_drug));
        pick(SelectDrugProjectDialog.class, "布洛芬");
        // Picking a drug that this page already holds is refused with a toast.
        assertEquals("药品重复，请重新选择", lastToast());

        View herb = tab(bill, "中药");
        click(herb.findViewById(R.id.layout_drug));
        pick(SelectDrugProjectDialog.class, "黄芪");
        type(herb, R.id.et_dose, "10");
        click(herb.findViewById(R.id.layout_remark));
        pick(SelectDrugProjectDialog.class, "先煎");
        click(herb.findViewById(R.id.btn_add));
        type(herb, R.id.et_medicine_number, "7");
        type(herb, R.id.et_medicine_detail, "水煎服");
        // The herbal total is read only after the dose count and the usage have been typed.
        assertTrue(textOf(herb).contains("总额：21.0"));

        // One submit sends both the western and the herbal page; on success the activity finishes
        // itself.
        click(bill, R.id.btn_submit);
        TestSupport.waitUntil("the submit", () -> "提交成功".equals(lastToast()));
        assertTrue(bill.isFinishing());
        // Lets the index reload its list after the bill screen closes.
        TestSupport.idle();
        RecyclerView list = index.findViewById(R.id.recycler_view);
        // Two rows, one per bill type that had items.
        assertEquals(2, list.getAdapter().getItemCount());
        // The doctor is shown by the account's phone number.
        assertTrue(textOf(rowWith(list, "西药")).contains("布洛芬缓释胶囊 6粒  每日三次 口服 3天|开单医生：" + PHONE));
        String herbRow = textOf(rowWith(list, "中药"));
        assertTrue(herbRow, herbRow.contains("￥21.0|黄芪 10.0g"));

        // The prescription number is taken as the six characters after the four-character "处方号："
        // label: with the label at index i, the number is the substring from i + 4 to i + 10, so a
        // number of any other length would be cut or overrun.
        String prescNo = herbRow.substring(herbRow.indexOf("处方号：") + 4, herbRow.indexOf("处方号：") + 10);
        // Fields the list does not show are checked on the server's own detail answer: the dose
        // count is stored as total, the usage as remark, and the boiling note as the item's
        // remark.
        OpenDrugBillReqInfo detail = ((ResultInfo<OpenDrugBillReqInfo>) TestSupport.await(HttpUtil.getPrescNoDetial(prescNo))).result;
        assertEquals(7, detail.total);
        assertEquals("水煎服", detail.remark);
        assertEquals("先煎", detail.orders.get(0).remark);
    }

    @Test
    public void tapABillToEditItAndSave() throws Exception {
        signIn();
        // The bill is seeded before the index opens, so the first load already lists it.
        drawnEarlier("xy", IBUPROFEN, 0);
        IndexActivity index = openIndexSignedIn(RESERVATION);
        RecyclerView list = index.findViewById(R.id.recycler_view);
        tapRow(list, "布洛芬");
        MultiOpenBillActivity bill = next(MultiOpenBillActivity.class);
        // An existing western bill opens with its western page as the first fragment.
        View page = bill.getFragments().get(0).getView();
        TestSupport.waitUntil("the bill's drugs", () -> textOf(page).contains("布洛芬缓释胶囊*1.0粒   数量：6"));
        assertEquals("西药详情", text(bill.getWindow().getDecorView(), R.id.tv_title));
        // No type tabs are added when an existing bill is opened.
        assertEquals(0, ((android.view.ViewGroup) bill.findViewById(R.id.layout_ordertype)).getChildCount());

        // Editing loads the item back into the form and turns the add button into a save button.
        tap(page, "编辑");
        assertEquals("布洛芬缓释胶囊", text(page, R.id.tv_drug_name));
        assertEquals("保存模板", text(page, R.id.btn_add));
        type(page, R.id.et_number, "10");
        click(page.findViewById(R.id.btn_add));
        assertTrue(textOf(page).contains("数量：10"));
        click(bill, R.id.btn_submit);
        TestSupport.waitUntil("the save", () -> "保存成功".equals(lastToast()));
        TestSupport.idle();
        // Saving replaces the bill instead of adding one, so the count stays 1.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(textOf(rowWith(list, "布洛芬")).contains("￥20.0|布洛芬缓释胶囊 10粒"));
    }

    @Test
    public void typeTagsFilterTheListAndRefreshShowsBillsDrawnElsewhere() throws Exception {
        signIn();
        drawnEarlier("xy", IBUPROFEN, 0);
        IndexActivity index = openIndexSignedIn(RESERVATION);
        RecyclerView list = index.findViewById(R.id.recycler_view);
        // This bill is seeded after the index has loaded, so the list keeps showing one row until
        // it is refreshed.
        drawnEarlier("cy", "[{\"code\":\"CY002\",\"dosage\":12,\"dosageUnit\":\"g\"}]", 5);
        assertEquals(1, list.getAdapter().getItemCount());

        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
        // reflection and calling onRefresh does what a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(index.findViewById(R.id.swipe_container))).onRefresh();
        TestSupport.waitUntil("the refresh", () -> list.getAdapter().getItemCount() == 2);
        assertTrue(textOf(rowWith(list, "当归")).contains("￥30.0"));

        // Each tag narrows the list to its type; 检验 has no bills here, so the empty view shows,
        // and 全部 brings both back.
        tap(index.findViewById(R.id.layout_tag), "中药");
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(textOf(list).contains("当归"));
        tap(index.findViewById(R.id.layout_tag), "检验");
        assertTrue(index.findViewById(R.id.layout_empty).isShown());
        tap(index.findViewById(R.id.layout_tag), "全部");
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void submitWithNothingAddedSaysSoAndStaysOpen() throws Exception {
        MultiOpenBillActivity bill = openNewBill(openIndex(RESERVATION));
        View west = tab(bill, "西药");
        click(west.findViewById(R.id.layout_drug));
        pick(SelectDrugProjectDialog.class, "阿莫西林");
        click(west.findViewById(R.id.btn_add));
        // Adding without a dose is refused, so the page stays empty and the submit below has
        // nothing to send.
        assertEquals("请输入剂量", lastToast());

        click(bill, R.id.btn_submit);
        assertEquals("没有任何的开单数据，请先添加", lastToast());
        assertFalse(bill.isFinishing());
    }

    @Test
    public void aVisitTheServerDoesNotKnowShowsItsMessage() throws Exception {
        // A visit number the server does not know gets the server's message as a toast, and the
        // bill container stays hidden.
        IndexActivity index = openIndex("9999");
        assertEquals("就诊记录不存在", lastToast());
        assertFalse(index.findViewById(R.id.layout_container).isShown());
    }

    @Test
    public void onlyTheDoctorWhoDrewABillMayChangeIt() throws Exception {
        // Another doctor registers, signs in, draws the bill and signs out, so the bill's doctor
        // is not the one in the later session.
        registerUser("13800000002", PASSWORD);
        LoginManager.getInstance().login("86", "13800000002", PASSWORD);
        TestSupport.waitUntil("the other doctor", () -> LoginManager.getInstance().isLogin());
        drawnEarlier("xy", IBUPROFEN, 0);
        LoginManager.getInstance().logout();
        TestSupport.waitUntil("logout", () -> !LoginManager.getInstance().isLogin());

        IndexActivity index = openIndex(RESERVATION);
        RecyclerView list = index.findViewById(R.id.recycler_view);
        assertTrue(textOf(list).contains("开单医生：13800000002"));
        tapRow(list, "布洛芬");
        MultiOpenBillActivity bill = next(MultiOpenBillActivity.class);
        TestSupport.waitUntil("the bill's drugs", () -> textOf(bill.getFragments().get(0).getView()).contains("布洛芬"));
        click(bill, R.id.btn_submit);
        // The refusal arrives only after the server answers the submit, so the toast is polled.
        TestSupport.waitUntil("the refusal", () -> "只能修改自己开的单".equals(lastToast()));
        assertFalse(bill.isFinishing());
    }
}
