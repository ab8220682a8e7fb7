package com.solrania.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

public class ImageUtil {

    /** Adds the bitmap to the gallery under the given name; returns its uri, or null on failure. */
    public static String saveBmp2Gallery(Context context, Bitmap bmp, String fileName) {
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, fileName, null);
    }
}
