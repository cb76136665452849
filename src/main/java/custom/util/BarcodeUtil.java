/*
 * Renders a 13-digit card code as an EAN-13 barcode bitmap with ZXing, returning null whenever the
 * input or the encoding is rejected.
 */
package custom.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.seldedex.ma2.tools.logging.Plank;

public class BarcodeUtil {
    public static Bitmap createBarcodeImage(String cardCode) {
        Bitmap barcodeBitmap = null;
        // Exactly 13 characters are required here, so null or any other length, such as a 12-digit
        // code, returns null before any encoding is tried.
        if (cardCode == null || cardCode.length() != 13) {
            Plank.i("BarcodeUtil#createBarcodeImage パラメーターエラー");
            return null;
        }
        try {
            EAN13Writer writer = new EAN13Writer(); // 13桁
            // 608 by 80 is only the requested size, and ZXing may return a wider matrix if the
            // symbol needs more modules, so the real size is read back from bitMatrix below.
            BitMatrix bitMatrix = writer.encode(cardCode, BarcodeFormat.EAN_13, 608, 80);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    // ここで直接色を指定する
                    pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }

            // RGB_565 is enough because only opaque black and white are written. The pixel array
            // is row-major with a stride of width, matching the loop above.
            barcodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            barcodeBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (Exception e) {
            Plank.d(e.getMessage());
        }
        return barcodeBitmap;
    }
}
