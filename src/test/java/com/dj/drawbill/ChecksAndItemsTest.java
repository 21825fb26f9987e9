/*
 * Drives the bill screens end to end against the seeded reservation in three tests. The first
 * opens a new bill, fills the lab, radiology and ultrasound pages, and submits. The second reopens
 * a radiology bill drawn through the module's own request and saves an edit. The third checks that
 * a lab item without a quantity is refused. Results are checked on the bill list's row texts and,
 * where a row cannot show a field, on the saved bill fetched back through HttpUtil.
 */
package com.dj.drawbill;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dj.drawbill.bean.request.OpenDrugBillReqInfo;
import com.dj.drawbill.tools.http.HttpUtil;
import com.dj.drawbill.tools.http.ResultInfo;
import com.dj.drawbill.ui.activity.IndexActivity;
import com.dj.drawbill.ui.activity.MultiOpenBillActivity;
import com.dj.drawbill.views.dialog.SelectDrugProjectDialog;
import com.dj.drawbill.views.dialog.SelectProjectDialog;
import com.dj.drawbill.views.dialog.SelectSuperSoundSectionDialog;
import com.dj.health.TestSupport;
import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 2: lab items (TreatmentFragment) and the radiology and ultrasound forms in the same 开单.
 * Job 8: a drawn radiology bill opens with its form and saves changes.
 */
public class ChecksAndItemsTest extends BillTestCase {

    @Test
    public void labItemsAndACtCheckBecomeBillsAfterADrugSearch() throws Exception {
        IndexActivity index = openIndex(RESERVATION);
        MultiOpenBillActivity bill = openNewBill(index);
        // a drug searched first must not narrow the lists the other pages open later
        View west = tab(bill, "西药");
        click(west.findViewById(R.id.layout_drug));
        type(shown(SelectDrugProjectDialog.class).findViewById(R.id.et_keyword), R.id.et_keyword, "布洛芬");
        TestSupport.idle();
        click(shown(SelectDrugProjectDialog.class).findViewById(R.id.btn_close));

        View lab = tab(bill, "检验");
        click(lab.findViewById(R.id.layout_project));
        pick(SelectProjectDialog.class, "血常规");
        type(lab, R.id.et_number, "2");
        click(lab.findViewById(R.id.btn_add));
        // The lab row shows the unit price, and the total is 2 × 20.0 = 40.0.
        assertTrue(textOf(lab), textOf(lab).contains("血常规   数量：2|￥20.0"));
        assertTrue(textOf(lab).contains("总额：40.0"));

        View ris = tab(bill, "放射");
        // Tapping CT selects it as the check type and shows it as the executing section.
        tap(ris.findViewById(R.id.view_checktype), "CT");
        assertTrue(textOf(ris.findViewById(R.id.view_checktype)).contains("执行科室：CT"));
        type(ris.findViewById(R.id.view_check_target), R.id.tv_name, "排除肺部感染");
        tap(ris.findViewById(R.id.view_run_way), "轮椅");
        click(ris.findViewById(R.id.btn_add_section));
        pick(SelectProjectDialog.class, "胸部正位");
        assertTrue(textOf(ris.findViewById(R.id.layout_selected_section)).contains("胸部正位"));

        View sound = tab(bill, "超声");
        tap(sound.findViewById(R.id.view_checktype), "US1");
        assertTrue(textOf(sound.findViewById(R.id.view_checktype)).contains("执行科室：US1"));
        click(sound.findViewById(R.id.btn_add_section));
        // The ultrasound section picker only has to open; nothing is picked in it.
        shown(SelectSuperSoundSectionDialog.class);

        click(bill, R.id.btn_submit);
        TestSupport.waitUntil("the submit", () -> "提交成功".equals(lastToast()));
        TestSupport.idle();
        RecyclerView list = index.findViewById(R.id.recycler_view);
        // The list shows two bills afterwards, and they are found by their 检验 and 放射 labels rather
        // than by position.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(textOf(rowWith(list, "检验")).contains("申请单号："));
        assertTrue(textOf(rowWith(list, "检验")).contains("￥40.0|血常规"));
        String row = textOf(rowWith(list, "放射"));
        assertTrue(row, row.contains("￥300.0|CT"));

        // The number is taken as the six characters after the five-character label; for example, a
        // row text containing 申请单号：123456| gives 123456.
        String prescNo = row.substring(row.indexOf("申请单号：") + 5, row.indexOf("申请单号：") + 11);
        // Target and transport way are not on the list row, so they are read from the saved bill,
        // fetched by its number.
        OpenDrugBillReqInfo detail = ((ResultInfo<OpenDrugBillReqInfo>) TestSupport.await(HttpUtil.getPrescNoDetial(prescNo))).result;
        assertEquals("排除肺部感染", detail.orders.get(0).target);
        assertEquals("轮椅", detail.orders.get(0).runway.name);
    }

    @Test
    public void aDrawnRadiologyBillOpensWithItsChecksAndSavesAChange() throws Exception {
        signIn();
        // The earlier bill holds two radiology orders at total 0: a CT with a target, a special
        // note and wheelchair transport, and a DR with only a target.
        drawnEarlier("jc", "[{\"orderType\":\"ct\",\"target\":\"排除肺部感染\",\"specialExplain\":\"造影剂过敏\",\"runway\":{\"code\":\"2\",\"name\":\"轮椅\",\"position\":1}},"
                + "{\"orderType\":\"dr\",\"target\":\"腰痛\"}]", 0);
        IndexActivity index = openIndexSignedIn(RESERVATION);
        RecyclerView list = index.findViewById(R.id.recycler_view);
        tapRow(list, "放射");
        MultiOpenBillActivity bill = next(MultiOpenBillActivity.class);
        // The reopened bill's radiology page is its first fragment.
        View ris = bill.getFragments().get(0).getView();
        TestSupport.waitUntil("the bill's check", () -> textOf(ris.findViewById(R.id.view_checktype)).contains("执行科室：CT"));
        TestSupport.idle();
        assertEquals("排除肺部感染", text(ris.findViewById(R.id.view_check_target), R.id.tv_name));
        // White text marks the transport way stored on the bill as the selected one.
        assertEquals(bill.getResources().getColor(R.color.color_white), find(ris.findViewById(R.id.view_run_way), "轮椅").getCurrentTextColor());
        // Switching to DR must show the DR order's own target, which shows that each check keeps
        // its own fields.
        tap(ris.findViewById(R.id.view_checktype), "DR");
        assertEquals("腰痛", text(ris.findViewById(R.id.view_check_target), R.id.tv_name));
        type(ris.findViewById(R.id.view_check_target), R.id.tv_name, "腰椎间盘突出");

        click(bill, R.id.btn_submit);
        TestSupport.waitUntil("the save", () -> "保存成功".equals(lastToast()));
        TestSupport.idle();
        // Saving changes the existing bill, so the list still holds one row.
        assertEquals(1, list.getAdapter().getItemCount());
        String row = textOf(rowWith(list, "放射"));
        assertTrue(row, row.contains("￥380.0"));
        String prescNo = row.substring(row.indexOf("申请单号：") + 5, row.indexOf("申请单号：") + 11);
        OpenDrugBillReqInfo detail = ((ResultInfo<OpenDrugBillReqInfo>) TestSupport.await(HttpUtil.getPrescNoDetial(prescNo))).result;
        String saved = new Gson().toJson(detail.orders);
        // The CT order's fields must survive the save alongside the DR order's changed target.
        assertTrue(saved, saved.contains("\"target\":\"排除肺部感染\"") && saved.contains("\"name\":\"轮椅\"") && saved.contains("\"target\":\"腰椎间盘突出\"")
                && saved.contains("\"specialExplain\":\"造影剂过敏\""));
    }

    @Test
    public void anItemWithoutQuantityIsRefusedAndTheBillStaysOpen() throws Exception {
        MultiOpenBillActivity bill = openNewBill(openIndex(RESERVATION));
        View lab = tab(bill, "检验");
        click(lab.findViewById(R.id.layout_project));
        pick(SelectProjectDialog.class, "肝功能");
        // The quantity field is emptied before the item is added; what the test checks is the
        // refusal toast on submit.
        type(lab, R.id.et_number, "");
        click(lab.findViewById(R.id.btn_add));
        click(bill, R.id.btn_submit);
        TestSupport.waitUntil("the refusal", () -> "肝功能的数量至少为1".equals(lastToast()));
        // The refusal must leave the bill screen open rather than finish it.
        assertTrue(!bill.isFinishing());
    }
}
