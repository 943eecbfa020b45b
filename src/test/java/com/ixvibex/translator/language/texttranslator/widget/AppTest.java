package com.ixvibex.translator.language.texttranslator.widget;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ixvibex.translator.language.texttranslator.widget.classes.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import translationserver.TranslationServer;

/**
 * Runs each test on a phone-sized screen, with the translation stand-in on 127.0.0.1 and the
 * endpoint setting on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public abstract class AppTest {
    private TranslationServer server;

    @Before
    public void startServer() throws Exception {
        server = new TranslationServer(0);
        Constants.TRANSLATE_URL = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets layout passes and posted work run, as a frame would. */
    static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Whether the newest window is a drop-down at this view's left edge, as an opened spinner shows. */
    static boolean droppedDownFrom(View spinner) {
        WindowManager windowManager = (WindowManager) spinner.getContext().getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews();
        View newest = windows.get(windows.size() - 1);
        int[] location = new int[2];
        spinner.getLocationOnScreen(location);
        return newest.getClass().getName().startsWith(PopupWindow.class.getName())
                && ((WindowManager.LayoutParams) newest.getLayoutParams()).x == location[0];
    }

    /** Idles the main looper until the condition holds, for a bounded time. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            settle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
