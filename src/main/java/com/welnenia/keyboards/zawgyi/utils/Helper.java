/*
 * Static helpers that start other apps through intents or read package data; none of them keeps
 * any state.
 */
package com.welnenia.keyboards.zawgyi.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Small shared actions of the screens: the app's version name, a feedback e-mail and the store
 * page of a package.
 */
public class Helper {

    public static String getCurrentVersion(Context context) {
        try {
            // An unknown package name gives an empty string rather than an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void shareToGMail(String[] to, String subject, String body, Context context) {
        // ACTION_SENDTO with a bare mailto: URI limits the handlers to e-mail apps. The recipients
        // go into EXTRA_EMAIL as an array.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(intent);
    }

    public static void rate(Context context, String packageName) {
        try {
            // The market scheme opens the store app. Where no app handles it,
            // ActivityNotFoundException leads to the same page being opened as a web address.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
