/*
 * Draws a CODE_128 barcode with zxing into a black-and-white bitmap, optionally adding a white
 * strip underneath with the given text centred in it.
 */
package com.dj.health.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * 条形码（zxing，CODE_128）
 */
public class BarCodeUtil {

    /**
     * 生成条形码图片
     *
     * @param contents    条码内容
     * @param showText    条码下方显示的文字
     * @param width       宽，像素
     * @param height      条码高，像素
     * @param displayCode 是否在条码下方显示 showText（图片相应加高）
     * @return 内容为空或无法编码时返回 null
     */
    public static Bitmap createBarcode(String contents, String showText, int width, int height, boolean displayCode) {
        if (contents == null || contents.length() == 0) return null;
        BitMatrix matrix;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // A zero margin removes the quiet zone, so bars start at the bitmap's left edge.
            hints.put(EncodeHintType.MARGIN, 0);
            matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.CODE_128, width, height, hints);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The matrix size is used instead of width and height, because zxing can return a wider
        // matrix when the requested width is too small for the content.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                // Pixels are stored row by row: the pixel at (x, y) sits at index y*w + x.
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap barcode = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        barcode.setPixels(pixels, 0, w, 0, 0, w, h);
        if (!displayCode || showText == null) {
            return barcode;
        }

        // 条码下方留出文字区，文字居中
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // Text is one fifth of the bar height with a 12-pixel floor; for h = 100 that gives 20 px,
        // and for h = 40 it gives 12 px.
        paint.setTextSize(Math.max(12, h / 5f));
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.bottom - fm.top);
        Bitmap result = Bitmap.createBitmap(w, h + textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(barcode, 0, 0, null);
        // fm.top is negative, so a baseline at h - fm.top puts the glyph tops right at the bars'
        // lower edge; with top = -21 and h = 100, the baseline is at y = 121.
        canvas.drawText(showText, w / 2f, h - fm.top, paint);
        // The bar pixels have already been drawn into result, so the intermediate bitmap can be
        // freed.
        barcode.recycle();
        return result;
    }
}
