/*
 * Opens a file from the app's assets and decodes it into a Bitmap, logging the path, stream and
 * result.
 */
package com.garrolix.baseapplication.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

public class ImageFromAssets {

    public static Bitmap getBitmapFromAssets(Context context, String filePath) {
        // Getting reference to assets directory of the application
        AssetManager assetManager = context.getAssets();

        InputStream istr;
        // Stays null when open throws, and decodeStream itself returns null for data it can't
        // decode, so callers must handle a null result.
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(filePath);
            bitmap = BitmapFactory.decodeStream(istr);
            Timber.tag("ImageFromAssets").d("filePath: %s, istr: %s, bitmap: %s",
                    filePath, istr, bitmap);
        } catch (IOException e) {
            // file not found? e is the exception.
            e.printStackTrace();
            Timber.tag("ImageFromAssets").e(e.getLocalizedMessage());
        }
        return bitmap;
    }
}
