/*
 * Exercises the report screen opened from the home tile. It covers reports grouped by year and
 * day, a test report opening as a downloaded PDF, a check report opening as an image, keyword
 * search over the paged list, and switching patients. The last test calls the server directly
 * through HttpUtil to check paging and ownership. openReports is the shared entry, row() scrolls a
 * RecyclerView until a row shows the text, and scrollToTheOlderPage forces the second page to
 * load. Downloads and picture loads are waited on with TestSupport.waitUntil.
 */
package com.dj.health.records;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.bean.PatientInfo;
import com.dj.health.bean.YearInfo;
import com.dj.health.bean.response.GetCheckReportListRespInfo;
import com.dj.health.tools.PdfUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.login.LoginManager;
import com.dj.health.ui.activity.CheckReportDetailActivity;
import com.dj.health.ui.activity.HomeActivity;
import com.dj.health.ui.activity.MyReportActivity;
import com.dj.health.ui.activity.PatientManagerActivity;
import com.dj.health.ui.activity.ShowImageActivity;
import com.dj.health.ui.activity.ShowPdfActivity;
import com.dj.health.ui.activity.TestReportDetailActivity;
import com.ha.cjy.common.util.MD5Util;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** 查报告: from the index tile "查报告". */
public class ReportsTest extends RecordsTestCase {

    /**
     * Launches a fresh home activity on each call, so every test starts the report screen from the
     * tile.
     */
    private MyReportActivity openReports() throws Exception {
        HomeActivity home = launchHome();
        click(home, R.id.btn_see_report);
        return next(MyReportActivity.class);
    }

    @Test
    public void reportsByDayThenATestReportsPdf() throws Exception {
        signIn();
        addPatient("张伟", ZHANG);
        MyReportActivity reports = openReports();
        // Compared after trimming, so surrounding whitespace in the patient label does not matter.
        assertEquals("张伟", text(reports, R.id.tv_patient).trim());
        // Both the year header and the day group must be shown, proving the reports are grouped by
        // year and then by day.
        assertTrue(shows(reports, "2024"));
        assertTrue(shows(reports, "05-12"));
        tap(reports, "血常规");

        TestReportDetailActivity detail = next(TestReportDetailActivity.class);
        assertEquals("报告格式：PDF文件", text(detail, R.id.tv_file_type));
        pause();
        click(detail, R.id.btn_find_report);
        ShowPdfActivity pdf = next(ShowPdfActivity.class);
        // The screen gets the file's URL under the data_info extra; the local file path below is
        // derived from that same string.
        String url = pdf.getIntent().getStringExtra("data_info");
        assertEquals(server.baseUrl() + "/reports/files/LIS202405120001.pdf", url);
        // The download finishes asynchronously, so the test waits for its success toast before
        // reading the file.
        TestSupport.waitUntil("the download", () -> "下载文件成功".equals(lastToast()));
        // PdfUtil names each downloaded file by the MD5 of its URL, so the path is rebuilt from
        // the URL read above.
        File file = new File(PdfUtil.FILE_PDF_DIR + MD5Util.MD5(url) + ".pdf");
        // ASCII decoding is enough, since only the %PDF header and a plain-text marker are
        // checked.
        String content = new String(Files.readAllBytes(file.toPath()), "US-ASCII");
        assertTrue(content.startsWith("%PDF"));
        assertTrue(content.contains("WBC 6.2"));
    }

    @Test
    public void aCheckReportOpensItsImage() throws Exception {
        signIn();
        addPatient("张伟", ZHANG);
        tap(openReports(), "胸部CT平扫");
        CheckReportDetailActivity detail = next(CheckReportDetailActivity.class);
        assertEquals("报告格式：图片", text(detail, R.id.tv_file_type));
        pause();
        click(detail, R.id.btn_find_report);

        ShowImageActivity image = next(ShowImageActivity.class);
        View page = ((ViewPager) image.findViewById(R.id.viewpager)).getChildAt(0);
        // The page keeps its loading view until the picture arrives; once it is GONE, the image
        // view must hold a drawable.
        TestSupport.waitUntil("the picture", () -> page.findViewById(R.id.layout_loading).getVisibility() == View.GONE);
        assertNotNull(((ImageView) page.findViewById(R.id.imageview)).getDrawable());
    }

    @Test
    public void keywordSearchShowsItsFirstPageAndCancelBringsBackThePagedList() throws Exception {
        signIn();
        addPatient("张伟", ZHANG);
        MyReportActivity reports = openReports();
        RecyclerView list = reports.findViewById(R.id.report_listview);
        // The older page is loaded before searching, so the checks after cancel show the paged
        // list is both kept and reloadable.
        scrollToTheOlderPage(list);
        EditText keyword = reports.findViewById(R.id.et_keyword);
        keyword.setText("肝功能");
        // Fires the keyboard's search action directly; results go to a separate list in which the
        // main list's 血常规 must not show.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.idle();
        assertEquals(View.VISIBLE, reports.findViewById(R.id.search_listview).getVisibility());
        assertFalse(shows(reports, "血常规"));
        tap(reports, "肝功能");
        TestReportDetailActivity detail = next(TestReportDetailActivity.class);
        // The search finds a report from the older page, so it searches more than the loaded rows.
        assertEquals("报告单号：LIS202311030001", text(detail, R.id.tv_report_code));

        click(reports, R.id.btn_cancel);
        assertEquals(View.GONE, reports.findViewById(R.id.search_listview).getVisibility());
        row(list, "血常规");
        // SwipeRefreshLayout keeps its listener in a private field; calling onRefresh on it acts
        // as a pull-down gesture.
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(reports.findViewById(R.id.layout_refresh))).onRefresh();
        TestSupport.idle();
        // After the refresh the list starts again from the first page, and scrolling must load the
        // older page once more.
        row(list, "血常规");
        scrollToTheOlderPage(list);
    }

    /** Scrolls to the end of the report list, which loads its second page with the 2023 腹部彩超. */
    private static void scrollToTheOlderPage(RecyclerView list) throws Exception {
        // Scrolling to the last loaded item asks for more; row() then keeps scrolling until the
        // older report shows.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.idle();
        row(list, "腹部彩超");
    }

    @Test
    public void changingThePatientShowsHisReports() throws Exception {
        signIn();
        addPatient("张伟", ZHANG);
        addPatient("李娜", LI);
        MyReportActivity reports = openReports();
        pause();
        click(reports, R.id.btn_choose_patient);
        // Choosing the second patient returns to the report screen, which must reload with only
        // that patient's reports.
        tap(next(PatientManagerActivity.class), "李娜");
        TestSupport.idle();
        assertEquals("李娜", text(reports, R.id.tv_patient).trim());
        assertTrue(shows(reports, "尿常规"));
        assertFalse(shows(reports, "血常规"));
    }

    @Test
    public void theServerGivesPagesOfAPatientsOwnReportsOnly() throws Exception {
        signIn();
        addPatient("张伟", ZHANG);
        // The direct calls need the patient's server id; the account's first patient is the one
        // just added.
        List<PatientInfo> patients = (List<PatientInfo>) ((ResultInfo) TestSupport.await(
                HttpUtil.getMyPaitientList(LoginManager.getInstance().getAccessToken(), ""))).result;
        String id = String.valueOf(patients.get(0).id);

        GetCheckReportListRespInfo first = (GetCheckReportListRespInfo) ((ResultInfo) TestSupport.await(HttpUtil.getReportList("", id, 1))).result;
        // This patient's reports span two pages, and the first page starts with the newest year.
        assertEquals(2, first.totalPages);
        assertEquals("2024", first.items.get(0).year);
        // The second group on page one has isDisplay set, while the group opening page two
        // continues a year begun earlier and has it cleared.
        assertTrue(first.items.get(1).isDisplay);
        YearInfo goesOn = ((GetCheckReportListRespInfo) ((ResultInfo) TestSupport.await(HttpUtil.getReportList("", id, 2))).result).items.get(0);
        assertEquals("2023", goesOn.year);
        assertFalse(goesOn.isDisplay);
        assertEquals("06-20", goesOn.monthDay.get(0).monthDay);

        // refusal() returns the toast the app shows when the server rejects a request.
        assertEquals("报告不存在", refusal(HttpUtil.getCheckReportDetail("LIS202405120001", id)));
        // This record belongs to the second patient, who was never added to this account.
        assertEquals("病历不存在", refusal(HttpUtil.getEmrRecord("MZ20240301001")));
        // An id that matches none of the user's patients is refused outright.
        assertEquals("就诊人不存在", refusal(HttpUtil.getReportList("", "999", 1)));
    }
}
