/*
 * Launches image capture, gallery picking, the Matisse picker and the system crop screen on the
 * caller's Activity, then turns their results into a TakePhotoResultEvent posted on EventBus. The
 * camera path keeps state in static fields: openCamera records the target file in filePath and the
 * caller in mContext. When the capture result arrives, onActivityResult crops that same file, and
 * the crop result posts its Uri and path. Results under REQUEST_CODE_CHOOSE are read through
 * Matisse. The host Activity must forward its onActivityResult here, and openCamera must run
 * before capture or crop results come in. The rest are standalone helpers that compress an image
 * file and decode a downsampled Bitmap.
 */
package com.dj.health.tools.takephoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.dj.health.DJHealthApplication;
import com.dj.health.R;
import com.dj.health.constants.Constants;
import com.dj.health.constants.Event;
import com.dj.health.utils.CLog;
import com.dj.health.utils.ImageSizeFilter;
import com.dj.health.views.dialog.PhotoPopupWindow;
import com.ha.cjy.common.util.FileUtil;
import com.ha.cjy.common.util.app.PackageUtil;
import com.umeng.socialize.utils.BitmapUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 照相机工具类
 */
public class TakephotoUtil {
    private static final String TAG = "TakephotoUtil";
    /**
     * Root of external storage with a trailing slash; openCamera appends IMAGE_DIR and the file
     * name to it.
     */
    public static final String FILE_DIR = Environment.getExternalStorageDirectory() + "/";

    /* 图片路径 */
    private static String filePath;
    /* 图片路径 获取*/
    public static String getFilePath(){
        return filePath;
    }
    /**
     * Last context given to openCamera, openImage(Context) or showPhtotoDialog. onActivityResult
     * passes it to cropImage, which casts it to Activity, so it must be an Activity.
     */
    private static Context mContext;
    public static final String IMAGE_DIR = "photos";
    /*  图片文件名 */
    public static String IMAGE_FILE_NAME = System.currentTimeMillis()+ ".jpg";

    /**
     * 跳转到系统照相机
     */
    public static void openCamera(Context context) {
        mContext = context;
        Intent intentFromCapture;
        Uri uri;
        // Regenerated on every call so each capture gets a new millisecond-stamped name of the
        // form <millis>.jpg.
        IMAGE_FILE_NAME = System.currentTimeMillis() + ".jpg";
        // Kept static so getProviderUri can rebuild the same file's Uri when the camera and crop
        // results come back.
        filePath = FILE_DIR + IMAGE_DIR + "/" + IMAGE_FILE_NAME;
        File file = new File(filePath);
        // Creates the photos directory so it exists before the camera app writes to the path.
        file.getParentFile().mkdirs();
        if (Build.VERSION.SDK_INT >= 24) {
            intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context,
                    PackageUtil.getPackageName(context)+ ".fileprovider",
                    file);
        } else {
            intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            uri = Uri.fromFile(file);
        }
        // With EXTRA_OUTPUT the camera writes the full image into the file instead of returning it
        // in the Intent. For this reason the capture result ignores data and rebuilds the Uri from
        // filePath.
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        CLog.e(TAG, "before take photo " + uri.toString());
        ((Activity) context).startActivityForResult(intentFromCapture, Constants.REQUEST_IMAGE_CAPTURE);
    }

    /**
     * 打开相册多选
     */
    public static void openImage(Context context, int maxCount) {
        // Images only, numbered selection up to maxCount, and in-picker capture stored through the
        // same FileProvider authority. The result returns under REQUEST_CODE_CHOOSE, where
        // onActivityResult reads it with Matisse.obtainResult and obtainPathResult.
        Matisse.from((Activity) context)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .countable(true)
                .maxSelectable(maxCount)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, PackageUtil.getPackageName(context) + ".fileprovider",null))
                .gridExpectedSize(context.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(R.style.style_Matisse_Zhihu)
                .imageEngine(new MyGlidengine())
                .setOnSelectedListener(new OnSelectedListener() {
                    @Override
                    public void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList) {
                    }
                })
                .setOnCheckedListener(new OnCheckedListener() {
                    @Override
                    public void onCheck(boolean isChecked) {
                    }
                })
                .forResult(Constants.REQUEST_CODE_CHOOSE);
    }

    /**
     * 打开选图界面并默认进入拍照
     */
    public static void openCarema(Context context) {
        // Same picker as openImage(Context, int), but defaultClickCapture opens capture straight
        // away and an ImageSizeFilter is added. maxSelectable is not set, so Matisse's default
        // limit applies.
        Matisse.from((Activity) context)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .countable(true)
                .defaultClickCapture(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, PackageUtil.getPackageName(context) + ".fileprovider",null))
                .addFilter(new ImageSizeFilter(5242880))
                .gridExpectedSize(context.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(R.style.style_Matisse_Zhihu)
                .imageEngine(new MyGlidengine())
                .setOnSelectedListener(new OnSelectedListener() {
                    @Override
                    public void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList) {
                    }
                })
                .setOnCheckedListener(new OnCheckedListener() {
                    @Override
                    public void onCheck(boolean isChecked) {
                    }
                })
                .forResult(Constants.REQUEST_CODE_CHOOSE);

    }

    /**
     * 跳转到系统单选相册
     */
    public static void openImage(Context context) {
        mContext = context;
        Intent intentFromGallery = new Intent();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
            intentFromGallery.setType("image/*"); // 设置文件类型
        } else {
            intentFromGallery = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intentFromGallery.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
        }
        ((Activity) context).startActivityForResult(intentFromGallery, Constants.REQUEST_CODE_CHOOSE);
    }

    /**
     * 裁剪图片
     */
    public static void cropImage(Context context, Uri uri, int width, int height) {
        Intent intentFromCrop = new Intent("com.android.camera.action.CROP");
        // The crop screen both reads and writes the given Uri, which is why it needs both grants.
        intentFromCrop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intentFromCrop.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intentFromCrop.setDataAndType(uri, "image/*");
        intentFromCrop.putExtra("crop", "true");
        // Fixed 1:1 aspect; outputX and outputY give the pixel size, e.g. 300x300 from the capture
        // flow.
        intentFromCrop.putExtra("aspectX", 1);
        intentFromCrop.putExtra("aspectY", 1);
        intentFromCrop.putExtra("outputX", width);
        intentFromCrop.putExtra("outputY", height);
        intentFromCrop.putExtra("scale", true);
        // Output goes to the same Uri as the input, so the crop overwrites the captured photo in
        // place. The REQUEST_IMAGE_CROP branch therefore reads filePath again.
        intentFromCrop.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // No bitmap is put in the result Intent; the cropped image exists only in the file.
        intentFromCrop.putExtra("return-data", false);
        intentFromCrop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intentFromCrop.putExtra("noFaceDetection", true); // no face detection
        ((Activity)context).startActivityForResult(intentFromCrop, Constants.REQUEST_IMAGE_CROP);
    }

    /**
     * 创建选择照片弹窗
     */
    public static PhotoPopupWindow showPhtotoDialog(final Context context,final int count){
        mContext = context;
        // The first listener opens the Matisse multi-select with count as its limit, and the
        // second opens the system camera. The window is returned unshown.
        PhotoPopupWindow photoPopupWindow = new PhotoPopupWindow((Activity) context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TakephotoUtil.openImage(context,count);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TakephotoUtil.openCamera(context);
            }
        });
        return photoPopupWindow;
    }

    /**
     * 在底部弹出选择照片弹窗
     */
    public static void showDialogBottom(Context context,int count,int resId){
        // The inflated resId view serves only as the parent argument for showAtLocation. The popup
        // is placed at the bottom centre with no offset.
        View conentView = LayoutInflater.from(context).inflate(resId, null);
        TakephotoUtil.showPhtotoDialog(context, count).showAtLocation(conentView,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 处理获取照片数据返回
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results post nothing. Both lists start empty, so a capture result
        // (which only launches the crop) or an unknown request code posts an event with empty
        // lists.
        if (resultCode == Activity.RESULT_OK) {
            List<Uri> list = new ArrayList<>();
            List<String> pathList = new ArrayList<>();
            switch (requestCode) {
                case Constants.REQUEST_CODE_CHOOSE:  // 相册多选回调
                    // The empty lists are replaced by Matisse's Uris and file paths.
                    list = Matisse.obtainResult(data);
                    pathList = Matisse.obtainPathResult(data);
                    break;
                case Constants.REQUEST_IMAGE_CAPTURE:  // 拍照回调
                    // Crops the photo just written by openCamera. It relies on mContext and
                    // filePath having been set by that earlier call. The crop's result arrives
                    // later under REQUEST_IMAGE_CROP.
                    cropImage(mContext,getProviderUri(),300, 300);
                    break;
                case Constants.REQUEST_IMAGE_CROP:  // 裁剪回调
                    // Rebuilt from filePath, which points at the file the crop just overwrote;
                    // each list gets exactly one entry.
                    Uri uri = getProviderUri();
                    list.add(uri);
                    pathList.add(getFilePath());
                    break;
                default:
                    break;
            }
            // Delivered on the default EventBus; screens must be registered for
            // TakePhotoResultEvent to receive it.
            EventBus.getDefault().post(new Event.TakePhotoResultEvent(list,pathList));
        }
    }

    /**
     * 获取 Uri
     */
    private static Uri getProviderUri() {
        // Uses the application instance rather than mContext, but the same authority and API split
        // as openCamera, so it yields a Uri matching the one given to the camera. filePath must be
        // set, because new File(null) throws NullPointerException.
        Uri uriForFile;
        File file = new File(getFilePath());
        if (Build.VERSION.SDK_INT >= 24) {
            uriForFile = FileProvider.getUriForFile(DJHealthApplication.getInstance(),
                    PackageUtil.getPackageName(DJHealthApplication.getInstance()) + ".fileprovider", file);
            Log.e("photo", "picURI=" + uriForFile.toString());
        } else {
            uriForFile = Uri.fromFile(file);
        }
        return uriForFile;
    }

    /**
     * 图片压缩
     */
    public static File compressFile(Context context,Uri uri){
        // uri.getPath() is treated as a filesystem path, so the Uri must be a file Uri whose path
        // is the image itself.
        File file = new File(uri.getPath());
        File newFile = null;
        try {
            // Scales the image to at most 640x480 and re-encodes it as JPEG at quality 75. The
            // result is written into the public Pictures directory; the source file is left alone.
            newFile = new Compressor(context)
                    .setMaxWidth(640)
                    .setMaxHeight(480)
                    .setQuality(75)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).getAbsolutePath())
                    .compressToFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            // On IOException the original file is returned, so the result is not null when
            // compression fails.
            newFile = file;
        }
        return newFile;
    }

    /**
     * 获取bitmap
     */
    public static Bitmap decodeBitmapFromFile(String imagePath, int requestWidth, int requestHeight) {
        Bitmap mBitmap;
        // A null or empty path returns null without touching the decoder.
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        } else {
            Log.i(TAG, "requestWidth: " + requestWidth);
            Log.i(TAG, "requestHeight: " + requestHeight);
            // If either requested dimension is zero or negative, the image is decoded at full
            // resolution.
            if (requestWidth > 0 && requestHeight > 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true; // 只解析图片边界
                // This pass only fills outWidth and outHeight; it allocates no pixels and returns
                // null.
                BitmapFactory.decodeFile(imagePath, options);
                Log.i(TAG, "original height: " + options.outHeight);
                Log.i(TAG, "original width: " + options.outWidth);
                // A value of -1 means the decoder could not read the header. Width and length are
                // then taken from the EXIF tags; if reading EXIF throws, they stay -1.
                if (options.outHeight == -1 || options.outWidth == -1) {
                    try {
                        ExifInterface exifInterface = new ExifInterface(imagePath);
                        int height = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, ExifInterface.ORIENTATION_NORMAL);
                        int width = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, ExifInterface.ORIENTATION_NORMAL);

                        Log.i(TAG, "exif height: " + height);
                        Log.i(TAG, "exif width: " + width);

                        options.outHeight = height;
                        options.outWidth = width;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The factor comes from the bounds and the requested size. BitmapFactory rounds
                // inSampleSize down to a power of two, so a factor of 4 on a 4000x3000 image
                // decodes it at 1000x750.
                options.inSampleSize = BitmapUtils.calculateInSampleSize(options, requestWidth, requestHeight);
                Log.i(TAG, "inSampleSize: " + options.inSampleSize);
                // Must be reset, or the second decode would again return only bounds.
                options.inJustDecodeBounds = false;
                mBitmap = BitmapFactory.decodeFile(imagePath, options);
            } else {
                mBitmap = BitmapFactory.decodeFile(imagePath);
            }
            return mBitmap;
        }
    }
}
