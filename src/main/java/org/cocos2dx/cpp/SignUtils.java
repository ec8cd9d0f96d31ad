/*
 * Returns this app's first signing certificate as the hex character string from
 * Signature.toCharsString, or an empty string when the lookup throws NameNotFoundException.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class SignUtils {
    public static String getSign(Context context) {
        String sign = "";
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        // GET_SIGNATURES is needed for PackageInfo.signatures to be filled in.
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;

        try {
            packageInfo = packageManager.getPackageInfo(packageName, flags);
            Signature[] signatures = packageInfo.signatures;
            sign = signatures[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sign;
    }
}
