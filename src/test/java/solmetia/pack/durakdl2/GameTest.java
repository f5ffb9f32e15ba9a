/*
 * Drives the card game's table through the Panel view with simulated touches, checking the deal,
 * attacks, defences, picking up, the end-of-game dialog and the exit prompt. Each test starts at
 * the main menu and opens the game screen. newGame then builds a fresh Panel with a chosen first
 * attacker and records its trump and two other shapes in fields the tests share. give rewrites
 * card faces in place so a test can set up an exact hand, and dropOnShadow and tap turn a card or
 * button position into down, move and up events passed to onTouchEvent. The stock is read by
 * reflection as the panel's live list.
 */
package solmetia.pack.durakdl2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * The game screen opened before each test; newGame builds its Panels on this activity.
     */
    private GameActivity game;
    /**
     * Set by newGame: trump is the new panel's Kozer shape, and plain and other are two different
     * shapes that are not it.
     */
    private String trump, plain, other;

    @Before
    public void play() {
        // open presses the menu's PLAY button, checks that the started intent names GameActivity,
        // starts it and idles the main looper.
        game = AppStart.open(AppStart.menu(), AppStart.PLAY, GameActivity.class);
    }

    @Test
    public void dealShowsTheTable() throws Exception {
        // The content view's first child is the table layout, and that layout's first child is the
        // Panel.
        ViewGroup layout = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        Panel panel = (Panel) layout.getChildAt(0);
        // The table is hidden right after start and is shown only once the simulated clock has run
        // three seconds.
        assertEquals(View.GONE, layout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, layout.getVisibility());

        List<Graphic> stock = stock(panel);
        assertEquals(6, panel.player1CardList.size());
        // Each side gets six cards, and tableCardList also holds the shadow entry, so one is taken
        // off. When player 1 attacks this is 6 + 1 - 1; when the phone attacks it has moved one
        // card to the table, giving 5 + 2 - 1.
        assertEquals(6, panel.player2CardList.size() + panel.tableCardList.size() - 1);
        // Of 36 cards, 12 are dealt and 24 stay in the stock.
        assertEquals(24, stock.size());
        // The stock's first card carries the Kozer shape.
        assertEquals(stock.get(0).getShape(), panel.Kozer);

        Bitmap frame = drawFrame(panel);
        Graphic.Coordinates back = panel.player2CardList.get(0).getCoordinates();
        // The drawn frame must show these colours at the touch point of the phone's first card and
        // at the left edge halfway down.
        assertEquals(0xFF1565C0, frame.getPixel(back.getTouchedX(), back.getTouchedY()));
        assertEquals(0xFF6D4C2F, frame.getPixel(2, Singletone.screenHeightPanel / 2));
    }

    @Test
    public void beatenAttackEndsWithOkAndThePhoneAttacks() throws Exception {
        Panel panel = newGame(1);
        // Player 1 gets the six of plain and the phone the seven of plain, so the phone can beat
        // the attack.
        give(panel, panel.player1CardList, 0, 6, plain);
        give(panel, panel.player2CardList, 0, 7, plain);
        int stock = stock(panel).size();

        // Playing the six puts it and the phone's beating card on the table next to the shadow,
        // three entries in all.
        dropOnShadow(panel, panel.player1CardList.get(0));
        assertEquals(3, panel.tableCardList.size());
        assertTrue(panel.isbOkVisible);

        // After ok the phone attacks: the table holds the shadow and its new attack, and player 1
        // has drawn back to six. The phone drew to six and then played one, leaving five, so the
        // stock lost two cards.
        tap(panel, "ok");
        assertEquals(2, panel.playerActive);
        assertEquals(2, panel.tableCardList.size());
        assertEquals(6, panel.player1CardList.size());
        assertEquals(5, panel.player2CardList.size());
        assertEquals(stock - 2, stock(panel).size());
    }

    @Test
    public void attackThePhoneCannotBeatEndsWithPick() throws Exception {
        Panel panel = newGame(1);
        // The ace of plain meets six cards of other, none of them a trump, so the phone cannot
        // beat it and the pick button shows.
        give(panel, panel.player1CardList, 0, 14, plain);
        for (int i = 0; i < 6; i++) {
            give(panel, panel.player2CardList, i, 6 + i, other);
        }

        dropOnShadow(panel, panel.player1CardList.get(0));
        assertTrue(panel.isbPickVisible);
        // The phone takes the ace into its six cards, only the shadow is left on the table, and
        // player 1 attacks again.
        tap(panel, "pick");
        assertEquals(7, panel.player2CardList.size());
        assertEquals(1, panel.tableCardList.size());
        assertEquals(1, panel.playerActive);
    }

    @Test
    public void phoneBeatsWithATrumpAndOnlyARankOnTheTableMayBeAdded() throws Exception {
        Panel panel = newGame(1);
        give(panel, panel.player1CardList, 0, 14, plain);
        give(panel, panel.player1CardList, 1, 13, other);
        give(panel, panel.player1CardList, 2, 14, other);
        // The phone's only trump is its eleven. Its other cards are six to ten of other, so it
        // must beat the plain ace with the trump, which lands at table index 2 after the shadow
        // and the attack.
        for (int i = 0; i < 6; i++) {
            give(panel, panel.player2CardList, i, 6 + i, i == 5 ? trump : other);
        }

        dropOnShadow(panel, card(panel.player1CardList, 14, plain));
        assertEquals(trump, panel.tableCardList.get(2).getShape());

        // The table holds only an ace and an eleven, so a king may not be added: a toast refuses
        // it and it stays in hand. The ace of other matches a rank on the table and is taken.
        Graphic king = card(panel.player1CardList, 13, other);
        dropOnShadow(panel, king);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wrong Move", ShadowToast.getTextOfLatestToast());
        assertTrue(panel.player1CardList.contains(king));
        Graphic ace = card(panel.player1CardList, 14, other);
        dropOnShadow(panel, ace);
        assertTrue(panel.tableCardList.contains(ace));
    }

    @Test
    public void phoneAttackBeatenByADragPassesTheAttack() throws Exception {
        // The phone attacks first. Its attack at table index 1 becomes the six of plain, and its
        // five remaining cards become eight to twelve of other, so it has nothing to add.
        Panel panel = newGame(2);
        give(panel, panel.tableCardList, 1, 6, plain);
        for (int i = 0; i < 5; i++) {
            give(panel, panel.player2CardList, i, 8 + i, other);
        }
        give(panel, panel.player1CardList, 0, 7, plain);

        // Beating with the seven of plain ends the round: the turn passes to player 1, the table
        // holds only the shadow, and player 1 draws back to six.
        dropOnShadow(panel, panel.player1CardList.get(0));
        assertEquals(1, panel.playerActive);
        assertEquals(1, panel.tableCardList.size());
        assertEquals(6, panel.player1CardList.size());
    }

    @Test
    public void anyTrumpBeatsAPlainCard() throws Exception {
        Panel panel = newGame(2);
        // The attack is the plain ace, the highest plain card, yet the six of the trump shape
        // beats it.
        give(panel, panel.tableCardList, 1, 14, plain);
        give(panel, panel.player1CardList, 0, 6, trump);
        Graphic six = panel.player1CardList.get(0);

        dropOnShadow(panel, six);
        assertFalse(panel.player1CardList.contains(six));
        // An accepted move leaves txtWrongMove empty.
        assertEquals("", panel.txtWrongMove);
    }

    @Test
    public void phoneAttackTakenWithTakeAndThePhoneAttacksAgain() throws Exception {
        Panel panel = newGame(2);
        // Kept so the test can check that take moves this attack card into player 1's hand.
        Graphic attack = panel.tableCardList.get(1);
        // take gives player 1 seven cards, and the phone, still attacking, puts a new attack next
        // to the shadow.
        tap(panel, "take");
        assertTrue(panel.player1CardList.contains(attack));
        assertEquals(7, panel.player1CardList.size());
        assertEquals(2, panel.tableCardList.size());
        assertEquals(2, panel.playerActive);
    }

    @Test
    public void cardThatDoesNotBeatSnapsBack() throws Exception {
        Panel panel = newGame(2);
        // Against the seven of the trump shape, the plain ace fails by shape and the six of trump
        // fails by rank; only the eight of trump beats it.
        give(panel, panel.tableCardList, 1, 7, trump);
        give(panel, panel.player1CardList, 0, 14, plain);
        give(panel, panel.player1CardList, 1, 6, trump);
        give(panel, panel.player1CardList, 2, 8, trump);
        Graphic ace = card(panel.player1CardList, 14, plain);
        Graphic low = card(panel.player1CardList, 6, trump);
        // The ace's place before the drag, to check that it returns there.
        int x = ace.getCoordinates().getX(), y = ace.getCoordinates().getY();

        dropOnShadow(panel, ace);
        dropOnShadow(panel, low);
        // A refused drop sets the wrong-move text, puts the card back where it was and leaves only
        // the shadow and the attack on the table.
        assertEquals("Wrong move!", panel.txtWrongMove);
        assertEquals(x, ace.getCoordinates().getX());
        assertEquals(y, ace.getCoordinates().getY());
        assertEquals(2, panel.tableCardList.size());

        Graphic eight = card(panel.player1CardList, 8, trump);
        dropOnShadow(panel, eight);
        assertFalse(panel.player1CardList.contains(eight));
    }

    @Test
    public void gameEndCountsTheWinOrLossAndDealsAgain() throws Exception {
        Panel panel = newGame(1);
        // With the stock and player 1's hand empty, the next frame ends the game as a win for
        // player 1.
        stock(panel).clear();
        panel.player1CardList.clear();
        assertEquals("Player 1 Win!!!", endDialogText(panel));
        // OK stores the win in wins1 and deals again: six cards to player 1, and 24 shared between
        // the stock and the table, not counting the shadow.
        pressEndDialog("OK");
        assertEquals(1, game.getSharedPreferences("wins1", Context.MODE_PRIVATE).getInt("scoreWins", 0));
        assertEquals(6, panel.player1CardList.size());
        assertEquals(24, stock(panel).size() + panel.tableCardList.size() - 1);

        // Emptying the phone's hand instead ends the game as a loss; RATE US opens the store page
        // and still stores the loss.
        stock(panel).clear();
        panel.player2CardList.clear();
        assertEquals("Android Win!!!", endDialogText(panel));
        pressEndDialog("RATE US !!!");
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals("market://details?id=solmetia.pack.durakdl2", store.getDataString());
        assertEquals(1, game.getSharedPreferences("losses1", Context.MODE_PRIVATE).getInt("scoreLosses", 0));
    }

    @Test
    public void rateWithNoStoreAppStillCountsAndDealsAgain() throws Exception {
        // checkActivities(true) makes Robolectric throw when a started intent matches no activity.
        // The loss must still be counted and a new deal made.
        shadowOf(game.getApplication()).checkActivities(true);
        Panel panel = newGame(1);
        stock(panel).clear();
        panel.player2CardList.clear();
        endDialogText(panel);
        pressEndDialog("RATE US !!!");
        assertEquals(1, game.getSharedPreferences("losses1", Context.MODE_PRIVATE).getInt("scoreLosses", 0));
        assertEquals(6, panel.player1CardList.size());
    }

    @Test
    public void newDealWaitsForTheFrameBeingDrawn() throws Exception {
        Panel panel = newGame(1);
        stock(panel).clear();
        panel.player2CardList.clear();
        endDialogText(panel);
        // A second thread holds the holder's lock part way through iterating player 1's hand, as a
        // frame draw would.
        Thread main = Thread.currentThread();
        CountDownLatch drawing = new CountDownLatch(1);
        AtomicBoolean dealt = new AtomicBoolean();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread frame = new Thread(() -> {
            synchronized (panel.getHolder()) { // as CardThread draws a frame
                try {
                    Iterator<Graphic> cards = panel.player1CardList.iterator();
                    cards.next();
                    drawing.countDown();
                    // It waits until the main thread is blocked on that lock or has finished the
                    // deal, then finishes iterating. Anything the iteration throws, such as on a
                    // hand changed under the open iterator, is kept in failure.
                    while (!dealt.get() && main.getState() != Thread.State.BLOCKED) {
                        Thread.sleep(10);
                    }
                    while (cards.hasNext()) {
                        cards.next();
                    }
                } catch (Throwable e) {
                    failure.set(e);
                }
            }
        });
        frame.start();
        // OK is pressed only after the iterator has started, so the deal overlaps the frame.
        drawing.await();
        pressEndDialog("OK");
        dealt.set(true);
        frame.join();
        // No failure means the deal waited for the lock before building the new six-card hand.
        assertEquals(null, failure.get());
        assertEquals(6, panel.player1CardList.size());
    }

    @Test
    public void backAsksToExit() {
        // Back shows the exit dialog: the negative button keeps the activity, and the positive one
        // finishes it.
        game.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.isFinishing());

        game.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure do you want to exit?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    /** A new table, built as GameActivity builds it, on which the given player attacks first. */
    private Panel newGame(int attacker) {
        // Panel picks the first attacker itself, so panels are built until one matches, with up to
        // 64 tries before failing.
        for (int i = 0; i < 64; i++) {
            Panel panel = new Panel(game);
            if (panel.playerActive == attacker) {
                trump = panel.Kozer;
                // Removing the trump from the four card shapes leaves three; the first two become
                // plain and other.
                List<String> suits = new ArrayList<>(Arrays.asList("lev", "ale", "tiltan", "yaalom"));
                suits.remove(trump);
                plain = suits.get(0);
                other = suits.get(1);
                return panel;
            }
        }
        throw new AssertionError("no deal for player " + attacker);
    }

    @SuppressWarnings("unchecked")
    private static List<Graphic> stock(Panel panel) throws Exception {
        // cardList is private in Panel, and the list returned is the panel's own, so clearing it
        // empties the stock.
        java.lang.reflect.Field field = Panel.class.getDeclaredField("cardList");
        field.setAccessible(true);
        return (List<Graphic>) field.get(panel);
    }

    /** Puts the named card at place i of a list, by swapping it with the card there. */
    private static void give(Panel panel, List<Graphic> list, int i, int number, String shape) throws Exception {
        // Only faces move: the card objects and their coordinates stay put, so list[i] keeps its
        // place on screen and the found card takes its old face. The stock, player 1, player 2 and
        // the table are searched in that order and the first match is used. With no match, from
        // stays null and the swap throws NullPointerException.
        Graphic to = list.get(i);
        Graphic from = null;
        for (List<Graphic> cards : Arrays.asList(stock(panel), panel.player1CardList, panel.player2CardList, panel.tableCardList)) {
            from = from != null ? from : card(cards, number, shape);
        }
        // saved only holds the old face; its position of 0, 0 is not used.
        Graphic saved = new Graphic(to.getBitmap(), to.getCardNumber(), to.getShape(), to.getPicName(), 0, 0);
        to.setBitmap(from.getBitmap());
        to.setCardNumber(number);
        to.setShape(shape);
        to.setPicName(from.getPicName());
        from.setBitmap(saved.getBitmap());
        from.setCardNumber(saved.getCardNumber());
        from.setShape(saved.getShape());
        from.setPicName(saved.getPicName());
    }

    /**
     * Returns the first card with that number and shape, or null; shape must not be null.
     */
    private static Graphic card(List<Graphic> cards, int number, String shape) {
        for (Graphic card : cards) {
            if (card.getCardNumber() == number && shape.equals(card.getShape())) {
                return card;
            }
        }
        return null;
    }

    private static void dropOnShadow(Panel panel, Graphic card) {
        // The shadow is the table entry with number 0 and shape "shadow"; dragging a card from its
        // touch point onto the shadow plays it.
        Graphic shadow = card(panel.tableCardList, 0, "shadow");
        touch(panel, MotionEvent.ACTION_DOWN, card.getCoordinates().getTouchedX(), card.getCoordinates().getTouchedY());
        touch(panel, MotionEvent.ACTION_MOVE, shadow.getCoordinates().getTouchedX(), shadow.getCoordinates().getTouchedY());
        touch(panel, MotionEvent.ACTION_UP, shadow.getCoordinates().getTouchedX(), shadow.getCoordinates().getTouchedY());
    }

    /**
     * Sends down then up on the first button with that shape; an unknown name sends nothing.
     */
    private static void tap(Panel panel, String button) {
        for (Graphic graphic : panel.buttonList) {
            if (graphic.getShape().equals(button)) {
                touch(panel, MotionEvent.ACTION_DOWN, graphic.getCoordinates().getTouchedX(), graphic.getCoordinates().getTouchedY());
                touch(panel, MotionEvent.ACTION_UP, graphic.getCoordinates().getTouchedX(), graphic.getCoordinates().getTouchedY());
                return;
            }
        }
    }

    private static void touch(Panel panel, int action, int x, int y) {
        // Down time and event time are both now, and meta state is 0.
        long now = SystemClock.uptimeMillis();
        panel.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A frame drawn as CardThread draws it, onto a bitmap of the panel's size. */
    private static Bitmap drawFrame(Panel panel) {
        // Sized to the panel size held in Singletone.
        Bitmap frame = Bitmap.createBitmap(Singletone.screenWidthPanel, Singletone.screenHeightPanel, Bitmap.Config.ARGB_8888);
        panel.onDraw(new Canvas(frame));
        return frame;
    }

    /**
     * Drawing a frame and then idling the looper brings up the end dialog once a hand is empty;
     * its first TextView holds the result.
     */
    private static String endDialogText(Panel panel) {
        drawFrame(panel);
        shadowOf(Looper.getMainLooper()).idle();
        View content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return AppStart.views(content, TextView.class).get(0).getText().toString();
    }

    /**
     * Clicks every button in the latest dialog whose text equals word, then idles so the click's
     * work runs.
     */
    private static void pressEndDialog(String word) {
        View content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        for (Button button : AppStart.views(content, Button.class)) {
            if (button.getText().toString().equals(word)) {
                button.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
