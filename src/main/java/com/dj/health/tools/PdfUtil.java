/*
 * Shows a PDF from a URL in a ViewPager through PdfRenderer, first downloading it into a pdf
 * folder under a package-named directory on external storage. The file is named by the MD5 of the
 * URL, so a URL fetched once is opened from disk the next time. Download progress travels from
 * PdfDownloadCallback as a local broadcast, then the receiver reposts it as a DownloadFileEvent,
 * and onDownloadCallback handles it on the main thread. The constructor registers both listeners,
 * and onDestory must be called to close the renderer, cancel the download and unregister them.
 */
package com.dj.health.tools;

import static android.os.Build.VERSION_CODES.LOLLIPOP;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.pdf.PdfRenderer;
import android.os.Environment;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;

import com.dj.health.DJHealthApplication;
import com.dj.health.adapter.PdfViewpagerAdapter;
import com.dj.health.bean.DownloadResultInfo;
import com.dj.health.constants.Event;
import com.dj.health.utils.CLog;
import com.dj.health.utils.ToastUtil;
import com.ha.cjy.common.ui.dialog.LoadingDialog;
import com.ha.cjy.common.ui.update.download.ApkDownloadInfo;
import com.ha.cjy.common.ui.update.download.DownloadModel;
import com.ha.cjy.common.util.MD5Util;
import com.ha.cjy.common.util.StringUtil;
import com.ha.cjy.common.util.app.PackageUtil;
import com.ha.cjy.common.util.download.BaseDownloadWorker;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PdfUtil {
    /**
     * Built once when the class loads: the external storage root, then the app's package name,
     * then a separator.
     */
    public static final String FILE_DIR =  Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar + PackageUtil.getPackageName(DJHealthApplication.getApp()) + File.separatorChar;
    public static final String FILE_PDF_DIR =  FILE_DIR + "pdf" + File.separatorChar;
    private final String TAG = PdfUtil.class.getSimpleName();
    private ParcelFileDescriptor mDescriptor;
    private ViewPager mPdfViewpager;
    private PdfRenderer mRenderer;
    private Context mContext;
    private File mFile;
    private ApkDownloadInfo downloadInfo;
    /**
     * The broadcast action; the sender in onDownloadResult and the filter in the constructor must
     * use the same string.
     */
    private static final String PDF_DONWLOAD = "PDF_DONWLOAD";
    private LoadingDialog loadingDialog;


    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "data_info" extra key must match the one used in onDownloadResult.
            DownloadResultInfo downloadResultInfo = intent.getParcelableExtra("data_info");
            EventBus.getDefault().post(new Event.DownloadFileEvent(downloadResultInfo));
        }
    };

    public PdfUtil(Context context, ViewPager viewPager) {
        mContext = context;
        mPdfViewpager = viewPager;
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, new IntentFilter(PDF_DONWLOAD));
        // Registering means this instance receives every DownloadFileEvent posted anywhere, not
        // only those for its own download.
        EventBus.getDefault().register(this);
    }

    @RequiresApi(api = LOLLIPOP)
    public void download(String url) {
        String fileDir = FILE_PDF_DIR;
        String suffix = StringUtil.getFileSuffix(url);
        // Example: a URL ending in "report.pdf" gives suffix "pdf" and the name MD5(url) + ".pdf",
        // so the same URL always maps to the same file.
        String saveName = MD5Util.MD5(url);
        String finalName = saveName + "." + suffix;
        CLog.e(TAG, "文件下载地址：" + url);
        CLog.e(TAG, "文件存储地址：" + fileDir + finalName);
        mFile = new File(fileDir + finalName);
        // canRead is true only when the file exists and is readable, and in that case no download
        // starts.
        if (mFile.canRead()) {
            openPdf();
        } else {
            loadingDialog = LoadingDialog.showDialog(mContext, true);
            loadingDialog.bindData("下载中...");
            // The save name is passed without its suffix; when the download completes, the path
            // reported by the callback replaces mFile.
            downloadInfo = DownloadModel.createFileDownload(url, "", "", "", fileDir, saveName, "", null, new PdfDownloadCallback());
            DownloadModel.downFile(mContext, downloadInfo);
        }
    }

    @RequiresApi(api = LOLLIPOP)
    public void openPdf() {
        openRenderer();
        // mRenderer stays null if opening failed, so the pager is left as it was.
        if (mRenderer != null) {
            PdfViewpagerAdapter adapter = new PdfViewpagerAdapter(mContext, mRenderer);
            mPdfViewpager.setAdapter(adapter);
        }
    }

    @RequiresApi(api = LOLLIPOP)
    private void openRenderer() {
        try {
            // Opens the file read-only. An IOException, for example for a missing file, is printed
            // and leaves the fields unchanged.
            mDescriptor = ParcelFileDescriptor.open(mFile, ParcelFileDescriptor.MODE_READ_ONLY);
            if (mDescriptor != null) {
                mRenderer = new PdfRenderer(mDescriptor);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void closeRenderer() {
        try {
            // The renderer is closed before the descriptor it reads from.
            if (mRenderer != null) {
                mRenderer.close();
            }
            if (mDescriptor != null) {
                mDescriptor.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * MAIN thread mode lets the dialog and the pager be changed safely from this handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = LOLLIPOP)
    public void onDownloadCallback(Event.DownloadFileEvent event) {
        if (event != null) {
            try {
                DownloadResultInfo downloadResultInfo = event.downloadResultInfo;
                boolean isFailed = downloadResultInfo.isFailed;
                int progress = downloadResultInfo.progress;
                final String filePath = downloadResultInfo.filePath;
                if (isFailed) {
                    LoadingDialog.dismissDialog();
                    ToastUtil.showToast(mContext, "下载文件失败");
                } else {
                    // Completion is recognised only by progress equal to 100; onDownloadCompleted
                    // sets that value itself.
                    if (downloadResultInfo.progress != 100) {
                        // Relies on loadingDialog having been created by the download branch of
                        // download().
                        loadingDialog.bindData("下载中..." + progress + "%");
                    } else {
                        LoadingDialog.dismissDialog();
                        ToastUtil.showToast(mContext,"下载文件成功");
                        mFile = new File(filePath);
                        openPdf();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Undoes everything the constructor and download() set up; without the two unregister calls
     * this object would go on receiving events after its screen is gone.
     */
    public void onDestory() {
        closeRenderer();
        if (downloadInfo != null) {
            DownloadModel.cancelDownloadTask(mContext, downloadInfo);
        }
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Static, so it holds no reference to the PdfUtil or its context and reports back only through
     * an application-context broadcast.
     */
    private static class PdfDownloadCallback implements BaseDownloadWorker.DownloadCallBack {
        private final String TAG = "PdfDownloadCallback";
        /**
         * One instance is reused for every callback, so fields set earlier, such as totalSize,
         * stay in later broadcasts.
         */
        private DownloadResultInfo resultInfo;

        public PdfDownloadCallback() {
            createResultInfo();
        }

        /**
         * Rebuilds the callback from a parcel that holds only resultInfo, matching writeToParcel.
         */
        protected PdfDownloadCallback(Parcel in) {
            resultInfo = in.readParcelable(DownloadResultInfo.class.getClassLoader());
        }

        @Override
        public void onDownloadCanceled(String downloadUrl) {
            CLog.e(TAG, "onDownloadCanceled");
        }

        @Override
        public void onDownloadPaused(String downloadUrl) {
            CLog.e(TAG, "onDownloadPaused");
        }

        @Override
        public void onDownloadWorking(String downloadUrl, long currentTotalSize, long currentDownloadSize, int currentProgress) {
            CLog.e(TAG, "下载中，文件大小：" + currentTotalSize + "，已经下载了" + currentDownloadSize + "，进度=" + currentProgress);
            // createResultInfo covers an instance rebuilt from a parcel whose resultInfo may be
            // null.
            createResultInfo();
            resultInfo.isFailed = false;
            resultInfo.totalSize = currentTotalSize;
            resultInfo.downloadSize = currentDownloadSize;
            resultInfo.progress = currentProgress;
            onDownloadResult();
        }

        @SuppressLint("NewApi")
        @Override
        public void onDownloadCompleted(String downloadUrl, String filePath, long fileSize) {
            CLog.e(TAG, "下载成功,文件路径：" + filePath);
            createResultInfo();
            resultInfo.isFailed = false;
            resultInfo.filePath = filePath;
            resultInfo.progress = 100;
            onDownloadResult();
        }

        @Override
        public void onDownloadStart(String downloadUrl, long currentTotalSize) {
            CLog.e(TAG, "开始下载。。。");
        }

        @Override
        public void onDownloadWait(String downloadUrl) {
            CLog.e(TAG, "onDownloadWait");
        }

        @Override
        public void onDownloadPausing(String downloadUrl) {
            CLog.e(TAG, "onDownloadPausing");
        }

        @Override
        public void onDownloadCanceling(String downloadUrl) {
            CLog.e(TAG, "onDownloadCanceling");
        }

        @Override
        public void onDownloadFailed(String downloadUrl) {
            CLog.e(TAG, "下载失败。。。");
            createResultInfo();
            // Only the failure flag is set here; progress and sizes keep their last values.
            resultInfo.isFailed = true;
            onDownloadResult();
        }

        private void onDownloadResult() {
            Intent intent = new Intent(PDF_DONWLOAD);
            intent.putExtra("data_info", resultInfo);
            // The application context keeps the broadcast independent of the screen that started
            // the download.
            LocalBroadcastManager.getInstance(DJHealthApplication.getApp()).sendBroadcast(intent);
        }

        private void createResultInfo() {
            if (resultInfo == null) {
                resultInfo = new DownloadResultInfo();
            }
        }

        public static final Parcelable.Creator<PdfDownloadCallback> CREATOR = new Parcelable.Creator<PdfDownloadCallback>() {
            @Override
            public PdfDownloadCallback createFromParcel(Parcel in) {
                return new PdfDownloadCallback(in);
            }

            @Override
            public PdfDownloadCallback[] newArray(int size) {
                return new PdfDownloadCallback[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only resultInfo is written, so the parcel carries the last reported state and
            // nothing else.
            dest.writeParcelable(resultInfo, flags);
        }
    }




}
