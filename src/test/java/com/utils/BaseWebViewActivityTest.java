/*
 * Robolectric tests for BaseWebViewActivity, started with extras for gaid, AppsFlyerId, the JS
 * bridge name, showHome, orientation and openExitWeb. The first test checks three things: the
 * bundled home page is loaded, the bridge registered under the JSCall name returns the passed ids,
 * and finishing the load hides the spinner and shows the home button. The second test drives the
 * web chrome client's file chooser and feeds results back through the shadow activity, checking
 * which URIs reach the page's callback.
 */
package com.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BaseWebViewActivityTest {
    private BaseWebViewActivity activity;
    private android.webkit.WebView page;
    private Uri[] chosen;
    private boolean answered;

    /**
     * setup() runs create, start and resume; idling the main looper then runs posted work before
     * each test reads the views.
     */
    @Before
    public void start() {
        Intent intent = new Intent()
                .putExtra("gaid", "gaid-1")
                .putExtra("AppsFlyerId", "af-2")
                .putExtra("JSCall", "GameApp")
                .putExtra("showHome", 1)
                .putExtra("screenOrientation", "portrait")
                .putExtra("openExitWeb", 0);
        activity = Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // getView yields the platform WebView, which ShadowWebView can inspect for loaded URLs and
        // registered interfaces.
        page = (android.webkit.WebView) activity.mWebView.getView();
    }

    /**
     * Finds a view by its id name through getIdentifier; an unknown name gives id 0, and
     * findViewById then returns null.
     */
    private View view(String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    @Test
    public void loadsTheHomePageAnswersThePageAndStopsTheSpinner() {
        ShadowWebView shadow = shadowOf(page);
        assertEquals("file:///android_asset/webpage/homePage.html", shadow.getLastLoadedUrl());
        WebViewJavaScriptFunction bridge = (WebViewJavaScriptFunction) shadow.getJavascriptInterface("GameApp");
        assertEquals("gaid-1", bridge.getgaid());
        assertEquals("af-2", bridge.getAppsFlyerId());
        assertEquals(View.VISIBLE, view("lv_circularCD").getVisibility());

        // Fires the page-finished callback directly, because Robolectric's WebView does not load
        // pages.
        shadow.getWebViewClient().onPageFinished(page, shadow.getLastLoadedUrl());
        assertEquals(View.GONE, view("lv_circularCD").getVisibility());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The home button is expected to be the last child added to the content frame.
        View home = content.getChildAt(content.getChildCount() - 1);
        assertTrue(home instanceof ImageView);
        assertEquals(View.VISIBLE, home.getVisibility());
    }

    private void chooseFile(boolean multiple) {
        chosen = null;
        answered = false;
        // The lambda is the page's ValueCallback; answered distinguishes "called with null" from
        // "never called".
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> {
            chosen = uris;
            answered = true;
        }, new WebChromeClient.FileChooserParams() {
            public int getMode() {
                // The mode is the only parameter varied; the other parameters return empty or null
                // values.
                return multiple ? MODE_OPEN_MULTIPLE : MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return new String[0];
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public Intent createIntent() {
                return null;
            }
        });
    }

    @Test
    public void handsTheChosenFilesToThePage() {
        Uri picked = Uri.parse("content://files.test/doc/1");
        chooseFile(false);
        // receiveResult routes the result for the started chooser intent back through the
        // activity's onActivityResult.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, chosen);

        chooseFile(true);
        chooser = shadowOf(activity).getNextStartedActivity();
        Intent many = new Intent();
        // A multiple selection arrives as ClipData, here with two items, instead of through
        // setData.
        many.setClipData(ClipData.newRawUri("", picked));
        many.getClipData().addItem(new ClipData.Item(Uri.parse("content://files.test/doc/2")));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, many);
        assertEquals(2, chosen.length);

        chooseFile(false);
        // WebView requires the file-chooser callback to be answered even on cancel, otherwise the
        // page cannot open another chooser; here it must be called with null.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(answered);
        assertNull(chosen);
    }
}
