/*
 * Drives the address book screens as a user would and checks the server's rules for address
 * records. Helpers open the list from the personal tab, read the list adapter's data, and fill
 * AddAddressActivity, including the region picker dialog. The first test adds two addresses, edits
 * one and deletes both, checking order, fullAddress and tag after each step. The second registers
 * itself on the default EventBus so its subscriber records the address that select mode posts. The
 * third calls HttpUtil directly to see which missing fields are refused and that an edit keeps the
 * record's id.
 */
package com.dj.health.patients;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.AppTestCase;
import com.dj.health.R;
import com.dj.health.TestSupport;
import com.dj.health.bean.AddressInfo;
import com.dj.health.constants.Event;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.ui.activity.AddAddressActivity;
import com.dj.health.ui.activity.AddressManageActivity;
import com.dj.health.ui.activity.HomeActivity;
import com.dj.health.views.dialog.ConfirmBackDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** 我的地址: the list from the personal tab, adding, editing and deleting, and choosing one. */
public class AddressTest extends AppTestCase {

    /**
     * The 我的地址 entry is found by its view tag under layout_content_info; pause comes between the
     * tab switch and the tap so IntentUtil lets the jump through.
     */
    private AddressManageActivity openAddresses(HomeActivity home) throws Exception {
        click(home, R.id.tab_personal_center);
        PatientManagerTest.pause();
        click(home.findViewById(R.id.layout_content_info).findViewWithTag(10));
        return next(AddressManageActivity.class);
    }

    @SuppressWarnings("unchecked")
    private static List<AddressInfo> rows(AddressManageActivity screen) {
        // Reads the adapter's backing list rather than row views, so assertions see every row
        // whether or not it is laid out; the cast is unchecked, hence the suppression.
        return ((BaseQuickAdapter<AddressInfo, ?>) ((RecyclerView) screen.findViewById(R.id.recyclerview)).getAdapter()).getData();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Picks province, city and district in the region picker and confirms. */
    private static void pickRegion(AddAddressActivity add, String... names) throws Exception {
        click(add, R.id.tv_area);
        Dialog picker = shownDialog();
        assertNotNull(picker);
        // The dialog's decor view is the search root, because the picker's lists and its 确定 button
        // live in the dialog window, not in the activity.
        View root = picker.getWindow().getDecorView();
        // Names go in picker order, province then city then district; choose waits until a shown
        // list holds each name, which gives the next level time to fill after the previous tap.
        for (String name : names) {
            PatientManagerTest.choose(root, name);
        }
        click(withText(root, "确定"));
    }

    /**
     * Depth-first, parent before children and left to right, returning the first TextView whose
     * text matches exactly, or null; a Button is a TextView, so 确定 is found this way.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * tag is the view id of the label to tap, such as tv_home or tv_company, and isDefault taps
     * btn_switch once. The final idle lets the list's refresh land before the caller reads rows.
     */
    private void addAddress(AddressManageActivity list, String name, String detail, int tag, boolean isDefault, String... region) throws Exception {
        PatientManagerTest.pause();
        click(list, R.id.btn_add);
        AddAddressActivity add = next(AddAddressActivity.class);
        assertEquals("新增地址", text(add, R.id.tv_title));
        type(add, R.id.et_name, name);
        type(add, R.id.et_phone, "13900000002");
        pickRegion(add, region);
        type(add, R.id.et_detail, detail);
        click(add, tag);
        if (isDefault) {
            click(add, R.id.btn_switch);
        }
        click(add, R.id.btn_save);
        assertEquals("保存成功", lastToast());
        assertTrue(add.isFinishing());
        TestSupport.idle();
    }

    @Test
    public void addEditAndDeleteAddresses() throws Exception {
        signIn();
        AddressManageActivity list = openAddresses(launchHome());
        assertEquals("我的地址", text(list, R.id.tv_title));
        // A freshly signed-in account starts with no addresses.
        assertTrue(rows(list).isEmpty());

        addAddress(list, "李四", "中山路1号", R.id.tv_home, false, "江苏省", "南京市", "玄武区");
        addAddress(list, "王五", "科技园2号", R.id.tv_company, true, "广东省", "深圳市", "南山区");
        assertEquals(2, rows(list).size());
        // The address saved as default sits at index 0 although it was added second; fullAddress
        // joins the parts with no separators, 广东省+深圳市+南山区+科技园2号.
        assertEquals("王五", rows(list).get(0).name);
        assertEquals("广东省深圳市南山区科技园2号", rows(list).get(0).fullAddress);
        assertEquals("公司", rows(list).get(0).tag);
        assertFalse(rows(list).get(1).isDefault);

        PatientManagerTest.pause();
        // Row 1 is the first address added, since the default one moved to the top.
        click(PatientManagerTest.row(list, 1).findViewById(R.id.btn_edit));
        AddAddressActivity edit = next(AddAddressActivity.class);
        assertEquals("编辑地址", text(edit, R.id.tv_title));
        assertEquals("李四", text(edit, R.id.et_name));
        // Edit mode prefills the form, with tv_area showing the three region names joined.
        assertEquals("江苏省南京市玄武区", text(edit, R.id.tv_area));
        type(edit, R.id.et_detail, "中山路8号");
        // Only the detail changes, so the save must keep the region and the 家 tag chosen when the
        // address was added.
        click(edit, R.id.btn_save);
        assertEquals("修改成功", lastToast());
        TestSupport.idle();
        // The edit replaces the row rather than adding one: the count stays at 2.
        assertEquals(2, rows(list).size());
        assertEquals("江苏省南京市玄武区中山路8号", rows(list).get(1).fullAddress);
        assertEquals("家", rows(list).get(1).tag);

        // Deleting needs a confirm in ConfirmBackDialog; row 0 is the default address, and the
        // other address moves up to row 0.
        click(PatientManagerTest.row(list, 0).findViewById(R.id.btn_del));
        click(shown(ConfirmBackDialog.class).findViewById(R.id.btn_ok));
        assertEquals("删除地址成功", lastToast());
        assertEquals(1, rows(list).size());
        assertEquals("李四", rows(list).get(0).name);

        click(PatientManagerTest.row(list, 0).findViewById(R.id.btn_del));
        click(shown(ConfirmBackDialog.class).findViewById(R.id.btn_ok));
        assertTrue(rows(list).isEmpty());
    }

    /**
     * Set by the subscriber below and read only by the select-mode test.
     */
    private AddressInfo selected;

    /**
     * Receives events only between register and unregister in selectModeReturnsTheTappedAddress.
     */
    @Subscribe
    public void onSelectAddressEvent(Event.SelectAddressEvent event) {
        selected = event.addressInfo;
    }

    @Test
    public void selectModeReturnsTheTappedAddress() throws Exception {
        signIn();
        // Both addresses are saved through HttpUtil before the home screen opens, so the list
        // shows them when it first loads.
        TestSupport.await(HttpUtil.saveAddress(address("李四", "西湖区", "西湖路1号")));
        TestSupport.await(HttpUtil.saveAddress(address("王五", "上城区", "河坊街2号")));
        HomeActivity home = launchHome();

        // the intent that ConfirmFastPayPresenter.clickAddress builds when there are addresses
        EventBus.getDefault().register(this);
        PatientManagerTest.pause();
        // Uses the same call and argument as the caller named above, which opens the list for
        // choosing rather than managing.
        IntentUtil.startMyAddress(home, 1);
        AddressManageActivity choose = next(AddressManageActivity.class);
        // Tapping a row in this mode finishes the screen and posts SelectAddressEvent; row 1 holds
        // the second address saved.
        click(PatientManagerTest.row(choose, 1));
        assertTrue(choose.isFinishing());
        assertEquals("王五", selected.name);
        assertEquals("浙江省杭州市上城区河坊街2号", selected.getFullAddress());
        EventBus.getDefault().unregister(this);
    }

    /**
     * An unsaved address in 浙江省杭州市 with a fixed phone; county and detail vary so a test can leave
     * either out.
     */
    private static AddressInfo address(String name, String county, String detail) {
        AddressInfo info = new AddressInfo();
        info.name = name;
        info.phone = "13900000002";
        info.province = "浙江省";
        info.city = "杭州市";
        info.county = county;
        info.address = detail;
        return info;
    }

    @Test
    public void theServerWantsEveryFieldTheScreenDoesAndEditsTheSameRecord() throws Exception {
        signIn();
        // Each refusal is read as the toast the app shows: a null county, a detail of only a space
        // and an empty name each get their own message.
        assertEquals("请选择地址", PatientManagerTest.refused(HttpUtil.saveAddress(address("李四", null, "西湖路1号"))));
        assertEquals("请输入详细地址", PatientManagerTest.refused(HttpUtil.saveAddress(address("李四", "西湖区", " "))));
        assertEquals("请输入收货人姓名", PatientManagerTest.refused(HttpUtil.saveAddress(address("", "西湖区", "西湖路1号"))));

        // saveAddress answers with the new record's id as a String.
        String id = (String) ((ResultInfo) TestSupport.await(HttpUtil.saveAddress(address("李四", "西湖区", "西湖路1号")))).result;
        AddressInfo changed = address("李四", "上城区", "河坊街2号");
        changed.isDefault = true;
        TestSupport.await(HttpUtil.editAddress(id, changed));
        assertEquals("地址不存在", PatientManagerTest.refused(HttpUtil.editAddress("999", changed)));
        List<AddressInfo> list = (List<AddressInfo>) ((ResultInfo) TestSupport.await(HttpUtil.getAddressList())).result;
        assertEquals(1, list.size());
        // One record whose id equals the saved one proves the edit changed it in place; the id is
        // compared through String.valueOf.
        assertEquals(id, String.valueOf(list.get(0).id));
        assertEquals("浙江省杭州市上城区河坊街2号", list.get(0).fullAddress);
        assertTrue(list.get(0).isDefault);

        // Edits are checked like saves: without a phone the edit is refused.
        assertEquals("请输入手机号码", PatientManagerTest.refused(HttpUtil.editAddress(id, withoutPhone(changed))));
    }

    /**
     * Changes and returns the same object, so changed loses its phone too.
     */
    private static AddressInfo withoutPhone(AddressInfo info) {
        info.phone = null;
        return info;
    }
}
