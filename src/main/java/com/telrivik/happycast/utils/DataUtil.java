package com.telrivik.happycast.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrivik.happycast.api.MyApplication;

/**
 * Overloads taking (key, str, ...) use key as the preferences file name and str as the entry name.
 * All others read and write the single "KQJY" file.
 */
public class DataUtil {
    //SharedPreferences 的PreFerenceKey
    private static final String PREKEY = "KQJY";

    /*SharedPreFerences 存值*/
    public static void setStringData(Context mContext, String key, String str, String value) {
        // commit() writes to disk synchronously on the calling thread, and its success result is
        // ignored.
        SharedPreferences.Editor isAutoLogin = mContext.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        isAutoLogin.putString(str, value);
        isAutoLogin.commit();
    }

    public static void setStringData(Context mContext, String key, String value) {
        SharedPreferences.Editor isAutoLogin = mContext.getSharedPreferences(PREKEY, Context.MODE_PRIVATE).edit();
        isAutoLogin.putString(key, value);
        isAutoLogin.commit();
    }

    /**
     * Context-free overloads use MyApplication.getContext(), so they depend on the application
     * object existing before they are called.
     */
    public static void setStringData( String key, String value) {
        SharedPreferences.Editor isAutoLogin = MyApplication.getContext().getSharedPreferences(PREKEY, Context.MODE_PRIVATE).edit();
        isAutoLogin.putString(key, value);
        isAutoLogin.commit();
    }

    public static void setIntData(Context mContext, String key, String str, int value) {
        SharedPreferences.Editor isAutoLogin = mContext.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        isAutoLogin.putInt(str, value);
        isAutoLogin.commit();
    }

    public static void setIntData(Context mContext, String key, int value) {
        SharedPreferences.Editor isAutoLogin = mContext.getSharedPreferences(PREKEY, Context.MODE_PRIVATE).edit();
        isAutoLogin.putInt(key, value);
        isAutoLogin.commit();
    }

    public static void setIntData(String key,int value){
        SharedPreferences.Editor isAutoLogin = MyApplication.getContext().getSharedPreferences(PREKEY, Context.MODE_PRIVATE).edit();
        isAutoLogin.putInt(key, value);
        isAutoLogin.commit();
    }

    /**
     * value must not be null: putBoolean takes a primitive, so a null Boolean throws
     * NullPointerException on unboxing.
     */
    public static void setBooleanData(Context mContext, String key, String str, Boolean value) {
        SharedPreferences.Editor isAutoLogin = mContext.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        isAutoLogin.putBoolean(str, value);
        isAutoLogin.commit();
    }

    public static void setBooleanData(Context mContext, String key, Boolean value) {
        SharedPreferences.Editor isAutoLogin = mContext.getSharedPreferences(PREKEY, Context.MODE_PRIVATE).edit();
        isAutoLogin.putBoolean(key, value);
        isAutoLogin.commit();
    }

    public static void setBooleanData( String key, Boolean value) {
        SharedPreferences.Editor isAutoLogin = MyApplication.getContext().getSharedPreferences(PREKEY, Context.MODE_PRIVATE).edit();
        isAutoLogin.putBoolean(key, value);
        isAutoLogin.commit();
    }

    public static void setLongData(Context mContext, String key, String str, long value) {
        SharedPreferences.Editor isAutoLogin = mContext.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        isAutoLogin.putLong(str, value);
        isAutoLogin.commit();
    }

    public static void setLongData(Context mContext, String str, long value) {
        SharedPreferences.Editor isAutoLogin = mContext.getSharedPreferences(PREKEY, Context.MODE_PRIVATE).edit();
        isAutoLogin.putLong(str, value);
        isAutoLogin.commit();
    }

    public static void setLongData( String str, long value) {
        SharedPreferences.Editor isAutoLogin = MyApplication.getContext().getSharedPreferences(PREKEY, Context.MODE_PRIVATE).edit();
        isAutoLogin.putLong(str, value);
        isAutoLogin.commit();
    }

    /*SharedPreFerences 获取值*/
    public static String getStringData(Context mContext, String key, String str, String defaultVal) {
        SharedPreferences member = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        return member.getString(str, defaultVal);
    }

    public static String getStringData(Context mContext, String str, String defaultVal) {
        SharedPreferences member = mContext.getSharedPreferences(PREKEY, Context.MODE_PRIVATE);
        return member.getString(str, defaultVal);
    }

    public static String getStringData( String str, String defaultVal) {
        SharedPreferences member = MyApplication.getContext().getSharedPreferences(PREKEY, Context.MODE_PRIVATE);
        return member.getString(str, defaultVal);
    }

    public static int getIntData(Context mContext, String key, String str, int defaultVal) {
        SharedPreferences member = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        return member.getInt(str, defaultVal);
    }

    public static int getIntData(Context mContext, String str, int defaultVal) {
        SharedPreferences member = mContext.getSharedPreferences(PREKEY, Context.MODE_PRIVATE);
        return member.getInt(str, defaultVal);
    }

    public static int getIntData( String str, int defaultVal){
        SharedPreferences member = MyApplication.getContext().getSharedPreferences(PREKEY, Context.MODE_PRIVATE);
        return member.getInt(str, defaultVal);
    }


    /**
     * defaultVal must not be null, since it is unboxed to a primitive before the lookup.
     */
    public static Boolean getBooleanData(Context mContext, String key, String str, Boolean defaultVal) {
        SharedPreferences member = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        return member.getBoolean(str, defaultVal);
    }

    public static Boolean getBooleanData(Context mContext, String str, Boolean defaultVal) {
        SharedPreferences member = mContext.getSharedPreferences(PREKEY, Context.MODE_PRIVATE);
        return member.getBoolean(str, defaultVal);
    }

    public static Boolean getBooleanData( String str, Boolean defaultVal) {
        SharedPreferences member = MyApplication.getContext().getSharedPreferences(PREKEY, Context.MODE_PRIVATE);
        return member.getBoolean(str, defaultVal);
    }

    public static long getLongData(Context mContext, String key, String str, long defaultVal) {
        SharedPreferences member = mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        return member.getLong(str, defaultVal);
    }

    public static long getLongData(Context mContext, String str, long defaultVal) {
        SharedPreferences member = mContext.getSharedPreferences(PREKEY, Context.MODE_PRIVATE);
        return member.getLong(str, defaultVal);
    }

    public static long getLongData( String str, long defaultVal) {
        SharedPreferences member = MyApplication.getContext().getSharedPreferences(PREKEY, Context.MODE_PRIVATE);
        return member.getLong(str, defaultVal);
    }
}
