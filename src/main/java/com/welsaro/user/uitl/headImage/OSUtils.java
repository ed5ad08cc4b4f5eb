package com.welsaro.user.uitl.headImage;

import com.welsaro.user.uitl.AppConfig;

import java.io.File;

/**
 * Where head images are kept.
 */
public class OSUtils {

    /** The app's image directory (created when missing), without a trailing separator. */
    public static String getImageDir() {
        File dir = new File(AppConfig.imageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
