/*
 * Launches the app once and reports on it without asserting anything. A fresh TranslationServer's
 * address replaces the translate URL before any screen exists, and the intent SplashScreen records
 * is replayed into IndexScreen. The laid-out decor view is then drawn into a bitmap and written as
 * a PNG.
 */
package com.ixvibex.translator.language.texttranslator.widget;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ixvibex.translator.language.texttranslator.widget.activities.IndexScreen;
import com.ixvibex.translator.language.texttranslator.widget.activities.SplashScreen;
import com.ixvibex.translator.language.texttranslator.widget.classes.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import translationserver.TranslationServer;

/**
 * The README's start command, not a test: Robolectric, the app's host here, launches SplashScreen
 * as Android would, follows it to IndexScreen and saves a screenshot of that screen, with the
 * translate endpoint setting pointed at the stand-in server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, so a run does not depend on any fixed port
        // being unused.
        TranslationServer server = new TranslationServer(0);
        // This is set before SplashScreen is built, so every request the screens make goes to this
        // local server.
        Constants.TRANSLATE_URL = server.url();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        // Robolectric records activities an activity starts rather than launching them, so
        // IndexScreen is built from this recorded intent by hand.
        Intent next = shadowOf(splash).getNextStartedActivity();
        IndexScreen index = Robolectric.buildActivity(IndexScreen.class, next).setup().get();
        // Runs work still posted to the main looper, so the screen is drawn after it has been
        // handled.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = index.getWindow().getDecorView();
        // The size comes from the laid-out view. Under the configured xhdpi qualifier one dp is
        // two pixels, so a full-screen decor view is 800 by 1600.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory of the test run.
        File file = new File("target/index_screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + next.getComponent().getShortClassName() + " from SplashScreen;"
                + " translating through " + Constants.TRANSLATE_URL + "; screenshot: " + file.getAbsolutePath());
        server.stop();
    }
}
