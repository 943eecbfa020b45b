/*
 * Checks the cold-start path. SplashScreen must start IndexScreen and finish, and the IndexScreen
 * started from that same intent must fill both language spinners from the language list and apply
 * a starting selection. With nothing chosen yet in the test run, both sides land on Catalan, and
 * the static codes and the input flag must agree with that choice.
 */
package com.ixvibex.translator.language.texttranslator.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.Spinner;

import com.ixvibex.translator.language.texttranslator.widget.activities.IndexScreen;
import com.ixvibex.translator.language.texttranslator.widget.activities.SplashScreen;
import com.ixvibex.translator.language.texttranslator.widget.classes.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartTest extends AppTest {

    @Test
    public void launcherOpensIndexScreenWithAllLanguagesAndTheSavedPositions() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(IndexScreen.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());

        // Builds IndexScreen from the intent that the splash screen actually started, not from a
        // fresh intent.
        IndexScreen screen = Robolectric.buildActivity(IndexScreen.class, next).setup().get();
        // Lets the spinners' posted selection callbacks run, because those set the codes and flags
        // checked below.
        settle();
        for (int id : new int[]{R.id.sp_input_language, R.id.sp_output_language}) {
            Spinner spinner = screen.findViewById(id);
            // Both spinners list 64 entries, with Afrikaans first and Zulu last.
            assertEquals(64, spinner.getCount());
            assertEquals("Afrikaans", spinner.getItemAtPosition(0));
            assertEquals("Zulu", spinner.getItemAtPosition(63));
            assertEquals("Catalan", spinner.getSelectedItem());
        }
        ImageView inputFlag = screen.findViewById(R.id.inputFlagImage);
        assertEquals(Constants.flags[8], shadowOf(inputFlag.getDrawable()).getCreatedFromResId());
        // The codes are static fields on IndexScreen, so they are read from the class and not from
        // the instance.
        assertEquals("ca", IndexScreen.inputLanguageCode);
        assertEquals("ca", IndexScreen.outputLanguageCode);
    }
}
