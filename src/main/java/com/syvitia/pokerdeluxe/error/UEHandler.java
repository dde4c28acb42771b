/*
 * Looks up this package's versionName through the package manager and passes NameNotFoundException
 * on to the caller.
 */
package com.syvitia.pokerdeluxe.error;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 *  异常处理相关的辅助方法
 */
public class UEHandler {

    public static String getAppVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
