package solmetia.pack.durakdl2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** Starts the app at its main menu, as the launcher does, and follows the screens it opens. */
class AppStart {
    /**
     * Indexes into the menu's buttons in the order views() finds them, so they must follow the
     * layout order.
     */
    static final int PLAY = 0, SETTINGS = 1, HELP = 2, MORE_GAMES = 3, RATE = 4;

    static MainActivity menu() {
        // Cleared so the menu makes a new Singletone and loads the saved stats again, instead of
        // keeping the values of an earlier test.
        Singletone.instance = null;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Presses a main menu button and starts the screen that it asks for. */
    static <T extends Activity> T open(MainActivity menu, int button, Class<T> screen) {
        press(menu, button);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Started with the menu's own intent, so the screen gets whatever extras the menu put in
        // it.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs the work the new screen posted to the main looper, so it is ready to use.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void press(MainActivity menu, int button) {
        views(menu.getWindow().getDecorView(), Button.class).get(button).performClick();
    }

    /** The views of a type in a view tree, in the order they are laid out. */
    static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        // A view of the wanted type is not searched further, so a match nested inside another
        // match is not returned.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
