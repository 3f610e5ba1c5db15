/*
 * Stores one-time flags in the app's default SharedPreferences: a first-launch flag and three
 * guide flags. Each flag reads as true until its setter writes false, and no method here sets it
 * back to true. Setters use apply(), so the in-memory value changes at once and the disk write
 * happens asynchronously.
 */
package jp.co.dradania.exilimalbum.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {

    public static boolean isFirstLaunch(Context context){
        // Every method goes through the application context's default preferences, so all of them
        // share one file whatever Context is passed.
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // A missing key defaults to true, so a fresh install or cleared app data counts as a first
        // launch.
        boolean isFirstLaunch = pref.getBoolean("is_first_launch", true);
        return isFirstLaunch;
    }

    public static void setFirstLaunchFalse(Context context){
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        pref.edit().putBoolean("is_first_launch", false).apply();
    }

    /**
     * Like the other setFirstGuide methods, this writes false to mark the guide as done. Its
     * reader, isFirstGuideTimeline, must use the same key literal.
     */
    public static void setFirstGuideTimeline(Context context){
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        pref.edit().putBoolean("is_first_guide_timeline", false).apply();
    }

    public static boolean isFirstGuideTimeline(Context context){
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        boolean isFirstGuide = pref.getBoolean("is_first_guide_timeline", true);
        return isFirstGuide;
    }

    public static void setFirstGuideSplitImage(Context context){
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        pref.edit().putBoolean("is_first_guide_split_image", false).apply();
    }

    public static boolean isFirstGuideSplitImage(Context context){
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        boolean isFirstGuide = pref.getBoolean("is_first_guide_split_image", true);
        return isFirstGuide;
    }

    /**
     * Each getter and setter pair repeats its key as a string literal. Renaming one copy without
     * the other leaves the getter reading a key that is never set, so it stays true.
     */
    public static void setFirstGuideSplitVideo(Context context){
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        pref.edit().putBoolean("is_first_guide_split_video", false).apply();
    }

    public static boolean isFirstGuideSplitVideo(Context context){
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        boolean isFirstGuide = pref.getBoolean("is_first_guide_split_video", true);
        return isFirstGuide;
    }
}
