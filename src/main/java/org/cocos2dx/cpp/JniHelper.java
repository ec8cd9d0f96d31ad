/*
 * Static string-in, string-out entry points that forward ad, store, package and purchase requests
 * to the AppActivity singleton. Several ignore their argument, and the action methods answer "ok"
 * whatever the outcome.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.pm.PackageInfo;

public class JniHelper {

    public static String showad(String info) {
        AppActivity.getInstance().showAd();
        return "ok";
    }

    public static String hidead(String info) {
        AppActivity.getInstance().hideAd();
        return "ok";
    }

    public static String showinsertad(String info){
        AppActivity.getInstance().showInterstitialAd();
        return "ok";
    }

    public static Context getc(String info) {
        return AppActivity.getInstance();
    }

    public static String openappurl(String packageName) {
        AppActivity.getInstance().openappurl(packageName);
        return "ok";
    }

    public static String getpackagename(String info) {
        return AppActivity.getInstance().getPackageName();
    }

    /**
     * Reuses openappurl with this app's own package name.
     */
    public static String review(String info) {
        AppActivity.getInstance().openappurl(AppActivity.getInstance().getPackageName());
        return "ok";
    }

    /**
     * Returns "1" when the package manager finds the given package and "0" when the lookup throws,
     * for example for a package that is not installed.
     */
    public static String isinstall(String packagename) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = AppActivity.getInstance().getPackageManager().getPackageInfo(packagename, 0);

        } catch (Exception e) {
        }
        return packageInfo == null ? "0" : "1";
    }

    public static String buy(String billing) {
        AppActivity.getInstance().buy(billing);
        return "ok";
    }
}
