/*
 * Renders text as a QR code saved to an image file. zxing encodes the text, the blank border is
 * cropped off, and the bits become black and white pixels. An optional logo is then drawn at the
 * centre, scaled to a fifth of the width, and the image is compressed to JPEG at the given path.
 * saveQrCode returns true only when that compression succeeds.
 */
package com.smart.haier.norrarel.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QrCodeUtils {

    public static boolean saveQrCode(String content, int width, int height, Bitmap bitmap, String imagePath) {
        boolean isSuccess = false;
        try {
            //需要引入core包
            QRCodeWriter writer = new QRCodeWriter();

            // Null or empty content returns false before anything is encoded or written.
            if (content == null || "".equals(content)) {
                return isSuccess;
            }

            //配置参数
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //容错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //设置空白边距的宽度
            hints.put(EncodeHintType.MARGIN, 1);

            //生成二维码矩阵信息
            BitMatrix encode = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            //去除白边
            encode = cropMatrix(encode);
            // margin holds the cropped width and is the row stride of the pixel array. The image
            // size therefore follows the cropped matrix, not the requested width and height.
            int margin = encode.getWidth();
            //定义数组长度为矩阵高度*矩阵宽度，用于记录矩阵中像素信息
            int[] pixels = new int[margin * encode.getHeight()];


            for (int y = 0; y < encode.getHeight(); y++) {
                for (int x = 0; x < encode.getWidth(); x++) {
                    if (encode.get(x, y)) {
                        // Pixels are laid out row by row: module (3, 2) in a 25-wide matrix goes
                        // to index 2 * 25 + 3 = 53. Set bits become opaque black and clear bits
                        // opaque white.
                        pixels[y * margin + x] = 0xff000000;
                    } else {
                        pixels[y * margin + x] = 0xffffffff;
                    }
                }
            }

            //生成二维码图片的格式
            Bitmap bitmapCode = Bitmap.createBitmap(margin, encode.getHeight(), Bitmap.Config.ARGB_8888);
            bitmapCode.setPixels(pixels, 0, margin, 0, 0, margin, encode.getHeight());

            if (bitmap != null) {
                bitmapCode = overlayLogo(bitmapCode, bitmap);
            }
            // Null here comes only from a failed logo overlay; in that case nothing is written and
            // false is returned.
            if (bitmapCode != null) {
                // try-with-resources closes the stream even if compress throws. An IOException,
                // such as one from an unwritable path, reaches the outer catch and yields false.
                try (FileOutputStream out = new FileOutputStream(imagePath)) {
                    isSuccess = bitmapCode.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
            }
        } catch (WriterException | IOException e) {
            // Only WriterException and IOException are caught here; any other exception propagates
            // to the caller.
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * 裁减掉白边
     */
    private static BitMatrix cropMatrix(BitMatrix matrix) {
        int[] rec = matrix.getEnclosingRectangle();
        int width = rec[2] + 1; // width
        int height = rec[3] + 1; // height
        int left = rec[0]; // left
        int top = rec[1]; // top
        // The new matrix is (rec width + 1) by (rec height + 1), and bit (x, y) is copied from
        // (left + x, top + y). For example, rec {4, 4, 21, 21} gives a 22 by 22 matrix read from
        // (4, 4) onward.
        BitMatrix nmatrix = new BitMatrix(width, height);
        nmatrix.clear();
        for (int x = 0; x < width; x++) { // copy
            for (int y = 0; y < height; y++) {
                if (matrix.get(left + x, top + y)) {
                    nmatrix.set(x, y);
                }
            }
        }
        return nmatrix;
    }

    /**
     * 在二维码中间添加Logo图案
     */
    private static Bitmap overlayLogo(Bitmap srcBitmap, Bitmap overlayBitmap) {
        // A null or zero-sized QR image gives null, which makes saveQrCode skip writing. A null or
        // zero-sized logo leaves the QR image unchanged.
        if (srcBitmap == null) {
            return null;
        }

        if (overlayBitmap == null) {
            return srcBitmap;
        }
        //获取图片的宽高
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();
        int overlayWidth = overlayBitmap.getWidth();
        int overlayHeight = overlayBitmap.getHeight();

        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }

        if (overlayWidth == 0 || overlayHeight == 0) {
            return srcBitmap;
        }
        //logo大小为二维码整体大小的1/5
        float scaleSize = 1.0f * srcWidth / 5 / overlayWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(srcBitmap, 0, 0, null);
            // Scaling about the canvas centre while drawing the logo centred at full size keeps it
            // centred after scaling.
            canvas.scale(scaleSize, scaleSize, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(overlayBitmap, (srcWidth - overlayWidth) / 2, (srcHeight - overlayHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            // Any drawing failure yields null, so no file is written.
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }
}
