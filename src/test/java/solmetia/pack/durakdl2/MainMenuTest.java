/*
 * Checks the main menu: its five buttons, the stats and name it loads from shared preferences into
 * Singletone, the screen or dialog behind each button, and that back closes it. Each test starts
 * through AppStart.menu, which clears the Singletone instance so the menu loads its values afresh.
 */
package solmetia.pack.durakdl2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void startShowsFiveButtonsAndLoadsSavedStats() {
        Context app = RuntimeEnvironment.getApplication();
        // Saved before the menu starts, with commit so they are written at once, since the menu
        // reads them when it is created.
        app.getSharedPreferences("wins1", Context.MODE_PRIVATE).edit().putInt("scoreWins", 3).commit();
        app.getSharedPreferences("losses1", Context.MODE_PRIVATE).edit().putInt("scoreLosses", 2).commit();
        app.getSharedPreferences("Name1", Context.MODE_PRIVATE).edit().putString("UserName", "Ann").commit();

        MainActivity menu = AppStart.menu();

        assertEquals(5, AppStart.views(menu.getWindow().getDecorView(), Button.class).size());
        Singletone s = Singletone.getClientInstance();
        assertEquals(3, s.Wins);
        assertEquals(2, s.Losses);
        assertEquals("Ann", s.UserName);
        // packageName holds the application's own package.
        assertEquals("solmetia.pack.durakdl2", s.packageName);
    }

    @Test
    public void playSettingsAndHelpOpenTheirScreens() {
        MainActivity menu = AppStart.menu();
        AppStart.open(menu, AppStart.PLAY, GameActivity.class);
        AppStart.open(menu, AppStart.SETTINGS, EnterNameDialogActivity.class);
        AppStart.open(menu, AppStart.HELP, HelpActivity.class);
    }

    @Test
    public void rateOpensTheStorePageAndCancelDoesNothing() {
        MainActivity menu = AppStart.menu();
        AppStart.press(menu, AppStart.RATE);
        // Rate asks first: the negative button starts nothing, and the positive one opens this
        // package's store page with ACTION_VIEW.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(menu).getNextStartedActivity());

        AppStart.press(menu, AppStart.RATE);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=solmetia.pack.durakdl2", store.getDataString());
    }

    @Test
    public void moreGamesGoesToTheOfferWall() {
        MainActivity menu = AppStart.menu();
        AppStart.press(menu, AppStart.MORE_GAMES);
        // Only the adsb field is checked after the press.
        assertTrue(menu.adsb != null);
    }

    @Test
    public void backClosesTheMenu() {
        MainActivity menu = AppStart.menu();
        // Unlike the game screen, back on the menu finishes at once, with no dialog.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }
}
