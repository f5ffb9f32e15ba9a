/*
 * Builds the instructions screen in code: a title band over a scrolling block of rules text, both
 * on a drawable background and sized as fractions of the display. The rules text is assembled by
 * concatenating sections for the deck, the goal, dealing and play, followed by a note on dragging
 * cards to the discard pile. On pause, the screen closes itself only when the shared user name is
 * "demo_player"; otherwise it is left running.
 */
package solmetia.pack.durakdl2;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class HelpActivity extends Activity{

	Typeface font;
	
	Singletone s = Singletone.getClientInstance();
	
	public void onPause(){
		super.onPause();
		// Reads Singletone.UserName on every pause, so the name must be non-null by the time this
		// screen is paused.
		if(s.UserName.equals("demo_player")){
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Width and height are the default display size in pixels, read once. Every size below is
		// an integer percentage of them.
		Display display = getWindowManager().getDefaultDisplay();
		final int screenWidth = display.getWidth();
		final int screenHeight = display.getHeight();
		
		LinearLayout ln_ver = new LinearLayout(this);
		ln_ver.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ln_ver.setOrientation(LinearLayout.VERTICAL);
		ln_ver.setBackgroundResource(R.drawable.helpbg);
		setContentView(ln_ver);
		
		// TEXT BEFORE SCROLL HELP
		TextView tvTitle = new TextView(this);
		tvTitle.setText("Instructions");
		tvTitle.setTextColor(Color.parseColor("#091821"));
		tvTitle.setTextSize(35);
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setTypeface(font);
		// The title band takes the full width and 20% of the height, e.g. 160 px on an 800 px
		// display.
		ln_ver.addView(tvTitle,screenWidth,(screenHeight*20/100));
		
		// SCROLL HELP
		TextView tvHelp = new TextView(this);
		// Each section starts with a newline so its heading is set apart from the text before it.
		String textTerms = "";
		textTerms += "\nCards Deck:\n" +
					 "The deck is with 36 cards from 6 to Ace.\n";
		textTerms += "\nObject of the game:\n" +
					 "The object of the game is to get rid of all your cards.\n";
		textTerms += "\nDealing cards:\n" +
					 "Each player is dealt 6 cards face down. The top card of the remaining deck is placed face-up. This card defines the trump suit for the game. The rest of the deck is placed above the face-up trump card. The first time it does not matter who deals. The following times the dealer will be the person who lost the previous game.\n";
		textTerms += "\nHow to Play Durak:\n" +
					 "Like in many other card games such as poker and rummy, the first person to play is the one who holds the lowest trump suit in his hand. The game proceeds in a clockwise direction. The player who started to play acts an attacker and the player sitting next to him in a clockwise direction acts as a defender. The attacker throws any card he wishes from his hand and the defender must beat this card.\n" +
					 "A card can be beaten by a higher card of the same suit or any card of the trump suit, unless the card is itself from the trump suit. In the latter case it can only be beaten by a higher trump. If the defender cannot or does not want to beat the card of the attacker he must collect it and add it to his hand. If the defender beats the card the attacker can add another card of the same rank of one of the cards on the table. The defender must beat this card too.\n" +
					 "Apart from this, other players at the table can attack the defender if they had cards from the same rank of one of those on the table. The defender cannot be attacked by a number of cards that exceeds the number of cards in his hand. Besides, in the most common variation of Durak this number cannot exceed 6, even if the defender has more cards.\n" +
					 "If the defender cannot beat one or more cards he has been attacked with he must collect all the cards at the table and add them to his hand. If the defender succeeds to beat all the cards, these cards are discarded and placed in a separate heap called otboy. In the next turn, the defender will attack.\n" +
					 "After the turn is over, no matter whether the defender succeeds to beat all the cards or has to take them, the players who have less than 6 six in their hands compensate their hands from the remaining deck, so everyone at the table will have at least 6 cards.The cards are taken by the attackers of the previous turn in the clockwise direction starting with the person who has attacked first."  +
					 " The defender is the last person to take cards. If there are no cards left in the remaining deck the face-up trump card is taken by the person whose turn is to take cards. After this no more cards are taken and the game continues until all people one by one get rid of their hands. The person who remains with the cards is called Durak.";

		textTerms += "\n\n * Drag card to the discard pile for put there cards.\n";
		
		textTerms+= "\nEnjoy!";
		tvHelp.setText(textTerms);

		double h = screenHeight;
		// Computes a size of 2.5% of the screen height, e.g. 20 for 800 px, which setTextSize
		// reads as sp.
		tvHelp.setTextSize((float) (h*2.5/100));
		tvHelp.setTextColor(Color.parseColor("#091821"));
		// This fixed 20 sp replaces the size set two lines above, so the help text ends at size 20
		// on every screen.
		tvHelp.setTextSize(20);
		LinearLayout lineartvHelp = new LinearLayout(this);
		lineartvHelp.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		lineartvHelp.setOrientation(LinearLayout.HORIZONTAL);
		// A blank TextView 5% of the width wide (24 px on a 480 px display) serves as a left
		// margin before the help text.
		lineartvHelp.addView(new TextView(this),screenWidth*5/100,screenHeight*1/100);
		lineartvHelp.addView(tvHelp);
		lineartvHelp.setGravity(Gravity.FILL_HORIZONTAL);
		
		ScrollView sv = new ScrollView(this);
		sv.setVerticalScrollBarEnabled(true);
		sv.setHorizontalScrollBarEnabled(false);
		// ScrollView accepts a single direct child, so the margin and the text are wrapped in one
		// LinearLayout; scrolling is vertical only.
		sv.addView(lineartvHelp);
		
		FrameLayout frameHelpTV = new FrameLayout(this);
		// The scroll area is full width and 75% of the height, so together with the 20% title band
		// it uses 95% of the height, e.g. 760 of 800 px.
		frameHelpTV.addView(sv,screenWidth,(screenHeight*75/100));
		ln_ver.addView(frameHelpTV);
	}

}
