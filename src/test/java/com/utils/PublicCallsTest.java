/*
 * Checks public static entry points through the log. triggerEvent must emit one
 * NativeBridge.onEvent call with the data escaped into a single-quoted JS string, and AFUtils
 * calls must be logged under "CatDogAFUtils". A further test checks that the application reads a
 * manifest meta-data value.
 */
package com.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
    /**
     * Returns the messages logged under the tag, in logging order.
     */
    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void triggerEventSendsTheDataAsOneSingleQuotedJsString() {
        // The input holds an apostrophe, a backslash and a newline; each becomes \', \\ and \n in
        // the expected JS string.
        AndroidJavaBridge.triggerEvent(8, "it's a\\b\nc");
        assertEquals(List.of("NativeBridge.onEvent(8,'it\\'s a\\\\b\\nc');"), logged(Cocos2dxJavascriptJavaBridge.TAG));
    }

    @Test
    public void attributionCallsReachTheLogAndMetaDataIsRead() {
        AFUtils.postmessage("purchase", "sku-1");
        AFUtils.login("player-9");
        assertEquals(List.of("messageId=purchase  info=sku-1", "player-9"), logged("CatDogAFUtils"));

        DLApplication app = (DLApplication) RuntimeEnvironment.getApplication();
        // Writes meta-data into the installed package info so that getMeta and getWxAppSecret can
        // read it back.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("wxAppSecret", "secret-3");
        assertEquals("secret-3", app.getMeta("wxAppSecret"));
        assertEquals("secret-3", app.getWxAppSecret());
    }
}
