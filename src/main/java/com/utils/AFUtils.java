package com.utils;

public class AFUtils {
    protected static String TAG = "CatDog" + AFUtils.class.getSimpleName();

    public static void postmessage(String messageId, String info)
    {
        String strInfo = "messageId="+messageId + "  info="+info;
        PLog.e(TAG, strInfo);
    }

    public static void login(String AccountId)
    {
        String strInfo = AccountId;
        PLog.e(TAG, strInfo);
    }
}
