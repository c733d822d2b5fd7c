/*
 * Returns the bazaar/bns_images folder under the app's external files directory and creates it
 * when missing. Returns null when external storage gives no directory. A failed mkdirs is only
 * logged, so the returned folder may not exist.
 */
package com.meltario.android.utils;

import android.content.Context;

import java.io.File;

public class BnsImageDirectory {

    public static File ensureImageDirectory(Context context, String part)
    {
        File imgMediaStorageDir = null;
        if(context.getExternalFilesDir(null) != null) {
            imgMediaStorageDir = new File(context.getExternalFilesDir(null) + File.separator + "bazaar/bns_images/");

            Logger.log("ext directory path : " + imgMediaStorageDir);

            // Creating directory if it doesn't exist
            if (!imgMediaStorageDir.exists()) {
                Logger.log("Directory doesnot exist. Creating now.");
                if (!imgMediaStorageDir.mkdirs()) {
                    Logger.log("Failed to create directory");
                }
            }
        }

        return imgMediaStorageDir;
    }
}
