/*
 * Drives the floating translator widget under Robolectric. IndexScreen's switch, the overlay
 * permission and the activity lifecycle decide whether the FloatingButton service starts. The
 * service's windows, the bubble and the menu, are then found through the shadow window manager,
 * and synthetic touches and clicks operate them. Translations go to whatever
 * Constants.TRANSLATE_URL names, and the expected outputs such as "[af] Good morning." follow
 * TranslationServer's format of putting the target code before each sentence. Because replies
 * arrive off the test thread, the helpers wait for the progress dialog to close before any checks
 * run.
 */
package com.ixvibex.translator.language.texttranslator.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ixvibex.translator.language.texttranslator.widget.activities.IndexScreen;
import com.ixvibex.translator.language.texttranslator.widget.activities.ShareText;
import com.ixvibex.translator.language.texttranslator.widget.activities.SplashScreen;
import com.ixvibex.translator.language.texttranslator.widget.classes.Constants;
import com.ixvibex.translator.language.texttranslator.widget.services.FloatingButton;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import translationserver.TranslationServer;

public class WidgetTest extends AppTest {
    /**
     * The Robolectric application; system services fetched from it are shadowed, so the tests can
     * read their recorded windows, notifications, toasts and started services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void removeWidget() {
        // The service's companion object is static and outlives a single test, so stopping it here
        // keeps one test's widget out of the next test's overlay counts.
        FloatingButton.Companion.stop();
    }

    /** The widget's windows: the bubble and the menu. */
    private List<View> overlays() {
        List<View> views = new ArrayList<>();
        // Views that contain neither the bubble nor the menu layout are skipped, so the counts in
        // the tests cover only the widget's own windows.
        for (View view : ((ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view.findViewById(R.id.float_button) != null || view.findViewById(R.id.menu_layout) != null) {
                views.add(view);
            }
        }
        return views;
    }

    /** Starts the service with the widget switched on, as IndexScreen does. */
    private FloatingButton startWidget() throws InterruptedException {
        // The preference file and key must match what the app reads; with the flag left false, the
        // service would not treat the widget as switched on.
        app.getSharedPreferences("widgetTranslator", Context.MODE_PRIVATE).edit().putBoolean("widget", true).commit();
        // startCommand(0, 1) calls onStartCommand with no flags and start id 1, as if the service
        // had been started once.
        FloatingButton service = Robolectric.buildService(FloatingButton.class).create().startCommand(0, 1).get();
        awaitTranslation();
        return service;
    }

    /** Selecting the output language translates what the kept menu still holds; that reply lands first. */
    private static void awaitTranslation() throws InterruptedException {
        // Passes either when no dialog was ever shown or when the latest one has closed, so it
        // also returns at once if nothing was requested.
        await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private View bubble() {
        // Takes the last widget window in the manager's list. If that window is the menu,
        // findViewById returns null, so call this only while the bubble is showing.
        return overlays().get(overlays().size() - 1).findViewById(R.id.float_button);
    }

    private View openMenu() throws InterruptedException {
        // A down and an up at the same point with no move in between is handled as a tap. The tap
        // opens the menu, which replaces the bubble, as the single overlay in the next test shows.
        touch(bubble(), MotionEvent.ACTION_DOWN, 0, 0);
        touch(bubble(), MotionEvent.ACTION_UP, 0, 0);
        awaitTranslation();
        return overlays().get(overlays().size() - 1);
    }

    private static void touch(View view, int action, float x, float y) {
        // Both downTime and eventTime are taken as now, and the coordinates are given in the
        // view's own frame with no meta keys.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static String text(View menu, int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }

    @Test
    public void switchFollowsTapsAsksForThePermissionAndStartsTheService() throws Exception {
        IndexScreen screen = Robolectric.buildActivity(IndexScreen.class).setup().get();
        ImageView widgetSwitch = screen.findViewById(R.id.widgetOnOff);
        assertEquals(R.drawable.switch_off, shadowOf(widgetSwitch.getDrawable()).getCreatedFromResId());
        // FloatingButton's static notificationManager is set to null before the switch is used.
        // Passing null as the target works here only because the field is static.
        java.lang.reflect.Field manager = FloatingButton.class.getDeclaredField("notificationManager");
        manager.setAccessible(true);
        manager.set(null, null);

        // Without the overlay permission, a tap turns the switch image on and asks for the
        // permission screen through startActivityForResult.
        widgetSwitch.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        assertEquals(R.drawable.switch_on, shadowOf(widgetSwitch.getDrawable()).getCreatedFromResId());
        widgetSwitch.performClick();
        assertEquals(R.drawable.switch_off, shadowOf(widgetSwitch.getDrawable()).getCreatedFromResId());

        ShadowSettings.setCanDrawOverlays(true);
        // Clears services recorded earlier, so the next lookup sees only the one started by this
        // tap.
        shadowOf(app).clearStartedServices();
        widgetSwitch.performClick();
        assertEquals(FloatingButton.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A newly built IndexScreen still shows the switch on, so the choice is kept outside the
        // activity instance.
        IndexScreen again = Robolectric.buildActivity(IndexScreen.class).setup().get();
        assertEquals(R.drawable.switch_on, shadowOf(((ImageView) again.findViewById(R.id.widgetOnOff)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void leavingIndexScreenStartsTheServiceOnlyWhenSwitchedOnAndPermitted() {
        // Leaves the screen with the switch off and no permission; no permission toast is
        // expected.
        Robolectric.buildActivity(IndexScreen.class).setup().pause().stop().destroy();
        assertNull(ShadowToast.getLatestToast());
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(IndexScreen.class).setup().pause().stop().destroy();
        assertNull(shadowOf(app).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(false);
        app.getSharedPreferences("widgetTranslator", Context.MODE_PRIVATE).edit().putBoolean("widget", true).commit();
        ActivityController<IndexScreen> screen = Robolectric.buildActivity(IndexScreen.class).setup();
        // Drops toasts from setup, so only one raised by pause can match.
        ShadowToast.reset();
        screen.pause();
        assertEquals(app.getString(R.string.error_in_draw_permission), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        ShadowSettings.setCanDrawOverlays(true);
        // The check runs on every pause: once the permission is granted, resuming and pausing
        // again starts the service.
        screen.resume().pause();
        assertEquals(FloatingButton.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void switchingOffRemovesTheBubbleAndTheNotification() throws InterruptedException {
        ShadowSettings.setCanDrawOverlays(true);
        startWidget();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With the widget started there is exactly one overlay, the bubble, and exactly one posted
        // notification.
        assertEquals(1, overlays().size());
        assertEquals(1, shadowOf(notifications).size());
        IndexScreen screen = Robolectric.buildActivity(IndexScreen.class).setup().get();
        // Turning the switch off from IndexScreen removes both the overlay and the notification.
        screen.findViewById(R.id.widgetOnOff).performClick();
        assertEquals(0, overlays().size());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void bubblePostsTheNotificationOpensTheMenuAndSnapsToTheNearerSide() throws Exception {
        startWidget();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 125's PendingIntent carries the intent it fires, which opens SplashScreen.
        Intent opens = shadowOf(shadowOf(notifications).getNotification(125).contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), opens.getComponent().getClassName());

        View bubble = bubble();
        // The params object is held by reference, so the x and y read below are the values the
        // service sets after each gesture.
        WindowManager.LayoutParams place = (WindowManager.LayoutParams) bubble.getRootView().getLayoutParams();
        // This is the x of the right-side snap, taking 400 as the screen width the tests assume.
        // For example, a root 60 wide gives 340.
        int right = 400 - bubble.getRootView().getWidth();
        touch(bubble, MotionEvent.ACTION_DOWN, 0, 0);
        touch(bubble, MotionEvent.ACTION_MOVE, -300, -100);
        Thread.sleep(250);
        touch(bubble, MotionEvent.ACTION_UP, -300, -100);
        // A drag ending 300 to the left is nearer the left edge, so the bubble snaps to x 0.
        assertEquals(0, place.x);
        touch(bubble, MotionEvent.ACTION_DOWN, 0, 0);
        touch(bubble, MotionEvent.ACTION_MOVE, 250, 0);
        Thread.sleep(250);
        touch(bubble, MotionEvent.ACTION_UP, 250, 0);
        // A drag ending 250 to the right is nearer the right edge, so the bubble snaps to the
        // right value.
        assertEquals(right, place.x);
        int y = place.y;

        View menu = openMenu();
        assertTrue(menu.findViewById(R.id.menu_layout) != null);
        // While the menu is open it is the only widget window; the bubble has been taken away.
        assertEquals(1, overlays().size());
        menu.findViewById(R.id.menu_layout).performClick();
        // Clicking the menu background closes it and brings back the same bubble root at the same
        // x and y.
        assertEquals(bubble.getRootView(), overlays().get(0));
        assertEquals(right, place.x);
        assertEquals(y, place.y);
        // Tapping the icon inside the menu also closes it back to the bubble.
        openMenu().findViewById(R.id.imageIcon).performClick();
        assertEquals(bubble.getRootView(), overlays().get(0));
    }

    @Test
    public void menuLanguagesStartAtEnglishAndAfrikaansAndFollowTheChoice() throws Exception {
        startWidget();
        View menu = openMenu();
        Spinner input = menu.findViewById(R.id.sp_input_language);
        Spinner output = menu.findViewById(R.id.sp_output_language);
        // The spinners list 64 languages, starting at English for input and Afrikaans for output.
        assertEquals(64, input.getCount());
        assertEquals("English", input.getSelectedItem());
        assertEquals("Afrikaans", output.getSelectedItem());
        // Indices 51 and 17 are positions in both the spinners and Constants.flags. settle lets
        // the selection listeners update the flag images.
        output.setSelection(51);
        input.setSelection(17);
        settle();
        assertEquals(Constants.flags[51], shadowOf(((ImageView) menu.findViewById(R.id.outputFlagImage)).getDrawable()).getCreatedFromResId());
        // The input flag is set as the view's background, while the output flag is set as its
        // image drawable.
        assertEquals(Constants.flags[17], shadowOf(menu.findViewById(R.id.inputFlagImage).getBackground()).getCreatedFromResId());
        menu.findViewById(R.id.inputFlagImage).performClick();
        settle();
        assertTrue(droppedDownFrom(input));
        menu.findViewById(R.id.outputFlagBackground).performClick();
        settle();
        assertTrue(droppedDownFrom(output));
        ((EditText) menu.findViewById(R.id.inputText)).setText("Merci.");
        menu.findViewById(R.id.translate_button).performClick();
        await(() -> !text(menu, R.id.outputText).isEmpty());
        // The "[es]" prefix shows that output position 51 was sent as the target code "es".
        assertEquals("[es] Merci.", text(menu, R.id.outputText));
    }

    @Test
    public void menuTranslatesPastesCopiesClearsAndShares() throws Exception {
        FloatingButton service = startWidget();
        View menu = openMenu();
        EditText input = menu.findViewById(R.id.inputText);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

        // A single space counts as no text to translate.
        input.setText(" ");
        menu.findViewById(R.id.translate_button).performClick();
        assertEquals("No Text Found", ShadowToast.getTextOfLatestToast());
        // A long click pastes from the clipboard. With nothing on it, a toast says so and the
        // input is left unchanged.
        input.performLongClick();
        assertEquals("Nothing Copied", ShadowToast.getTextOfLatestToast());
        clipboard.setPrimaryClip(ClipData.newPlainText("label", "Good morning."));
        input.performLongClick();
        assertEquals("Good morning.", input.getText().toString());

        menu.findViewById(R.id.translate_button).performClick();
        // The progress dialog is showing right after the click, while the request is still in
        // flight.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> !text(menu, R.id.outputText).isEmpty());
        assertEquals("[af] Good morning.", text(menu, R.id.outputText));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Once the reply is in, the dialog is closed and the translate button can be clicked.
        assertTrue(menu.findViewById(R.id.translate_button).isClickable());

        menu.findViewById(R.id.inputTextCopy).performClick();
        assertEquals("Good morning.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        menu.findViewById(R.id.outputTextCopy).performClick();
        assertEquals("[af] Good morning.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text copied", ShadowToast.getTextOfLatestToast());
        menu.findViewById(R.id.outputTextShare).performClick();
        // The share action starts ShareText from the service, passing the output text in the
        // "data" extra.
        Intent share = shadowOf(service).getNextStartedActivity();
        assertEquals(ShareText.class.getName(), share.getComponent().getClassName());
        assertEquals("[af] Good morning.", share.getStringExtra("data"));

        menu.findViewById(R.id.outputTextClear).performClick();
        assertEquals("", text(menu, R.id.outputText));
        // Copying after a clear reports that there is no output rather than copying an empty
        // string.
        menu.findViewById(R.id.outputTextCopy).performClick();
        assertEquals("No Output Found", ShadowToast.getTextOfLatestToast());
        menu.findViewById(R.id.inputTextClear).performClick();
        assertEquals("", input.getText().toString());
        menu.findViewById(R.id.inputTextCopy).performClick();
        assertEquals("No Input Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedTranslationReportsNothingAndClosesTheDialog() throws Exception {
        startWidget();
        View menu = openMenu();
        // Starting and then stopping a server yields a loopback URL that nothing listens on, so
        // the request fails to connect.
        TranslationServer stopped = new TranslationServer(0);
        Constants.TRANSLATE_URL = stopped.url();
        stopped.stop();
        ((EditText) menu.findViewById(R.id.inputText)).setText("Hello.");
        ((TextView) menu.findViewById(R.id.outputText)).setText("earlier");
        menu.findViewById(R.id.translate_button).performClick();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // On failure the earlier output is cleared to empty, the dialog closes and the button
        // stays clickable.
        assertEquals("", text(menu, R.id.outputText));
        assertTrue(menu.findViewById(R.id.translate_button).isClickable());
    }

    @Test
    public void shareTextSharesItsDataAndFinishes() {
        ShareText share = Robolectric.buildActivity(ShareText.class, new Intent().putExtra("data", "Hola")).setup().get();
        // ShareText wraps "data" as the chooser's EXTRA_TEXT and finishes right after starting the
        // chooser.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Hola", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.isFinishing());
    }
}
