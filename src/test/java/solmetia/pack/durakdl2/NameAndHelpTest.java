/*
 * Checks that the settings screen stores a typed name both in Singletone and in the Name1
 * preferences, where a later start finds it. It also checks that the help screen shows its title
 * and its rules inside a scroll view.
 */
package solmetia.pack.durakdl2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NameAndHelpTest {

    @Test
    public void settingsSavesTheTypedNameForTheNextStart() {
        MainActivity menu = AppStart.menu();
        EnterNameDialogActivity settings = AppStart.open(menu, AppStart.SETTINGS, EnterNameDialogActivity.class);
        // The settings screen shows its form as a MyCustomDialog; typing in name_box and clicking
        // button01 saves the name and finishes the screen.
        MyCustomDialog dialog = (MyCustomDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_box)).setText("Bob");
        dialog.findViewById(R.id.button01).performClick();

        assertTrue(settings.isFinishing());
        assertEquals("Bob", Singletone.getClientInstance().UserName);
        assertEquals("Bob", menu.getSharedPreferences("Name1", Context.MODE_PRIVATE).getString("UserName", ""));
        // menu clears Singletone, so this proves the name is read back from preferences.
        AppStart.menu();
        assertEquals("Bob", Singletone.getClientInstance().UserName);
    }

    @Test
    public void helpShowsTheInstructionsInAScrollView() {
        HelpActivity help = AppStart.open(AppStart.menu(), AppStart.HELP, HelpActivity.class);
        // The title TextView comes first, then a group holding a ScrollView whose LinearLayout has
        // the rules as its second child.
        ViewGroup screen = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Instructions", ((TextView) screen.getChildAt(0)).getText().toString());
        ScrollView scroll = (ScrollView) ((ViewGroup) screen.getChildAt(1)).getChildAt(0);
        TextView rules = (TextView) ((LinearLayout) scroll.getChildAt(0)).getChildAt(1);
        assertTrue(rules.getText().toString().contains("The deck is with 36 cards from 6 to Ace."));
    }
}
