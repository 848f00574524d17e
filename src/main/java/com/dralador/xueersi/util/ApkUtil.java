/*
 * Reads the installed versionCode and hands an APK file to the system installer, choosing a file
 * URI or a FileProvider content URI by API level.
 */
package com.dralador.xueersi.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Installed version and APK install. From API 24 the file is handed to the installer as a content
 * URI of the FileProvider "<packageName>.fileprovider" (res/xml/file_paths.xml); API 26+ also needs
 * REQUEST_INSTALL_PACKAGES in the manifest.
 */
public class ApkUtil {

    /**
     * The versionCode of the installed app; 0 if the package manager does not know it.
     */
    public static int getAPPVersionCodeFromAPP(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives 0, which callers comparing version codes see as older than
            // any real version.
            return 0;
        }
    }

    /**
     * Starts the system package installer on the APK file, in a new task.
     */
    public static void installAPK(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context may be a non-activity context, such as the application, which
        // cannot start an activity without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            // Lets the installer read the content URI without holding any storage permission
            // itself.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
