/*
 * Shows one update dialog at a time for an UpdateVersionResultInfo, with a title, the update notes
 * as a list, and cancel and update buttons. showDialog replaces any showing instance. BaseDialog's
 * onCreate then calls initView, which fills the views from info, and initListener. Tapping update
 * creates an ApkDownloadInfo whose UpdateDownloadCallBack passes progress, completion and failure
 * back to this dialog. On completion the file is kept in apkFile and the install screen opens, and
 * a later tap installs again instead of downloading.
 */
package com.ha.cjy.common.ui.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ha.cjy.common.R;
import com.ha.cjy.common.ui.base.BaseDialog;
import com.ha.cjy.common.ui.update.download.ApkDownloadInfo;
import com.ha.cjy.common.ui.update.download.DownloadModel;
import com.ha.cjy.common.util.ToastUtil;
import com.ha.cjy.common.util.download.BaseDownloadWorker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 版本更新框：显示新版本的更新内容，"立即更新"下载安装包并在下载完成后打开安装；
 * 强制更新（updateType为UPDATE_TYPE_FORCE）时没有取消按钮，也不能用返回键关闭
 */
public class UpdateView extends BaseDialog implements View.OnClickListener {
    /** 强制更新 */
    public static final int UPDATE_TYPE_FORCE = 1;

    /**
     * The last dialog from showDialog, cleared in onDetachedFromWindow when that dialog leaves its
     * window.
     */
    private static UpdateView dialog;

    private UpdateVersionResultInfo info;
    private TextView tvTitle;
    private RecyclerView contentListView;
    private TextView tvProgress;
    private TextView btnCancel;
    private TextView btnUpdate;
    private ApkDownloadInfo downloadInfo;
    /** 下载完成的安装包 */
    private File apkFile;

    public UpdateView(Context context, UpdateVersionResultInfo info) {
        super(context, R.style.common_style_update_dialog);
        this.info = info;
    }

    public static UpdateView showDialog(Context context, UpdateVersionResultInfo info) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new UpdateView(context, info);
        boolean isForce = info.updateType == UPDATE_TYPE_FORCE;
        // For a force update, the back key does nothing. Outside touches are ignored for both
        // kinds of update.
        dialog.setCancelable(!isForce);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the field only while it still points at this dialog, so a replaced dialog that
        // detaches late leaves the new one in place.
        if (dialog == this) {
            dialog = null;
        }
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.common_dialog_update_version);
        tvTitle = findViewById(R.id.tv_update_title);
        contentListView = findViewById(R.id.rv_update_content);
        tvProgress = findViewById(R.id.tv_update_progress);
        btnCancel = findViewById(R.id.btn_update_cancel);
        btnUpdate = findViewById(R.id.btn_update_now);

        if (!TextUtils.isEmpty(info.updateTitle)) {
            tvTitle.setText(info.updateTitle);
        } else {
            // With no title, the string resource is formatted with the version name, using an
            // empty string when the name is null.
            tvTitle.setText(getContext().getString(R.string.common_txt_update_title, info.versionName == null ? "" : info.versionName));
        }
        contentListView.setLayoutManager(new LinearLayoutManager(getContext()));
        contentListView.setAdapter(new UpdateVersionContentAdapter(getContext(), getContentList(info.updateContent)));
        btnCancel.setVisibility(info.updateType == UPDATE_TYPE_FORCE ? View.GONE : View.VISIBLE);
        tvProgress.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        super.initListener();
        btnCancel.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
    }

    /**
     * 更新内容按行拆成列表，去掉空行
     */
    private static List<String> getContentList(String content) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return list;
        }
        // Splits on \n or \r\n, trims each line and drops lines that are only whitespace. Example:
        // "Fix A\r\n\r\n  Add B " gives ["Fix A", "Add B"].
        for (String line : content.split("\\r?\\n")) {
            if (line.trim().length() > 0) {
                list.add(line.trim());
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_update_cancel) {
            if (downloadInfo != null) {
                DownloadModel.cancelDownloadTask(getContext(), downloadInfo);
            }
            dismiss();
        } else if (id == R.id.btn_update_now) {
            // apkFile is set only after a finished download, so from then on the button installs
            // from that file instead of downloading again.
            if (apkFile != null) {
                installApk(apkFile);
            } else {
                startDownload();
            }
        }
    }

    private void startDownload() {
        // Uses the app-specific external Downloads directory, or the internal files directory when
        // getExternalFilesDir returns null.
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getContext().getFilesDir();
        }
        // The name is "update_" plus versionCode, and the suffix "apk" is passed explicitly.
        // Version code 12 is therefore saved as saveDir/update_12.apk.
        String saveName = "update_" + info.versionCode;
        downloadInfo = DownloadModel.createFileDownload(info.updateUrl, info.appName, info.updateTitle, info.updateIco,
                dir.getAbsolutePath(), saveName, "apk", null, new UpdateDownloadCallBack(this));
        // Disabled during the download so repeated taps cannot start more. DownloadModel also
        // ignores a second request for the same URL.
        btnUpdate.setEnabled(false);
        tvProgress.setVisibility(View.VISIBLE);
        // The progress string is formatted with an integer percent, starting at 0.
        tvProgress.setText(getContext().getString(R.string.common_txt_update_downloading, 0));
        DownloadModel.downFile(getContext(), downloadInfo);
    }

    private void onProgress(int progress) {
        tvProgress.setText(getContext().getString(R.string.common_txt_update_downloading, progress));
    }

    private void onCompleted(String filePath) {
        apkFile = new File(filePath);
        btnUpdate.setEnabled(true);
        btnUpdate.setText(R.string.common_txt_update_install);
        // Shows 100 whatever the last progress report was.
        tvProgress.setText(getContext().getString(R.string.common_txt_update_downloading, 100));
        installApk(apkFile);
    }

    private void onFailed() {
        btnUpdate.setEnabled(true);
        // Hides the progress and re-enables the button, so the next tap calls startDownload again
        // with a new ApkDownloadInfo.
        tvProgress.setVisibility(View.GONE);
        ToastUtil.showToast(getContext(), getContext().getString(R.string.common_txt_update_download_failed));
    }

    /**
     * 打开系统安装界面。Android 7.0起通过FileProvider（authority为包名+".fileprovider"）提供文件
     */
    private void installApk(File file) {
        Context context = getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows the install screen to start from the dialog's context, which need not be
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority must match a FileProvider whose paths cover the download
                // directory. Otherwise getUriForFile throws, and the catch shows the
                // install-failed toast.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                // The read grant lets the installer open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                // Below Android 7.0 a plain file URI is passed.
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(context, context.getString(R.string.common_txt_update_install_failed));
        }
    }

    /**
     * 把下载结果转给更新框（从Parcel恢复的实例没有更新框，不做什么）
     */
    private static class UpdateDownloadCallBack implements BaseDownloadWorker.DownloadCallBack {
        /**
         * Null for an instance rebuilt by CREATOR, which is why every forwarding call is guarded.
         */
        private UpdateView view;

        UpdateDownloadCallBack(UpdateView view) {
            this.view = view;
        }

        @Override
        public void onDownloadStart(String downloadUrl, long currentTotalSize) {
        }

        @Override
        public void onDownloadWorking(String downloadUrl, long currentTotalSize, long currentDownloadSize, int currentProgress) {
            if (view != null) {
                view.onProgress(currentProgress);
            }
        }

        @Override
        public void onDownloadCompleted(String downloadUrl, String filePath, long fileSize) {
            if (view != null) {
                view.onCompleted(filePath);
            }
        }

        @Override
        public void onDownloadWait(String downloadUrl) {
        }

        @Override
        public void onDownloadPausing(String downloadUrl) {
        }

        @Override
        public void onDownloadPaused(String downloadUrl) {
        }

        @Override
        public void onDownloadCanceling(String downloadUrl) {
        }

        @Override
        public void onDownloadCanceled(String downloadUrl) {
        }

        @Override
        public void onDownloadFailed(String downloadUrl) {
            if (view != null) {
                view.onFailed();
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        /**
         * writeToParcel writes nothing, so an instance read back from a parcel has no dialog and
         * all its callbacks do nothing.
         */
        public static final Parcelable.Creator<UpdateDownloadCallBack> CREATOR = new Parcelable.Creator<UpdateDownloadCallBack>() {
            @Override
            public UpdateDownloadCallBack createFromParcel(Parcel source) {
                return new UpdateDownloadCallBack(null);
            }

            @Override
            public UpdateDownloadCallBack[] newArray(int size) {
                return new UpdateDownloadCallBack[size];
            }
        };
    }
}
