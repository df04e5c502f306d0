/*
 * Launches the activity under Robolectric and checks the title screen, the scores kept in
 * saved_game.xml between launches, and the options menu items chosen by index 0, 1 and 2. A text
 * written with save before launch is what the activity finds when it starts.
 */
package com.zenlalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Shadows;

/** The activity: launch, the title screen, the save between runs and the options menu. */
public class DominoesTest extends GameDriver {

	@Test
	public void launchShowsTheTitleUntilTheTitleDominoIsTapped() {
		launch();
		assertTrue(frames(1).contains("drawable/title_screen"));
		// Taps away from the title domino, at (100,100) and (400,270), leave the title up; only
		// (400,100) passes it.
		tap(100, 100);
		tap(400, 270);
		assertTrue(frames(1).contains("drawable/title_screen"));

		tap(400, 100);
		String table = frames(1);
		assertFalse(table.contains("drawable/title_screen"));
		assertTrue(table.contains("Your score: 0"));
		assertTrue(table.contains("Opponent's score: 0"));
		assertTrue(table.contains("Your turn") || table.contains("Opponent is thinking…"));
		// With 28 tiles and 7 dealt to each side, 14 remain in the pile. Seven picture positions
		// end in ",280)", the rack row, and split yields one more piece than there are matches.
		assertTrue(table.contains("\n14\nBone pile"));
		assertEquals(7, table.split(",280\\)").length - 1);
	}

	@Test
	public void theScoreAndTurnWrittenAtTheEndOfAHandComeBackOnRelaunch() throws Exception {
		openWith(new int[]{23}, new int[]{56, 44}, new int[]{});
		// The 2-3 opening scores 5 and the player goes out. The 5-6 and 4-4 left count 19, which
		// rounds to 20, so 25 is saved.
		assertEquals("<my_score>25</my_score>\n<opp_score>0</opp_score>\n<my_turn>false</my_turn>\n", savedGame());

		launch();
		String table = frames(1);
		assertTrue(table.contains("Your score: 25"));
		assertTrue(table.contains("Opponent's score: 0"));
		assertTrue(table.contains("Opponent is thinking…"));
	}

	@Test
	public void aBrokenSaveLeavesTheDefaults() throws Exception {
		// A score that is not a number leaves the score at 0.
		save("<my_score>fifteen</my_score>");
		launch();
		assertTrue(frames(1).contains("drawable/title_screen"));
		tap(400, 100);
		assertTrue(frames(1).contains("Your score: 0"));
	}

	@Test
	public void informationShowsTheInstructions() {
		launch();
		Shadows.shadowOf(activity).clickMenuItem(0);
		assertEquals(activity.getString(R.string.instructions), dialogText(R.id.abouttext4));
		dialog().findViewById(R.id.okButton1).performClick();
		assertFalse(dialog().isShowing());
	}

	@Test
	public void resetGameStartsANewBoardAtZeroAndSavesIt() throws Exception {
		save("<my_score>30</my_score>\n<opp_score>15</opp_score>\n<my_turn>true</my_turn>\n");
		launch();
		Board old = board();
		assertTrue(frames(1).contains("Your score: 30"));

		Shadows.shadowOf(activity).clickMenuItem(1);
		// Item 1 replaces the Board with a new one and saves zero scores. The title then shows
		// again, so a tap at (400,100) is needed to reach the table.
		assertNotSame(old, board());
		assertTrue(savedGame().startsWith("<my_score>0</my_score>\n<opp_score>0</opp_score>\n"));
		tap(400, 100);
		String table = frames(1);
		assertTrue(table.contains("Your score: 0"));
		assertTrue(table.contains("Opponent's score: 0"));
	}

	@Test
	public void showPlayedDominoesDimsTheTilesPlayedThisHand() throws Exception {
		openWith(new int[]{12, 66}, new int[]{34}, new int[]{});

		// Item 2 shows every tile: the played 1-2 is dimmed to alpha 60, while the 6-6 still in
		// hand and the unseen 0-0 stay at 255.
		Shadows.shadowOf(activity).clickMenuItem(2);
		assertEquals(60, ((ImageView) dialog().findViewById(R.id.domino12)).getImageAlpha());
		assertEquals(255, ((ImageView) dialog().findViewById(R.id.domino66)).getImageAlpha());
		assertEquals(255, ((ImageView) dialog().findViewById(R.id.domino00)).getImageAlpha());
		dialog().findViewById(R.id.closeButton).performClick();
		assertFalse(dialog().isShowing());
	}
}
