/*
 * Encodes a bitmap as PNG bytes at quality 100 and can recycle the bitmap afterwards.
 */
package cn.ixdetix.angel;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

    /**
     * 位图转为PNG字节数组，needRecycle为true时回收位图
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling must come after compress, because encoding reads the bitmap's pixels.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
