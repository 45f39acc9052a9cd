/*
 * Makes file paths for cropped images and turns a picked image Uri into a readable local path.
 */
package com.welrorio.fanxian.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    //裁剪输出文件
    public static File initCropImage(Context context) {
        File dir = new File(context.getCacheDir(), "crop");
        dir.mkdirs();
        // Only the path is built here; the file itself is not created.
        return new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * file:// 直接取路径；content:// 先查 _data 列，查不到则复制到缓存目录再返回其路径
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // A stored path is used only when the file really exists; otherwise control falls
                // through to the copy below.
                if (path != null && new File(path).exists()) return path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copies the content into the cache directory; any failure here, including a null input
        // stream, returns null.
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
