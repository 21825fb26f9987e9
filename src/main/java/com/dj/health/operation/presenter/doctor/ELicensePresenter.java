/*
 * Presenter for the electronic license form. It loads the doctor's profile, offers sex choices in
 * a bottom list dialog and a photo picker behind a storage permission, then submits one shared
 * GetElicenseRequestInfo and closes the activity. It also fetches a QR code image and sends a
 * scanned QR string off for parsing. photoImageUrl first holds the profile avatar URL. A picked
 * photo replaces it with the local path and then with the compressed file path, whose base64 fills
 * faceData. Photo results arrive only while the presenter is registered through subscribe().
 */
package com.dj.health.operation.presenter.doctor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.bean.DoctorEditInfo;
import com.dj.health.bean.ELicenseInfo;
import com.dj.health.bean.request.GetElicenseRequestInfo;
import com.dj.health.bean.response.GetELicenseQrcodeRespInfo;
import com.dj.health.constants.Event;
import com.dj.health.operation.inf.doctor.IElicenseContract;
import com.dj.health.tools.PermissionManager;
import com.dj.health.tools.http.HttpUtil;
import com.dj.health.tools.http.ResultInfo;
import com.dj.health.tools.takephoto.TakephotoUtil;
import com.dj.health.utils.CLog;
import com.dj.health.utils.ImageUtils;
import com.dj.health.utils.ToastUtil;
import com.dj.health.utils.Util;
import com.ha.cjy.common.ui.dialog.LoadingDialog;
import com.ha.cjy.common.util.GlideUtil;
import com.ha.cjy.common.util.ListUtil;
import com.ha.cjy.common.util.ScreenUtil;
import com.ha.cjy.common.util.permission.PermissionCallback;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ELicensePresenter implements IElicenseContract.IPresenter {
    private IElicenseContract.IView mView;
    private Context mContext;
    /**
     * Shared request object, created in init() and filled by the view through getRequestInfo() and
     * by the photo callbacks.
     */
    private GetElicenseRequestInfo requestInfo;
    private DoctorEditInfo doctorInfo;
    private GetELicenseQrcodeRespInfo qrcodeRespInfo;
    /**
     * Either the avatar URL from the profile or a local file path after a pick; while it is empty,
     * applyElicense refuses to submit.
     */
    private String photoImageUrl;
    /**
     * Bitmap supplied by the view through setBitmap; used only when photoImageUrl is a remote URL.
     */
    private Bitmap photoBitmap;

    public ELicensePresenter(IElicenseContract.IView view, Context context) {
        this.mView = view;
        this.mContext = context;

        init();
    }

    private void init() {
        requestInfo = new GetElicenseRequestInfo();
    }

    @Override
    public void subscribe() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getDoctorInfo() {
        try {
            // The subscriber dismisses this dialog in onNext or onError; the catch block dismisses
            // it if subscribing itself throws.
            LoadingDialog.showDialog(mContext);
            HttpUtil.getDoctorInfo().subscribe(new GetDoctorInfoSubcriber());
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        photoBitmap = bitmap;
    }

    @Override
    public void selectSex() {
        String[] items = {"男", "女"};
        showDialog("sex", items);
    }

    /**
     * type decides what a selection does; only "sex" forwards the chosen item to the view, and any
     * other type just dismisses. The dialog opens at the bottom, at full screen width.
     */
    private void showDialog(final String type, String[] items) {
        ListHolder listHolder = new ListHolder();
        ArrayAdapter arrayAdapter = new ArrayAdapter(mContext,
                R.layout.item_list_dialog, R.id.tv_item_name, items);
        DialogPlus mDialogPlus = DialogPlus.newDialog(mContext)
                .setContentHolder(listHolder)
                .setAdapter(arrayAdapter)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        if ("sex".equals(type)) {
                            String content = (String) item;
                            mView.setSex(content);
                        }
                        dialog.dismiss();
                    }
                })
                .setContentWidth(1 * ScreenUtil.getScreenWidth(mContext))
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .create();

        mDialogPlus.show();
        ListView listView = (ListView) listHolder.getInflatedView();
        ListUtil.setListViewHeight(listView, 6);
    }

    @Override
    public void applyElicense() {
        try {
            if (TextUtils.isEmpty(photoImageUrl)) {
                ToastUtil.showToast(mContext, "请选择头像");
                return;
            }
            if (photoImageUrl.startsWith("http") || photoImageUrl.startsWith("https")) {
                if (photoBitmap != null) {
                    requestInfo.faceData = ImageUtils.bitmapToBase64(photoBitmap);
                }
            }

            LoadingDialog.showDialog(mContext);
            // On success, the dialog is dismissed, EditDoctorInfoEvent is posted with the
            // "zhizhao_tag" tag, and the context is finished as an Activity. onError only prints
            // the exception.
            HttpUtil.getElicense(requestInfo).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    EventBus.getDefault().post(new Event.EditDoctorInfoEvent("zhizhao_tag"));
                    ((Activity) mContext).finish();
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }

    }


    @Override
    public GetElicenseRequestInfo getRequestInfo() {
        if (requestInfo == null) {
            requestInfo = new GetElicenseRequestInfo();
        }
        return requestInfo;
    }


    @Override
    public void selectPhoto() {
        takePhoto();
    }

    /**
     * Asks for storage permission before opening the image picker; picked paths are handled by
     * onTakePhotoResultEvent.
     */
    public void takePhoto() {
        PermissionManager.requestStorage((Activity) mContext, new PermissionCallback() {
            @Override
            public void grantPermission(@NonNull String[] permissions) {
                TakephotoUtil.openImage(mContext, 1);
            }

            @Override
            public void denyPermission(@NonNull String[] permissions) {
                // Both denial callbacks show the same toast, through the application context.
                ToastUtil.showToast(DJHealthApplication.getInstance(), "选择图片需要开启存储权限");
            }

            @Override
            public void denyNotRemindPermission(@NonNull String[] permissions) {
                ToastUtil.showToast(DJHealthApplication.getInstance(), "选择图片需要开启存储权限");
            }

            @Override
            public void isFinish(boolean b) {

            }

        });
    }


    @Override
    public void getElicenseQrcode(String content) {
        try {
            HttpUtil.getElicenseQrcode(content).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    ResultInfo resultInfo = (ResultInfo) o;
                    qrcodeRespInfo = (GetELicenseQrcodeRespInfo) resultInfo.result;
                    Bitmap bitmap = ImageUtils.stringToBitmap(qrcodeRespInfo.img);
                    if (bitmap != null) {
                        mView.getPhotoImageView().setImageBitmap(bitmap);
                    } else {
                        CLog.e("getElicenseQrcode", "base64图片流转成的Bitmap为空");
                    }
                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void analysisQrcode(String qrcode) {
        try {
            LoadingDialog.showDialog(mContext);
            HttpUtil.analysisElicenseQrcode(qrcode).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(Object o) {
                    LoadingDialog.dismissDialog();
                    ResultInfo resultInfo = (ResultInfo) o;
                    ELicenseInfo elicenseInfo = (ELicenseInfo) resultInfo.result;
                    mView.setElicenseInfo(elicenseInfo);

                }
            });
        } catch (Exception e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }
    }


    class GetDoctorInfoSubcriber extends Subscriber {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            LoadingDialog.dismissDialog();
            e.printStackTrace();
        }

        /**
         * A null ResultInfo is ignored silently, while a null result shows a no-data toast; both
         * paths dismiss the loading dialog first.
         */
        @Override
        public void onNext(Object o) {
            LoadingDialog.dismissDialog();
            ResultInfo resultInfo = (ResultInfo) o;
            if (resultInfo != null) {
                DoctorEditInfo info = (DoctorEditInfo) resultInfo.result;
                if (info != null) {
                    doctorInfo = info;
                    setDoctorInfo();
                } else {
                    ToastUtil.showToast(mContext, "暂无数据");
                }
            }
        }
    }

    /**
     * Storing the avatar URL lets applyElicense go ahead without a new photo, using the bitmap
     * path for remote URLs.
     */
    private void setDoctorInfo() {
        mView.setDoctorText(doctorInfo);
        photoImageUrl = doctorInfo.avatarUrl;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakePhotoResultEvent(Event.TakePhotoResultEvent event) {
        // Only the first picked path is used. It is shown at once with Glide and then compressed
        // by Luban; ignoreBy(100) sets Luban's size threshold, below which an image is left
        // uncompressed.
        if (event != null && event != null) {
            List<String> paths = event.paths;
            if (!Util.isCollectionEmpty(paths)) {
                String localPath = paths.get(0);
                CLog.e("photo_local_url", localPath);
                photoImageUrl = localPath;
                GlideUtil.glide(mContext, mView.getPhotoImageView(), photoImageUrl);
                Luban.with(mContext)
                        .ignoreBy(100)
                        .load(photoImageUrl)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                // Compression finishes asynchronously. Until onSuccess runs,
                                // faceData keeps its earlier value, and after it both the path and
                                // faceData point to the compressed file.
                                photoImageUrl = file.getAbsolutePath();
                                getRequestInfo().faceData = ImageUtils.bitmapToBase64(photoImageUrl);
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }
                        })
                        .launch();
            }
        }
    }


}
