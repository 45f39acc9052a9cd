/*
 * Stacks two bitmaps vertically into one, and writes a bitmap to a JPEG file.
 */
package com.welrorio.fanxian.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {
    //上下拼接两张图片
    public static Bitmap mosaicBitmapVertical(Bitmap top, Bitmap bottom) {
        // Example: a 100x50 top and an 80x30 bottom give a 100x80 result with the bottom drawn at
        // y=50; the unused 20-pixel strip beside the bottom stays transparent.
        int width = Math.max(top.getWidth(), bottom.getWidth());
        Bitmap result = Bitmap.createBitmap(width, top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, 0, top.getHeight(), null);
        return result;
    }

    //保存到应用的图片目录，返回文件路径，失败返回 null
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Falls back to internal storage when external storage is not available.
        if (dir == null) dir = context.getFilesDir();
        dir.mkdirs();
        // The millisecond timestamp gives each saved poster its own file name.
        File file = new File(dir, "poster_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
