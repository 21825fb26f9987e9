/*
 * Drives both the address list screen and the add/edit address form through the view's adapter,
 * its form fields and HttpUtil calls. On the list, tapping a row either returns that address to
 * the caller or opens it for editing, depending on from. A delete tap stores the row, shows a
 * confirm dialog, and deletes only when a ConfirmBackEvent arrives. On the form, clickSave merges
 * the view's fields into addressInfo, validates them, then creates or edits on the server, posts
 * events and closes the Activity. Events reach this presenter only between subscribe() and
 * unsubscribe().
 */
package com.dj.health.operation.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dj.health.R;
import com.dj.health.bean.AddressInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.IAddAddressContract;
import com.dj.health.tools.AddressUtil;
import com.dj.health.tools.IntentUtil;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.utils.StringUtil;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.dj.health.views.dialog.ConfirmBackDialog;
import com.ha.cjy.common.ui.dialog.LoadingDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * 收货地址
 */
public class AddressPresenter implements IAddAddressContract.IPresenter{

    private IAddAddressContract.IView mView;
    private Context mContext;
    /**
     * Mode set through setFrom: 1 means a row tap or a save hands the address back as a
     * SelectAddressEvent, and 0 means a row tap opens the address for editing. It stays 0 until
     * setFrom is called.
     */
    private int from;
    /**
     * Chooses between editAddress and saveAddress in clickSave.
     */
    private boolean isEdit;
    /**
     * Address being built on the form. It is created lazily by createAddress, gets province, city
     * and county from clickSelectArea and tag from clickTag, and gets its contact fields from the
     * view in clickSave.
     */
    private AddressInfo addressInfo;
    /**
     * Holds the row whose delete button was tapped until the confirmation event comes back.
     */
    private AddressInfo deleteAddress;

    public AddressPresenter(Context context, IAddAddressContract.IView view) {
        mContext = context;
        mView = view;
        initData();
    }

    private void initData() {
        // With a null adapter no row click handling is wired, and only the form methods do
        // anything.
        if (mView.getAdapter()!=null){
            mView.getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    AddressInfo addressInfo = (AddressInfo) adapter.getItem(position);
                    // Any other from value makes a row tap do nothing.
                    if (from==1){
                        EventBus.getDefault().post(new Event.SelectAddressEvent(addressInfo));
                        finish();
                    }else if (from==0){
                        IntentUtil.startAddAddress(mContext,0,true,addressInfo);
                    }
                }
            });
            mView.getAdapter().setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    AddressInfo info = (AddressInfo) adapter.getItem(position);
                    if (view.getId()== R.id.btn_edit){
                        IntentUtil.startAddAddress(mContext,0,true,info);
                    }else if (view.getId()==R.id.btn_del){
                        // Kept in a field because the user's answer arrives later through
                        // onConfirmDeleteEvent, not as a return value.
                        deleteAddress = info;
                        clickDelete();
                    }
                }
            });
        }
    }

    /**
     * Reacts to any ConfirmBackEvent with isBack set while this presenter is registered.
     * deleteAddress() returns early if no row was chosen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfirmDeleteEvent(Event.ConfirmBackEvent event){
        if (event!=null&&event.isBack){
            deleteAddress();
        }
    }

    /**
     * Posted after each successful save, edit or delete, so the list reloads from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAddressListEvent(Event.UpdateAddressListEvent event){
        if (event!=null){
            requestAddressList();
        }
    }

    @Override
    public void subscribe() {
        // Must be called before the @Subscribe methods can receive the confirm and refresh events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    public void requestAddress() {

    }

    @Override
    public void bindData(boolean isEdit, AddressInfo info) {
        this.isEdit = isEdit;
        if (info!=null){
            // Area is the plain joined text, for example province "A", city "B" and county "C"
            // give "ABC".
            info.area = info.province+info.city+info.county;
            this.addressInfo = info;
        }
        // The form is filled only in edit mode. In add mode the info is still kept as the target
        // of later changes.
        if (this.isEdit){
            mView.setAddressInfo(info);
        }
    }

    @Override
    public void clickSave() {
        try{
            // The view's values are read first. createAddress keeps any object that area selection
            // or tag already set, so province, city, county, tag and id survive the copy below.
            AddressInfo info = mView.getAddress();
            createAddress();
            addressInfo.name = info.name;
            addressInfo.phone = info.phone;
            addressInfo.area = info.area;
            addressInfo.address = info.address;
            addressInfo.fullAddress = info.fullAddress;
            addressInfo.isDefault = info.isDefault;
            // checkData shows a toast for the first missing field and stops the save.
            if (checkData(addressInfo)){
                if (isEdit){
                    editAddress();
                }else {
                    saveAddress();
                }
            }
        }catch (Exception e){
            // Dismisses a dialog that saveAddress or editAddress may already have shown.
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    private void saveAddress(){
        try{
            LoadingDialog.showDialog(mContext);
            HttpUtil.saveAddress(addressInfo).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LoadingDialog.dismissDialog();
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    ToastUtil.showToast(mContext,"保存成功");
                    // From the list the new address triggers a reload, and in selection mode it is
                    // passed straight back as the chosen address.
                    if (from==0){
                        EventBus.getDefault().post(new Event.UpdateAddressListEvent());
                    }else if (from==1){
                        EventBus.getDefault().post(new Event.SelectAddressEvent(addressInfo));
                    }
                    finish();
                }
            });
        }catch (Exception e){
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    private void editAddress(){
        try{
            LoadingDialog.showDialog(mContext);
            // The server identifies the address by its id sent as a string.
            HttpUtil.editAddress(String.valueOf(addressInfo.id), addressInfo).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LoadingDialog.dismissDialog();
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    ToastUtil.showToast(mContext,"修改成功");
                    // After an edit the list refresh is posted whatever the from value is.
                    EventBus.getDefault().post(new Event.UpdateAddressListEvent());
                    finish();
                }
            });
        }catch (Exception e){
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    private void deleteAddress(){
        try{
            if (deleteAddress==null){
                return;
            }
            LoadingDialog.showDialog(mContext);
            HttpUtil.deleteAddress(String.valueOf(deleteAddress.id)).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    LoadingDialog.dismissDialog();
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    ToastUtil.showToast(mContext,"删除地址成功");
                    // The screen stays open after a delete. The posted event makes this
                    // presenter's own onUpdateAddressListEvent reload the list.
                    EventBus.getDefault().post(new Event.UpdateAddressListEvent());
                }
            });
        }catch (Exception e){
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    private void finish(){
        // Only an Activity context can be closed, and with any other context the screen stays.
        if (mContext!=null&&mContext instanceof Activity){
            ((Activity)mContext).finish();
        }
    }

    @Override
    public void clickSelectArea() {
        if (addressInfo==null){
            addressInfo = new AddressInfo();
        }

        // Presets province and city before opening the picker, which receives addressInfo.
        if (Util.isJyfy(mContext)){
            addressInfo.province = "山东省";
            addressInfo.city = "济宁市";
        }else if (Util.isCzyy(mContext)){
            addressInfo.province = "江苏省";
            addressInfo.city = "常州市";
        }

        AddressUtil.selectAddress(mContext, addressInfo, new AddressUtil.SelectAddressCallback() {
            @Override
            public void onSelectAddress(String province, String city, String county) {
                // The picker's three parts are joined for display, the same way bindData builds
                // area.
                String area = province+city+county;
                createAddress();
                addressInfo.province = province;
                addressInfo.city = city;
                addressInfo.county = county;
                // Only the view's area text is set here, and clickSave later reads area back from
                // the view.
                mView.setArea(area);
            }
        });
    }

    private void createAddress(){
        if (addressInfo==null){
            addressInfo = new AddressInfo();
        }
    }

    @Override
    public void requestAddressList() {
        try {
            // The pull-to-refresh spinner is shown only if the view has a refresh layout.
            starRefresh();
            HttpUtil.getAddressList().subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    stopRefresh();
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    stopRefresh();
                    // Also closes any loading dialog that is still open, such as one from a
                    // delete.
                    LoadingDialog.dismissDialog();
                    ResultInfo info = (ResultInfo) o;
                    if (info!=null){
                        List<AddressInfo> data = (List<AddressInfo>) info.result;
                        // An empty result empties the list, as after deleting the last address. A
                        // null result leaves the current list as it is.
                        if (data != null){
                            mView.getAdapter().setNewData(data);
                        }
                    }
                }
            });
        } catch (Exception e) {
            stopRefresh();
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    private void starRefresh(){
        if (mView.getRefreshLayout()!=null){
            mView.getRefreshLayout().setRefreshing(true);
        }
    }

    private void stopRefresh(){
        if (mView.getRefreshLayout()!=null){
            mView.getRefreshLayout().setRefreshing(false);
        }
    }

    @Override
    public void clickDelete() {
        // The answer comes back as a ConfirmBackEvent handled by onConfirmDeleteEvent.
        ConfirmBackDialog.showDialog(mContext).bindData(mContext.getString(R.string.txt_delete_address_info));
    }

    @Override
    public void clickTag(String tag) {
        createAddress();
        // The tag is stored directly on addressInfo, because clickSave does not copy a tag from
        // the view.
        addressInfo.tag = tag;
    }

    /**
     * Fields are checked in order: name, phone, area, detailed address. fullAddress and isDefault
     * are not checked.
     */
    private boolean checkData(AddressInfo info){
        if (info==null){
            return false;
        }
        if (StringUtil.isEmpty(info.name)){
            ToastUtil.showToast(mContext,"请输入收货人姓名");
            return false;
        }
        if (StringUtil.isEmpty(info.phone)){
            ToastUtil.showToast(mContext,"请输入手机号码");
            return false;
        }
        if (StringUtil.isEmpty(info.area)){
            ToastUtil.showToast(mContext,"请选择地址");
            return false;
        }
        if (StringUtil.isEmpty(info.address)){
            ToastUtil.showToast(mContext,"请输入详细地址");
            return false;
        }
        return true;
    }
}
