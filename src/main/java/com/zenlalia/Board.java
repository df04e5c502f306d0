package com.zenlalia;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * <p>Very large class that handles the event loop and drawing, etc.</p>
 */
public class Board extends View {

	private Dominoes thisDominoes;

	private Paint whitePaint, redPaint, greenPaint; 

	private Bitmap titleScreen, background, dominoBack, greenGlowHoriz, greenGlowVert, nextArrow,
				   waitingForOpp;

	private float yOffset = 0;
	private int screenW = 480, screenH = 320;

	private boolean onTitleScreen = true, titleDominoClicked = false, myTurn = true, playerWentFirstLastHand = true,
					spinnerPlayed = false, moveLegal = false, drawing = false,
					oppPassed, playerPassed, bothPlayersPassed, gameOver = false, handOver = false,
					playerJustScored = false, oppJustScored = false, disallowedDraw = false;

	private int eVal = 0, wVal = 0, sVal = 0, nVal = 0, endpointTotal = 0, myScore = 0, oppScore = 0, 
				myJustScoredTotal = 0, oppJustScoredTotal = 0, oppThinkingCounter = 80;

	private Domino domino00, domino01, domino02, domino03, domino04, domino05, domino06, domino11,
				   domino12, domino13, domino14, domino15, domino16, domino22, domino23, domino24,
				   domino25, domino26, domino33, domino34, domino35, domino36, domino44, domino45,
				   domino46, domino55, domino56, domino66, dominoToDrag, drawnDomino;

	private List<Domino> bonePile = new ArrayList<Domino>(), myHand = new ArrayList<Domino>(),
						 oppHand = new ArrayList<Domino>();

	public List<Domino> playedDominoes = new ArrayList<Domino>();

	private Player opp;

	public Board(Dominoes newDominoes, int newScreenW, int newScreenH, int newMyScore, 
				 int newOppScore, boolean newMyTurn){
		super(newDominoes);

		thisDominoes = newDominoes;

		// screenW always takes the longer side, so the layout assumes landscape.
		if(newScreenW > newScreenH){
			screenW = newScreenW;
			screenH = newScreenH;
		} else {
			screenW = newScreenH;
			screenH = newScreenW;
		}

		myScore = newMyScore;
		oppScore = newOppScore;

		myTurn = newMyTurn;

		// A saved game with any score skips the title screen.
		if(oppScore > 0 || myScore > 0)
			onTitleScreen = false;

		/* Setup fonts */
		whitePaint = new Paint();
		whitePaint.setAntiAlias(true);
		whitePaint.setColor(Color.WHITE);
		whitePaint.setStyle(Paint.Style.STROKE);
		whitePaint.setTextAlign(Paint.Align.CENTER);

		redPaint = new Paint();
		redPaint.setAntiAlias(true);
		redPaint.setColor(Color.RED);
		redPaint.setStyle(Paint.Style.STROKE);
		redPaint.setTextAlign(Paint.Align.CENTER);
		redPaint.setTextSize(15);

		greenPaint = new Paint();
		greenPaint.setAntiAlias(true);
		greenPaint.setColor(Color.GREEN);
		greenPaint.setStyle(Paint.Style.STROKE);
		greenPaint.setTextAlign(Paint.Align.CENTER);
		greenPaint.setTextSize(15);

		setFocusable(true);

		titleScreen = BitmapFactory.decodeResource(thisDominoes.getResources(), R.drawable.title_screen);

		background = BitmapFactory.decodeResource(thisDominoes.getResources(), R.drawable.background);

		dominoBack = BitmapFactory.decodeResource(thisDominoes.getResources(), R.drawable.domino_back);

		greenGlowHoriz = BitmapFactory.decodeResource(thisDominoes.getResources(), R.drawable.green_glow_horiz);
		greenGlowVert = BitmapFactory.decodeResource(thisDominoes.getResources(), R.drawable.green_glow_vert);

		nextArrow = BitmapFactory.decodeResource(thisDominoes.getResources(), R.drawable.arrow_next);

		opp = new Player();

		// Seeds the alternation that startNewHand flips before each new hand.
		playerWentFirstLastHand = myTurn;

		initDominoes();
		dealDominoes();

	}


	@Override
	protected void onDraw(Canvas canvas){

		/* Keyboard should be enabled to check for keypress, although we're not directly using them */
		if(!hasFocus()){
			setFocusable(true);
			requestFocus();
		}

		if(!onTitleScreen){ /* If not on title screen */
			/* Draw background: */	
			canvas.drawBitmap(background, 0, 0 - yOffset, null);	

			/* Draw text: */
			canvas.drawText(thisDominoes.getResources().getString(R.string.opp_score) + " " + Integer.toString(oppScore), 100, 80, whitePaint);
			canvas.drawText(thisDominoes.getResources().getString(R.string.your_score) + " " + Integer.toString(myScore), screenW - 100, screenH - 75, whitePaint);

			if(oppThinkingCounter > 0 && !myTurn && !handOver){
				canvas.drawText(thisDominoes.getResources().getString(R.string.opp_thinking), screenW/2, 25, redPaint);
				// onDraw runs every frame (see invalidate below), so this counter is a delay
				// counted in frames: 80 frames after each reset.
				oppThinkingCounter--;
			} else {
				canvas.drawText(thisDominoes.getResources().getString(R.string.your_turn), screenW/2, 25, greenPaint);
			}

			if(myHand.size() > 7)
				canvas.drawBitmap(nextArrow, 440, screenH - 44 - yOffset, null);
			canvas.drawText(Integer.toString(myHand.size()), screenW/2, screenH - 3 - yOffset, whitePaint);

			canvas.drawBitmap(dominoBack, screenW - 60, 20, null);
			canvas.drawText(Integer.toString(bonePile.size()), screenW - 70, 38, whitePaint);
			canvas.drawText(thisDominoes.getResources().getString(R.string.bone_pile), screenW - 40, 15, whitePaint);

			canvas.drawBitmap(dominoBack, 30, 20, null);
			canvas.drawText(Integer.toString(oppHand.size()), 20, 38, whitePaint);
			canvas.drawText(thisDominoes.getResources().getString(R.string.opp_hand), 60, 15, whitePaint);

			Domino tempDomino;

			Iterator<Domino> it = playedDominoes.iterator(); // Draw played dominoes
			while(it.hasNext()){
				tempDomino = it.next();

				// The glow is drawn first, 10 px up and to the left, so the tile drawn next covers
				// its middle.
				if(tempDomino.getLegalPlay() && moveLegal && tempDomino.getOrientation() == 0){
					canvas.drawBitmap(greenGlowHoriz, tempDomino.getX() - 10, tempDomino.getY() - 10 - (yOffset/2), null);
				} else if(tempDomino.getLegalPlay() && moveLegal && tempDomino.getOrientation() == 1){
					canvas.drawBitmap(greenGlowVert, tempDomino.getX() - 10, tempDomino.getY() - 10 - (yOffset/2), null);
				}

				// Played tiles scroll at half the rate of the rack: yOffset/2 here against yOffset
				// for the hand.
				canvas.drawBitmap(tempDomino.getBitmap(), tempDomino.getX(), tempDomino.getY() - (yOffset/2), null);

			}

			it = myHand.iterator(); // Draw my hand

			while(it.hasNext()){
				tempDomino = it.next();
				canvas.drawBitmap(tempDomino.getBitmap(), tempDomino.getX(), tempDomino.getY() - yOffset, null);
			}

			if(!myTurn && !handOver && oppThinkingCounter == 0){
				takeOppTurn();
				// Cleared so that the next ACTION_UP does not find the opponent's tile in
				// dominoToDrag and play it a second time.
				dominoToDrag = null;
			}

			// Each flag shows its toast once and is then cleared, so a message is not repeated on
			// later frames.
			if(oppPassed){
				Toast myToast = Toast.makeText(thisDominoes, thisDominoes.getResources().getString(R.string.opp_passed), Toast.LENGTH_SHORT);
				myToast.show();
				oppPassed = false;
			}

			if(playerJustScored){
				Toast myToast = Toast.makeText(thisDominoes, thisDominoes.getResources().getString(R.string.you_scored) + " " + 
								Integer.toString(myJustScoredTotal), Toast.LENGTH_SHORT);
				myToast.show();
				playerJustScored = false;
			}

			if(oppJustScored){
				Toast myToast = Toast.makeText(thisDominoes, thisDominoes.getResources().getString(R.string.opp_scored) + " " + 
								Integer.toString(oppJustScoredTotal), Toast.LENGTH_SHORT);
				myToast.show();
				oppJustScored = false;
			}

			if(disallowedDraw){
				Toast myToast = Toast.makeText(thisDominoes, thisDominoes.getResources().getString(R.string.illegal_draw), Toast.LENGTH_SHORT);
				myToast.show();
				disallowedDraw = false;
			}

		} else { /* we are on the title screen */

			canvas.drawBitmap(titleScreen, 0, 0, null); // Draw title screen

		}

		// Asks for the next frame at once, which keeps onDraw running in a loop. The thinking
		// delay, the opponent's move and the toasts all rely on this.
		invalidate(); /* Tell the display to redraw itself */

	}

	@Override
	public boolean onTouchEvent(MotionEvent event){

		int eventaction = event.getAction();

		int X = (int)event.getX();
		int Y = (int)event.getY();

		switch(eventaction){

			case MotionEvent.ACTION_DOWN:

				if(onTitleScreen){
					// The title screen is left when the finger lifts, not on the touch itself.
					if(X > 300 && Y > 20 && Y < 260)
						titleDominoClicked = true;
				} else { // not on title screen
					if(myTurn){

						Domino tempDomino;

						Iterator<Domino> it = myHand.iterator();
						while(it.hasNext()){
							tempDomino = it.next();
							// The loop does not stop at a hit, so where hit boxes overlap, the
							// last matching tile in myHand is picked. Only tiles marked playable
							// can be picked up.
							if(X > tempDomino.getX() - 5 && X < tempDomino.getX() + 55 
							   && Y > tempDomino.getY() - 20 - yOffset && Y < tempDomino.getY() + 45 - yOffset 
							   && tempDomino.getPlayable()){
	
								dominoToDrag = tempDomino;
							}
						}

						// This tap only sets the draw flag; the tile is taken on ACTION_UP.
						// Drawing is refused while any legal play exists.
						if(X > screenW - 70 && X < screenW && Y > 0 && Y < 50 && bonePile.size() > 0){ // Clicked on bone pile
							if(!checkIfCanPlay()){
								drawing = true;
							} else {
								disallowedDraw = true;
							}
						}

						// Matches the arrow drawn at x = 440 when the hand holds more than seven
						// tiles.
						if(X > 435 && X < 480 && Y > screenH - 40 - yOffset){ // clicked on next hand arrow
							viewLargeHand();
						}

					}
				} // end if(onTitleScreen)

			break;

			case MotionEvent.ACTION_UP:

				if(titleDominoClicked)
					onTitleScreen = false;

				if(dominoToDrag != null){ // If a domino is being dragged
					if(moveLegal){ // and the move is legal, drop it there
						playedDominoes.add(dominoToDrag);
						myHand.remove(dominoToDrag);
						dominoToDrag.setPlayableOn(true);
						dominoToDrag.setPlayable(false);
						// layoutPlayedDominoes must run before myTurn is cleared, because it
						// credits any score to whichever side myTurn names. It also needs the tile
						// already in playedDominoes, where a size of 1 means the opening play, and
						// already out of myHand, where an empty hand ends the hand.
						layoutPlayedDominoes();
						refreshRack();
						myTurn = false;
						oppThinkingCounter = 80;
					} else { // If not a legal move, bring back to original place
						dominoToDrag.setToOrigPosition();
					}
					dominoToDrag = null;
				}

				// Clears the glow after every release, legal or not.
				moveLegal = false; // Set all greenGlow legal play spots back to false

				if(drawing){ // finish from bone pile
					// Takes the top of the shuffled pile; the bone-pile tap only sets drawing when
					// the pile is not empty.
					drawnDomino = bonePile.get(0);
					myHand.add(drawnDomino); // Add domino from bone pile to myHand
					bonePile.remove(0); // remove that domino from bone pile
					setMyHandImages(); // set myHand images
					drawing = false;

					drawnDomino.setUnsetValues(true, true, true); //set that domino's values as if it were just added at start of game

					setDrawnDominoLocation();

					// With more than seven tiles the rack shifts one slot, so tiles kept offscreen
					// rotate into view.
					if(myHand.size() > 7)
						viewLargeHand();

					// After a draw, the player loses the turn only when no play exists and the
					// pile is empty. Otherwise they may play or tap the pile again.
					if(!checkIfCanPlay() && bonePile.isEmpty()) // end my turn if can't play
						myTurn = false;
				}

			break;

			case MotionEvent.ACTION_MOVE:

					if(dominoToDrag != null){
						// The dragged tile is drawn 70 px up and to the left of the finger.
						dominoToDrag.setX(X - 70);
						dominoToDrag.setY(Y - 70);

						checkLegalMove(); // Check to see if the move is legal

					}

			break;

		}

		invalidate();
		return true;
	}

	/**
	 * Recomputes moveLegal and the glow on every drag step. Every played tile's legalPlay is
	 * cleared first, so only the current targets glow. The opening tile may be dropped anywhere
	 * with y strictly between 100 and 220.
	 */
	private void checkLegalMove(){

		moveLegal = false; // set to false; only set to true after determining it is in fact legal

		if(playedDominoes.isEmpty() && dominoToDrag.getY() > 100 && dominoToDrag.getY() < 220)
			moveLegal = true;

		Domino tempDomino;

		Iterator<Domino> it = playedDominoes.iterator();

		while(it.hasNext()){
			tempDomino = it.next();
			tempDomino.setLegalPlay(false);

			// A target is in reach when the drag tile is within 55 px across and between 5 px
			// above and 55 px below it, and the target still takes plays.
			if(dominoToDrag.getX() > tempDomino.getX() - 55 && dominoToDrag.getX() < tempDomino.getX() + 55 
			   && dominoToDrag.getY() > tempDomino.getY() - 5 && dominoToDrag.getY() < tempDomino.getY() + 55 
			   && tempDomino.getPlayableOn()){
				if(dominoToDrag.getEndE() == tempDomino.getEndE() || dominoToDrag.getEndE() == tempDomino.getEndW() ||
				   dominoToDrag.getEndE() == tempDomino.getEndN() || dominoToDrag.getEndE() == tempDomino.getEndS() ||
				   dominoToDrag.getEndW() == tempDomino.getEndE() || dominoToDrag.getEndW() == tempDomino.getEndW() ||
				   dominoToDrag.getEndW() == tempDomino.getEndN() || dominoToDrag.getEndW() == tempDomino.getEndS()){
					tempDomino.setLegalPlay(true);
					moveLegal = true;
				}

			}
		}

	}

	private void layoutPlayedDominoes(){

		boolean spinnerJustPlayed = false, spinnerPlayedFirst = false;

		// Only the first double of a hand becomes the spinner. Its N and S ends get the same pip
		// value so it can take plays in four directions. spinnerPlayed is reset only in
		// startNewHand.
		if(dominoToDrag.getIsDouble() && !spinnerPlayed){
			dominoToDrag.setIsSpinner(true);
			spinnerPlayed = true;
			spinnerJustPlayed = true;
			int doubleVal = dominoToDrag.getEndE();
			dominoToDrag.setEndN(doubleVal);
			dominoToDrag.setEndS(doubleVal);
		}

		if(playedDominoes.size() == 1){ // If this is the first domino played

					if(dominoToDrag.getIsDouble()){
						dominoToDrag.setX(screenW/2 - 15);
						dominoToDrag.setY(screenH/2 - 25);
						dominoToDrag.transformBitmap(1, 1, 90); // rotate domino 90 degrees
						dominoToDrag.setOrientation(1); // This is a vertical domino
						// An opening double counts both halves on each side; the total is halved
						// further down.
						eVal = dominoToDrag.getEndE()*2;
						wVal = dominoToDrag.getEndE()*2;
						if(spinnerJustPlayed){
							spinnerPlayedFirst = true;
						}
					} else {
						dominoToDrag.setX(screenW/2 - 25);
						dominoToDrag.setY(screenH/2 - 15);
						wVal = dominoToDrag.getEndW();
						eVal = dominoToDrag.getEndE();
					}

		}

		if(playedDominoes.size() > 1){ // If this is not the first domino played

			Domino tempDomino;

			Iterator<Domino> it = playedDominoes.iterator();

			while(it.hasNext()){ // Iterate through played dominoes
				tempDomino = it.next();
				tempDomino.setLegalPlay(false);

				if(dominoToDrag.getX() > tempDomino.getX() - 55 && dominoToDrag.getX() < tempDomino.getX() + 55 
				   && dominoToDrag.getY() > tempDomino.getY() - 5 && dominoToDrag.getY() < tempDomino.getY() + 55 
				   && dominoToDrag != tempDomino && tempDomino.getPlayableOn()){ // Drop it on a domino

					// Matched ends on both tiles are set to -1 so they cannot be matched again,
					// and the "> -1" guard keeps a used end from matching. When several ends
					// match, the branch order decides: W to E, E to W, E to E, W to W, W to N, E
					// to N, W to S, E to S.
					if(dominoToDrag.getEndW() == tempDomino.getEndE() && dominoToDrag.getEndW() > -1){ // If ends on drag domino match ends on touched domino

						tempDomino.setEndE(-1);
						dominoToDrag.setEndW(-1);

						if(dominoToDrag.getIsDouble()){
							// The drag tile's free end becomes the new east end. A double counts
							// both halves, so a 4|4 makes eVal 8.
							eVal = dominoToDrag.getEndE()*2;
						} else {				
							eVal = dominoToDrag.getEndE();
						}

						// Once checkIfEndsBlocked reports the target closed, it stops taking
						// plays. Below, it is either shrunk to 0.6 scale beside the new tile or,
						// near a screen edge, moved to x = -200 so the new tile takes its place.
						if(tempDomino.checkIfEndsBlocked()){
							tempDomino.setPlayableOn(false);
						} 

						if(tempDomino.getPlayableOn()){ // tempDomino is not blocked (not doubles both ends)
							if(tempDomino.getIsDouble()){ // stacking domino on a double
								// Tiles step 50 px along the line. A tile laid against a double is
								// set 25 px along and 12 px down.
								dominoToDrag.setX(tempDomino.getX() + 25);
								dominoToDrag.setY(tempDomino.getY() + 12);
							} else { // tempDomino is not a double
								if(dominoToDrag.getIsDouble()){ // strange vertical snap position
									dominoToDrag.transformBitmap(1, 1, 90);
									dominoToDrag.setOrientation(1);
									dominoToDrag.setX(tempDomino.getX() + 50);
									dominoToDrag.setY(tempDomino.getY() - 12);
								} else { // not stacking a double
									dominoToDrag.setX(tempDomino.getX() + 50);
									dominoToDrag.setY(tempDomino.getY());
								}
							}
						} else { //tempDomino is blocked on both sides (double on both ends)
							if(tempDomino.getIsDouble()){ // stacking a double on blocked double
								// Past x = 380 there is no room to the right, so the target goes
								// offscreen and the new tile takes its position instead of
								// shrinking it.
								if(tempDomino.getX() > 380){ // right edge of screen
									dominoToDrag.setX(tempDomino.getX());
									dominoToDrag.setY(tempDomino.getY() + 12);
									tempDomino.setX(-200); // offscreen	
								} else {
									dominoToDrag.setX(tempDomino.getX() + 15);
									dominoToDrag.setY(tempDomino.getY() + 12);
									tempDomino.transformBitmap((float)0.6, (float)0.6, 0);
									tempDomino.setY(tempDomino.getY() + 10);
								}
							} else { // If tempDomino is not a double
								if(dominoToDrag.getIsDouble()){ // strange vertical snap position
									if(tempDomino.getX() > 380){ // right edge of screen
										dominoToDrag.transformBitmap(1, 1, 90);
										dominoToDrag.setOrientation(1);
										dominoToDrag.setX(tempDomino.getX());
										dominoToDrag.setY(tempDomino.getY() - 12);
										tempDomino.setX(-200); // offscreen
									} else {
										dominoToDrag.transformBitmap(1, 1, 90);
										dominoToDrag.setOrientation(1);
										dominoToDrag.setX(tempDomino.getX() + 30);
										dominoToDrag.setY(tempDomino.getY() - 12);
										tempDomino.transformBitmap((float)0.6, (float)0.6, 0);
										tempDomino.setY(tempDomino.getY() + 5);
									}
								} else { // not stacking a double
									if(tempDomino.getX() > 380){ // right edge of screen
										dominoToDrag.setX(tempDomino.getX());
										dominoToDrag.setY(tempDomino.getY());
										tempDomino.setX(-200); // offscreen
									} else {
										dominoToDrag.setX(tempDomino.getX() + 30);
										dominoToDrag.setY(tempDomino.getY());
										tempDomino.transformBitmap((float)0.6, (float)0.6, 0);
										tempDomino.setY(tempDomino.getY() + 5);
									}
								}
							}
						}

						dominoToDrag.setLegalPlay(true);

					} else if(dominoToDrag.getEndE() == tempDomino.getEndW() && dominoToDrag.getEndE() > -1){ // If E to W

						tempDomino.setEndW(-1);
						dominoToDrag.setEndE(-1);

						if(dominoToDrag.getIsDouble()){
							wVal = dominoToDrag.getEndW()*2;
						} else {				
							wVal = dominoToDrag.getEndW();
						}

						if(tempDomino.checkIfEndsBlocked()){
							tempDomino.setPlayableOn(false);
						} 

						if(tempDomino.getPlayableOn()){ // tempDomino is not blocked (not doubles both ends)
							if(tempDomino.getIsDouble()){ // stacking domino on a double
								dominoToDrag.setX(tempDomino.getX() - 50);
								dominoToDrag.setY(tempDomino.getY() + 12);
							} else { // tempDomino is not a double
								if(dominoToDrag.getIsDouble()){ // strange vertical snap position
									dominoToDrag.transformBitmap(1, 1, 90);
									dominoToDrag.setOrientation(1);
									dominoToDrag.setX(tempDomino.getX() - 25);
									dominoToDrag.setY(tempDomino.getY() - 12);
								} else { // not stacking a double
									dominoToDrag.setX(tempDomino.getX() - 50);
									dominoToDrag.setY(tempDomino.getY());
								}
							}
						} else { //tempDomino is blocked on both sides (double on both ends)
							System.out.println("domino on board is shrunk");
							if(tempDomino.getIsDouble()){ // stacking a double on blocked double
								// Mirror of the east side: below x = 70 there is no room to the
								// left.
								if(tempDomino.getX() < 70){ // left edge of screen
									dominoToDrag.setX(tempDomino.getX() - 25);
									dominoToDrag.setY(tempDomino.getY() + 12);
									tempDomino.setX(-200); // offscreen	
								} else {
									dominoToDrag.setX(tempDomino.getX() - 40);
									dominoToDrag.setY(tempDomino.getY() + 12);
									tempDomino.transformBitmap((float)0.6, (float)0.6, 0);
									tempDomino.setX(tempDomino.getX() + 10);
									tempDomino.setY(tempDomino.getY() + 10);
								}
							} else { // If tempDomino is not a double
								if(dominoToDrag.getIsDouble()){ // strange vertical snap position
									if(tempDomino.getX() < 70){ // left edge of screen
										dominoToDrag.transformBitmap(1, 1, 90);
										dominoToDrag.setOrientation(1);
										dominoToDrag.setX(tempDomino.getX() + 25);
										dominoToDrag.setY(tempDomino.getY() - 12);
										tempDomino.setX(-200); // offscreen
									} else {
										dominoToDrag.transformBitmap(1, 1, 90);
										dominoToDrag.setOrientation(1);
										dominoToDrag.setX(tempDomino.getX() - 5);
										dominoToDrag.setY(tempDomino.getY() - 12);
										tempDomino.transformBitmap((float)0.6, (float)0.6, 0);
										tempDomino.setX(tempDomino.getX() + 20);
										tempDomino.setY(tempDomino.getY() + 5);
									}
								} else { // not stacking a double
									if(tempDomino.getX() < 70){ // left edge of screen
										dominoToDrag.setX(tempDomino.getX());
										dominoToDrag.setY(tempDomino.getY());
										tempDomino.setX(-200); // offscreen
									} else {
										dominoToDrag.setX(tempDomino.getX() - 30);
										dominoToDrag.setY(tempDomino.getY());
										tempDomino.transformBitmap((float)0.6, (float)0.6, 0);
										tempDomino.setX(tempDomino.getX() + 20);
										tempDomino.setY(tempDomino.getY() + 5);
									}
								}
							}
						}

						dominoToDrag.setLegalPlay(true);

					} else if(dominoToDrag.getEndE() == tempDomino.getEndE() && dominoToDrag.getEndE() > -1){ // If E to E

						tempDomino.setEndE(-1);
						// E to E: the drag tile's ends are swapped so its free end faces east, and
						// the bitmap is turned 180 degrees to match.
						dominoToDrag.setEndE(dominoToDrag.getEndW());
						dominoToDrag.setEndW(-1);

						if(dominoToDrag.getIsDouble()){
							eVal = dominoToDrag.getEndE()*2;
						} else {				
							eVal = dominoToDrag.getEndE();
						}

						dominoToDrag.transformBitmap(1, 1, 180); // Flip drag domino over to reflect switch ends

						if(tempDomino.checkIfEndsBlocked()){
							tempDomino.setPlayableOn(false);
						} 

						if(tempDomino.getPlayableOn()){ // tempDomino is not blocked (not doubles both ends)
							if(tempDomino.getIsDouble()){ // stacking domino on a double
								dominoToDrag.setX(tempDomino.getX() + 25);
								dominoToDrag.setY(tempDomino.getY() + 12);
							} else { // tempDomino is not a double
								if(dominoToDrag.getIsDouble()){ // strange vertical snap position
									dominoToDrag.transformBitmap(1, 1, 90);
									dominoToDrag.setOrientation(1);
									dominoToDrag.setX(tempDomino.getX() + 50);
									dominoToDrag.setY(tempDomino.getY() - 12);
								} else { // not stacking a double
									dominoToDrag.setX(tempDomino.getX() + 50);
									dominoToDrag.setY(tempDomino.getY());
								}
							}
						} else { //tempDomino is blocked on both sides (double on both ends)
							if(tempDomino.getIsDouble()){ // stacking a double on blocked double
								if(tempDomino.getX() > 380){ // right edge of screen
									dominoToDrag.setX(tempDomino.getX());
									dominoToDrag.setY(tempDomino.getY() + 12);
									tempDomino.setX(-200); // offscreen	
								} else {
									dominoToDrag.setX(tempDomino.getX() + 15);
									dominoToDrag.setY(tempDomino.getY() + 12);
									tempDomino.transformBitmap((float)0.6, (float)0.6, 0);
									tempDomino.setY(tempDomino.getY() + 10);
								}
							} else { // If tempDomino is not a double
								if(dominoToDrag.getIsDouble()){ // strange vertical snap position
									if(tempDomino.getX() > 380){ // right edge of screen
										dominoToDrag.transformBitmap(1, 1, 90);
										dominoToDrag.setOrientation(1);
										dominoToDrag.setX(tempDomino.getX());
										dominoToDrag.setY(tempDomino.getY() - 12);
										tempDomino.setX(-200); // offscreen
									} else {
										dominoToDrag.transformBitmap(1, 1, 90);
										dominoToDrag.setOrientation(1);
										dominoToDrag.setX(tempDomino.getX() + 30);
										dominoToDrag.setY(tempDomino.getY() - 12);
										tempDomino.transformBitmap((float)0.6, (float)0.6, 0);
										tempDomino.setY(tempDomino.getY() + 5);
									}
								} else { // not stacking a double
									if(tempDomino.getX() > 380){ // right edge of screen
										dominoToDrag.setX(tempDomino.getX());
										dominoToDrag.setY(tempDomino.getY());
										tempDomino.setX(-200); // offscreen
									} else {
										dominoToDrag.setX(tempDomino.getX() + 30);
										dominoToDrag.setY(tempDomino.getY());
										tempDomino.transformBitmap((float)0.6, (float)0.6, 0);
										tempDomino.setY(tempDomino.getY() + 5);
									}
								}
							}
						}

						dominoToDrag.setLegalPlay(true);

					} else if(dominoToDrag.getEndW() == tempDomino.getEndW() && dominoToDrag.getEndW() > -1){ // If W to W

						tempDomino.setEndW(-1);
						dominoToDrag.setEndW(dominoToDrag.getEndE());
						dominoToDrag.setEndE(-1);

						if(dominoToDrag.getIsDouble()){
							wVal = dominoToDrag.getEndW()*2;
						} else {				
							wVal = dominoToDrag.getEndW();
						}

						dominoToDrag.transformBitmap(1, 1, 180); // Flip drag domino over to reflect switch ends

						if(tempDomino.checkIfEndsBlocked()){
							tempDomino.setPlayableOn(false);
						} 

						if(tempDomino.getPlayableOn()){ // tempDomino is not blocked (not doubles both ends)
							if(tempDomino.getIsDouble()){ // stacking domino on a double
								dominoToDrag.setX(tempDomino.getX() - 50);
								dominoToDrag.setY(tempDomino.getY() + 12);
							} else { // tempDomino is not a double
								if(dominoToDrag.getIsDouble()){ // strange vertical snap position
									dominoToDrag.transformBitmap(1, 1, 90);
									dominoToDrag.setOrientation(1);
									dominoToDrag.setX(tempDomino.getX() - 25);
									dominoToDrag.setY(tempDomino.getY() - 12);
								} else { // not stacking a double
									dominoToDrag.setX(tempDomino.getX() - 50);
									dominoToDrag.setY(tempDomino.getY());
								}
							}
						} else { //tempDomino is blocked on both sides (double on both ends)
							if(tempDomino.getIsDouble()){ // stacking a double on blocked double
								if(tempDomino.getX() < 70){ // left edge of screen
									dominoToDrag.setX(tempDomino.getX() - 25);
									dominoToDrag.setY(tempDomino.getY() + 12);
									tempDomino.setX(-200); // offscreen	
								} else {
									dominoToDrag.setX(tempDomino.getX() - 40);
									dominoToDrag.setY(tempDomino.getY() + 12);
									tempDomino.transformBitmap((float)0.6, (float)0.6, 0);
									tempDomino.setX(tempDomino.getX() + 10);
									tempDomino.setY(tempDomino.getY() + 10);
								}
							} else { // If tempDomino is not a double
								if(dominoToDrag.getIsDouble()){ // strange vertical snap position
									if(tempDomino.getX() < 70){ // left edge of screen
										dominoToDrag.transformBitmap(1, 1, 90);
										dominoToDrag.setOrientation(1);
										dominoToDrag.setX(tempDomino.getX() + 25);
										dominoToDrag.setY(tempDomino.getY() - 12);
										tempDomino.setX(-200); // offscreen
									} else {
										dominoToDrag.transformBitmap(1, 1, 90);
										dominoToDrag.setOrientation(1);
										dominoToDrag.setX(tempDomino.getX() - 5);
										dominoToDrag.setY(tempDomino.getY() - 12);
										tempDomino.transformBitmap((float)0.6, (float)0.6, 0);
										tempDomino.setX(tempDomino.getX() + 20);
										tempDomino.setY(tempDomino.getY() + 5);
									}
								} else { // not stacking a double
									if(tempDomino.getX() < 70){ // left edge of screen
										System.out.println("W to W: dominoToDragX = " + dominoToDrag.getX());
										dominoToDrag.setX(tempDomino.getX());
										dominoToDrag.setY(tempDomino.getY());
										tempDomino.setX(-200); // offscreen
									} else {
										dominoToDrag.setX(tempDomino.getX() - 30);
										dominoToDrag.setY(tempDomino.getY());
										tempDomino.transformBitmap((float)0.6, (float)0.6, 0);
										tempDomino.setX(tempDomino.getX() + 20);
										tempDomino.setY(tempDomino.getY() + 5);
									}
								}
							}
						}

						dominoToDrag.setLegalPlay(true);

					} else if(dominoToDrag.getEndW() == tempDomino.getEndN() && dominoToDrag.getEndW() > -1){ // If W to N
						System.out.println("played W to N");
						tempDomino.setEndN(-1);
						dominoToDrag.setEndW(-1);
						// For N and S plays, the drag tile's free end is moved into its N or S
						// field, so later plays on this branch match against that field.
						dominoToDrag.setEndN(dominoToDrag.getEndE());
						dominoToDrag.setEndE(-1);

						if(dominoToDrag.getIsDouble()){
							nVal = dominoToDrag.getEndN()*2;
						} else {				
							nVal = dominoToDrag.getEndN();
						}

						if(tempDomino.checkIfEndsBlocked()){
							tempDomino.setPlayableOn(false);
						} 

						if(tempDomino.getPlayableOn()){ // tempDomino is not blocked (not doubles both ends)
							// The spinner is excluded, so a tile played on the spinner's N end
							// takes the placement used for a non-double target.
							if(tempDomino.getIsDouble() && !tempDomino.getIsSpinner()){ // stacking domino on a double
								dominoToDrag.transformBitmap(1, 1, 270); // rotate domino 270 degrees
								dominoToDrag.setOrientation(1); // This is a vertical domino
								dominoToDrag.setX(tempDomino.getX() + 12);
								dominoToDrag.setY(tempDomino.getY() - 50);
							} else { // tempDomino is not a double
								if(dominoToDrag.getIsDouble()){ // strange vertical snap position
									dominoToDrag.setX(tempDomino.getX() - 12);
									dominoToDrag.setY(tempDomino.getY() - 25);
								} else { // not stacking a double
									dominoToDrag.transformBitmap(1, 1, 270); // rotate domino 270 degrees
									dominoToDrag.setOrientation(1); // This is a vertical domino
									dominoToDrag.setX(tempDomino.getX());
									dominoToDrag.setY(tempDomino.getY() - 50);
								}
							}
						} else { //tempDomino is blocked on both sides (double on both ends)
							if(tempDomino.getIsDouble() && !tempDomino.getIsSpinner()){ // stacking a double on blocked double
								// Above y = 75 there is no room upward, so the target goes
								// offscreen.
								if(tempDomino.getY() < 75){ // top edge of screen
									dominoToDrag.transformBitmap(1, 1, 270); // rotate domino 270 degrees
									dominoToDrag.setOrientation(1); // This is a vertical domino
									dominoToDrag.setX(tempDomino.getX() + 12);
									dominoToDrag.setY(tempDomino.getY() - 25);
									tempDomino.setX(-200); // offscreen	
								} else {
									dominoToDrag.transformBitmap(1, 1, 270); // rotate domino 270 degrees
									dominoToDrag.setOrientation(1); // This is a vertical domino
									dominoToDrag.setX(tempDomino.getX() + 12);
									dominoToDrag.setY(tempDomino.getY() - 40);
									tempDomino.transformBitmap((float)0.6, (float)0.6, 0);
									tempDomino.setX(tempDomino.getX() + 10);
									tempDomino.setY(tempDomino.getY() + 10);
								}
							} else { // If tempDomino is not a double
								if(dominoToDrag.getIsDouble()){ // strange vertical snap position
									if(tempDomino.getY() < 75){ // top edge of screen
										dominoToDrag.setX(tempDomino.getX() - 12);
										dominoToDrag.setY(tempDomino.getY() + 25);
										tempDomino.setX(-200); // offscreen
									} else {
										dominoToDrag.setX(tempDomino.getX() - 12);
										dominoToDrag.setY(tempDomino.getY() - 5);
										tempDomino.transformBitmap((float)0.6, (float)0.6, 0);
										tempDomino.setX(tempDomino.getX() + 5);
										tempDomino.setY(tempDomino.getY() + 20);
									}
								} else { // not stacking a double
									if(tempDomino.getY() < 75){ // top edge of screen
										dominoToDrag.transformBitmap(1, 1, 270); // rotate domino 270 degrees
										dominoToDrag.setOrientation(1); // This is a vertical domino
										dominoToDrag.setX(tempDomino.getX());
										dominoToDrag.setY(tempDomino.getY());
										tempDomino.setX(-200); // offscreen
									} else {
										dominoToDrag.transformBitmap(1, 1, 270); // rotate domino 270 degrees
										dominoToDrag.setOrientation(1); // This is a vertical domino
										dominoToDrag.setX(tempDomino.getX());
										dominoToDrag.setY(tempDomino.getY() - 30);
										tempDomino.transformBitmap((float)0.6, (float)0.6, 0);
										tempDomino.setX(tempDomino.getX() + 5);
										tempDomino.setY(tempDomino.getY() + 20);
									}
								}
							}
						}
						dominoToDrag.setLegalPlay(true);
	
					} else if(dominoToDrag.getEndE() == tempDomino.getEndN() && dominoToDrag.getEndE() > -1){ // If E to N

						tempDomino.setEndN(-1);
						dominoToDrag.setEndE(-1);
						dominoToDrag.setEndN(dominoToDrag.getEndW());
						dominoToDrag.setEndW(-1);

						if(dominoToDrag.getIsDouble()){
							nVal = dominoToDrag.getEndN()*2;
						} else {				
							nVal = dominoToDrag.getEndN();
						}

						if(tempDomino.checkIfEndsBlocked()){
							tempDomino.setPlayableOn(false);
						} 

						if(tempDomino.getPlayableOn()){ // tempDomino is not blocked (not doubles both ends)
							if(tempDomino.getIsDouble() && !tempDomino.getIsSpinner()){ // stacking domino on a double
								dominoToDrag.transformBitmap(1, 1, 90); // rotate domino 90 degrees
								dominoToDrag.setOrientation(1); // This is a vertical domino
								dominoToDrag.setX(tempDomino.getX() + 12);
								dominoToDrag.setY(tempDomino.getY() - 50);
							} else { // tempDomino is not a double
								if(dominoToDrag.getIsDouble()){ // strange vertical snap position
									dominoToDrag.setX(tempDomino.getX() - 12);
									dominoToDrag.setY(tempDomino.getY() - 25);
								} else { // not stacking a double
									dominoToDrag.transformBitmap(1, 1, 90); // rotate domino 90 degrees
									dominoToDrag.setOrientation(1); // This is a vertical domino
									dominoToDrag.setX(tempDomino.getX());
									dominoToDrag.setY(tempDomino.getY() - 50);
								}
							}
						} else { //tempDomino is blocked on both sides (double on both ends)
							if(tempDomino.getIsDouble() && !tempDomino.getIsSpinner()){ // stacking a double on blocked double
								if(tempDomino.getY() < 75){ // top edge of screen
									dominoToDrag.transformBitmap(1, 1, 90); // rotate domino 90 degrees
									dominoToDrag.setOrientation(1); // This is a vertical domino
									dominoToDrag.setX(tempDomino.getX() + 12);
									dominoToDrag.setY(tempDomino.getY() - 25);
									tempDomino.setX(-200); // offscreen	
								} else {
									dominoToDrag.transformBitmap(1, 1, 90); // rotate domino 90 degrees
									dominoToDrag.setOrientation(1); // This is a vertical domino
									dominoToDrag.setX(tempDomino.getX() + 12);
									dominoToDrag.setY(tempDomino.getY() - 40);
									tempDomino.transformBitmap((float)0.6, (float)0.6, 0);
									tempDomino.setX(tempDomino.getX() + 10);
									tempDomino.setY(tempDomino.getY() + 10);
								}
							} else { // If tempDomino is not a double
								if(dominoToDrag.getIsDouble()){ // strange vertical snap position
									if(tempDomino.getY() < 75){ // top edge of screen
										dominoToDrag.setX(tempDomino.getX() - 12);
										dominoToDrag.setY(tempDomino.getY() + 25);
										tempDomino.setX(-200); // offscreen
									} else {
										dominoToDrag.setX(tempDomino.getX() - 12);
										dominoToDrag.setY(tempDomino.getY() - 5);
										tempDomino.transformBitmap((float)0.6, (float)0.6, 0);
										tempDomino.setX(tempDomino.getX() + 5);
										tempDomino.setY(tempDomino.getY() + 20);
									}
								} else { // not stacking a double
									if(tempDomino.getY() < 75){ // top edge of screen
										dominoToDrag.transformBitmap(1, 1, 90); // rotate domino 90 degrees
										dominoToDrag.setOrientation(1); // This is a vertical domino
										dominoToDrag.setX(tempDomino.getX());
										dominoToDrag.setY(tempDomino.getY());
										tempDomino.setX(-200); // offscreen
									} else {
										dominoToDrag.transformBitmap(1, 1, 90); // rotate domino 90 degrees
										dominoToDrag.setOrientation(1); // This is a vertical domino
										dominoToDrag.setX(tempDomino.getX());
										dominoToDrag.setY(tempDomino.getY() - 30);

										tempDomino.transformBitmap((float)0.6, (float)0.6, 0);
										tempDomino.setX(tempDomino.getX() + 5);
										tempDomino.setY(tempDomino.getY() + 20);
									}
								}
							}
						}

						dominoToDrag.setLegalPlay(true);

					} else if(dominoToDrag.getEndW() == tempDomino.getEndS() && dominoToDrag.getEndW() > -1){ // If W to S

						tempDomino.setEndS(-1);
						dominoToDrag.setEndW(-1);
						dominoToDrag.setEndS(dominoToDrag.getEndE());
						dominoToDrag.setEndE(-1);

						if(dominoToDrag.getIsDouble()){
							sVal = dominoToDrag.getEndS()*2;
						} else {				
							sVal = dominoToDrag.getEndS();
						}

						if(tempDomino.checkIfEndsBlocked()){
							tempDomino.setPlayableOn(false);
						} 

						if(tempDomino.getPlayableOn()){ // tempDomino is not blocked (not doubles both ends)
							if(tempDomino.getIsDouble() && !tempDomino.getIsSpinner()){ // stacking domino on a double
								dominoToDrag.transformBitmap(1, 1, 90); // rotate domino 90 degrees
								dominoToDrag.setOrientation(1); // This is a vertical domino
								dominoToDrag.setX(tempDomino.getX() + 12);
								dominoToDrag.setY(tempDomino.getY() + 25);
							} else { // tempDomino is not a double
								if(dominoToDrag.getIsDouble()){ // strange vertical snap position
									dominoToDrag.setX(tempDomino.getX() - 12);
									dominoToDrag.setY(tempDomino.getY() + 50);
								} else { // not stacking a double
									dominoToDrag.transformBitmap(1, 1, 90); // rotate domino 90 degrees
									dominoToDrag.setOrientation(1); // This is a vertical domino
									dominoToDrag.setX(tempDomino.getX());
									dominoToDrag.setY(tempDomino.getY() + 50);
								}
							}
						} else { //tempDomino is blocked on both sides (double on both ends)
							if(tempDomino.getIsDouble() && !tempDomino.getIsSpinner()){ // stacking a double on blocked double
								// Within 120 px of the bottom there is no room downward, so the
								// target goes offscreen.
								if(tempDomino.getY() > screenH - 120){ // bottom edge of screen
									dominoToDrag.transformBitmap(1, 1, 90); // rotate domino 90 degrees
									dominoToDrag.setOrientation(1); // This is a vertical domino
									dominoToDrag.setX(tempDomino.getX() + 12);
									dominoToDrag.setY(tempDomino.getY());
									tempDomino.setX(-200); // offscreen	
								} else {
									dominoToDrag.transformBitmap(1, 1, 90); // rotate domino 90 degrees
									dominoToDrag.setOrientation(1); // This is a vertical domino
									dominoToDrag.setX(tempDomino.getX() + 12);
									dominoToDrag.setY(tempDomino.getY() + 15);
									tempDomino.transformBitmap((float)0.6, (float)0.6, 0);
									tempDomino.setX(tempDomino.getX() + 10);
									tempDomino.setY(tempDomino.getY());
								}
							} else { // If tempDomino is not a double
								if(dominoToDrag.getIsDouble()){ // strange vertical snap position
									if(tempDomino.getY() > screenH - 120){ // bottom edge of screen
										dominoToDrag.setX(tempDomino.getX() - 12);
										dominoToDrag.setY(tempDomino.getY());
										tempDomino.setX(-200); // offscreen
									} else {
										dominoToDrag.setX(tempDomino.getX() - 12);
										dominoToDrag.setY(tempDomino.getY() + 30);
										tempDomino.transformBitmap((float)0.6, (float)0.6, 0);
										tempDomino.setX(tempDomino.getX() + 5);
										tempDomino.setY(tempDomino.getY());
									}
								} else { // not stacking a double
									if(tempDomino.getY() > screenH - 120){ // bottom edge of screen
										dominoToDrag.transformBitmap(1, 1, 90); // rotate domino 90 degrees
										dominoToDrag.setOrientation(1); // This is a vertical domino
										dominoToDrag.setX(tempDomino.getX());
										dominoToDrag.setY(tempDomino.getY());
										tempDomino.setX(-200); // offscreen
									} else {
										dominoToDrag.transformBitmap(1, 1, 90); // rotate domino 90 degrees
										dominoToDrag.setOrientation(1); // This is a vertical domino
										dominoToDrag.setX(tempDomino.getX());
										dominoToDrag.setY(tempDomino.getY() + 30);

										tempDomino.transformBitmap((float)0.6, (float)0.6, 0);
										tempDomino.setX(tempDomino.getX() + 5);
										tempDomino.setY(tempDomino.getY());
									}

								}
							}
						}

						dominoToDrag.setLegalPlay(true);

					} else if(dominoToDrag.getEndE() == tempDomino.getEndS() && dominoToDrag.getEndE() > -1){ // If E to S

						tempDomino.setEndS(-1);
						dominoToDrag.setEndE(-1);
						dominoToDrag.setEndS(dominoToDrag.getEndW());
						dominoToDrag.setEndW(-1);

						if(dominoToDrag.getIsDouble()){
							sVal = dominoToDrag.getEndS()*2;
						} else {				
							sVal = dominoToDrag.getEndS();
						}

						if(tempDomino.checkIfEndsBlocked()){
							tempDomino.setPlayableOn(false);
						} 

						if(tempDomino.getPlayableOn()){ // tempDomino is not blocked (not doubles both ends)
							if(tempDomino.getIsDouble() && !tempDomino.getIsSpinner()){ // stacking domino on a double
								dominoToDrag.transformBitmap(1, 1, 270); // rotate domino 270 degrees
								dominoToDrag.setOrientation(1); // This is a vertical domino
								dominoToDrag.setX(tempDomino.getX() + 12);
								dominoToDrag.setY(tempDomino.getY() + 50);
							} else { // tempDomino is not a double
								if(dominoToDrag.getIsDouble()){ // strange vertical snap position
									dominoToDrag.setX(tempDomino.getX() - 12);
									dominoToDrag.setY(tempDomino.getY() + 50);
								} else { // not stacking a double
									dominoToDrag.transformBitmap(1, 1, 270); // rotate domino 270 degrees
									dominoToDrag.setOrientation(1); // This is a vertical domino
									dominoToDrag.setX(tempDomino.getX());
									dominoToDrag.setY(tempDomino.getY() + 50);
								}
							}
						} else { //tempDomino is blocked on both sides (double on both ends)
							if(tempDomino.getIsDouble() && !tempDomino.getIsSpinner()){ // stacking a double on blocked double
								if(tempDomino.getY() > screenH - 120){ // bottom edge of screen
									dominoToDrag.transformBitmap(1, 1, 270); // rotate domino 270 degrees
									dominoToDrag.setOrientation(1); // This is a vertical domino
									dominoToDrag.setX(tempDomino.getX() + 12);
									dominoToDrag.setY(tempDomino.getY());
									tempDomino.setX(-200); // offscreen	
								} else {
									dominoToDrag.transformBitmap(1, 1, 270); // rotate domino 270 degrees
									dominoToDrag.setOrientation(1); // This is a vertical domino
									dominoToDrag.setX(tempDomino.getX() + 12);
									dominoToDrag.setY(tempDomino.getY() + 15);
									tempDomino.transformBitmap((float)0.6, (float)0.6, 0);
									tempDomino.setX(tempDomino.getX() + 10);
									tempDomino.setY(tempDomino.getY());
								}
							} else { // If tempDomino is not a double
								if(dominoToDrag.getIsDouble()){ // strange vertical snap position
									if(tempDomino.getY() > screenH - 120){ // bottom edge of screen
										dominoToDrag.setX(tempDomino.getX() - 12);
										dominoToDrag.setY(tempDomino.getY());
										tempDomino.setX(-200); // offscreen
									} else {
										dominoToDrag.setX(tempDomino.getX() - 12);
										dominoToDrag.setY(tempDomino.getY() + 30);
										tempDomino.transformBitmap((float)0.6, (float)0.6, 0);
										tempDomino.setX(tempDomino.getX() + 5);
										tempDomino.setY(tempDomino.getY());
									}
								} else { // not stacking a double
									if(tempDomino.getY() > screenH - 120){ // bottom edge of screen
										dominoToDrag.transformBitmap(1, 1, 270); // rotate domino 270 degrees
										dominoToDrag.setOrientation(1); // This is a vertical domino
										dominoToDrag.setX(tempDomino.getX());
										dominoToDrag.setY(tempDomino.getY());
										tempDomino.setX(-200); // offscreen
									} else {
										dominoToDrag.transformBitmap(1, 1, 270); // rotate domino 270 degrees
										dominoToDrag.setOrientation(1); // This is a vertical domino
										dominoToDrag.setX(tempDomino.getX());
										dominoToDrag.setY(tempDomino.getY() + 30);

										tempDomino.transformBitmap((float)0.6, (float)0.6, 0);
										tempDomino.setX(tempDomino.getX() + 5);
										tempDomino.setY(tempDomino.getY());
									}
								}
							}
						}

						dominoToDrag.setLegalPlay(true);
					}

				}

			}

		}

		// After the spinner lands, every played tile is shifted by the same amount. This puts the
		// spinner at the spot used for an opening double, screenW/2 - 15, screenH/2 - 25.
		if(spinnerJustPlayed){ // reset the locations of all dominoes to prevent them from falling off the screen

			int shiftX = screenW/2 - 15 - dominoToDrag.getX();
			int shiftY = screenH/2 - 25 - dominoToDrag.getY();

			Domino tempDomino;

			Iterator<Domino> it = playedDominoes.iterator();
			while(it.hasNext()){
				tempDomino = it.next();
				int shiftedX = tempDomino.getX() + shiftX;
				int shiftedY = tempDomino.getY() + shiftY;
				// Tiles pushed below x = 50 or above x = 395 are pinned to 25 or 400 if they still
				// take plays; otherwise they move offscreen to -200.
				if(shiftedX < 50){
					if(tempDomino.getPlayableOn()){
						shiftedX = 25;
					} else {
						shiftedX = -200;
					}
				}
				if(shiftedX > 395){
					if(tempDomino.getPlayableOn()){
						shiftedX = 400;
					} else {
						shiftedX = -200;
					}
				}
				tempDomino.setX(shiftedX);
				tempDomino.setY(shiftedY);
			}
		
		}

		// The count is the sum of all open ends; for example, east 6 and west 4 give 10.
		endpointTotal = eVal + wVal + nVal + sVal;

		// spinnerPlayedFirst is local, so it is true only on the call that lays a double as the
		// opening tile, which counted it on both east and west. Example: 5|5 gives 10 + 10 = 20,
		// halved to 10.
		if(spinnerPlayedFirst){ // spinner is played first: endpointTotal is 2x actual total (because dragDomino can have ends on both sides)
			endpointTotal = endpointTotal/2;
		}

		// Only a positive multiple of 5 scores, so 15 scores and 0 or 12 does not. The points go
		// to the side myTurn names.
		if(endpointTotal%5 == 0 && endpointTotal > 0){
			if(myTurn){
				myJustScoredTotal = endpointTotal;
				myScore += myJustScoredTotal;
				playerJustScored = true;
			} else {
				oppJustScoredTotal = endpointTotal;
				oppScore += oppJustScoredTotal;
				oppJustScored = true;
			}
		}

		// Either hand running empty ends the hand here. The going-out points are added in
		// showEndHandDialog.
		if(oppHand.isEmpty() || myHand.isEmpty()){ // If a player goes out to end the hand
			handOver = true;
			showEndHandDialog();
		}

	} // end layoutPlayedDominoes()


	/**
	 * Builds the 28 tiles from 0-0 to 6-6 and puts them all in the bone pile. It runs again for
	 * each new hand, so every hand starts with new Domino objects.
	 */
	private void initDominoes(){

		domino00 = new Domino(0);
		domino01 = new Domino(1);
		domino02 = new Domino(2);
		domino03 = new Domino(3);
		domino04 = new Domino(4);
		domino05 = new Domino(5);
		domino06 = new Domino(6);
		domino11 = new Domino(11);
		domino12 = new Domino(12);
		domino13 = new Domino(13);
		domino14 = new Domino(14);
		domino15 = new Domino(15);
		domino16 = new Domino(16);
		domino22 = new Domino(22);
		domino23 = new Domino(23);
		domino24 = new Domino(24);
		domino25 = new Domino(25);
		domino26 = new Domino(26);
		domino33 = new Domino(33);
		domino34 = new Domino(34);
		domino35 = new Domino(35);
		domino36 = new Domino(36);
		domino44 = new Domino(44);
		domino45 = new Domino(45);
		domino46 = new Domino(46);
		domino55 = new Domino(55);
		domino56 = new Domino(56);
		domino66 = new Domino(66);

		bonePile.add(domino00);
		bonePile.add(domino01);
		bonePile.add(domino02);
		bonePile.add(domino03);
		bonePile.add(domino04);
		bonePile.add(domino05);
		bonePile.add(domino06);
		bonePile.add(domino11);
		bonePile.add(domino12);
		bonePile.add(domino13);
		bonePile.add(domino14);
		bonePile.add(domino15);
		bonePile.add(domino16);
		bonePile.add(domino22);
		bonePile.add(domino23);
		bonePile.add(domino24);
		bonePile.add(domino25);
		bonePile.add(domino26);
		bonePile.add(domino33);
		bonePile.add(domino34);
		bonePile.add(domino35);
		bonePile.add(domino36);
		bonePile.add(domino44);
		bonePile.add(domino45);
		bonePile.add(domino46);
		bonePile.add(domino55);
		bonePile.add(domino56);
		bonePile.add(domino66);

	}

	/**
	 * Shuffles the pile, deals seven tiles to each side, and lays the player's tiles in the rack
	 * slots.
	 */
	private void dealDominoes(){

		Collections.shuffle(bonePile, new Random());

		// Each remove shifts the indices, so the dealt tiles are not adjacent in the pile; the
		// pile is shuffled first anyway. At i = 6 the pile holds 15 tiles after the first remove,
		// so index 13 is still valid. 14 tiles remain after the deal.
		for(int i=0; i<7; i++){
			myHand.add(i, bonePile.get(i));
			bonePile.remove(i);
			// Rack slots are x = 20, 80, ..., 380, 60 px apart. Other methods find free slots by
			// exact match on these values.
			myHand.get(i).setX(i*60 + 20);
			myHand.get(i).setY(screenH - 40);
			
			oppHand.add(i, bonePile.get(i+7));
			bonePile.remove(i+7);
		}

		setMyHandImages();

	}

	private void setMyHandImages(){

		Domino tempDomino;

		Iterator<Domino> it = myHand.iterator();
		while(it.hasNext()){
			tempDomino = it.next();

			// IDs match the field names and drawable suffixes. Only the player's tiles get face
			// images here; opponent tiles get theirs in setDominoToDragImage when played. An ID
			// not listed leaves the bitmap as it was.
			if(tempDomino.getID() == 0){
				tempDomino.setBitmap(thisDominoes, R.drawable.domino_00);
			} else if(tempDomino.getID() == 1){
				tempDomino.setBitmap(thisDominoes, R.drawable.domino_01);
			} else if(tempDomino.getID() == 2){
				tempDomino.setBitmap(thisDominoes, R.drawable.domino_02);
			} else if(tempDomino.getID() == 3){
				tempDomino.setBitmap(thisDominoes, R.drawable.domino_03);
			} else if(tempDomino.getID() == 4){
				tempDomino.setBitmap(thisDominoes, R.drawable.domino_04);
			} else if(tempDomino.getID() == 5){
				tempDomino.setBitmap(thisDominoes, R.drawable.domino_05);
			} else if(tempDomino.getID() == 6){
				tempDomino.setBitmap(thisDominoes, R.drawable.domino_06);
			} else if(tempDomino.getID() == 11){
				tempDomino.setBitmap(thisDominoes, R.drawable.domino_11);
			} else if(tempDomino.getID() == 12){
				tempDomino.setBitmap(thisDominoes, R.drawable.domino_12);
			} else if(tempDomino.getID() == 13){
				tempDomino.setBitmap(thisDominoes, R.drawable.domino_13);
			} else if(tempDomino.getID() == 14){
				tempDomino.setBitmap(thisDominoes, R.drawable.domino_14);
			} else if(tempDomino.getID() == 15){
				tempDomino.setBitmap(thisDominoes, R.drawable.domino_15);
			} else if(tempDomino.getID() == 16){
				tempDomino.setBitmap(thisDominoes, R.drawable.domino_16);
			} else if(tempDomino.getID() == 22){
				tempDomino.setBitmap(thisDominoes, R.drawable.domino_22);
			} else if(tempDomino.getID() == 23){
				tempDomino.setBitmap(thisDominoes, R.drawable.domino_23);
			} else if(tempDomino.getID() == 24){
				tempDomino.setBitmap(thisDominoes, R.drawable.domino_24);
			} else if(tempDomino.getID() == 25){
				tempDomino.setBitmap(thisDominoes, R.drawable.domino_25);
			} else if(tempDomino.getID() == 26){
				tempDomino.setBitmap(thisDominoes, R.drawable.domino_26);
			} else if(tempDomino.getID() == 33){
				tempDomino.setBitmap(thisDominoes, R.drawable.domino_33);
			} else if(tempDomino.getID() == 34){
				tempDomino.setBitmap(thisDominoes, R.drawable.domino_34);
			} else if(tempDomino.getID() == 35){
				tempDomino.setBitmap(thisDominoes, R.drawable.domino_35);
			} else if(tempDomino.getID() == 36){
				tempDomino.setBitmap(thisDominoes, R.drawable.domino_36);
			} else if(tempDomino.getID() == 44){
				tempDomino.setBitmap(thisDominoes, R.drawable.domino_44);
			} else if(tempDomino.getID() == 45){
				tempDomino.setBitmap(thisDominoes, R.drawable.domino_45);
			} else if(tempDomino.getID() == 46){
				tempDomino.setBitmap(thisDominoes, R.drawable.domino_46);
			} else if(tempDomino.getID() == 55){
				tempDomino.setBitmap(thisDominoes, R.drawable.domino_55);
			} else if(tempDomino.getID() == 56){
				tempDomino.setBitmap(thisDominoes, R.drawable.domino_56);
			} else if(tempDomino.getID() == 66){
				tempDomino.setBitmap(thisDominoes, R.drawable.domino_66); 
			}
		}
	}

	/**
	 * Puts drawnDomino in the leftmost free rack slot, checking 20, 80, ... 380 in turn and
	 * stopping at the first slot no hand tile sits on. Example: tiles only at 20 and 80 give 140.
	 * With all seven slots taken, the tile goes offscreen at -200. drawnDomino must be set before
	 * the call.
	 */
	private void setDrawnDominoLocation(){ // make sure drawn domino snaps into proper place in row

			int newX = 20;

			boolean pushed = false;

			Domino tempDomino;

			Iterator<Domino> it = myHand.iterator();
			while(it.hasNext()){
				tempDomino = it.next();
				if(tempDomino.getX() == 20){
					newX = 80;
					pushed = true;
				}
			}

			if(pushed){
				pushed = false;

				Iterator<Domino> it2 = myHand.iterator();
				while(it2.hasNext()){
					tempDomino = it2.next();
					if(tempDomino.getX() == 80){
						newX = 140;
						pushed = true;
					}
				}
			}

			if(pushed){
				pushed = false;

				Iterator<Domino> it3 = myHand.iterator();
				while(it3.hasNext()){
					tempDomino = it3.next();
					if(tempDomino.getX() == 140){
						newX = 200;
						pushed = true;
					}
				}
			}

			if(pushed){
				pushed = false;

				Iterator<Domino> it4 = myHand.iterator();
				while(it4.hasNext()){
					tempDomino = it4.next();
					if(tempDomino.getX() == 200){
						newX = 260;
						pushed = true;
					}
				}
			}

			if(pushed){
				pushed = false;

				Iterator<Domino> it5 = myHand.iterator();
				while(it5.hasNext()){
					tempDomino = it5.next();
					if(tempDomino.getX() == 260){
						newX = 320;
						pushed = true;
					}
				}
			}

			if(pushed){
				pushed = false;

				Iterator<Domino> it6 = myHand.iterator();
				while(it6.hasNext()){
					tempDomino = it6.next();
					if(tempDomino.getX() == 320){
						newX = 380;
						pushed = true;
					}
				}
			}

			if(pushed){

				Iterator<Domino> it7 = myHand.iterator();
				while(it7.hasNext()){
					tempDomino = it7.next();
					if(tempDomino.getX() == 380){
						newX = -200;
					}
				}
			}

			drawnDomino.setX(newX);
			drawnDomino.setY(screenH - 40);

	} // end setDrawnDominoLocation()

	/**
	 * Moves each hand tile parked offscreen (x < 0) into the leftmost free slot, such as the one
	 * just vacated by a play.
	 */
	private void refreshRack(){ // fill the space where a domino has just been played

		Iterator<Domino> it = myHand.iterator();
		while(it.hasNext()){
			Domino tempDomino = it.next();
			if(tempDomino.getX() < 0){
				drawnDomino = tempDomino;
				drawnDomino.setUnsetValues(true, false, false);
				setDrawnDominoLocation();
			}
		}

	} // end refreshRack()

	private void viewLargeHand(){ // shift the rack one slot right; dominoes pushed past the end go offscreen, then offscreen ones are re-slotted

		Domino tempDomino;

		// The else-if chain moves each tile exactly one slot. With separate ifs, a tile moved from
		// 20 to 80 would match the next test and keep moving.
		Iterator<Domino> it6 = myHand.iterator();
		while(it6.hasNext()){
			tempDomino = it6.next();
			if(tempDomino.getX() == 20){
				tempDomino.setUnsetValues(true, false, false);
				tempDomino.setX(80);
			} else if(tempDomino.getX() == 80){
				tempDomino.setUnsetValues(true, false, false);
				tempDomino.setX(140);
			} else if(tempDomino.getX() == 140){
				tempDomino.setUnsetValues(true, false, false);
				tempDomino.setX(200);
			} else if(tempDomino.getX() == 200){
				tempDomino.setUnsetValues(true, false, false);
				tempDomino.setX(260);
			} else if(tempDomino.getX() == 260){
				tempDomino.setUnsetValues(true, false, false);
				tempDomino.setX(320);
			} else if(tempDomino.getX() == 320){
				tempDomino.setUnsetValues(true, false, false);
				tempDomino.setX(380);
			} else if(tempDomino.getX() == 380){
				// The tile in the last slot goes offscreen, which frees slot 20 for the first
				// offscreen tile found below. Any others stay at -200, so repeated taps cycle
				// through a large hand.
				tempDomino.setX(-200);
			}
		}

		// Needs Domino to be Comparable. The sort decides which offscreen tile is found first
		// below.
		Collections.sort(myHand);

		Iterator<Domino> it = myHand.iterator();
		while(it.hasNext()){
			tempDomino = it.next();
			if(tempDomino.getX() < 0){
				drawnDomino = tempDomino;
				drawnDomino.setUnsetValues(true, false, false);
				setDrawnDominoLocation();
			}
		}

	} // end viewLargeHand()

	/**
	 * Plays one opponent turn: find a move or draw until one exists, lay the tile through the same
	 * layout and scoring path as the player, then decide who moves next.
	 */
	private void takeOppTurn(){

		oppPassed = false;
		boolean legalMoveMade = false;
		int [] oppMove = new int[2];
		oppMove[0] = -1; oppMove[1] = -1;

		// The opponent draws one tile at a time and asks again after every draw, the last one
		// included, until a move turns up. With the pile empty and still no move, it passes.
		while(!legalMoveMade){ 
			oppMove = opp.move(oppHand, playedDominoes, endpointTotal);
	
			if(oppMove[0] > -1)
				legalMoveMade = true;

			if(!bonePile.isEmpty() && !legalMoveMade){
				drawnDomino = bonePile.get(0);
				oppHand.add(drawnDomino);
				bonePile.remove(0);
			} else if(bonePile.isEmpty() && !legalMoveMade){
				legalMoveMade = true;
				oppPassed = true;
			}
		}

		if(legalMoveMade && !oppPassed){

			int dominoToPlayLocX = 0, dominoToPlayLocY = 0;

			Domino tempDomino;

			// Figure out where on the played dominoes list computer wants to put his domino
			Iterator<Domino> it = playedDominoes.iterator();
			while(it.hasNext()){
				tempDomino = it.next();
				// oppMove[1] holds the ID of the played tile to attach to. oppMove[0] holds the ID
				// of the tile to play, and -1 there means no move was found.
				if(oppMove[1] == tempDomino.getID()){
					dominoToPlayLocX = tempDomino.getX();
					dominoToPlayLocY = tempDomino.getY();
				} 		
			}

			// Find the domino he wants to play
			Iterator<Domino> it2 = oppHand.iterator();
			while(it2.hasNext()){
				tempDomino = it2.next();
				if(oppMove[0] == tempDomino.getID()){
					dominoToDrag = tempDomino;
					// The opponent's tile is placed right on its target because
					// layoutPlayedDominoes finds the target by screen distance, not by ID.
					dominoToDrag.setX(dominoToPlayLocX);
					dominoToDrag.setY(dominoToPlayLocY);
					dominoToDrag.setUnsetValues(true, true, true);
				} 		
			}

			// Same order as the player's play: into playedDominoes and out of oppHand before the
			// layout runs.
			playedDominoes.add(dominoToDrag);
			oppHand.remove(dominoToDrag);
			dominoToDrag.setPlayableOn(true);
			dominoToDrag.setPlayable(false);

			setDominoToDragImage();

			// myTurn is still false here, so any points from this play go to oppScore.
			layoutPlayedDominoes();

		}

		// If the player now can neither play nor draw, the thinking delay restarts and the
		// opponent moves again. If the opponent also passed, the hand ends as blocked.
		if(!checkIfCanPlay() && bonePile.isEmpty()){
			if(oppPassed){ // both players passed, hand is over
				bothPlayersPassed = true;
				handOver = true;
				showEndHandDialog();
			} else { 
				oppThinkingCounter = 80;
			}
			
		} else {
			myTurn = true;
		}

	} // end takeOppTurn()

	private void setDominoToDragImage(){

		if(dominoToDrag.getID() == 0){
			dominoToDrag.setBitmap(thisDominoes, R.drawable.domino_00);
		} else if(dominoToDrag.getID() == 1){
			dominoToDrag.setBitmap(thisDominoes, R.drawable.domino_01);
		} else if(dominoToDrag.getID() == 2){
			dominoToDrag.setBitmap(thisDominoes, R.drawable.domino_02);
		} else if(dominoToDrag.getID() == 3){
			dominoToDrag.setBitmap(thisDominoes, R.drawable.domino_03);
		} else if(dominoToDrag.getID() == 4){
			dominoToDrag.setBitmap(thisDominoes, R.drawable.domino_04);
		} else if(dominoToDrag.getID() == 5){
			dominoToDrag.setBitmap(thisDominoes, R.drawable.domino_05);
		} else if(dominoToDrag.getID() == 6){
			dominoToDrag.setBitmap(thisDominoes, R.drawable.domino_06);
		} else if(dominoToDrag.getID() == 11){
			dominoToDrag.setBitmap(thisDominoes, R.drawable.domino_11);
		} else if(dominoToDrag.getID() == 12){
			dominoToDrag.setBitmap(thisDominoes, R.drawable.domino_12);
		} else if(dominoToDrag.getID() == 13){
			dominoToDrag.setBitmap(thisDominoes, R.drawable.domino_13);
		} else if(dominoToDrag.getID() == 14){
			dominoToDrag.setBitmap(thisDominoes, R.drawable.domino_14);
		} else if(dominoToDrag.getID() == 15){
			dominoToDrag.setBitmap(thisDominoes, R.drawable.domino_15);
		} else if(dominoToDrag.getID() == 16){
			dominoToDrag.setBitmap(thisDominoes, R.drawable.domino_16);
		} else if(dominoToDrag.getID() == 22){
			dominoToDrag.setBitmap(thisDominoes, R.drawable.domino_22);
		} else if(dominoToDrag.getID() == 23){
			dominoToDrag.setBitmap(thisDominoes, R.drawable.domino_23);
		} else if(dominoToDrag.getID() == 24){
			dominoToDrag.setBitmap(thisDominoes, R.drawable.domino_24);
		} else if(dominoToDrag.getID() == 25){
			dominoToDrag.setBitmap(thisDominoes, R.drawable.domino_25);
		} else if(dominoToDrag.getID() == 26){
			dominoToDrag.setBitmap(thisDominoes, R.drawable.domino_26);
		} else if(dominoToDrag.getID() == 33){
			dominoToDrag.setBitmap(thisDominoes, R.drawable.domino_33);
		} else if(dominoToDrag.getID() == 34){
			dominoToDrag.setBitmap(thisDominoes, R.drawable.domino_34);
		} else if(dominoToDrag.getID() == 35){
			dominoToDrag.setBitmap(thisDominoes, R.drawable.domino_35);
		} else if(dominoToDrag.getID() == 36){
			dominoToDrag.setBitmap(thisDominoes, R.drawable.domino_36);
		} else if(dominoToDrag.getID() == 44){
			dominoToDrag.setBitmap(thisDominoes, R.drawable.domino_44);
		} else if(dominoToDrag.getID() == 45){
			dominoToDrag.setBitmap(thisDominoes, R.drawable.domino_45);
		} else if(dominoToDrag.getID() == 46){
			dominoToDrag.setBitmap(thisDominoes, R.drawable.domino_46);
		} else if(dominoToDrag.getID() == 55){
			dominoToDrag.setBitmap(thisDominoes, R.drawable.domino_55);
		} else if(dominoToDrag.getID() == 56){
			dominoToDrag.setBitmap(thisDominoes, R.drawable.domino_56);
		} else if(dominoToDrag.getID() == 66){
			dominoToDrag.setBitmap(thisDominoes, R.drawable.domino_66);
		}

	}

	/**
	 * Scores the finished hand from the tiles left in hand and shows the result. Its button starts
	 * the next hand, or ends the game once either score reaches 250.
	 */
	private void showEndHandDialog(){

		final Dialog endHandDialog = new Dialog(thisDominoes);
		endHandDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		endHandDialog.setContentView(R.layout.end_hand_dialog);

		Domino tempDomino;

		Button nextButton = (Button)endHandDialog.findViewById(R.id.nextHandButton);

		TextView endHandText = (TextView)endHandDialog.findViewById(R.id.endHandText);

		int playerHandPointTotal = 0, oppHandPointTotal = 0;

		if(myHand.isEmpty()){ // player went out

			Iterator<Domino> it2 = oppHand.iterator();
			while(it2.hasNext()){
				tempDomino = it2.next();
				oppHandPointTotal = oppHandPointTotal + tempDomino.getEndE();
				oppHandPointTotal = oppHandPointTotal + tempDomino.getEndW();
			}

			// Rounds to the nearest 5, with halves going up: 12 gives 10, 13 gives 15.
			oppHandPointTotal = (int)(Math.round(oppHandPointTotal/5.0) * 5.0);
			endHandText.setText(thisDominoes.getResources().getString(R.string.you_went_out_start) + " " + 
				    Integer.toString(oppHandPointTotal) + " " + thisDominoes.getResources().getString(R.string.you_went_out_end));

			myScore += oppHandPointTotal;

		} else if(oppHand.isEmpty()){ // opp went out

			Iterator<Domino> it = myHand.iterator();
			while(it.hasNext()){
				tempDomino = it.next();
				playerHandPointTotal = playerHandPointTotal + tempDomino.getEndE();
				playerHandPointTotal = playerHandPointTotal + tempDomino.getEndW();
			}

			playerHandPointTotal = (int)(Math.round(playerHandPointTotal/5.0) * 5.0);
			endHandText.setText(thisDominoes.getResources().getString(R.string.opp_went_out_start) + " " + 
					    Integer.toString(playerHandPointTotal) + " " + thisDominoes.getResources().getString(R.string.opp_went_out_end));
	
			oppScore += playerHandPointTotal;

		} else if(bothPlayersPassed){ // both players passed, hand is blocked

			Iterator<Domino> it2 = oppHand.iterator();
			while(it2.hasNext()){
				tempDomino = it2.next();
				oppHandPointTotal = oppHandPointTotal + tempDomino.getEndE();
				oppHandPointTotal = oppHandPointTotal + tempDomino.getEndW();
			}
			
			oppHandPointTotal = (int)(Math.round(oppHandPointTotal/5.0) * 5.0);

			Iterator<Domino> it4 = myHand.iterator();
			while(it4.hasNext()){
				tempDomino = it4.next();
				playerHandPointTotal = playerHandPointTotal + tempDomino.getEndE();
				playerHandPointTotal = playerHandPointTotal + tempDomino.getEndW();
			}

			playerHandPointTotal = (int)(Math.round(playerHandPointTotal/5.0) * 5.0);

			// In a blocked hand, the side with the lower total wins the other side's rounded
			// total. Equal totals score nothing.
			if(oppHandPointTotal > playerHandPointTotal){ // player wins
				endHandText.setText(thisDominoes.getResources().getString(R.string.blocked_one_start) + " " + 
					    	    Integer.toString(oppHandPointTotal) + " " + thisDominoes.getResources().getString(R.string.blocked_one_end));
				myScore += oppHandPointTotal;
			} else if(oppHandPointTotal < playerHandPointTotal){
				endHandText.setText(thisDominoes.getResources().getString(R.string.blocked_two_start)  + " " + 
				        	    Integer.toString(playerHandPointTotal) + " " + thisDominoes.getResources().getString(R.string.blocked_two_end));
				oppScore += playerHandPointTotal;
			} else if(oppHandPointTotal == playerHandPointTotal){ // no one wins
				endHandText.setText(thisDominoes.getResources().getString(R.string.blocked_three_start)  + " " + 
					    	    oppHandPointTotal + " " + thisDominoes.getResources().getString(R.string.blocked_three_end));
			}
		}

		nextButton.setOnClickListener(new OnClickListener(){
			public void onClick(View view){
				// 250 points ends the game, checked only when the end-of-hand dialog is dismissed
				// with the button.
				if(myScore >= 250 || oppScore >= 250){
					gameOver = true;
					showEndGameDialog();
				} else {
					startNewHand();
				}
				endHandDialog.dismiss();
			}
		});

		// Written before the dialog is shown, so this hand's points are stored whether or not the
		// button is pressed.
		thisDominoes.writeXML(myScore, oppScore, !myTurn);

		endHandDialog.show();

	}

	private void showEndGameDialog(){

		// The saved scores are reset as soon as the game ends, before the result is shown.
		thisDominoes.writeXML(0, 0, true); // reset the saved game

		final Dialog endGameDialog = new Dialog(thisDominoes);
		endGameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		endGameDialog.setContentView(R.layout.end_game_dialog);

		Button playAgainButton = (Button)endGameDialog.findViewById(R.id.playAgainButton);

		TextView endGameText = (TextView)endGameDialog.findViewById(R.id.endGameText);

		if(myScore == oppScore){ // tie game
			endGameText.setText(thisDominoes.getResources().getString(R.string.tie_game) + "\n\n" +
					    thisDominoes.getResources().getString(R.string.your_score) + " " + 
					    Integer.toString(myScore) + "\n\n" +
					    thisDominoes.getResources().getString(R.string.opp_score) + " " + 
					    Integer.toString(oppScore) + "\n\n\n");
		} else if(myScore > oppScore){  // player won
			endGameText.setText(thisDominoes.getResources().getString(R.string.you_won) + "\n\n" +
					    thisDominoes.getResources().getString(R.string.your_score) + " " + 
					    Integer.toString(myScore) + "\n\n" +
					    thisDominoes.getResources().getString(R.string.opp_score) + " " + 
					    Integer.toString(oppScore) + "\n\n\n");
		} else if(oppScore > myScore){ // opp won
			endGameText.setText(thisDominoes.getResources().getString(R.string.you_lost) + "\n\n" +
					    thisDominoes.getResources().getString(R.string.your_score) + " " + 
					    Integer.toString(myScore) + "\n\n" +
					    thisDominoes.getResources().getString(R.string.opp_score) + " " + 
					    Integer.toString(oppScore) + "\n\n\n");
		}

		playAgainButton.setOnClickListener(new OnClickListener(){
			public void onClick(View view){
				myScore = 0;
				oppScore = 0;
				startNewHand();
				endGameDialog.dismiss();
			}
		});

		endGameDialog.show();

	}

	/**
	 * Resets the hand state but not the scores; the end-game dialog zeroes those itself before
	 * calling this.
	 */
	private void startNewHand(){

		// The first player alternates from hand to hand.
		playerWentFirstLastHand = !playerWentFirstLastHand;
		myTurn = playerWentFirstLastHand;

		bonePile = new ArrayList<Domino>();
		myHand = new ArrayList<Domino>();
		oppHand = new ArrayList<Domino>();
		playedDominoes = new ArrayList<Domino>();
	
		spinnerPlayed = false; moveLegal = false; drawing = false;

		eVal = 0; wVal = 0; sVal = 0; nVal = 0; endpointTotal = 0;
		playerJustScored = false; oppJustScored = false;
		myJustScoredTotal = 0; oppJustScoredTotal = 0;

		oppPassed = false; playerPassed = false; bothPlayersPassed = false;

		gameOver = false; handOver = false;

		initDominoes();

		dealDominoes();

	}

	/**
	 * True when any hand tile with both ends above -1 matches any end of any played tile, or when
	 * nothing has been played yet. Because hand ends must be above -1, used ends marked -1 never
	 * count as a match.
	 */
	private boolean checkIfCanPlay(){

		boolean canPlay = false;

		Domino dominoToPlay, dominoToPlayOn;

		// check ends of all dominoes in myHand 
		// against ends of all dominoes in playedDominoes:
		Iterator<Domino> it = myHand.iterator();
		while(it.hasNext()){
			dominoToPlay = it.next();
			Iterator<Domino> it2 = playedDominoes.iterator();
			while(it2.hasNext()){
				dominoToPlayOn = it2.next();
				if(dominoToPlay.getEndE() > -1 && dominoToPlay.getEndW() > -1)
				if(dominoToPlay.getEndE() == dominoToPlayOn.getEndE() || dominoToPlay.getEndE() == dominoToPlayOn.getEndW() ||
				   dominoToPlay.getEndE() == dominoToPlayOn.getEndN() || dominoToPlay.getEndE() == dominoToPlayOn.getEndS() ||
				   dominoToPlay.getEndW() == dominoToPlayOn.getEndE() || dominoToPlay.getEndW() == dominoToPlayOn.getEndW() ||
				   dominoToPlay.getEndW() == dominoToPlayOn.getEndN() || dominoToPlay.getEndW() == dominoToPlayOn.getEndS()){
					canPlay = true;
				}
			}
		}
		
		if(playedDominoes.isEmpty()){ // if this is the first domino
			canPlay = true;
		}

		return canPlay;

	}

}
