package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.utils.DLApplication;
import com.utils.DeviceUtils;
import com.utils.PLog;
import com.utils.X5ProcessInitService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsTheGameActivity() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getApplication() instanceof DLApplication);
        assertSame(activity, DeviceUtils.app);
        assertTrue(PLog.isEnableLog);
        assertEquals(X5ProcessInitService.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals("GooglePlayServices Unavailable", ShadowToast.getTextOfLatestToast());
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View button = frame.getChildAt(1);
        assertTrue(button instanceof ImageButton);
        assertEquals(View.INVISIBLE, button.getVisibility());
    }
}
