package com.zenlalia;

import android.app.Dialog;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

/**
 * Starts Dominoes as Android starts it and drives its Board the way a user does: touches at
 * screen coordinates, one draw a frame, and known deals laid into the Board's own lists.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameDriver {
	Dominoes activity;

	void launch() {
		activity = Robolectric.setupActivity(Dominoes.class);
	}

	/** Launches, taps the title domino, and gives the player the turn. */
	void launchToMyTurn() throws Exception {
		launch();
		tap(400, 100);
		set("myTurn", true);
	}

	/** Deals a known hand on the player's turn and opens the line with the first of mine. */
	void openWith(int[] mine, int[] opp, int[] pile) throws Exception {
		launchToMyTurn();
		deal(mine, opp, pile);
		drag(mine[0], 200, 150);
	}

	/** Writes saved_game.xml as the game would find it at launch. */
	static void save(String text) throws Exception {
		OutputStreamWriter out = new OutputStreamWriter(
				RuntimeEnvironment.getApplication().openFileOutput("saved_game.xml", 0));
		out.write(text);
		out.close();
	}

	static String savedGame() throws Exception {
		return new String(RuntimeEnvironment.getApplication().openFileInput("saved_game.xml").readAllBytes());
	}

	Board board() {
		return (Board) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	void touch(int action, int x, int y) {
		board().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Picks a rack tile up and moves it so that its corner sits at x, y, without letting go. */
	void pickUpAndMove(int id, int x, int y) {
		Domino tile = tile(id);
		touch(MotionEvent.ACTION_DOWN, tile.getX() + 10, tile.getY() + 10);
		touch(MotionEvent.ACTION_MOVE, x + 70, y + 70);
	}

	void drag(int id, int x, int y) {
		pickUpAndMove(id, x, y);
		touch(MotionEvent.ACTION_UP, x + 70, y + 70);
	}

	/** Drops a rack tile on the played tile with id onto. */
	void playOn(int id, int onto) {
		Domino target = tile(onto);
		drag(id, target.getX(), target.getY() + 1);
	}

	/** Draws n frames and returns the text and pictures of the last one. */
	String frames(int n) {
		Canvas canvas = null;
		for (int i = 0; i < n; i++) {
			canvas = new Canvas();
			board().draw(canvas);
		}
		ShadowLegacyCanvas shadow = Shadow.extract(canvas);
		StringBuilder seen = new StringBuilder(shadow.getDescription());
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			seen.append('\n').append(shadow.getDrawnTextEvent(i).text);
		}
		return seen.toString();
	}

	/** Lays a known deal: the player's tiles in the rack slots, the rest in the opponent's hand and the pile. */
	void deal(int[] mine, int[] opp, int[] pile) throws Exception {
		List<Domino> myHand = tiles(mine);
		for (int i = 0; i < myHand.size(); i++) {
			myHand.get(i).setX(i < 7 ? i * 60 + 20 : -200);
			myHand.get(i).setY(280);
		}
		set("myHand", myHand);
		set("oppHand", tiles(opp));
		set("bonePile", tiles(pile));
		Method images = Board.class.getDeclaredMethod("setMyHandImages");
		images.setAccessible(true);
		images.invoke(board());
	}

	static List<Domino> tiles(int... ids) {
		List<Domino> list = new ArrayList<Domino>();
		for (int id : ids) {
			list.add(new Domino(id));
		}
		return list;
	}

	static int[] ids(List<Domino> tiles) {
		return tiles.stream().mapToInt(Domino::getID).toArray();
	}

	/** The tile with this id in the player's hand or on the line. */
	Domino tile(int id) {
		List<Domino> all = new ArrayList<Domino>(list("myHand"));
		all.addAll(board().playedDominoes);
		for (Domino d : all) {
			if (d.getID() == id) {
				return d;
			}
		}
		throw new AssertionError("no tile " + id);
	}

	@SuppressWarnings("unchecked")
	List<Domino> list(String name) {
		return (List<Domino>) get(name);
	}

	Object get(String name) {
		try {
			Field field = Board.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(board());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	void set(String name, Object value) throws Exception {
		Field field = Board.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(board(), value);
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String dialogText(int id) {
		return ((TextView) dialog().findViewById(id)).getText().toString();
	}
}
