/*
 * Converts bitmaps between in-memory form, JPEG or PNG bytes, files on disk and Base64 text, and
 * shrinks bitmaps to a size budget. Shrinking measures the bitmap's PNG-encoded size with
 * bitmapToByteArray and rescales it with the width/height overload of getZoomImage until it fits.
 * Only getFile is an instance method; the others are static and keep no state between calls. Most
 * failures are caught and printed, so callers get null, or a File whose write may not have
 * succeeded, instead of an exception.
 */
package com.dj.health.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
    private static final String TAG = "ImageUtils";


    /**
     * Encodes the bitmap as JPEG at quality 50 in memory, then copies those bytes into temp.jpg at
     * the root of external storage in 100 KB chunks, so every call writes over the same file. The
     * File is returned even if creating or writing it threw, so its existence does not prove the
     * write succeeded.
     */
    public File getFile(Bitmap bmp) {
        File f = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        f = new File(Environment.getExternalStorageDirectory() + "", "temp.jpg");
        FileOutputStream fos = null;
        try {
            // createNewFile does nothing if temp.jpg already exists; opening the FileOutputStream
            // next truncates it, so an older image is replaced.
            f.createNewFile();
            fos = new FileOutputStream(f);
            InputStream is = new ByteArrayInputStream(baos.toByteArray());
            int len = 0;
            byte[] buff = new byte[1024 * 100];
            while ((len = is.read(buff)) != -1) {
                fos.write(buff, 0, len);
            }
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The close in finally covers the case where a write threw before the close inside the
            // try was reached.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return f;
    }


    /**
     * Repeatedly shrinks the bitmap until its PNG-encoded size, in whole KB, is at most maxSize.
     * Each round divides both sides by the square root of the size ratio, so the pixel count drops
     * by that ratio. Example: 400 KB with maxSize 100 gives multiple 4 and sqrt 2, so 1000x800
     * becomes 500x400; if that still encodes above 100 KB the loop runs again. A null or recycled
     * input returns null, and an input that already fits comes back unchanged.
     */
    public static Bitmap getZoomImage(Bitmap bitmap, double maxSize) {
        if (bitmap == null) {
            return null;
        }
        if (bitmap.isRecycled()) {
            return null;
        }
        // length / 1024 is integer division done before widening to double, so sizes are floored
        // and 1023 bytes count as 0 KB.
        double i = bitmapToByteArray(bitmap, false).length / 1024;
        while (i > maxSize) {
            double multiple = i / maxSize;

            double w = bitmap.getWidth();
            double wdiv = w / Math.sqrt(multiple);

            double h = bitmap.getHeight();
            double hdiv = h / Math.sqrt(multiple);

            bitmap = getZoomImage(bitmap, wdiv, hdiv);
            i = bitmapToByteArray(bitmap, false).length / 1024;
        }
        return bitmap;
    }

    /**
     * 生成缩放后的图片
     *
     * @param bitmap
     * @param newWidth
     * @param newHeight
     */
    public static Bitmap getZoomImage(Bitmap bitmap, double newWidth, double newHeight) {
        if (bitmap == null) {
            return null;
        }
        if (bitmap.isRecycled()) {
            return null;
        }
        // 获取这个图片的宽和高
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // A zero or negative target returns null; any positive size is accepted, so this overload
        // can enlarge as well as shrink.
        if (newWidth <= 0 || newHeight <= 0) {
            return null;
        }

        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();

        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        // Each scale is target over source, e.g. 500/1000 = 0.5 and 400/800 = 0.5; unequal ratios
        // stretch the image, because no aspect ratio is kept.
        float scaleHeight = ((float) newHeight) / height;

        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // The whole source rectangle is transformed by the matrix, and filter=true asks for
        // filtered sampling while scaling.
        return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
    }

    /**
     * bitmap 转换成byte[]
     *
     * @param bitmap
     * @param needRecycle
     * @return
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean needRecycle) {
        // A null or recycled bitmap gives null; getZoomImage reads .length on the result only
        // after its own null and recycle checks.
        if (bitmap == null) {
            return null;
        }
        if (bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect and the byte count depends
        // only on the image content.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

        // Recycling comes after compress has written the pixels out, so the bytes stay valid; the
        // caller must not use the bitmap afterwards when needRecycle is true.
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = outputStream.toByteArray();
        try {
            outputStream.close();
        } catch (Exception e) {
            CLog.e(TAG, e.toString());
        }
        return result;
    }


    /**
     * 保存图片
     *
     * @param bitmap
     * @param imagePath
     * @return
     */
    public static File saveBitmapFile(Bitmap bitmap, String imagePath) {
        //存放图片的文件
        File file = new File(imagePath);
        // Writes the bitmap as JPEG at quality 100 to imagePath, replacing any file already there.
        // A missing parent directory makes FileOutputStream throw; that is printed and the File is
        // returned anyway.
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);//这里是保存文件
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }


    /**
     * string转成图片，可带 "data:...," 前缀
     *
     * @param string
     * @return
     */
    public static Bitmap stringToBitmap(String string) {
        Bitmap bitmap = null;
        try {
            // The second comma-separated field is decoded, so a "data:...,payload" string yields
            // just the payload; input with no comma is decoded whole. A null string, bad Base64 or
            // bytes that are not an image all end with null.
            String[] parts = string.split(",");
            String b = parts.length >= 2 ? parts[1] : string;
            byte[] bitmapArray;
            bitmapArray = Base64.decode(b, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * 通知相册更新
     * 通过放发通知来触发系统更新图库
     *
     * @param context
     * @param file
     */
    public static void notifyGallery(Context context, File file, String bname) {
        try {
            // insertImage copies the file into the MediaStore under the title bname; if the file
            // can't be opened, the error is printed and the scan broadcast below is still sent.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), bname, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The broadcast also asks the media scanner to index the file at its own path.
        Uri uri = Uri.fromFile(file);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    /**
     * 把bitmap 转换成base64
     *
     * @param imagePath
     * @return
     */
    public static String bitmapToBase64(String imagePath) {
        // Null when the path can't be decoded into a bitmap, such as a missing file or content
        // that isn't an image.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return null;
        }
        return bitmapToBase64(bitmap);
    }

    /**
     * 把bitmap转换成base64
     *
     * @param bitmap
     * @return
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encodes as JPEG at quality 100, so transparency and the original file bytes are not
        // kept; NO_WRAP keeps the Base64 text on one line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bitmapBytes = Base64.encode(baos.toByteArray(), Base64.NO_WRAP);
        return new String(bitmapBytes);
    }





    /**
     * Unlike bitmapToBase64, this encodes the file's raw bytes with no re-encoding, and because
     * NO_WRAP isn't passed, the text contains line breaks. A null or empty path returns null, and
     * so does any read failure.
     */
    public static String imageToBase64(String path){
        if(TextUtils.isEmpty(path)){
            return null;
        }
        InputStream is = null;
        byte[] data = null;
        String result = null;
        try{
            is = new FileInputStream(path);
            //创建一个字符流大小的数组。
            data = new byte[is.available()];
            //写入数组
            is.read(data);
            //进行Base64编码
            result = Base64.encodeToString(data,Base64.NO_CLOSE);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(null !=is){
                try{
                    is.close();
                    is = null;
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
        return  result;
    }

}
