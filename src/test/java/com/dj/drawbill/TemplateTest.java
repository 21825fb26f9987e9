/*
 * Exercises the template picker opened from the radiology and ultrasound forms: the listed count,
 * collecting, editing and adding through EditTemplateDialog, deleting, and copying the picked
 * template into the form row whose button opened the picker. Each test opens a new bill, switches
 * to a tab, taps a row's template button and builds the TemplateActivity it started with next.
 * Counts are read from the adapter's data list.
 */
package com.dj.drawbill;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.drawbill.ui.activity.MultiOpenBillActivity;
import com.dj.drawbill.ui.activity.TemplateActivity;
import com.dj.drawbill.views.dialog.EditTemplateDialog;
import com.dj.health.TestSupport;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 3: templates for the radiology and ultrasound forms: pick, collect, edit and add (kept on
 * the phone only), and the pick fills the field the template button belongs to.
 */
public class TemplateTest extends BillTestCase {

    /**
     * BaseQuickAdapter's item count can include header, footer or empty-view rows, so the data
     * list's size is counted instead.
     */
    private static int count(RecyclerView list) {
        return ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    /**
     * The template button sits inside the form row, so the row given decides which field the pick
     * fills.
     */
    private TemplateActivity openTemplates(View row) throws Exception {
        click(row.findViewById(R.id.btn_template));
        return next(TemplateActivity.class);
    }

    @Test
    public void collectEditAndAddTemplatesThenThePickFillsTheForm() throws Exception {
        MultiOpenBillActivity bill = openNewBill(openIndex(RESERVATION));
        View ris = tab(bill, "放射");
        // CT is chosen as the check type before the picker opens.
        tap(ris.findViewById(R.id.view_checktype), "CT");
        TemplateActivity templates = openTemplates(ris.findViewById(R.id.view_check_target));
        assertEquals("检查目的模板", text(templates.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView list = templates.findViewById(R.id.listview);
        // The picker opens with ten templates.
        assertEquals(10, count(list));

        tap(rowWith(list, "慢性胃病1"), "收藏");
        assertTrue(textOf(rowWith(list, "慢性胃病1")).contains("已收藏"));

        tap(rowWith(list, "慢性胃病3"), "编辑");
        EditTemplateDialog edit = shown(EditTemplateDialog.class);
        assertEquals("慢性胃病3", text(edit.getWindow().getDecorView(), R.id.et_name));
        type(edit.getWindow().getDecorView(), R.id.et_content, "胃镜复查");
        click(edit.findViewById(R.id.btn_submit));
        assertEquals("修改成功", lastToast());
        assertTrue(textOf(rowWith(list, "慢性胃病3")).contains("胃镜复查"));

        click(templates, R.id.btn_add);
        View add = shown(EditTemplateDialog.class).getWindow().getDecorView();
        type(add, R.id.et_name, "肺部感染");
        type(add, R.id.et_content, "排除肺部感染");
        click(add.findViewById(R.id.btn_submit));
        assertEquals("添加成功", lastToast());
        assertEquals(11, count(list));
        // A new template is listed first, and the count goes from 10 to 11.
        assertTrue(textOf(row(list, 0)).contains("肺部感染"));

        tapRow(list, "肺部感染");
        click(templates, R.id.btn_submit);
        assertTrue(templates.isFinishing());
        // The template's content, not its name, is copied into the row that opened the picker.
        assertEquals("排除肺部感染", text(ris.findViewById(R.id.view_check_target), R.id.tv_name));

        View sound = tab(bill, "超声");
        TemplateActivity diagnose = openTemplates(sound.findViewById(R.id.view_diagnose_result));
        assertEquals("诊断结果模板", text(diagnose.getWindow().getDecorView(), R.id.tv_title));
        tapRow(diagnose.findViewById(R.id.listview), "慢性胃病2");
        click(diagnose, R.id.btn_submit);
        // The diagnosis row shows the copied content in tv_result instead of tv_name.
        assertEquals("慢性胃病建议复查", text(sound.findViewById(R.id.view_diagnose_result), R.id.tv_result));
    }

    @Test
    public void deletingThePickedTemplateLeavesNothingToConfirm() throws Exception {
        MultiOpenBillActivity bill = openNewBill(openIndex(RESERVATION));
        View sound = tab(bill, "超声");
        TemplateActivity templates = openTemplates(sound.findViewById(R.id.view_check_target));
        RecyclerView list = templates.findViewById(R.id.listview);
        tapRow(list, "慢性胃病4");
        click(rowWith(list, "慢性胃病4").findViewById(R.id.btn_delete));
        // One of ten deleted leaves 9, and the selection is gone with it, so the submit below is
        // refused.
        assertEquals(9, count(list));
        click(templates, R.id.btn_submit);
        assertEquals("请选择模板", lastToast());
        assertFalse(templates.isFinishing());
    }
}
