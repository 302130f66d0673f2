/*
 * Both methods only write their arguments to the error log under the class tag.
 */
package com.utils;

public class AFUtils {
    protected static String TAG = "CatDog" + AFUtils.class.getSimpleName();

    public static void postmessage(String messageId, String info)
    {
        PLog.e(TAG, "messageId="+messageId + "  info="+info);
    }

    public static void login(String AccountId)
    {
        PLog.e(TAG, AccountId);
    }
}
