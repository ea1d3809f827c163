/*
 * Reads and writes single string, int, boolean and long values in private SharedPreferences files.
 * Each type has three overloads. One names the file in key and the entry in str, one takes a
 * Context and uses the fixed PREKEY file, and one needs no Context and opens the PREKEY file
 * through MyApplication.getContext(). Overloads that resolve to the same file and entry key share
 * values, so setStringData(ctx, "a", "v") is read back by getStringData("a", null).
 */
package com.telrivik.happycast.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrivik.happycast.api.MyApplication;

public class DataUtil {
    //SharedPreferences 的PreFerenceKey
    private static final String PREKEY = "KQJY";

    /*SharedPreFerences 存值*/
    public static void setStringData(Context mContext, String key, String str, String value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        editor.putString(str, value);
        editor.commit();
    }

    public static void setStringData(Context mContext, String key, String value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREKEY, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * The context-free overloads write through MyApplication.getContext(), so callers need no
     * Activity or Context of their own.
     */
    public static void setStringData( String key, String value) {
        SharedPreferences.Editor editor = MyApplication.getContext().getSharedPreferences(PREKEY, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void setIntData(Context mContext, String key, String str, int value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        editor.putInt(str, value);
        editor.commit();
    }

    public static void setIntData(Context mContext, String key, int value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREKEY, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void setIntData(String key,int value){
        SharedPreferences.Editor editor = MyApplication.getContext().getSharedPreferences(PREKEY, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * value is unboxed for putBoolean, so passing null throws NullPointerException before anything
     * is written.
     */
    public static void setBooleanData(Context mContext, String key, String str, Boolean value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        editor.putBoolean(str, value);
        editor.commit();
    }

    public static void setBooleanData(Context mContext, String key, Boolean value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREKEY, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void setBooleanData( String key, Boolean value) {
        SharedPreferences.Editor editor = MyApplication.getContext().getSharedPreferences(PREKEY, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * The same split applies here: key picks the file and str the entry.
     */
    public static void setLongData(Context mContext, String key, String str, long value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        editor.putLong(str, value);
        editor.commit();
    }

    /**
     * str is the entry key, and the file is PREKEY.
     */
    public static void setLongData(Context mContext, String str, long value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREKEY, Context.MODE_PRIVATE).edit();
        editor.putLong(str, value);
        editor.commit();
    }

    public static void setLongData( String str, long value) {
        SharedPreferences.Editor editor = MyApplication.getContext().getSharedPreferences(PREKEY, Context.MODE_PRIVATE).edit();
        editor.putLong(str, value);
        editor.commit();
    }

    /*SharedPreFerences 获取值*/
    public static String getStringData(Context mContext, String key, String str, String defaultVal) {
        // Returns defaultVal when the entry or the whole file is missing; an entry stored under
        // another type makes getString throw ClassCastException.
        SharedPreferences preferences = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        return preferences.getString(str, defaultVal);
    }

    public static String getStringData(Context mContext, String str, String defaultVal) {
        SharedPreferences preferences = mContext.getSharedPreferences(PREKEY, Context.MODE_PRIVATE);
        return preferences.getString(str, defaultVal);
    }

    /**
     * TranstFragment reads transtName this way with a null default, so an unset name comes back as
     * null.
     */
    public static String getStringData( String str, String defaultVal) {
        SharedPreferences preferences = MyApplication.getContext().getSharedPreferences(PREKEY, Context.MODE_PRIVATE);
        return preferences.getString(str, defaultVal);
    }

    public static int getIntData(Context mContext, String key, String str, int defaultVal) {
        SharedPreferences preferences = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        return preferences.getInt(str, defaultVal);
    }

    public static int getIntData(Context mContext, String str, int defaultVal) {
        SharedPreferences preferences = mContext.getSharedPreferences(PREKEY, Context.MODE_PRIVATE);
        return preferences.getInt(str, defaultVal);
    }

    public static int getIntData( String str, int defaultVal){
        SharedPreferences preferences = MyApplication.getContext().getSharedPreferences(PREKEY, Context.MODE_PRIVATE);
        return preferences.getInt(str, defaultVal);
    }


    /**
     * A null defaultVal is unboxed for getBoolean and throws NullPointerException even when the
     * entry exists.
     */
    public static Boolean getBooleanData(Context mContext, String key, String str, Boolean defaultVal) {
        SharedPreferences preferences = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        return preferences.getBoolean(str, defaultVal);
    }

    public static Boolean getBooleanData(Context mContext, String str, Boolean defaultVal) {
        SharedPreferences preferences = mContext.getSharedPreferences(PREKEY, Context.MODE_PRIVATE);
        return preferences.getBoolean(str, defaultVal);
    }

    /**
     * TranstFragment passes false as the default for isTranst, so an unset flag reads as false.
     */
    public static Boolean getBooleanData( String str, Boolean defaultVal) {
        SharedPreferences preferences = MyApplication.getContext().getSharedPreferences(PREKEY, Context.MODE_PRIVATE);
        return preferences.getBoolean(str, defaultVal);
    }

    /**
     * Long entries share files with the other types; reading an int-written entry with getLong
     * throws ClassCastException instead of widening it.
     */
    public static long getLongData(Context mContext, String key, String str, long defaultVal) {
        SharedPreferences preferences = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        return preferences.getLong(str, defaultVal);
    }

    public static long getLongData(Context mContext, String str, long defaultVal) {
        SharedPreferences preferences = mContext.getSharedPreferences(PREKEY, Context.MODE_PRIVATE);
        return preferences.getLong(str, defaultVal);
    }

    public static long getLongData( String str, long defaultVal) {
        SharedPreferences preferences = MyApplication.getContext().getSharedPreferences(PREKEY, Context.MODE_PRIVATE);
        return preferences.getLong(str, defaultVal);
    }
}
