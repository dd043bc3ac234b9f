/*
 * Encodes a string as a square QR code bitmap using ZXing. The code is encoded at a larger size
 * with a margin on every side, and then only the inner widthPix-by-widthPix area is copied into
 * the bitmap.
 */
package com.zallevan.virsical.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * 二维码控件
 */
public class QRCodeUtil {

    /**
     * 调用SDK生成二维码
     * @param url 二维码对应的URL
     * @param widthPix 二维码图片边长
     * @return 二维码图片
     * @throws WriterException ...
     */
    public static Bitmap createQRCode(String url, int widthPix) throws WriterException {
        // For example, widthPix 400 gives margin 50, so the code is encoded at 500×500 and 50
        // pixels are cropped off each edge, leaving 400×400.
        int margin = widthPix / 8;
        Hashtable<EncodeHintType, String> hst = new Hashtable<>();
        // Sets UTF-8 so that non-ASCII text is encoded correctly.
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        MultiFormatWriter matrixObj = new MultiFormatWriter();
        BitMatrix matrixObject = matrixObj.encode(url, BarcodeFormat.QR_CODE,
                widthPix + margin * 2, widthPix + margin * 2, hst);
        // When the matrix comes back at the requested size, width and height both equal widthPix.
        int width = matrixObject.getWidth() - margin * 2;
        int height = matrixObject.getHeight() - margin * 2;
        int[] rawData = new int[width * height];
        for (int i = margin; i < height + margin; i++) {
            for (int j = margin; j < width + margin; j++) {
                if (matrixObject.get(j, i)) {
                    // Dark modules become opaque black. Light modules stay at the array default of
                    // 0, which is fully transparent in ARGB_8888.
                    rawData[(i - margin) * width + j - margin] = 0xFF000000;
                }
            }
        }

        Bitmap bm = Bitmap.createBitmap(widthPix, widthPix, Bitmap.Config.ARGB_8888);
        // The stride is width, which matches the row layout used when filling rawData.
        bm.setPixels(rawData, 0, width, 0, 0, width, height);
        return bm;
    }
}
