/*
 * Drives the medical-record screens against the test hospital server. Each test signs in, adds
 * patients by ID number and has the server close consults under record numbers, then launches
 * home. Record and prescription screens are opened through ChatMsgUtil with a finished consult
 * built here, and the outpatient list through IntentUtil.startFullEmrList. next() picks up each
 * newly started screen, and pause() must come before a second screen is opened from the same
 * activity.
 */
package com.dj.health.records;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.bean.ReservationInfo;
import com.dj.health.constants.Constants;
import com.dj.health.tools.ChatMsgUtil;
import com.dj.health.tools.IntentUtil;
import com.dj.health.ui.activity.EmrInfoActivity;
import com.dj.health.ui.activity.EmrRecordActivity;
import com.dj.health.ui.activity.FullEmrListActivity;
import com.dj.health.ui.activity.HomeActivity;
import com.dj.health.ui.activity.PatientManagerActivity;
import com.dj.health.ui.activity.PrescriptionInfoActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Medical records. The consult's record and prescription open from a finished consult's chat
 * (ChatMsgUtil.clickDetail / clickPerscription, called by the chat screens, which join later); the
 * outpatient records list opens from the chat history's "all records" row (IntentUtil.startFullEmrList),
 * which this flavour never shows. The tests start from those calls.
 */
public class MedicalRecordsTest extends RecordsTestCase {

    /**
     * Only the id ties this consult to a record the server holds; the status is set to
     * Constants.ALREADY_SEE, marking the consult as seen.
     */
    private static ReservationInfo finishedConsult(int id) {
        ReservationInfo consult = new ReservationInfo();
        consult.id = id;
        consult.status = Constants.ALREADY_SEE;
        consult.deptName = "呼吸内科";
        consult.doctorName = "王明";
        consult.clinicDate = "2024-05-12";
        return consult;
    }

    @Test
    public void aFinishedConsultShowsItsRecordAndPrescription() throws Exception {
        signIn();
        addPatient("张伟", ZHANG);
        // Consult 7 is closed under a record number whose server record carries a diagnosis, one
        // exam, one lab test and one drug, all read back below.
        records().closeConsult(7, "MZ20240512001");
        HomeActivity home = launchHome();
        ChatMsgUtil.clickDetail(finishedConsult(7), home);
        EmrInfoActivity emr = next(EmrInfoActivity.class);
        assertEquals("张伟", text(emr, R.id.tv_user_name));
        assertEquals("呼吸内科", text(emr, R.id.tv_dept_name));
        assertTrue(text(emr, R.id.tv_diagnosis).startsWith("急性支气管炎"));
        // Exam and lab lists come back numbered and newline-terminated, so exact equality with one
        // "1、…\n" item proves nothing else was listed.
        assertEquals("1、胸部CT平扫\n", text(emr, R.id.tv_check));
        assertEquals("1、血常规\n", text(emr, R.id.tv_test));
        assertEquals("多饮水，注意休息", text(emr, R.id.tv_remark));

        // Without it the prescription screen, opened right after from the same home activity,
        // would be ignored and next() would find no started activity.
        pause();
        ChatMsgUtil.clickPerscription(finishedConsult(7), home);
        PrescriptionInfoActivity prescription = next(PrescriptionInfoActivity.class);
        assertEquals(View.GONE, prescription.findViewById(R.id.tv_empty).getVisibility());
        assertEquals("1、阿莫西林胶囊 0.5g×24粒\n用法用量：口服 每日三次\n", text(prescription, R.id.tv_drug));
    }

    @Test
    public void aConsultWithoutDrugsHasNoPrescriptionAndAnUnwrittenOneNoRecord() throws Exception {
        signIn();
        addPatient("张伟", ZHANG);
        // This record number has no drugs, so the prescription screen shows its empty view and the
        // drug text reads 暂无.
        records().closeConsult(8, "MZ20231103001");
        HomeActivity home = launchHome();
        ChatMsgUtil.clickPerscription(finishedConsult(8), home);
        PrescriptionInfoActivity prescription = next(PrescriptionInfoActivity.class);
        assertEquals(View.VISIBLE, prescription.findViewById(R.id.tv_empty).getVisibility());
        assertEquals("暂无", text(prescription, R.id.tv_drug));

        pause();
        // Consult 9 was never closed, so no record exists; the screen toasts that the doctor has
        // not written one and leaves its fields blank.
        ChatMsgUtil.clickDetail(finishedConsult(9), home);
        EmrInfoActivity emr = next(EmrInfoActivity.class);
        assertEquals("医生尚未书写病历", lastToast());
        assertEquals("", text(emr, R.id.tv_user_name));
    }

    @Test
    public void outpatientRecordsOfTheChosenPatient() throws Exception {
        signIn();
        addPatient("张伟", ZHANG);
        addPatient("李娜", LI);
        HomeActivity home = launchHome();
        IntentUtil.startFullEmrList(home, null);
        FullEmrListActivity full = next(FullEmrListActivity.class);
        // The pager's first fragment is the outpatient records page; its view is kept so its rows
        // can be searched again after the patient changes.
        List<Fragment> pages = full.getSupportFragmentManager().getFragments();
        View records = pages.get(0).getView();
        pause();
        click(records.findViewById(R.id.btn_choose_patient));
        PatientManagerActivity patients = next(PatientManagerActivity.class);
        tap(patients, "李娜");
        // Lets the records page reload for the chosen patient before its rows are searched.
        TestSupport.idle();
        assertFalse(withText(records, "泌尿外科 赵强").isEmpty());

        tap(full, "泌尿外科 赵强");
        EmrRecordActivity record = next(EmrRecordActivity.class);
        assertEquals("MZ20240301001", text(record, R.id.tv_record_no));
        assertEquals("李娜", text(record, R.id.tv_user_name));
        assertTrue(text(record, R.id.tv_diagnosis).startsWith("尿路感染"));

        // The report tab must follow the same chosen patient, so 尿常规 appears only if the choice
        // carried over.
        click(full, R.id.tab_report);
        assertTrue(shows(full, "尿常规"));
    }
}
