package com.ixvibex.translator.language.texttranslator.widget;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixvibex.translator.language.texttranslator.widget.classes.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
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
