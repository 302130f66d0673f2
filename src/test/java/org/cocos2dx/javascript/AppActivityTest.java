/*
 * Robolectric tests that drive AppActivity mostly through AndroidJavaBridge.onEvent with numeric
 * event codes. They check the effects on views, the requested orientation, toasts and started
 * intents. Messages sent to the game are read back from the log under
 * Cocos2dxJavascriptJavaBridge.TAG, so lastSentToGame shows the latest NativeBridge.onEvent call.
 * idle advances the main looper's clock so that delayed posts, such as removing the web overlay,
 * have run before the assertions.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebView;
import com.utils.AndroidJavaBridge;
import com.utils.DLApplication;
import com.utils.DeviceUtils;
import com.utils.PLog;
import com.utils.X5ProcessInitService;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Robolectric's WebView only records this URL; it is never fetched.
     */
    private static final String GAME_URL = "https://game.test/index.html";
    /**
     * JSON for event 14: openType "0" loads url directly, with portrait orientation, the home
     * button on, and JSBridge as the bridge name.
     */
    private static final String PAGE = "{\"openType\":\"0\",\"url\":\"" + GAME_URL
            + "\",\"screenOrientation\":\"portrait\",\"showHome\":\"1\",\"jscall\":\"JSBridge\"}";
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void start() {
        // setup drives the activity to the resumed state; the controller is kept for the
        // configuration-change test.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        idle(0);
    }

    /**
     * idleFor advances the paused main looper's clock and runs every task due by then; idle(0)
     * runs only the tasks already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<String> sentToGame() {
        return ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).stream()
                .map(log -> log.msg).collect(Collectors.toList());
    }

    private static String lastSentToGame() {
        List<String> sent = sentToGame();
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    /**
     * Returns the first direct child of android.R.id.content with the given type, or null. Only
     * the top level is searched.
     */
    private <T extends View> T inContent(Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                return type.cast(content.getChildAt(i));
            }
        }
        return null;
    }

    private static android.webkit.WebView systemView(WebView webView) {
        return (android.webkit.WebView) webView.getView();
    }

    /**
     * Opens a page through event 14 and returns the web view added to the content frame, or null
     * if none was added.
     */
    private WebView openPage(String params) throws Exception {
        AndroidJavaBridge.onEvent(14, params);
        idle(0);
        return inContent(WebView.class);
    }

    /**
     * Fires onPageFinished directly, then advances the clock by 1000 ms so that delayed steps
     * after loading have run.
     */
    private void finishLoading(WebView webView) {
        android.webkit.WebView view = systemView(webView);
        shadowOf(view).getWebViewClient().onPageFinished(view, GAME_URL);
        idle(1000);
    }

    @Test
    public void startsTheGameActivity() {
        // Checks the side effects of setup: the application class, DeviceUtils.app pointing at
        // this activity, logging enabled, the X5 init service started, and a toast saying Google
        // Play services are unavailable.
        assertTrue(activity.getApplication() instanceof DLApplication);
        assertSame(activity, DeviceUtils.app);
        assertTrue(PLog.isEnableLog);
        assertEquals(X5ProcessInitService.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals("GooglePlayServices Unavailable", ShadowToast.getTextOfLatestToast());
        // The ImageButton is expected as the second child of the first view in content, and it
        // starts as INVISIBLE.
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View button = frame.getChildAt(1);
        assertTrue(button instanceof ImageButton);
        assertEquals(View.INVISIBLE, button.getVisibility());
    }

    @Test
    public void copiesToAndReadsTheClipboard() throws Exception {
        // Event 1 puts the text on the clipboard; event 4 returns the clipboard text as its
        // result.
        AndroidJavaBridge.onEvent(1, "invite-42");
        idle(0);
        assertEquals("invite-42", AndroidJavaBridge.onEvent(4, ""));
    }

    @Test
    public void answersTheSameDeviceIdEveryTime() throws Exception {
        // Event 3 returns the device id directly; two calls must give the same non-empty string.
        String id = AndroidJavaBridge.onEvent(3, "");
        assertFalse(id.isEmpty());
        assertEquals(id, AndroidJavaBridge.onEvent(3, ""));
    }

    @Test
    public void startsThePackageInstallerForAnExistingApk() throws Exception {
        File apk = new File(activity.getFilesDir(), "update.apk");
        new FileOutputStream(apk).close();
        // Clears activities started during setup, so the next started activity is the installer
        // intent.
        shadowOf(activity).clearNextStartedActivities();
        AndroidJavaBridge.onEvent(13, apk.getPath());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // A content URI shows that the FileProvider branch ran.
        assertEquals("content", intent.getData().getScheme());

        // For a missing file no activity starts; the toast appears once the looper runs the posted
        // runnable.
        AndroidJavaBridge.onEvent(13, "/missing/update.apk");
        idle(0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("file not found: /missing/update.apk", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeButtonShowsHidesAndTellsTheGameWhenTapped() throws Exception {
        // Event 15 with "1" shows the floating home button and "0" hides it. Tapping the button
        // sends event 16 with an empty argument and hides it.
        AndroidJavaBridge.onEvent(15, "1");
        idle(0);
        ImageView home = inContent(ImageView.class);
        assertEquals(View.VISIBLE, home.getVisibility());
        AndroidJavaBridge.onEvent(15, "0");
        idle(0);
        assertEquals(View.GONE, home.getVisibility());

        AndroidJavaBridge.onEvent(15, "1");
        idle(0);
        home.performClick();
        idle(1000);
        assertEquals("NativeBridge.onEvent(16,'');", lastSentToGame());
        assertEquals(View.GONE, home.getVisibility());
    }

    @Test
    public void homeButtonClosesTheWebOverlay() throws Exception {
        // With a web page open, tapping home sends event 6 to the game and removes the web view
        // after the delay.
        WebView page = openPage(PAGE);
        finishLoading(page);
        ImageView home = inContent(ImageView.class);
        assertEquals(View.VISIBLE, home.getVisibility());
        home.performClick();
        idle(1000);
        assertEquals("NativeBridge.onEvent(6,'');", lastSentToGame());
        assertNull(inContent(WebView.class));
    }

    @Test
    public void opensAUrlOverTheGameOnceAtATime() throws Exception {
        WebView page = openPage(PAGE);
        assertEquals(GAME_URL, shadowOf(systemView(page)).getLastLoadedUrl());
        // A second open request while a page is showing is refused with this toast, whose trailing
        // space is matched exactly, and the first page stays.
        AndroidJavaBridge.onEvent(14, PAGE);
        idle(0);
        assertEquals("game opening waiting ", ShadowToast.getTextOfLatestToast());

        finishLoading(page);
        assertEquals(View.VISIBLE, page.getVisibility());
        // After loading finishes, "portrait" is expected as USER_PORTRAIT.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void opensInlineHtmlEvenWithoutAJscallOrShowHomeKey() throws Exception {
        // openType "1" treats url as HTML content that is loaded through loadData as Base64; the
        // test decodes it back.
        String html = "<p>rules</p>";
        WebView page = openPage("{\"openType\":\"1\",\"url\":\"" + html
                + "\",\"screenOrientation\":\"auto\",\"showHome\":\"0\"}");
        String data = shadowOf(systemView(page)).getLastLoadData().data;
        assertEquals(html, new String(Base64.decode(data, Base64.DEFAULT)));

        // Event 17 closes the first page so the second open is not refused. The second JSON omits
        // showHome and jscall and must still load.
        AndroidJavaBridge.onEvent(17, "");
        page = openPage("{\"openType\":\"1\",\"url\":\"" + html + "\",\"screenOrientation\":\"auto\"}");
        data = shadowOf(systemView(page)).getLastLoadData().data;
        assertEquals(html, new String(Base64.decode(data, Base64.DEFAULT)));
    }

    @Test
    public void answersThePagesPromptWithWhatWasTyped() throws Exception {
        openPage(PAGE);
        final String[] answer = {null};
        // Calls onJsPrompt directly with a JsPromptResult that records the confirmed text. The
        // activity is expected to show an AlertDialog whose custom view holds an EditText.
        activity.mWebView.getWebChromeClient().onJsPrompt(activity.mWebView, GAME_URL, "name?", "", new JsPromptResult() {
            public void confirm(String text) {
                answer[0] = text;
            }

            public void confirm() {
            }

            public void cancel() {
            }
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("cat");
        // Pressing OK must pass the typed text, "cat", to confirm(String).
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("cat", answer[0]);
    }

    @Test
    public void payDialogShowsThePageAndItsCloseButtonTellsTheGame() throws Exception {
        // openType "10" shows the page in webViewContainer, sized by webposx, webposy, webwidth
        // and webheight. Its btn_ok sends event 17, and the button is gone after 2000 ms.
        AndroidJavaBridge.onEvent(14, "{\"openType\":\"10\",\"url\":\"https://pay.test/\",\"screenOrientation\":\"landscape\","
                + "\"showHome\":\"0\",\"jscall\":\"JSBridge\",\"webposx\":\"0\",\"webposy\":\"0\",\"webwidth\":\"300\",\"webheight\":\"200\"}");
        idle(0);
        View decor = activity.getWindow().getDecorView();
        ViewGroup container = decor.findViewById(activity.getResources().getIdentifier("webViewContainer", "id", activity.getPackageName()));
        WebView payPage = (WebView) container.getChildAt(0);
        assertEquals("https://pay.test/", shadowOf(systemView(payPage)).getLastLoadedUrl());

        decor.findViewById(activity.getResources().getIdentifier("btn_ok", "id", activity.getPackageName())).performClick();
        idle(2000);
        assertEquals("NativeBridge.onEvent(17,'');", lastSentToGame());
        assertNull(decor.findViewById(activity.getResources().getIdentifier("btn_ok", "id", activity.getPackageName())));
    }

    @Test
    public void closesTheWebOverlayOnEvent17() throws Exception {
        assertNotNull(openPage(PAGE));
        // No idle is run before this check, so the overlay must be removed synchronously.
        AndroidJavaBridge.onEvent(17, "");
        assertNull(inContent(WebView.class));
    }

    @Test
    public void setsTheOrientationTheGameAsksFor() throws Exception {
        // Events 9, 10 and 11 request USER_LANDSCAPE, USER and USER_PORTRAIT in turn.
        AndroidJavaBridge.onEvent(9, "");
        idle(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, activity.getRequestedOrientation());
        AndroidJavaBridge.onEvent(10, "");
        idle(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, activity.getRequestedOrientation());
        AndroidJavaBridge.onEvent(11, "");
        idle(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void answersOrientationRequestsAndConfig() throws Exception {
        // Event 7 with "1" or "0" is answered with event 8 carrying 'landscape' or 'portrait'.
        // Event 12 is answered, without idling, with event 12 carrying '1'.
        AndroidJavaBridge.onEvent(7, "1");
        idle(0);
        assertEquals("NativeBridge.onEvent(8,'landscape');", lastSentToGame());
        AndroidJavaBridge.onEvent(7, "0");
        idle(0);
        assertEquals("NativeBridge.onEvent(8,'portrait');", lastSentToGame());
        AndroidJavaBridge.onEvent(12, "");
        assertEquals("NativeBridge.onEvent(12,'1');", lastSentToGame());
    }

    @Test
    public void answersNothingForTheBackButtonEventAndUnknownEvents() throws Exception {
        // Event 5 and codes with no handler both return the empty string, not null.
        assertEquals("", AndroidJavaBridge.onEvent(5, ""));
        assertEquals("", AndroidJavaBridge.onEvent(99, "x"));
    }

    @Test
    public void secondBackPressClosesTheWebOverlay() throws Exception {
        openPage(PAGE);
        // The first back press only shows the hint toast and keeps the overlay; the second closes
        // it and sends event 6 after the delay.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("Press the back button again to exit", ShadowToast.getTextOfLatestToast());
        assertNotNull(inContent(WebView.class));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        idle(1000);
        assertNull(inContent(WebView.class));
        assertEquals("NativeBridge.onEvent(6,'');", lastSentToGame());
    }

    @Test
    public void secondBackPressWithTheHomeTypeSetTellsTheGame() throws Exception {
        // With the home button shown, the first back press sends nothing and the second sends
        // event 16; onBackPressed sends event 2 instead.
        AndroidJavaBridge.onEvent(15, "1");
        idle(0);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(sentToGame().contains("NativeBridge.onEvent(16,'');"));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("NativeBridge.onEvent(16,'');", lastSentToGame());

        activity.onBackPressed();
        assertEquals("NativeBridge.onEvent(2,'');", lastSentToGame());
    }

    @Test
    public void tellsTheGameTheNewOrientationOnRotation() {
        // Switches the qualifiers to landscape and delivers the configuration change; the activity
        // must report the new orientation as event 8.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, activity.getResources().getConfiguration().orientation);
        assertEquals("NativeBridge.onEvent(8,'landscape');", lastSentToGame());
    }

    @Test
    public void handsActivityAndPermissionResultsToDeviceUtils() {
        // Seeds the shadow resolver with a one-row cursor so getImagePath can resolve the URI;
        // both results are expected to reach DeviceUtils, which logs them under its tag.
        Uri photo = Uri.parse("content://gallery.test/images/7");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList("_data"));
        cursor.setResults(new Object[][]{{"/sdcard/DCIM/cat.png"}});
        shadowOf(activity.getContentResolver()).setCursor(photo, cursor);
        activity.onActivityResult(1, AppActivity.RESULT_OK, new Intent().setData(photo));
        activity.onRequestPermissionsResult(10088, new String[]{"p"}, new int[]{0});
        List<String> logged = ShadowLog.getLogsForTag("CatDogDeviceUtils").stream()
                .map(log -> log.msg).collect(Collectors.toList());
        assertTrue(logged.contains("getImagePath " + photo + " -> /sdcard/DCIM/cat.png"));
        // The request code and arrays are logged as given, with the arrays formatted by
        // Arrays.toString.
        assertTrue(logged.contains("onRequestPermissionsResult 10088 [p] [0]"));
    }
}
