/*
 * Static helpers that read device state through a Context. They report whether the active network
 * is Wi-Fi, return the text of an asset file, and derive a two-value language code from the system
 * locale.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public class AndroidHelper {

    public static boolean isWifi(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
        // A null active network means no connection, so the result is false.
        return activeNetInfo != null
                && ConnectivityManager.TYPE_WIFI == activeNetInfo.getType();
    }


    /**
     * Reads the named asset line by line and joins the lines with no separator, so line breaks are
     * dropped. If opening or reading fails, the stack trace is printed and whatever was read so
     * far is returned, possibly an empty string.
     */
    public static String getFromAssets(Context ctx, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        try {
            inputReader = new InputStreamReader(ctx.getResources().getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line;
            while ((line = bufReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufReader != null)
                    bufReader.close();
                if (inputReader != null)
                    inputReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    public static String getLanguage(Context ctx) {
        Locale locale = ctx.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Any language code ending in "zh" maps to "cn"; every other language, such as "fr", maps
        // to "en".
        return language.endsWith("zh") ? "cn" : "en";
    }
}
