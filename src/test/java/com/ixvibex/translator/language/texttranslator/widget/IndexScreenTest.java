/*
 * Drives IndexScreen through its language spinners, the flag and swap taps, typed, keyboard and
 * spoken input, failed requests and per-card actions, against the local TranslationServer. Setup
 * chooses French as input and Spanish as output. The expected outputs show each sentence of the
 * reply prefixed with the target code, such as "[es] ". Translations arrive asynchronously, so the
 * helpers wait on the adapter's item count and settle the looper before reading views.
 */
package com.ixvibex.translator.language.texttranslator.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvibex.translator.language.texttranslator.widget.activities.IndexScreen;
import com.ixvibex.translator.language.texttranslator.widget.classes.Constants;
import com.ixvibex.translator.language.texttranslator.widget.preferences.PreferenceClass;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import translationserver.TranslationServer;

public class IndexScreenTest extends AppTest {
    /**
     * Spinner positions that the tests show map to French with code fr and Spanish with code es.
     */
    private static final int FRENCH = 17, SPANISH = 51;
    private IndexScreen screen;
    private RecyclerView cards;

    @Before
    public void openScreen() {
        screen = Robolectric.buildActivity(IndexScreen.class).setup().get();
        cards = screen.findViewById(R.id.recycleView);
        // Every test starts from these two selections. The choose helper settles, so the codes,
        // flags and saved positions are already updated when a test begins.
        choose(R.id.sp_input_language, FRENCH);
        choose(R.id.sp_output_language, SPANISH);
    }

    /**
     * Sets the position and then settles, so the spinner's selection listener has run before any
     * assertion.
     */
    private void choose(int spinnerId, int position) {
        ((Spinner) screen.findViewById(spinnerId)).setSelection(position);
        settle();
    }

    /**
     * Returns the resource id the image's drawable was created from, so it can be compared with
     * Constants.flags entries.
     */
    private int flagOf(View view, int imageId) {
        return shadowOf(((ImageView) view.findViewById(imageId)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Settles first, so a holder exists for an item that was only just inserted.
     */
    private View card(int position) {
        settle();
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Records the count beforehand, so the wait is for exactly one new card rather than any card.
     */
    private void typeAndTranslate(String text) throws InterruptedException {
        int before = cards.getAdapter().getItemCount();
        ((EditText) screen.findViewById(R.id.ContentText)).setText(text);
        screen.findViewById(R.id.translate).performClick();
        await(() -> cards.getAdapter().getItemCount() == before + 1);
    }

    /**
     * Clicks a mic, answers the recognizer intent it started with two results, and waits for one
     * new card. Only the first result should be translated.
     */
    private void speak(int micId, String heard) throws InterruptedException {
        int before = cards.getAdapter().getItemCount();
        screen.findViewById(micId).performClick();
        // getNextStartedActivityForResult removes the request, so the answer is matched to the
        // intent the click actually started.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent answer = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(heard, "other")));
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, answer);
        await(() -> cards.getAdapter().getItemCount() == before + 1);
    }

    @Test
    public void choosingLanguagesSetsCodesFlagsAndSavedPositionsForTheNextStart() {
        assertEquals("fr", IndexScreen.inputLanguageCode);
        assertEquals("es", IndexScreen.outputLanguageCode);
        assertEquals(Constants.flags[FRENCH], flagOf(screen.getWindow().getDecorView(), R.id.inputFlagImage));
        assertEquals(Constants.flags[SPANISH], flagOf(screen.getWindow().getDecorView(), R.id.outputFlagImage));
        assertEquals(FRENCH, PreferenceClass.getInputLangPosition(screen));
        assertEquals(SPANISH, PreferenceClass.getOutputLangPosition(screen));

        // A second IndexScreen reads the saved positions back into its spinners.
        IndexScreen again = Robolectric.buildActivity(IndexScreen.class).setup().get();
        assertEquals("French", ((Spinner) again.findViewById(R.id.sp_input_language)).getSelectedItem());
        assertEquals("Spanish", ((Spinner) again.findViewById(R.id.sp_output_language)).getSelectedItem());
    }

    @Test
    public void flagTapsOpenTheirSpinners() {
        // Both the flag image and the flag's background open their spinner. The check looks at the
        // newest window's type and its x position.
        screen.findViewById(R.id.inputFlagImage).performClick();
        settle();
        assertTrue(droppedDownFrom(screen.findViewById(R.id.sp_input_language)));
        screen.findViewById(R.id.outputFlagBackground).performClick();
        settle();
        assertTrue(droppedDownFrom(screen.findViewById(R.id.sp_output_language)));
    }

    @Test
    public void swapExchangesSelectionsFlagsCodesAndSavedPositions() {
        screen.findViewById(R.id.languageswap).performClick();
        // The swap exchanges both selections, and the listeners then update the flags, codes and
        // saved positions to match.
        settle();
        assertEquals("Spanish", ((Spinner) screen.findViewById(R.id.sp_input_language)).getSelectedItem());
        assertEquals("French", ((Spinner) screen.findViewById(R.id.sp_output_language)).getSelectedItem());
        assertEquals(Constants.flags[SPANISH], flagOf(screen.getWindow().getDecorView(), R.id.inputFlagImage));
        assertEquals(Constants.flags[FRENCH], flagOf(screen.getWindow().getDecorView(), R.id.outputFlagImage));
        assertEquals("es", IndexScreen.inputLanguageCode);
        assertEquals("fr", IndexScreen.outputLanguageCode);
        assertEquals(SPANISH, PreferenceClass.getInputLangPosition(screen));
        assertEquals(FRENCH, PreferenceClass.getOutputLangPosition(screen));
    }

    @Test
    public void typedTextMakesACardWithFlagsAndIsSpoken() throws InterruptedException {
        List<Integer> inserted = new ArrayList<>();
        // Records insert positions to show that each new card is added at the end of the list and
        // not at the top.
        cards.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });
        typeAndTranslate("Hello world. Good day.");
        View first = card(0);
        assertEquals("Hello world. Good day.", text(first, R.id.tv_input));
        // A two-sentence input comes back as two prefixed pieces joined with a space.
        assertEquals("[es] Hello world. [es] Good day.", text(first, R.id.tv_output));
        assertEquals(Constants.flags[FRENCH], flagOf(first, R.id.iv_flag_input));
        assertEquals(Constants.flags[SPANISH], flagOf(first, R.id.iv_flag_output));
        // After a successful translation the input is cleared and the empty-list image is hidden.
        assertEquals("", text(screen.getWindow().getDecorView(), R.id.ContentText));
        assertEquals(View.GONE, screen.findViewById(R.id.image).getVisibility());
        // The new translation is spoken straight away, using the output language es.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("[es] Hello world. [es] Good day.", tts.getLastSpokenText());
        assertEquals("es", tts.getCurrentLanguage().getLanguage());

        // Position 22 produces the code de, as the next card's prefix shows.
        choose(R.id.sp_output_language, 22);
        typeAndTranslate("Thanks!");
        assertEquals("[de] Thanks!", text(card(1), R.id.tv_output));
        // Changing the target leaves the earlier card's output as it was.
        assertEquals("[es] Hello world. [es] Good day.", text(card(0), R.id.tv_output));
        assertEquals(Arrays.asList(0, 1), inserted);
    }

    @Test
    public void failedTranslationHidesTheProgressAndSaysSo() throws Exception {
        // Tests two kinds of failure: a server that has stopped, so the connection fails, and the
        // live server reached on an altered path.
        String unknownPath = Constants.TRANSLATE_URL.replace("single", "none");
        TranslationServer stopped = new TranslationServer(0);
        stopped.stop();
        // The progress view is the second child of the content root.
        View progress = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(1);
        for (String url : Arrays.asList(stopped.url(), unknownPath)) {
            Constants.TRANSLATE_URL = url;
            ShadowToast.reset();
            ((EditText) screen.findViewById(R.id.ContentText)).setText("Hello.");
            screen.findViewById(R.id.translate).performClick();
            // The progress view appears at once on click and must be hidden again after the
            // failure.
            assertEquals(View.VISIBLE, progress.getVisibility());
            await(() -> progress.getVisibility() == View.GONE);
            assertEquals("Translation failed", ShadowToast.getTextOfLatestToast());
        }
        // Neither failure adds a card.
        assertEquals(0, cards.getAdapter().getItemCount());
    }

    @Test
    public void blankTextIsRefusedByTheButtonAndTheKeyboard() {
        EditText input = screen.findViewById(R.id.ContentText);
        // Input made only of spaces counts as blank.
        input.setText("   ");
        screen.findViewById(R.id.translate).performClick();
        assertEquals("First write the text here", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // The keyboard's Done action runs the same blank check as the button.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("First write the text here", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(0, cards.getAdapter().getItemCount());
    }

    @Test
    public void keyboardActionTranslatesFromTheInputLanguage() throws InterruptedException {
        EditText input = screen.findViewById(R.id.ContentText);
        input.setText("Bonjour.");
        // The Search action also translates, from the input language to the output language.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> cards.getAdapter().getItemCount() == 1);
        assertEquals("[es] Bonjour.", text(card(0), R.id.tv_output));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void eachMicRecognisesInItsLanguageAndTranslatesTheOtherWay() throws InterruptedException {
        screen.findViewById(R.id.iv_input_speaker).performClick();
        // peek leaves the request in the queue, so speak can still consume and answer it.
        Intent asked = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        assertEquals("fr", asked.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        speak(R.id.iv_input_speaker, "Salut.");
        View left = card(0);
        assertEquals("Salut.", text(left, R.id.tv_input));
        assertEquals("[es] Salut.", text(left, R.id.tv_output));
        assertEquals(Constants.flags[FRENCH], flagOf(left, R.id.iv_flag_input));

        // The output mic listens for Spanish and translates into French, so this card's flags are
        // the reverse of the first card's.
        screen.findViewById(R.id.iv_output_speaker).performClick();
        assertEquals("es", shadowOf(screen).peekNextStartedActivityForResult().intent
                .getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        speak(R.id.iv_output_speaker, "Hola.");
        View right = card(1);
        assertEquals("[fr] Hola.", text(right, R.id.tv_output));
        assertEquals(Constants.flags[SPANISH], flagOf(right, R.id.iv_flag_input));
        assertEquals(Constants.flags[FRENCH], flagOf(right, R.id.iv_flag_output));
        // The card's speaker uses that card's own output language, fr, and not the screen's
        // current output es.
        right.findViewById(R.id.iv_mice).performClick();
        assertEquals("fr", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getCurrentLanguage().getLanguage());
    }

    @Test
    public void micWithoutARecognizerShowsTheToast() {
        // With checkActivities on, starting an intent that no activity resolves throws an
        // exception, as happens on a device without a recogniser.
        shadowOf(screen.getApplication()).checkActivities(true);
        screen.findViewById(R.id.iv_input_speaker).performClick();
        assertEquals(screen.getString(R.string.speech_not_supported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardActionsActOnTheTappedCard() throws InterruptedException {
        typeAndTranslate("One.");
        typeAndTranslate("Two.");
        View second = card(1);
        View buttons = second.findViewById(R.id.layout_buttons);
        // The menu button toggles only this card's action row, opening it on the first click and
        // closing it on the second.
        second.findViewById(R.id.menu_control_button).performClick();
        assertEquals(View.VISIBLE, buttons.getVisibility());
        second.findViewById(R.id.menu_control_button).performClick();
        assertEquals(View.GONE, buttons.getVisibility());

        // Each action uses its own card's text: speaking card 0 reads One, and copying card 1
        // copies Two.
        card(0).findViewById(R.id.iv_mice).performClick();
        assertEquals("[es] One.", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        second.findViewById(R.id.iv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[es] Two.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text copied", ShadowToast.getTextOfLatestToast());
        card(0).findViewById(R.id.iv_share).performClick();
        // Share starts a chooser whose wrapped intent carries the card's output as EXTRA_TEXT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("[es] One.", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Deleting card 0 moves Two up to position 0. The placeholder stays hidden while any card
        // remains.
        card(0).findViewById(R.id.iv_delete).performClick();
        assertEquals("[es] Two.", text(card(0), R.id.tv_output));
        assertEquals(View.GONE, screen.findViewById(R.id.image).getVisibility());
        card(0).findViewById(R.id.iv_delete).performClick();
        assertEquals(0, cards.getAdapter().getItemCount());
        // Removing the last card brings the placeholder back.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.image).getVisibility());
    }

    @Test
    public void deleteAllEmptiesTheListAndShowsThePlaceholder() throws InterruptedException {
        typeAndTranslate("One.");
        typeAndTranslate("Two.");
        // deleteAll is called directly, with a null argument.
        screen.deleteAll(null);
        settle();
        assertEquals(0, cards.getAdapter().getItemCount());
        // After layout no holder is left at position 0.
        assertNull(cards.findViewHolderForAdapterPosition(0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.image).getVisibility());
    }
}
