/*
 * Runs a two-player card game on a SurfaceView. The human plays the hand in player1CardList by
 * dragging cards, and code in this class plays player2CardList in reply. The constructor scales
 * every bitmap into _bitmapCache, then initialize() rebuilds and shuffles the cardList deck, deals
 * six cards to each hand and lays out the table through doOnStart(). A CardThread built around the
 * panel is started in surfaceCreated and stopped in surfaceDestroyed. onTouchEvent, holding the
 * surface holder's lock, turns drags and button taps into moves that shift Graphic objects between
 * the deck, both hands and tableCardList. pointerToShadow marks where the next card lands, and
 * playerActive says which side attacks.
 */
package solmetia.pack.durakdl2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Panel extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Counts end-of-game dialogs. It is incremented on the UI thread each time one is built, and
	 * passed to that dialog.
	 */
	int gameCount = 0;
	/**
	 * Set false when a dialog is posted and back to true when it is dismissed. onDraw checks the
	 * end conditions on every frame, so this flag makes it post a single dialog per finished game.
	 */
	boolean showDialogNewGame = true;
	Singletone s = Singletone.getClientInstance();
	/**
	 * The player 1 card under the finger from ACTION_DOWN to ACTION_UP; after release it is
	 * pointed at temp.
	 */
	private Graphic _currentGraphic = null;
	private Graphic originGraphic = null;
	private Graphic temp = null;
	/**
	 * Scaled bitmaps keyed by drawable resource id, filled once by fillBitmapCache. Each card,
	 * button and label Graphic takes its bitmap from here, so every size depends on the panel size
	 * at construction.
	 */
	private Map<Integer, Bitmap> _bitmapCache = new HashMap<Integer, Bitmap>();
	private ArrayList<Graphic> _graphics = new ArrayList<Graphic>();
	/**
	 * The undealt deck (Kupa). Dealing and refills remove from its end. Index 0 is drawn face up
	 * and rotated, and doOnStart records its shape as Kozer.
	 */
	private ArrayList<Graphic> cardList = new ArrayList<Graphic>();
	ArrayList<Graphic> player1CardList = new ArrayList<Graphic>();
	ArrayList<Graphic> player2CardList = new ArrayList<Graphic>();
	/**
	 * After every reset, index 0 is the shadow Graphic; played cards are appended after it,
	 * attacks and answers in the order they were played.
	 */
	ArrayList<Graphic> tableCardList = new ArrayList<Graphic>();
	ArrayList<Graphic> buttonList = new ArrayList<Graphic>();
	/**
	 * The shadow on the table where the next card lands. addCardToTable repoints it at each new
	 * shadow, and moves shift it right and up or down between slots.
	 */
	private Graphic pointerToShadow = null;
	/**
	 * One card-back Graphic whose bitmap is drawn at the position of every player 2 card and of
	 * every deck card except index 0.
	 */
	private Graphic pointerToBlueCard = null;
	String Player2Name = "";
	/**
	 * xp1Start/yp1Start and xp2Start/yp2Start are where each hand's row begins; after layout,
	 * xp1/xp2 hold the x just past the last card. shadowMoveX and shadowMoveY are the steps the
	 * shadow takes between table slots.
	 */
	int originX, originY, xp1, yp1, xp2, yp2, shadowMoveX, shadowMoveY, xshadow, yshadow, xp1Start, yp1Start, xp2Start, yp2Start;
	/**
	 * playerActive is 1 while player 1 attacks and 2 while player 2 does. countAttackP1 counts the
	 * cards player 1 has laid this round. countCardPuttedPlayer2 stays 0 until player 2 opens a
	 * round.
	 */
	int countAttackP1 = 0, countAttackP2 = 0, countCardPuttedPlayer2, distanceP1, playerActive, distanceP2, buttonWidth, buttonHeight;
	boolean touchedSomething = false;
	boolean buttonClicked = false;
	String Kozer, txtWrongMove, txtGiveMore, wrongMove, winStatus;
	Paint textPaint = new Paint();
	Paint textPaintBlack = new Paint();
	Paint textPaintWhite = new Paint();
	Paint textPaintRed = new Paint();
	/**
	 * giveMore turns true once player 2 gives up defending, letting player 1 add cards before the
	 * pick. The is...Visible flags decide which buttons onDraw draws and which ones onTouchEvent
	 * answers.
	 */
	boolean giveMore = false, firstTimeDraw = true, isbOkVisible = false, isbPickVisible = false, isbTakeVisible = false, isBtnContinueVisible = false;
	int wins = 0, losses = 0;
	String txtWins = "Wins", txtLosses = "Losses";
	/**
	 * Created on the thread that builds the panel; touch handling posts the wrong-move toast
	 * through it.
	 */
	Handler handler = new Handler();

	public Panel(Context context) {
		super(context);

		Log.i("DURAK", "Alex - The Durak game is starting!");

		/** Fill player 2 picture name */
		ArrayList<String> names = new ArrayList<String>();
		names.add("emma");
		names.add("grace");
		names.add("hunter");
		names.add("james");
		names.add("kayla");
		names.add("lucas");
		names.add("mason");
		names.add("tyler");
		shuffleNames(names);
		Player2Name = names.get(0);

		/** Load custom font */
		font = Typeface.createFromAsset(context.getAssets(), "DroidSerif-Regular.ttf");
		// Text sizes are 5% and 9% of panel height: at 480 px high they are 24 and 43 px.
		int textSize = Singletone.screenHeightPanel * 5 / 100;
		int textSize2 = Singletone.screenHeightPanel * 9 / 100;
		textPaint.setARGB(205, 154, 10, 250);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(textSize);
		textPaint.setTypeface(font);

		textPaintBlack.setColor(Color.BLACK);
		textPaintBlack.setTextAlign(Paint.Align.CENTER);
		textPaintBlack.setTextSize(textSize2);
		textPaintBlack.setTypeface(font);

		textPaintWhite.setColor(Color.WHITE);
		textPaintWhite.setTextAlign(Paint.Align.CENTER);
		textPaintWhite.setTextSize(textSize);
		textPaintWhite.setTypeface(font);

		textPaintRed.setColor(0xFF8B0000);
		textPaintRed.setTextAlign(Paint.Align.CENTER);
		textPaintRed.setTextSize(textSize2);
		textPaintRed.setTypeface(font);

		temp = new Graphic(_bitmapCache.get(R.drawable.zzal));
		originGraphic = new Graphic(_bitmapCache.get(R.drawable.zzal));
		playerActive = new Random().nextInt(2) + 1; // Psuedo-random number between 1 and 2.
		// fillBitmapCache must run before initialize, because dealing, doOnStart and fillButtons
		// all read card heights and buttonWidth from the cached bitmaps.
		setValues();
		fillBitmapCache();

		// getIdentifier resolves the card back by name, and its scaled bitmap comes from the cache
		// just filled.
		int resID = getResources().getIdentifier("zzbackblue", "drawable", s.packageName);
		pointerToBlueCard = new Graphic(_bitmapCache.get(resID), 0, "blue", "zzbackblue", 0, 0);

		initialize();

		// Registering the callback is what makes surfaceCreated and surfaceDestroyed run, and
		// those start and stop the thread made on the next line.
		getHolder().addCallback(this);
		_thread = new CardThread(this);
		setFocusable(true);
	}

	/**
	 * Fisher–Yates shuffle: from the last index down to 1, element i is swapped with one at a
	 * random index in 0..i, giving each order an equal chance. With eight names, seven swaps run,
	 * and only index 0 is read afterwards.
	 */
	private void shuffleNames(ArrayList<String> myList) {
		String saved1;
		Random r = new Random();
		for (int i = (myList.size() - 1); i > 0; i--) {
			int temp = r.nextInt(i + 1);
			saved1 = myList.get(temp);
			myList.set(temp, myList.get(i));
			myList.set(i, saved1);
		}
	}

	/**
	 * Deals a new game, and the order matters. setValues resets layout and flags, the three lists
	 * are emptied, the deck is rebuilt and shuffled, each hand gets six cards and the shadow is
	 * placed. doOnStart comes last because it needs a dealt player 1 hand to read card sizes.
	 */
	private void initialize() {
		setValues();

		// Removing index 0 until the list is empty clears each list in place, so code holding
		// these list references keeps them.
		while (player1CardList.size() > 0) {
			player1CardList.remove(0);
		}

		while (player2CardList.size() > 0) {
			player2CardList.remove(0);
		}

		while (tableCardList.size() > 0) {
			tableCardList.remove(0);
		}

		// On a redeal cardList is already empty, since every end condition that leads here through
		// btnContinue requires an empty deck. fillCards then appends 36 cards: nine numbers in
		// four shapes.
		fillCards(); // to initialize the cards at the get go.

		shuffleArray(cardList);
		// Each hand takes six cards from the deck's end, leaving 24 in cardList.
		firstFillCardsPlayer(player1CardList, 1);
		firstFillCardsPlayer(player2CardList, 2);
		// yshadow is still 0 from setValues at this point; doOnStart sets the shadow's y once a
		// card height is known.
		addCardToTable(tableCardList, "zzshadow", xshadow, yshadow); // to display shadow after initialization is complete.

		doOnStart(); // after initilization is complete, do these.
	}

	// initialise variables
	private void setValues() {
		originX = 0;// X coordinate of origin
		originY = 0;// Y coordinate of origin
		xp1 = 20;
		yp1 = 350;
		xp2 = 20;
		yp2 = 0;
		distanceP1 = 20;
		distanceP2 = 20;
		xp1Start = 20;
		yp1Start = 0;
		xp2Start = 20;
		yp2Start = 0;
		countCardPuttedPlayer2 = 0;
		giveMore = false;
		firstTimeDraw = true;
		isbOkVisible = false;
		isbPickVisible = false;
		isbTakeVisible = false;

		// The shadow's steps and start point are relative to the panel: at 800×480, shadowMoveX is
		// 56, shadowMoveY is 38 and xshadow is 40.
		shadowMoveX = (Singletone.screenWidthPanel * 7 / 100);
		shadowMoveY = (Singletone.screenHeightPanel * 8 / 100);
		xshadow = (Singletone.screenWidthPanel * 5 / 100);
		yshadow = 0; // depends on height of card of player 1
		Kozer = "";
		txtGiveMore = "";
		txtWrongMove = "";
		wrongMove = "Wrong move!";
		winStatus = "";
	}

	private CardThread _thread;

	/** Register a listener on finished game. */
	List<onGameFinishedListener> listeners = new ArrayList<onGameFinishedListener>();

	/**
	 * Listeners are kept in registration order and are never removed here.
	 */
	public void registerGameFinishedListener(onGameFinishedListener listener) {
		listeners.add(listener);
	}

	/**
	 * Calls each listener in turn, each call holding the lock of the thread's surface holder.
	 */
	protected void GameFinished(Panel gameView) {
		for (onGameFinishedListener listener : listeners) {
			synchronized (_thread.getSurfaceHolder()) {
				listener.onGameFinished(gameView);
			}
		}
	}

	/** Custom font */
	Typeface font;

	@Override
	public void onDraw(Canvas canvas) {
		// Each end check runs on every frame. A match turns on the continue state, which hides the
		// other buttons and enables the continue hit test, and posts the dialog once. This case:
		// the deck and player 1's hand are empty while player 2 still holds cards.
		if (cardList.size() == 0 && player1CardList.size() == 0 && player2CardList.size() > 0) {// Player Win-Android Faint
			isBtnContinueVisible = true;
			if (showDialogNewGame) {
				showDialogNewGame = false;
				((Activity) getContext()).runOnUiThread(new Runnable() {
					public void run() {
						gameCount++;
						final DialogNewGame myDialog = new DialogNewGame(getContext(), "Player 1 Win!!!", gameCount, s.INTERSTITIAL_UNIT_ID);
						myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								// Dismissing the dialog records the result and redeals through
								// btnContinue. Only then is the flag reset, so a new dialog can
								// follow the next game.
								btnContinue();
								showDialogNewGame = true;
							}
						});

						myDialog.show();
						myDialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
					}
				});

			}

		}
		// Mirror case: the deck and player 2's hand are empty while player 1 still holds cards.
		if (cardList.size() == 0 && player2CardList.size() == 0 && player1CardList.size() > 0) {// Android Win
			isBtnContinueVisible = true;
			if (showDialogNewGame) {
				showDialogNewGame = false;
				((Activity) getContext()).runOnUiThread(new Runnable() {
					public void run() {
						gameCount++;
						final DialogNewGame myDialog = new DialogNewGame(getContext(), "Android Win!!!", gameCount, s.INTERSTITIAL_UNIT_ID);
						myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								 btnContinue();
								 showDialogNewGame = true;
							}
						});
						myDialog.show();
						myDialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
					}
				});

			}

		}
		// Both hands and the deck are empty. Neither earlier check matches in that case, since
		// each one needs the other hand to hold cards.
		if (cardList.size() == 0 && player1CardList.size() == 0 && player2CardList.size() == 0) {// Both Draw
			isBtnContinueVisible = true;
			if (showDialogNewGame) {
				showDialogNewGame = false;
				((Activity) getContext()).runOnUiThread(new Runnable() {
					public void run() {
						gameCount++;
						final DialogNewGame myDialog = new DialogNewGame(getContext(), "No one win", gameCount, s.INTERSTITIAL_UNIT_ID);
						myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								btnContinue();
								showDialogNewGame = true;
							}
						});
						myDialog.show();
						myDialog.getWindow().setBackgroundDrawableResource(R.color.translucent_black);
					}
				});
			}
		}

		// Draw order sets the stacking, each layer drawn over the earlier ones: background, table,
		// opponent backs, player 1's hand, avatar, labels, deck, buttons, then the deck count.
		canvas.drawBitmap(_bitmapCache.get(R.drawable.wood), 0, 0, null);

		// DRAW MIDDLE PLACE
		try {
			for (Graphic graphic : tableCardList) {
				Bitmap bitmap = graphic.getBitmap();
				Graphic.Coordinates coords = graphic.getCoordinates();
				canvas.drawBitmap(bitmap, coords.getX(), coords.getY(), null);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// DRAW Player2 cards-Blue cards
		try {
			// Only the positions of player 2's cards are used; every one is drawn with the shared
			// card back.
			for (Graphic graphic : player2CardList) {
				Graphic.Coordinates coords = graphic.getCoordinates();
				canvas.drawBitmap(pointerToBlueCard.getBitmap(), coords.getX(), coords.getY(), null);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// DRAW Player1 cards
		try {
			for (Graphic graphic : player1CardList) {
				Bitmap bitmap = graphic.getBitmap();
				Graphic.Coordinates coords = graphic.getCoordinates();
				canvas.drawBitmap(bitmap, coords.getX(), coords.getY(), null);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// DRAW User location-Player2-robot
		int x1 = (Singletone.screenWidthPanel * 65 / 100);
		int y1 = (Singletone.screenHeightPanel * 34 / 100);
		int ResUserPic = getResources().getIdentifier("player" + Player2Name, "drawable", s.packageName);
		Bitmap bitmap = _bitmapCache.get(ResUserPic);
		canvas.drawBitmap(bitmap, (((Singletone.screenWidthPanel * 4) / 100) + x1), y1, null);

		// DRAW WinsLosses
		int x = (Singletone.screenWidthPanel * 50 / 100) - ((_bitmapCache.get(R.drawable.label_blue).getWidth() / 2));
		int y = (Singletone.screenHeightPanel * 37 / 100);
		canvas.drawBitmap(_bitmapCache.get(R.drawable.label_blue), x, y - (Singletone.screenHeightPanel * 4 / 100), null);
		canvas.drawText(Player2Name + ": " + s.Losses, (_bitmapCache.get(R.drawable.label_blue).getWidth() * 50 / 100) + x, y, textPaintWhite);

		// The same label is drawn again at 77% of height for the lower line.
		y = (Singletone.screenHeightPanel * 77 / 100);
		canvas.drawBitmap(_bitmapCache.get(R.drawable.label_blue), x, y - (Singletone.screenHeightPanel * 4 / 100), null);
		canvas.drawText(s.UserName + ": " + s.Wins, (_bitmapCache.get(R.drawable.label_blue).getWidth() * 50 / 100) + x, y, textPaintWhite);

		// DRAW Kupa
		try {
			// Draws the deck at the positions doOnStart gave each card.
			for (int i = 0; i <= cardList.size() - 1; i++) {
				Bitmap graphicBitmap = cardList.get(i).getBitmap();
				Graphic.Coordinates coords = cardList.get(i).getCoordinates();
				// On every frame, card 0 is rotated -90 degrees into a new bitmap and shifted left
				// by half its unrotated width; all other deck cards show the card back.
				if (i == 0) {
					Matrix mat = new Matrix();
					mat.postRotate(-90);
					Bitmap bMapRotate = Bitmap.createBitmap(graphicBitmap, 0, 0, graphicBitmap.getWidth(), graphicBitmap.getHeight(),
							mat, true);
					canvas.drawBitmap(bMapRotate, coords.getX() - (graphicBitmap.getWidth() / 2), coords.getY(), null);
				} else {
					canvas.drawBitmap(pointerToBlueCard.getBitmap(), coords.getX(), coords.getY(), null);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// DRAW Buttons
		try {
			// While isBtnContinueVisible is true, none of the buttons is drawn. Otherwise ok, pick
			// and take are each drawn only when their own flag is set.
			for (Graphic graphic : buttonList) {
				Bitmap graphicBitmap;
				if (graphic.getPicName().equals("btn_continue"));
				{
					if (isBtnContinueVisible) {
					} else {
						if (graphic.getShape().equals("ok") && isbOkVisible) {
							graphicBitmap = graphic.getBitmap();
							Graphic.Coordinates coords = graphic.getCoordinates();
							canvas.drawBitmap(graphicBitmap, coords.getX(), coords.getY(), null);
						}
						if (graphic.getShape().equals("pick") && isbPickVisible) {
							graphicBitmap = graphic.getBitmap();
							Graphic.Coordinates coords = graphic.getCoordinates();
							canvas.drawBitmap(graphicBitmap, coords.getX(), coords.getY(), null);
						}
						if (graphic.getShape().equals("take") && isbTakeVisible) {
							graphicBitmap = graphic.getBitmap();
							Graphic.Coordinates coords = graphic.getCoordinates();
							canvas.drawBitmap(graphicBitmap, coords.getX(), coords.getY(), null);
						}
					}

				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// Draw TXT
		if (cardList.size() > 0)
			// draw the size of cards left in kupa
			canvas.drawText("" + cardList.size(),
					((cardList.get(0).getCoordinates().getTouchedX() + (Singletone.screenWidthPanel * 2 / 100))),
					cardList.get(0).getCoordinates().getTouchedY(), textPaintBlack);
	}

	// initial starting state for cards
	private void doOnStart() {
		// set the Y coordinates
		yp2Start = (Singletone.screenHeightPanel * 12 / 100);
		// Player 1's row touches the bottom edge, and the shadow sits one card height above 61% of
		// height. At 480 px high with 105 px cards, yp1Start is 375 and yshadow is 187. Both read
		// card 0 of player 1, so the hand must already be dealt.
		yp1Start = Singletone.screenHeightPanel - player1CardList.get(0).getBitmap().getHeight();
		yshadow = (Singletone.screenHeightPanel * 61 / 100) - player1CardList.get(0).getBitmap().getHeight();
		// Index 0 of the table is the shadow added in initialize.
		tableCardList.get(0).getCoordinates().setY(yshadow);// Update the table-Shadow card to this y coord

		// fillButtons runs on each deal and reads the card height and buttonWidth.
		fillButtons();

		UpdatePlayerCardPlaces(player1CardList, 1);
		UpdatePlayerCardPlaces(player2CardList, 2);

		firstTimeDraw = false;

		int ScaleX = 0;

		// Lays the deck at the right edge, a quarter card in from it, and records card 0's shape
		// as Kozer.
		for (int i = 0; i <= cardList.size() - 1; i++) {
			if (i == 0) {
				Kozer = cardList.get(i).getShape();
			}
			cardList.get(i).getCoordinates().setX(Singletone.screenWidthPanel - cardList.get(i).getBitmap().getWidth()
					- (cardList.get(i).getBitmap().getWidth() / 4) + ScaleX);
			cardList.get(i).getCoordinates().setY((Singletone.screenHeightPanel * 62 / 100)
					- (cardList.get(i).getBitmap().getHeight() / 2));
			// ScaleX grows by 2 after indexes 0, 5, 10 and so on. Card 0 uses 0, cards 1–5 use 2
			// and cards 6–10 use 4, which fans the deck to the right.
			if ((i % 5) == 0)
				ScaleX = ScaleX + 2; // to display the Kupa with incrementing X by 2 rather than "0".
		}

		// When player 2 starts, it attacks at once. Both hands are laid out again afterwards
		// because that attack removed a card.
		if (playerActive == 2)
			player2Attack();

		UpdatePlayerCardPlaces(player1CardList, 1);
		UpdatePlayerCardPlaces(player2CardList, 2);
	}

	/**
	 * Whatever picture name is passed, the bitmap is zzshadow, the shape is "shadow" and the
	 * number is 0. Deck cards run 6 to 14, so isLegalCard never matches the shadow. The new card
	 * becomes pointerToShadow, so every table reset must call this.
	 */
	private void addCardToTable(ArrayList<Graphic> cards, String CardPicName, int x, int y) {
		int resID = R.drawable.zzshadow;
		Graphic card = new Graphic(_bitmapCache.get(resID), 0, "shadow", CardPicName, x, y);
		cards.add(card);
		pointerToShadow = card;
	}

	/**
	 * Ends a round after every attack card was answered: the table is cleared to a fresh shadow,
	 * both hands are refilled to six from the deck, and the attack passes to the other side.
	 */
	public void bOk() {

		txtWrongMove = ""; // reset any message that was
		while (tableCardList.size() > 0) {
			tableCardList.remove(0);
		}

		addCardToTable(tableCardList, "zzshadow", xshadow, yshadow); // put the shadow back on the cleared table
		takeCardsFromKupa();
		isbOkVisible = false;

		switch (playerActive) {
		// Player 1's attack was fully answered, so player 2 becomes the attacker and plays right
		// away; countAttackP1 restarts for the next time player 1 attacks.
		case 1:
			countAttackP1 = 0;
			playerActive = 2;
			player2Attack();// player2 attack first time
			break;
		// Reached when player 2 has nothing left to add (player2Attack calls bOk); player 1
		// attacks next and waits for a drag.
		case 2:
			countAttackP2 = 0;
			playerActive = 1;
			break;
		}
	}

	/**
	 * Used after player 2 gave up defending: player 2 takes all table cards, both hands refill and
	 * countAttackP1 restarts. playerActive stays 1, so player 1 attacks again. Without giveMore,
	 * it only hides the button.
	 */
	public void bPick() {
		txtWrongMove = ""; // reset any message that was
		if (giveMore == true) {
			txtGiveMore = "";
			pickUpCards(player2CardList, 2);
			giveMore = false;

			takeCardsFromKupa();

			countAttackP1 = 0;
		}
		isbPickVisible = false;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Holds the surface holder's lock for the whole event, the same lock btnContinue takes, so
		// a touch and a redeal never interleave.
		synchronized (getHolder()) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Buttons Press event
				try {
					// All buttons share one position (see fillButtons), so the visibility flags
					// decide which one a tap hits. The first hit in list order wins, and break
					// ends the scan. The bounds are strict, so a tap on an edge pixel misses.
					for (Graphic btn : buttonList) {
						int buttonXStart = 0;
						int buttonXEnd = 0;
						int buttonYStart = 0;
						int buttonYEnd = 0;

						// The continue button only records the tap here; the redeal itself starts
						// when the dialog is dismissed.
						if ((btn.getPicName().equals("btn_continue")) && isBtnContinueVisible) {
							buttonXStart = btn.getCoordinates().getX();
							buttonXEnd = buttonXStart + btn.getBitmap().getWidth();
							buttonYStart = btn.getCoordinates().getY();
							buttonYEnd = buttonYStart + btn.getBitmap().getHeight();

							if ((buttonXStart < ((int) event.getX())) && (((int) event.getX()) < buttonXEnd)
									&& (buttonYStart < ((int) event.getY())) && (((int) event.getY()) < buttonYEnd)) {
								buttonClicked = true;
								break;
							}
						}

						if (!isBtnContinueVisible) {

							if (btn.getShape().equals("ok") && isbOkVisible) {
								buttonXStart = btn.getCoordinates().getX();
								buttonXEnd = buttonXStart + btn.getBitmap().getWidth();
								buttonYStart = btn.getCoordinates().getY();
								buttonYEnd = buttonYStart + btn.getBitmap().getHeight();

								if ((buttonXStart < ((int) event.getX())) && (((int) event.getX()) < buttonXEnd)
										&& (buttonYStart < ((int) event.getY()))
										&& (((int) event.getY()) < buttonYEnd)) {
									buttonClicked = true;
									bOk();
									break;
								}
							}
							if (btn.getShape().equals("pick") && isbPickVisible) {
								buttonXStart = btn.getCoordinates().getX();
								buttonXEnd = buttonXStart + btn.getBitmap().getWidth();
								buttonYStart = btn.getCoordinates().getY();
								buttonYEnd = buttonYStart + btn.getBitmap().getHeight();

								if ((buttonXStart < ((int) event.getX())) && (((int) event.getX()) < buttonXEnd)
										&& (buttonYStart < ((int) event.getY()))
										&& (((int) event.getY()) < buttonYEnd)) {
									buttonClicked = true;
									bPick();
									break;
								}
							}
							if (btn.getShape().equals("take") && isbTakeVisible) {
								buttonXStart = btn.getCoordinates().getX();
								buttonXEnd = buttonXStart + btn.getBitmap().getWidth();
								buttonYStart = btn.getCoordinates().getY();
								buttonYEnd = buttonYStart + btn.getBitmap().getHeight();

								if ((buttonXStart < ((int) event.getX())) && (((int) event.getX()) < buttonXEnd)
										&& (buttonYStart < ((int) event.getY()))
										&& (((int) event.getY()) < buttonYEnd)) {
									buttonClicked = true;
									// Take: player 1 gives up answering and picks up the table,
									// and both hands refill. Player 2, still the attacker, then
									// opens a new attack, since countCardPuttedPlayer2 is back to
									// 0.
									pickUpCards(player1CardList, 1);
									isbTakeVisible = false;
									countCardPuttedPlayer2 = 0;

									takeCardsFromKupa();
									player2Attack();
									break;
								}
							}
						}
					}

					// The break only leaves the button loop, so this card hit test also runs after
					// a button tap. A hit remembers the card's origin so it can be snapped back.
					originGraphic = getGraphic(event.getX(), event.getY());
					if (originGraphic != null) {
						originX = originGraphic.getCoordinates().getX();
						originY = originGraphic.getCoordinates().getY();
						_currentGraphic = originGraphic;
						touchedSomething = true;
						return true;
					}
					touchedSomething = false;
					return true;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				try {
					if (touchedSomething) {
						// Dragging above y = 50 px puts the card back at its origin instead of
						// following the finger.
						if (((int) event.getY()) < 50) {
							_currentGraphic.getCoordinates().setX(originX);
							_currentGraphic.getCoordinates().setY(originY);
						} else {
							_currentGraphic.getCoordinates().setTouchedX((int) event.getX());
							_currentGraphic.getCoordinates().setTouchedY((int) event.getY());
						}
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				try {
					if (touchedSomething) {
						touchedSomething = false;
						boolean collision = checkCollisionWithShadow(_currentGraphic, pointerToShadow);

						// Player 1 attacks with a card that lands on the shadow, provided it
						// matches a number already on the table or the table holds only the
						// shadow, which lets any card open a round. Example: with a 9 and a 10 on
						// the table, any 9 or 10 may follow.
						if ((collision) && (playerActive == 1) && ((isLegalCard(_currentGraphic)) || (tableCardList.size() == 1))) {
							countAttackP1++;
							txtWrongMove = "";
							// The card is snapped onto the shadow before the move functions take
							// it out of the hand.
							_currentGraphic.getCoordinates().setX(pointerToShadow.getCoordinates().getX());
							_currentGraphic.getCoordinates().setY(pointerToShadow.getCoordinates().getY());
							// After player 2 has chosen to take, extra cards go straight to the
							// table with no answer attempt.
							if ((giveMore == true) & (playerActive == 1)) {
								playerToTable(_currentGraphic, pointerToShadow);
								// Auto Pick for player2
								if (player2CardList.size() <= countAttackP1) {
									bPick();
								}
							} else {

								if (playerActive == 1) {
									player1Attack(_currentGraphic, pointerToShadow);
								}
							}

						} else if ((collision) & (playerActive == 2)) {// player1 answer an attack
							player1Answer();
							if (txtWrongMove.equals(wrongMove)) {
								_currentGraphic.getCoordinates().setX(originX);
								_currentGraphic.getCoordinates().setY(originY);
							} else {// player1 answered correctly
								player2Attack();
							}
						}

						else {// return graphic to original Location without any action taken.
							_currentGraphic.getCoordinates().setX(originX);
							_currentGraphic.getCoordinates().setY(originY);
							if (collision) {
								txtWrongMove = wrongMove;
								handler.post(new Runnable() {
									public void run() {
										Toast toast = Toast.makeText(getContext(), "Wrong Move", Toast.LENGTH_LONG);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();

									}
								});
							}
						}
						// Drops the reference to the released card; touchedSomething is already
						// false, so later moves ignore it.
						_currentGraphic = temp;
					} else { // something not touched
						// A release with no card grabbed only clears buttonClicked.
						buttonClicked = false;
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
			return true;
		}
	}

	/**
	 * Called when the end-of-game dialog is dismissed. It re-checks the same three end conditions
	 * as onDraw to record the win or loss, then redeals. After initialize() refills the hands,
	 * none of the later conditions can match, so a single game is counted only once. The count and
	 * redeal hold the surface holder's lock, as touch handling does, so the draw thread never sees
	 * them half done.
	 */
	private void btnContinue() {
		s.showAppBrainInterstitial();// show ads id needed
		synchronized (getHolder()) {
			if (cardList.size() == 0 && player1CardList.size() == 0 && player2CardList.size() > 0) {// Player Win-Android Faint
				s.updateWins(s.Wins + 1);
				wins++;
				initialize();
			}
			if (cardList.size() == 0 && player2CardList.size() == 0 && player1CardList.size() > 0) {// Android Win
				s.updateLosses(s.Losses + 1);
				losses++;
				initialize();
			}
			if (cardList.size() == 0 && player1CardList.size() == 0 && player2CardList.size() == 0) {// Both Draw
				initialize();
			}
			// Clearing the flag brings back the regular buttons and stops continue taps from
			// matching.
			isBtnContinueVisible = false;
		}
	}

	/**
	 * Moves every table card except the shadow into the given hand, in table order. It then
	 * replaces the table with a fresh shadow at its start point and sorts and lays out that hand.
	 * Callers refill the hands afterwards.
	 */
	private void pickUpCards(ArrayList<Graphic> playerCards, int playerNumber) {
		int max = tableCardList.size() - 1;
		for (int i = 0; i <= max; i++) {
			Graphic card = tableCardList.get(i);
			if (!(card.getPicName().equals("zzshadow"))) {
				playerCards.add(card);
			} else {
				card.getCoordinates().setX(xshadow);
				card.getCoordinates().setY(yshadow);
			}
		}

		while (tableCardList.size() > 0) {
			tableCardList.remove(0);
		}

		addCardToTable(tableCardList, "zzshadow", xshadow, yshadow); // put the shadow back on the cleared table

		UpdatePlayerCardPlaces(playerCards, playerNumber);
	}

	/**
	 * Sorts the hand by Graphic's natural order and spreads it evenly across the width left after
	 * one card and 3 px. Example: 800 px wide with 96 px cards, six cards give (800-96-3)/6 = 116,
	 * so x runs 20, 136, 252, 368, 484, 600. Twelve cards give 58 px steps, and the cards overlap.
	 */
	private void UpdatePlayerCardPlaces(ArrayList<Graphic> playerCards, int playerNumber) {
		Collections.sort(playerCards);

		int x = 0, y = 0;
		int screenWidth = 0;
		if (playerCards.size() > 0) {
			screenWidth = Singletone.screenWidthPanel - playerCards.get(0).getBitmap().getWidth() - 3;
		}
		int distance = 0;
		if (playerNumber == 1) {

			if (playerCards.size() != 0) {
				distanceP1 = screenWidth / playerCards.size();
			} else {
				// An empty player 1 hand gets step 1, which avoids dividing by its size of zero.
				distanceP1 = 1;
			}

			distance = distanceP1;
		}
		if (playerNumber == 2) {
			distanceP2 = screenWidth / playerCards.size();
			distance = distanceP2;
		}
		switch (playerNumber) {
		case 1:
			x = xp1Start;
			y = yp1Start;
			break;
		case 2:
			x = xp2Start;
			y = yp2Start;
			break;
		}

		for (int i = 0; i <= playerCards.size() - 1; i++) {
			Graphic card = playerCards.get(i);
			card.getCoordinates().setX(x);
			card.getCoordinates().setY(y);

			x = x + distance;

		}

		// Stores the x one step past the last card, and the row's y.
		switch (playerNumber) {
		case 1:
			xp1 = x;
			yp1 = y;
			break;
		case 2:
			xp2 = x;
			yp2 = y;
			break;
		}
	}

	/**
	 * True when any table card, defenses included, has the same number; the shadow's 0 never
	 * matches.
	 */
	private boolean isLegalCard(Graphic card) {
		boolean found = false;
		for (Graphic tableCard : tableCardList) {
			if (card.getCardNumber() == tableCard.getCardNumber()) {
				found = true;
				break;
			}

		}
		return found;
	}

	/**
	 * Moves the first hand card with the same picture name onto the table. In giveMore mode, it
	 * also steps the shadow right by shadowMoveX so the next extra card lands beside it; y stays
	 * as it was.
	 */
	private void playerToTable(Graphic clickedGraphic, Graphic shadow) {
		boolean found = false;
		for (int i = 0; i <= player1CardList.size() - 1; i++) {
			Graphic card = player1CardList.get(i);
			if (card.getPicName().equals(clickedGraphic.getPicName())) {
				tableCardList.add(card);
				player1CardList.remove(i);
				found = true;
				break;
			}
		}

		if ((found) && (giveMore == true)) {
			shadow.getCoordinates().setX(shadow.getCoordinates().getX() + shadowMoveX);
			shadow.getCoordinates().setY(shadow.getCoordinates().getY());
		}
	}

	/**
	 * Player 2's move as attacker. When opening a round, it plays the first card in hand order
	 * whose shape is not Kozer, or card 0 when all are Kozer. Later it adds the first non-Kozer
	 * card whose number is already on the table, or ends the round through bOk when none fits. An
	 * empty hand does nothing.
	 */
	private void player2Attack() {
		if (player2CardList.size() > 0) {
			boolean cardFound = false;
			if (countCardPuttedPlayer2 == 0) { // never attack before
				int i = 0;
				while (i <= player2CardList.size() - 1) {
					Graphic card = player2CardList.get(i);
					if (card.getShape().equals(this.Kozer)) { // dont attack with Kozer first
					} else { // if not kozer, attack with it

						tableCardList.add(card);
						player2CardList.remove(i);
						// set card graphic
						int startPointX = card.getCoordinates().getX();
						int startPointY = card.getCoordinates().getY();
						int stopPointX = pointerToShadow.getCoordinates().getX();
						int stopPointY = pointerToShadow.getCoordinates().getY();
						card.getCoordinates().stopPointX = stopPointX;
						card.getCoordinates().stopPointY = stopPointY;
						int diff = stopPointX - startPointX;
						int amplitude = (diff / 10); // 10 for 10 moves
						card.getSpeed().setX(amplitude);
						amplitude = (stopPointY - startPointY) / 10;
						card.getSpeed().setY(amplitude);

						// The shadow moves down one step so player 1's answer lands under the
						// attack card; player1Answer later moves it right and back up.
						pointerToShadow.getCoordinates().setY(pointerToShadow.getCoordinates().getY() + shadowMoveY);
						countCardPuttedPlayer2++;
						isbTakeVisible = true;
						cardFound = true;
						break;
					}
					i++;
				}

				// Only Kozer cards are left: card 0 is placed on the shadow at once, without
				// animation.
				if (cardFound == false) {// never attacked
					// also when only kozer found on cards
					Graphic card = player2CardList.get(0);
					tableCardList.add(card);
					player2CardList.remove(0);
					card.getCoordinates().setX(pointerToShadow.getCoordinates().getX());
					card.getCoordinates().setY(pointerToShadow.getCoordinates().getY());
					pointerToShadow.getCoordinates().setY(pointerToShadow.getCoordinates().getY() + shadowMoveY);
					countCardPuttedPlayer2++;
					isbTakeVisible = true;
				}
			}

			else {// has attack and need to follow
				int i = 0;
				while (i <= player2CardList.size() - 1) {
					Graphic card = player2CardList.get(i);
					for (Graphic graphic : tableCardList) {
						if (card.getCardNumber() == graphic.getCardNumber() && (!card.getShape().equals(this.Kozer))) {
							cardFound = true;
							break;
						}
					}
					if (cardFound == true)
						break;
					i++;
				}
				if (cardFound == true) {
					Graphic card = player2CardList.get(i);
					tableCardList.add(card);
					player2CardList.remove(i);
					card.getCoordinates().setX(pointerToShadow.getCoordinates().getX());
					card.getCoordinates().setY(pointerToShadow.getCoordinates().getY());
					pointerToShadow.getCoordinates().setY(pointerToShadow.getCoordinates().getY() + shadowMoveY);
					isbTakeVisible = true;
				}

				// Nothing to add: the round ends, and bOk clears the table, refills the hands and
				// makes player 1 the attacker.
				if (!cardFound) {
					countCardPuttedPlayer2 = 0;
					isbTakeVisible = false;
					bOk();
					takeCardsFromKupa();
				}
			}
		}
	}

	/**
	 * Checks whether the dragged card beats the latest table card. Against a Kozer card it needs
	 * the same shape and a higher number. Otherwise it needs a higher number of the same shape, or
	 * any Kozer card. Example with Kozer "ale" against a 9 of "lev": a 10 of "lev" or a 6 of "ale"
	 * beats it, a 6 of "lev" does not. On success the card goes to the shadow, and the shadow
	 * steps right and back up to the attack row.
	 */
	private void player1Answer() {// player1 answer to attack of player2
		boolean answerFound = false;
		for (int i = 0; i <= player1CardList.size() - 1; i++) {
			Graphic card = player1CardList.get(i);
			int tableCardNumber = tableCardList.get(tableCardList.size() - 1).getCardNumber();
			String tableCardShape = tableCardList.get(tableCardList.size() - 1).getShape();
			if (card.getPicName().equals(_currentGraphic.getPicName())) {// need to check that the pic TOCHED is the pic found in list
				if (tableCardShape.equals(Kozer)) {
					if ((card.getPicName().equals(_currentGraphic.getPicName())) && (card.getCardNumber() > tableCardNumber)
							&& (_currentGraphic.getShape().equals(tableCardShape))) {
						txtWrongMove = "";
						tableCardList.add(card);
						player1CardList.remove(i);
						answerFound = true;
						card.getCoordinates().setX(pointerToShadow.getCoordinates().getX());
						card.getCoordinates().setY(pointerToShadow.getCoordinates().getY());
						pointerToShadow.getCoordinates().setX(pointerToShadow.getCoordinates().getX() + shadowMoveX);
						pointerToShadow.getCoordinates().setY(pointerToShadow.getCoordinates().getY() - shadowMoveY);
						break;
					}
				} else if (((card.getCardNumber() > tableCardNumber) && (_currentGraphic.getShape().equals(tableCardShape)))
						|| (_currentGraphic.getShape().equals(Kozer))) {
					txtWrongMove = "";
					tableCardList.add(card);
					player1CardList.remove(i);
					answerFound = true;
					card.getCoordinates().setX(pointerToShadow.getCoordinates().getX());
					card.getCoordinates().setY(pointerToShadow.getCoordinates().getY());
					pointerToShadow.getCoordinates().setX(pointerToShadow.getCoordinates().getX() + shadowMoveX);
					pointerToShadow.getCoordinates().setY(pointerToShadow.getCoordinates().getY() - shadowMoveY);
					break;
				}
			}

		}

		// The caller reads txtWrongMove to decide between snapping back and letting player 2
		// continue.
		if (!answerFound) {
			txtWrongMove = wrongMove;
		}

	}

	/**
	 * Player 1 lays the dragged card, and player 2 answers with the first card in hand order of
	 * the same shape and a higher number. If there is none and the card is not Kozer, player 2
	 * answers with its first Kozer card. A successful answer shows the ok button; no answer
	 * switches to giveMore, shows the pick button and may auto-pick.
	 */
	private void player1Attack(Graphic clickedGraphic, Graphic shadow) {
		boolean cardExistInPlayerOne = false;
		int i;
		Graphic tableCard;
		for (i = 0; i <= player1CardList.size() - 1; i++) {
			tableCard = player1CardList.get(i);
			if (tableCard.getPicName().equals(clickedGraphic.getPicName())) {
				tableCardList.add(tableCard);
				player1CardList.remove(i);
				cardExistInPlayerOne = true;
			}
		}
		if (cardExistInPlayerOne) {

			// The hand is laid out again because a card just left it.
			UpdatePlayerCardPlaces(player1CardList, 1);
			// The last table card is the one just laid.
			tableCard = tableCardList.get(tableCardList.size() - 1);// get most recent card to check what cards can be answered with
			boolean cardfound = false;
			boolean isItKozer = false;
			Graphic opponentCard;

			if (tableCard.getShape().equals(Kozer))
				isItKozer = true;
			for (i = 0; i <= player2CardList.size() - 1; i++) {
				opponentCard = player2CardList.get(i);
				// check if card exists in player 2 cards and if it has the same Shape
				// but has greater number than the table card.
				if (opponentCard.getShape().equals(tableCard.getShape())) {
					if (opponentCard.getCardNumber() > tableCard.getCardNumber()) {
						// Here shadow and pointerToShadow are the same Graphic. It first moves
						// down one step to give the answer's target, then right one step and back
						// up, ending beside the attack card, ready for the next one.
						shadow.getCoordinates().setY(pointerToShadow.getCoordinates().getY() + shadowMoveY);
						cardfound = true;
						tableCardList.add(opponentCard);
						player2CardList.remove(i);

						// set card graphic
						int startPointX = opponentCard.getCoordinates().getX();
						int startPointY = opponentCard.getCoordinates().getY();
						int stopPointX = pointerToShadow.getCoordinates().getX();
						int stopPointY = pointerToShadow.getCoordinates().getY();
						opponentCard.getCoordinates().stopPointX = stopPointX;
						opponentCard.getCoordinates().stopPointY = stopPointY;
						int diff = stopPointX - startPointX;
						int amplitude = (diff / 10); // 10 for 10 moves
						opponentCard.getSpeed().setX(amplitude);
						amplitude = (stopPointY - startPointY) / 10;
						opponentCard.getSpeed().setY(amplitude);

						shadow.getCoordinates().setX(pointerToShadow.getCoordinates().getX() + shadowMoveX);
						shadow.getCoordinates().setY(pointerToShadow.getCoordinates().getY() - shadowMoveY);
						isbOkVisible = true;
						break;
					}
				}
			}

			if (!cardfound) {
				if (!isItKozer) {
					for (i = 0; i <= player2CardList.size() - 1; i++) {
						opponentCard = player2CardList.get(i);
						if (opponentCard.getShape().equals(Kozer)) {
							shadow.getCoordinates().setY(pointerToShadow.getCoordinates().getY() + shadowMoveY);
							cardfound = true;
							tableCardList.add(opponentCard);
							player2CardList.remove(i);
							opponentCard.getCoordinates().setX(pointerToShadow.getCoordinates().getX());
							opponentCard.getCoordinates().setY(pointerToShadow.getCoordinates().getY());
							shadow.getCoordinates().setX(pointerToShadow.getCoordinates().getX() + shadowMoveX);
							shadow.getCoordinates().setY(pointerToShadow.getCoordinates().getY() - shadowMoveY);
							isbOkVisible = true;
							break;
						}
					}
				}

			}
			// No answer: the shadow steps right so player 1 can add more cards beside the one just
			// laid.
			if (!cardfound) {
				txtGiveMore = "I am taking...";
				pointerToShadow.getCoordinates().setX(pointerToShadow.getCoordinates().getX() + shadowMoveX);
				pointerToShadow.getCoordinates().setY(pointerToShadow.getCoordinates().getY());
				giveMore = true;
				isbPickVisible = true;
				isbOkVisible = false;

				// Auto Pick for player2
				if (player2CardList.size() <= countAttackP1) {
					bPick();
				}
			}
		}
	}

	/**
	 * Refills player 1 to six first, then player 2, both from the end of cardList, so the face-up
	 * card 0 is taken last. Example: with 3 cards left, player 1 holding 4 and player 2 holding 3,
	 * player 1 gets 2 and player 2 gets 1, ending with 4. Only a hand that changed is laid out
	 * again.
	 */
	private void takeCardsFromKupa() {
		boolean isPlayer1Changed = false;
		boolean isPlayer2Changed = false;
		while (cardList.size() > 0 && player1CardList.size() < 6) {
			Graphic card = cardList.get(cardList.size() - 1);

			cardList.remove(cardList.size() - 1);

			player1CardList.add(card);
			isPlayer1Changed = true;
		}

		while (cardList.size() > 0 && player2CardList.size() < 6) {
			Graphic card = cardList.get(cardList.size() - 1);

			cardList.remove(cardList.size() - 1);

			player2CardList.add(card);
			isPlayer2Changed = true;
		}

		if (isPlayer1Changed) {
			UpdatePlayerCardPlaces(player1CardList, 1);
		}

		if (isPlayer2Changed) {
			UpdatePlayerCardPlaces(player2CardList, 2);
		}
	}

	/**
	 * Both boxes use the first graphic's width and height. It reports a hit when the second's left
	 * or right edge lies in the first's x range and its top or bottom edge lies in the first's y
	 * range, bounds inclusive. Example: a 96×105 card at (100, 200) and the shadow at (130, 250):
	 * 130 lies in 100..196 and 250 in 200..305, so the result is true.
	 */
	private boolean checkCollisionWithShadow(Graphic first, Graphic second) {
		boolean retValue = false;
		int width = first.getBitmap().getWidth();
		int height = first.getBitmap().getHeight();
		int firstXRangeStart, firstXRangeEnd, firstYRangeStart, firstYRangeEnd;
		int secondXRangeStart, secondXRangeEnd, secondYRangeStart, secondYRangeEnd;
		firstXRangeStart = first.getCoordinates().getX();
		firstXRangeEnd = firstXRangeStart + width;
		firstYRangeStart = first.getCoordinates().getY();
		firstYRangeEnd = firstYRangeStart + height;

		secondXRangeStart = second.getCoordinates().getX();
		secondXRangeEnd = secondXRangeStart + width;
		secondYRangeStart = second.getCoordinates().getY();
		secondYRangeEnd = secondYRangeStart + height;

		if (((secondXRangeStart >= firstXRangeStart) && (secondXRangeStart <= firstXRangeEnd))
				|| ((secondXRangeEnd >= firstXRangeStart && secondXRangeEnd <= firstXRangeEnd))) {
			if (((secondYRangeStart >= firstYRangeStart) && (secondYRangeStart <= firstYRangeEnd))
					|| ((secondYRangeEnd >= firstYRangeStart && secondYRangeEnd <= firstYRangeEnd))) {
				retValue = true;
			}
		}
		return retValue;
	}

	/**
	 * Scans player 1's hand from the last card down, so where cards overlap, the one drawn on top
	 * (drawn later in onDraw) is picked. Bounds are inclusive, and null means no card was hit.
	 */
	private Graphic getGraphic(float x, float y) {
		Graphic graphic = null;
		for (int i = player1CardList.size() - 1; i >= 0; i--) {

			int width = player1CardList.get(i).getBitmap().getWidth();
			int height = player1CardList.get(i).getBitmap().getHeight();

			int firstXRangeStart, firstXRangeEnd, firstYRangeStart, firstYRangeEnd;
			firstXRangeStart = player1CardList.get(i).getCoordinates().getX();
			firstXRangeEnd = firstXRangeStart + width;
			firstYRangeStart = player1CardList.get(i).getCoordinates().getY();
			firstYRangeEnd = firstYRangeStart + height;

			if ((x >= firstXRangeStart && x <= firstXRangeEnd) && (y >= firstYRangeStart && y <= firstYRangeEnd)) {
				graphic = player1CardList.get(i);

				return graphic;
			}

		}
		return graphic;
	}

	/**
	 * On each call, moves every card in both hands and on the table by its speed and stops it at
	 * its stop point. A card stops when x reaches stopPointX exactly. Hand cards also stop when y
	 * reaches stopPointY or passes 60% of height. The snap to the stop point happens only while
	 * the speed is non-zero, so resting cards stay put.
	 */
	public void updatePhysics() {
		for (Graphic graphic : player1CardList) {
			Graphic.Coordinates coord = graphic.getCoordinates();
			Graphic.Speed speed = graphic.getSpeed();
			coord.setX(coord.getX() + speed.getX());
			coord.setY(coord.getY() + speed.getY());
			if (coord.getX() == coord.stopPointX) {
				if (speed.getX() != 0) { // to escape last iteration
					coord.setX(coord.stopPointX);
					coord.setY(coord.stopPointY);
				}
				speed.setY(0);
				speed.setX(0);
			}
			if ((coord.getY() == coord.stopPointY) || (coord.getY() > ((Singletone.screenHeightPanel) * 60 / 100))) {
				if (speed.getY() != 0) {
					coord.setX(coord.stopPointX);
					coord.setY(coord.stopPointY);
				}
				speed.setY(0);
				speed.setX(0);
			}

		}

		for (Graphic graphic : player2CardList) {
			Graphic.Coordinates coord = graphic.getCoordinates();
			Graphic.Speed speed = graphic.getSpeed();
			coord.setX(coord.getX() + speed.getX());
			coord.setY(coord.getY() + speed.getY());
			if (coord.getX() == coord.stopPointX) {
				if (speed.getX() != 0) { // to escape last iteration
					coord.setX(coord.stopPointX);
					coord.setY(coord.stopPointY);
				}
				speed.setY(0);
				speed.setX(0);
			}
			if ((coord.getY() == coord.stopPointY) || (coord.getY() > ((Singletone.screenHeightPanel) * 60 / 100))) {
				if (speed.getY() != 0) {
					coord.setX(coord.stopPointX);
					coord.setY(coord.stopPointY);
				}
				speed.setY(0);
				speed.setX(0);
			}

		}

		for (Graphic graphic : tableCardList) {
			Graphic.Coordinates coord = graphic.getCoordinates();
			Graphic.Speed speed = graphic.getSpeed();
			coord.setX(coord.getX() + speed.getX());
			coord.setY(coord.getY() + speed.getY());
			if (coord.getX() == coord.stopPointX) {
				if (speed.getX() != 0) { // to escape last iteration
					coord.setX(coord.stopPointX);
					coord.setY(coord.stopPointY);
				}
				speed.setY(0);
				speed.setX(0);
			}
			// Table cards stop once y passes 29% of height. Example at 480 px high: a card going
			// from y 57 to 187 at 13 per step passes 139 after seven steps (148) and jumps to its
			// stop point.
			if (coord.getY() > ((Singletone.screenHeightPanel) * 29 / 100)) {
				if (speed.getY() != 0) { // to escape last iteration
					coord.setX(coord.stopPointX);
					coord.setY(coord.stopPointY);
				}
				speed.setY(0);
				speed.setX(0);
			}

		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// do nothing
	}

	/**
	 * A Java thread can be started only once, so a thread that is not alive is replaced by a new
	 * CardThread before start; this also covers the one made in the constructor.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		if (!_thread.isAlive())
			_thread = new CardThread(this);
		_thread.setRunning(true);
		_thread.start();
	}

	/**
	 * Stops the thread's loop and waits for it to end, retrying join after each interrupt, so the
	 * thread has finished before this returns.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		_thread.setRunning(false);
		while (retry) {
			try {
				_thread.join();
				retry = false;
			} catch (InterruptedException e) {
				// we will try it again and again...
			}
		}
		Log.i("thread", "Thread terminated...");
	}

	/**
	 * All four buttons share one spot, centred horizontally and below a band one card high.
	 * Example at 800×480 with 105 px cards and 176 px buttons: y = 31 + 105 + 96 = 232 and x = 400
	 * - 88 = 312. buttonWidth must already be set by fillBitmapCache.
	 */
	private void fillButtons() {
		int screenHeight = Singletone.screenHeightPanel;
		int screenWidth = Singletone.screenWidthPanel;
		int cardHeight = player1CardList.get(0).getBitmap().getHeight();
		int y = (((cardHeight * 30) / 100) + cardHeight + (Singletone.screenWidthPanel * 12 / 100));
		int x = (screenWidth / 2) - (buttonWidth / 2);
		addToButtonList(0, "ok", "arrowleft", x, y);
		addToButtonList(0, "pick", "arrowup", x, y);
		addToButtonList(0, "take", "arrowdown", x, y);
		addToButtonList(0, "continue", "btn_continue", x, y);
	}

	/**
	 * Looks up the drawable by name and wraps it in a Graphic; the shape string is what onDraw and
	 * onTouchEvent compare.
	 */
	private void addToButtonList(int Number, String shape, String picName, int x, int y) {
		int resID = getResources().getIdentifier(picName, "drawable", s.packageName);
		Graphic button1 = new Graphic(_bitmapCache.get(resID), Number, shape, picName, x, y);
		buttonList.add(button1);
	}

	/**
	 * Builds the 36-card deck: numbers 6 to 14 in the four shapes, all at (0, 0). Each picture
	 * name matches a drawable cached by fillBitmapCache.
	 */
	private void fillCards() {
		addToCardList(6, "lev", "zz6l", 0, 0);
		addToCardList(6, "ale", "zz6a", 0, 0);
		addToCardList(6, "tiltan", "zz6t", 0, 0);
		addToCardList(6, "yaalom", "zz6y", 0, 0);

		addToCardList(7, "lev", "zz7l", 0, 0);
		addToCardList(7, "ale", "zz7a", 0, 0);
		addToCardList(7, "tiltan", "zz7t", 0, 0);
		addToCardList(7, "yaalom", "zz7y", 0, 0);

		addToCardList(8, "lev", "zz8l", 0, 0);
		addToCardList(8, "ale", "zz8a", 0, 0);
		addToCardList(8, "tiltan", "zz8t", 0, 0);
		addToCardList(8, "yaalom", "zz8y", 0, 0);

		addToCardList(9, "lev", "zz9l", 0, 0);
		addToCardList(9, "ale", "zz9a", 0, 0);
		addToCardList(9, "tiltan", "zz9t", 0, 0);
		addToCardList(9, "yaalom", "zz9y", 0, 0);

		addToCardList(10, "lev", "zz10l", 0, 0);
		addToCardList(10, "ale", "zz10a", 0, 0);
		addToCardList(10, "tiltan", "zz10t", 0, 0);
		addToCardList(10, "yaalom", "zz10y", 0, 0);

		addToCardList(11, "lev", "zzjl", 0, 0);
		addToCardList(11, "ale", "zzja", 0, 0);
		addToCardList(11, "tiltan", "zzjt", 0, 0);
		addToCardList(11, "yaalom", "zzjy", 0, 0);

		addToCardList(12, "lev", "zzql", 0, 0);
		addToCardList(12, "ale", "zzqa", 0, 0);
		addToCardList(12, "tiltan", "zzqt", 0, 0);
		addToCardList(12, "yaalom", "zzqy", 0, 0);

		addToCardList(13, "lev", "zzkl", 0, 0);
		addToCardList(13, "ale", "zzka", 0, 0);
		addToCardList(13, "tiltan", "zzkt", 0, 0);
		addToCardList(13, "yaalom", "zzky", 0, 0);

		addToCardList(14, "lev", "zzal", 0, 0);
		addToCardList(14, "ale", "zzaa", 0, 0);
		addToCardList(14, "tiltan", "zzat", 0, 0);
		addToCardList(14, "yaalom", "zzay", 0, 0);
	}

	/**
	 * Number is what isLegalCard and the beat checks compare; shape is what the Kozer checks
	 * compare.
	 */
	private void addToCardList(int Number, String shape, String picName, int x, int y) {
		int resID = getResources().getIdentifier(picName, "drawable", s.packageName);
		Graphic card1 = new Graphic(_bitmapCache.get(resID), Number, shape, picName, x, y);
		cardList.add(card1);
	}

	// initial filling of cards when game starts
	private void firstFillCardsPlayer(ArrayList<Graphic> cards, int playernumber) {
		// Moves six cards from the end of the deck into the hand. x advances by 40 per card, but
		// no card position is set here; positions come later from UpdatePlayerCardPlaces in
		// doOnStart. xp1/xp2 end at the start plus 240, so 260 for a start of 20.
		int x = 0, y = 0, distance = 40;
		if (playernumber == 1) {
			x = xp1Start;
			y = yp1Start;
			distanceP1 = distance;
			distance = distanceP1;
		}
		if (playernumber == 2) {
			x = xp2Start;
			y = yp2Start;
			distanceP2 = distance;
			distance = distanceP2;
		}
		for (int i = 1; i <= 6; i++) { // 6 cards only
			Graphic card = cardList.get(cardList.size() - 1);
			// do location calculations here

			x = x + distance;

			cardList.remove(cardList.size() - 1);
			cards.add(card);
		}

		if (playernumber == 1) {
			xp1 = x;
			yp1 = y;
		}
		if (playernumber == 2) {
			xp2 = x;
			yp2 = y;
		}
	}

	/**
	 * Fisher–Yates shuffle over the deck. Instead of swapping list entries, it swaps number,
	 * picture name, position, shape and bitmap between the two Graphic objects, using a new
	 * Graphic as the saved copy. Each object stays at its index and only those fields move, so any
	 * other field of a Graphic stays with its index.
	 */
	private void shuffleArray(ArrayList<Graphic> myList) {
		Graphic saved;
		Random r = new Random();
		for (int i = (myList.size() - 1); i > 0; i--) {
			int temp = r.nextInt(i + 1);
			// Each bitmap is looked up again from the cache by picture name, so it follows its
			// card data.
			int resID = getResources().getIdentifier(myList.get(temp).getPicName(), "drawable", s.packageName);
			saved = new Graphic(_bitmapCache.get(resID), myList.get(temp).getCardNumber(), myList.get(temp).getShape(), myList
					.get(temp).getPicName(), myList.get(temp).getCoordinates().getX(), myList.get(temp).getCoordinates().getY());
			myList.get(temp).setCardNumber(myList.get(i).getCardNumber());
			myList.get(temp).setPicName(myList.get(i).getPicName());
			myList.get(temp).getCoordinates().setX(myList.get(i).getCoordinates().getX());
			myList.get(temp).getCoordinates().setY(myList.get(i).getCoordinates().getY());
			myList.get(temp).setShape(myList.get(i).getShape());
			resID = getResources().getIdentifier(myList.get(i).getPicName(), "drawable", s.packageName);
			myList.get(temp).setBitmap(_bitmapCache.get(resID));

			myList.get(i).setCardNumber(saved.getCardNumber());
			myList.get(i).setPicName(saved.getPicName());
			myList.get(i).getCoordinates().setX(saved.getCoordinates().getX());
			myList.get(i).getCoordinates().setY(saved.getCoordinates().getY());
			myList.get(i).setShape(saved.getShape());
			myList.get(i).setBitmap(saved.getBitmap());
		}
	}

	/**
	 * Decodes and scales each drawable once. Cards and backs are 12% of width by 22% of height,
	 * buttons 22% by 11%, avatars 9% by 15%, label_blue 22% by 6% and label 40% by 10%; the wood
	 * background fills the panel. handleChangeSize takes height before width.
	 */
	private void fillBitmapCache() {
		_bitmapCache.put(R.drawable.wood, handleChangeSize(R.drawable.wood, Singletone.screenHeightPanel,
				Singletone.screenWidthPanel));
		_bitmapCache.put(R.drawable.label,
				handleChangeSize(R.drawable.label, Singletone.screenHeightPanel * 10 / 100, Singletone.screenWidthPanel * 40 / 100));
		int height = Singletone.screenHeightPanel * 22 / 100;
		int width = Singletone.screenWidthPanel * 12 / 100;
		// buttonHeight and buttonWidth are kept as fields because fillButtons centres the buttons
		// using buttonWidth.
		buttonHeight = (Singletone.screenHeightPanel * 11 / 100);
		buttonWidth = (Singletone.screenWidthPanel * 22 / 100);
		_bitmapCache.put(R.drawable.label_blue,
				handleChangeSize(R.drawable.label_blue, Singletone.screenHeightPanel * 6 / 100, Singletone.screenWidthPanel * 22 / 100));
		_bitmapCache.put(R.drawable.playergrace,
				handleChangeSize(R.drawable.playergrace, Singletone.screenHeightPanel * 15 / 100, Singletone.screenWidthPanel * 9 / 100));
		_bitmapCache.put(R.drawable.playerhunter,
				handleChangeSize(R.drawable.playerhunter, Singletone.screenHeightPanel * 15 / 100, Singletone.screenWidthPanel * 9 / 100));
		_bitmapCache.put(R.drawable.playerjames,
				handleChangeSize(R.drawable.playerjames, Singletone.screenHeightPanel * 15 / 100, Singletone.screenWidthPanel * 9 / 100));
		_bitmapCache.put(R.drawable.playerkayla,
				handleChangeSize(R.drawable.playerkayla, Singletone.screenHeightPanel * 15 / 100, Singletone.screenWidthPanel * 9 / 100));
		_bitmapCache.put(R.drawable.playerlucas,
				handleChangeSize(R.drawable.playerlucas, Singletone.screenHeightPanel * 15 / 100, Singletone.screenWidthPanel * 9 / 100));
		_bitmapCache.put(R.drawable.playermason,
				handleChangeSize(R.drawable.playermason, Singletone.screenHeightPanel * 15 / 100, Singletone.screenWidthPanel * 9 / 100));
		_bitmapCache.put(R.drawable.playertyler,
				handleChangeSize(R.drawable.playertyler, Singletone.screenHeightPanel * 15 / 100, Singletone.screenWidthPanel * 9 / 100));
		_bitmapCache.put(R.drawable.playeremma,
				handleChangeSize(R.drawable.playeremma, Singletone.screenHeightPanel * 15 / 100, Singletone.screenWidthPanel * 9 / 100));
		_bitmapCache.put(R.drawable.btn_continue, handleChangeSize(R.drawable.btn_continue, buttonHeight, buttonWidth));
		_bitmapCache.put(R.drawable.arrowleft, handleChangeSize(R.drawable.arrowleft, buttonHeight, buttonWidth));
		_bitmapCache.put(R.drawable.arrowup, handleChangeSize(R.drawable.arrowup, buttonHeight, buttonWidth));
		_bitmapCache.put(R.drawable.arrowdown, handleChangeSize(R.drawable.arrowdown, buttonHeight, buttonWidth));
		_bitmapCache.put(R.drawable.zzbackblue, handleChangeSize(R.drawable.zzbackblue, height, width));
		_bitmapCache.put(R.drawable.zzal, handleChangeSize(R.drawable.zzal, height, width));
		_bitmapCache.put(R.drawable.zzaa, handleChangeSize(R.drawable.zzaa, height, width));
		_bitmapCache.put(R.drawable.zzat, handleChangeSize(R.drawable.zzat, height, width));
		_bitmapCache.put(R.drawable.zzay, handleChangeSize(R.drawable.zzay, height, width));
		_bitmapCache.put(R.drawable.zz6l, handleChangeSize(R.drawable.zz6l, height, width));
		_bitmapCache.put(R.drawable.zz6a, handleChangeSize(R.drawable.zz6a, height, width));
		_bitmapCache.put(R.drawable.zz6t, handleChangeSize(R.drawable.zz6t, height, width));
		_bitmapCache.put(R.drawable.zz6y, handleChangeSize(R.drawable.zz6y, height, width));
		_bitmapCache.put(R.drawable.zz7l, handleChangeSize(R.drawable.zz7l, height, width));
		_bitmapCache.put(R.drawable.zz7a, handleChangeSize(R.drawable.zz7a, height, width));
		_bitmapCache.put(R.drawable.zz7t, handleChangeSize(R.drawable.zz7t, height, width));
		_bitmapCache.put(R.drawable.zz7y, handleChangeSize(R.drawable.zz7y, height, width));
		_bitmapCache.put(R.drawable.zz8l, handleChangeSize(R.drawable.zz8l, height, width));
		_bitmapCache.put(R.drawable.zz8a, handleChangeSize(R.drawable.zz8a, height, width));
		_bitmapCache.put(R.drawable.zz8t, handleChangeSize(R.drawable.zz8t, height, width));
		_bitmapCache.put(R.drawable.zz8y, handleChangeSize(R.drawable.zz8y, height, width));
		_bitmapCache.put(R.drawable.zz9l, handleChangeSize(R.drawable.zz9l, height, width));
		_bitmapCache.put(R.drawable.zz9a, handleChangeSize(R.drawable.zz9a, height, width));
		_bitmapCache.put(R.drawable.zz9t, handleChangeSize(R.drawable.zz9t, height, width));
		_bitmapCache.put(R.drawable.zz9y, handleChangeSize(R.drawable.zz9y, height, width));
		_bitmapCache.put(R.drawable.zz10l, handleChangeSize(R.drawable.zz10l, height, width));
		_bitmapCache.put(R.drawable.zz10a, handleChangeSize(R.drawable.zz10a, height, width));
		_bitmapCache.put(R.drawable.zz10t, handleChangeSize(R.drawable.zz10t, height, width));
		_bitmapCache.put(R.drawable.zz10y, handleChangeSize(R.drawable.zz10y, height, width));
		_bitmapCache.put(R.drawable.zzjl, handleChangeSize(R.drawable.zzjl, height, width));
		_bitmapCache.put(R.drawable.zzja, handleChangeSize(R.drawable.zzja, height, width));
		_bitmapCache.put(R.drawable.zzjt, handleChangeSize(R.drawable.zzjt, height, width));
		_bitmapCache.put(R.drawable.zzjy, handleChangeSize(R.drawable.zzjy, height, width));
		_bitmapCache.put(R.drawable.zzql, handleChangeSize(R.drawable.zzql, height, width));
		_bitmapCache.put(R.drawable.zzqa, handleChangeSize(R.drawable.zzqa, height, width));
		_bitmapCache.put(R.drawable.zzqt, handleChangeSize(R.drawable.zzqt, height, width));
		_bitmapCache.put(R.drawable.zzqy, handleChangeSize(R.drawable.zzqy, height, width));
		_bitmapCache.put(R.drawable.zzkl, handleChangeSize(R.drawable.zzkl, height, width));
		_bitmapCache.put(R.drawable.zzka, handleChangeSize(R.drawable.zzka, height, width));
		_bitmapCache.put(R.drawable.zzkt, handleChangeSize(R.drawable.zzkt, height, width));
		_bitmapCache.put(R.drawable.zzky, handleChangeSize(R.drawable.zzky, height, width));
		_bitmapCache.put(R.drawable.zzshadow, handleChangeSize(R.drawable.zzshadow, height, width));

	}

	/**
	 * Decodes the resource at full size and returns a copy scaled to exactly height by width.
	 */
	private Bitmap handleChangeSize(int resID, int height, int width) {
		Bitmap b = BitmapFactory.decodeResource(getResources(), resID);
		return getResizedBitmap(b, height, width);
	}

	/**
	 * Scales each axis on its own, so the aspect ratio is not kept: a 200×300 source scaled to
	 * 96×105 uses 0.48 across and 0.35 down. The false argument turns off filtering in
	 * createBitmap.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION

		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		// "RECREATE" THE NEW BITMAP
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
	}

	/**
	 * Applies only a scale, the same as getResizedBitmap; no rotation is involved.
	 */
	public Bitmap getRotatedBitmap(Bitmap bm, int newHeight, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION

		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		// "RECREATE" THE NEW BITMAP
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
	}
}
