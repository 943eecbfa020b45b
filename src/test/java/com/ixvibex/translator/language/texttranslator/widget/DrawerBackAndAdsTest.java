/*
 * Covers IndexScreen's navigation drawer links, the back-press dialogs and the banner ad. Each
 * test starts from a fresh IndexScreen. Links are verified through the next ACTION_VIEW intent the
 * activity started, which is compared with the policy string resource or the store page built from
 * the package name. Back presses alternate between an Exit dialog and a Rate Us dialog, so the
 * tests press them in sequence and answer with dialog buttons.
 */
package com.ixvibex.translator.language.texttranslator.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.ixvibex.translator.language.texttranslator.widget.activities.IndexScreen;
import com.ixvibex.translator.language.texttranslator.widget.ads.InterstitialAdsSingleton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class DrawerBackAndAdsTest extends AppTest {
    private IndexScreen screen;
    /**
     * The store page that both rate entries and the Rate Us dialog's positive button must open.
     */
    private String storePage;

    @Before
    public void openScreen() {
        screen = Robolectric.buildActivity(IndexScreen.class).setup().get();
        storePage = "https://play.google.com/store/apps/details?id=" + screen.getPackageName();
    }

    /**
     * Removes the next started intent from the queue, so each call consumes one intent. It fails
     * if that intent is not a view action.
     */
    private String nextPage() {
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    /**
     * Settles after the click so that any dialog dismissal and the work it posts have run.
     */
    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        settle();
    }

    /** Robolectric draws no frames here, so the drawer's slide is stepped as a frame's draw would. */
    private static boolean slid(DrawerLayout drawer, boolean open) {
        // computeScroll advances the drawer's slide by one step. await calls this repeatedly until
        // the drawer's open state matches.
        drawer.computeScroll();
        return drawer.isDrawerOpen(Gravity.START) == open;
    }

    /**
     * getLatestDialog returns the newest dialog from any press, so the title check also catches a
     * press that showed no new dialog.
     */
    private AlertDialog backPress(String title) {
        screen.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(title, shadowOf(dialog).getTitle());
        return dialog;
    }

    @Test
    public void drawerOpensAndItsItemsOpenThePolicyAndStorePages() throws InterruptedException {
        DrawerLayout drawer = screen.findViewById(R.id.drawerLayout);
        screen.findViewById(R.id.drawer).performClick();
        // The drawer opens by sliding, so the test waits until the slide finishes before using the
        // menu.
        await(() -> slid(drawer, true));
        NavigationView navigation = screen.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(R.id.policy, 0);
        assertEquals(screen.getString(R.string.policy), nextPage());
        // Choosing the policy item closes the drawer. The test waits for that before it triggers
        // the next item.
        await(() -> slid(drawer, false));
        navigation.getMenu().performIdentifierAction(R.id.rate_us, 0);
        assertEquals(storePage, nextPage());
        // The rateUs view on the screen itself leads to the same store page as the drawer item.
        screen.findViewById(R.id.rateUs).performClick();
        assertEquals(storePage, nextPage());
    }

    @Test
    public void backPressAlternatesTheExitAndRateUsDialogs() {
        // The first press shows Exit, and the negative button keeps the screen open.
        click(backPress("Exit"), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(screen.isFinishing());
        // The second press shows Rate Us. Its positive button opens the store and still leaves the
        // screen running.
        click(backPress("Rate Us"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(storePage, nextPage());
        assertFalse(screen.isFinishing());
        // The third press is Exit again, and its positive button finishes the screen.
        click(backPress("Exit"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rateUsNoFinishesTheScreen() {
        click(backPress("Exit"), DialogInterface.BUTTON_NEGATIVE);
        // Declining Rate Us finishes the screen instead of leaving it open.
        click(backPress("Rate Us"), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bannerShowsOnlineHidesOfflineAndOnAFailedLoad() {
        // The interstitial singleton already holds an ad once the screen is set up.
        assertNotNull(InterstitialAdsSingleton.getInstance().getAd());
        AdView banner = screen.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Reporting a load failure through the banner's own listener hides the banner.
        banner.getAdListener().onAdFailedToLoad(3);
        assertEquals(View.GONE, banner.getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, an IndexScreen created afterwards hides the banner from the
        // start.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        IndexScreen offline = Robolectric.buildActivity(IndexScreen.class).setup().get();
        assertEquals(View.GONE, offline.findViewById(R.id.adView).getVisibility());
    }
}
