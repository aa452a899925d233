package com.sylavio.webtoonvideo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
    /**
     * Decodes a file the app saved in its private files folder; null when it is missing.
     */
    public static Bitmap getBitmap(Context context, String fileName) {
        // fileName is taken relative to getFilesDir(), not as a full path.
        return BitmapFactory.decodeFile(new File(context.getFilesDir(), fileName).getPath());
    }

    /**
     * Saves the bitmap as a JPEG at path, turned by degrees first when that is not 0. Returns
     * false when the file can't be written.
     */
    public static boolean savePicture(Bitmap bitmap, String path, int degrees) {
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // A 90 or 270 degree turn swaps the sides, so 720x480 becomes 480x720. Filtering
            // smooths the turned pixels.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality 100 keeps the most detail. When encoding fails, compress's false is returned
            // as is.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
