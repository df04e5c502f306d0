/*
 * Deals hands short enough that the first plays end them, then checks the end-of-hand and
 * end-of-game dialog texts, the scores and the buttons. Each openWith launches again, so scores
 * carry between hands only through the save the last hand wrote.
 */
package com.zenlalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The end of a hand and of the game: the dialogs, their points and their buttons. */
public class HandTest extends GameDriver {

	@Test
	public void goingOutScoresTheOtherHandAndTheButtonDealsTheNextHand() throws Exception {
		openWith(new int[]{23}, new int[]{66}, new int[]{});
		// Read before the next deal, because the next hand's first turn goes to the side that did
		// not go first, as the last assertion checks.
		boolean iWentFirst = (Boolean) get("playerWentFirstLastHand");
		// 2-3 scores 5 on the table, then 6-6 left in the other hand is 12, rounded to 10
		assertEquals("You went out and win 10 points from your opponent's hand.", dialogText(R.id.endHandText));

		dialog().findViewById(R.id.nextHandButton).performClick();
		String table = frames(1);
		// 5 from the table plus the 10 from the other hand.
		assertTrue(table.contains("Your score: 15"));
		assertTrue(table.contains("\n14\nBone pile"));
		assertEquals(7, list("myHand").size());
		assertEquals(7, list("oppHand").size());
		assertEquals(!iWentFirst, get("myTurn"));
	}

	@Test
	public void theOpponentGoingOutRoundsThePlayersHandUp() throws Exception {
		openWith(new int[]{12, 66, 1}, new int[]{24}, new int[]{});
		// The 1-2 opening leaves 3 and scores nothing. The opponent's 2-4 on the 2 leaves 1 + 4 =
		// 5 and goes out, so its score is 5 + 15 = 20.
		frames(80);
		// 6-6 and 0-1 left: 13, rounded to 15
		assertEquals("Your opponent went out and wins 15 points from your hand.", dialogText(R.id.endHandText));
		assertEquals(20, get("oppScore"));
	}

	@Test
	public void aBlockedHandPaysTheLowerSideOrNobody() throws Exception {
		openWith(new int[]{12, 66}, new int[]{55, 44}, new int[]{});
		// Neither side can play on the 1 and the 2, and the pile is empty. The player holds 12 and
		// the opponent 18, which rounds to 20 for the lower side.
		frames(80);
		assertEquals("The hand is blocked. Your count is lower, so you win 20 points.", dialogText(R.id.endHandText));
		assertEquals(20, get("myScore"));

		openWith(new int[]{12, 55, 44}, new int[]{66}, new int[]{});
		frames(80);
		assertEquals("The hand is blocked. Your opponent's count is lower, so your opponent wins 20 points.",
				dialogText(R.id.endHandText));
		assertEquals(20, get("oppScore"));

		openWith(new int[]{12, 66}, new int[]{44, 0}, new int[]{});
		frames(80);
		// The counts are 12 and 8, and both round to 10, so the rounded counts tie.
		assertEquals("The hand is blocked. Both hands count 10 points, so nobody scores.", dialogText(R.id.endHandText));
		// Each launch read the save of the hand before: 20 each, and the tie adds nothing.
		assertEquals(20, get("myScore"));
		assertEquals(20, get("oppScore"));
	}

	@Test
	public void reaching250EndsTheGameAndPlayAgainStartsFromZero() throws Exception {
		save("<my_score>235</my_score>\n<opp_score>40</opp_score>\n<my_turn>true</my_turn>\n");
		// 235 + 5 from the table + 10 from the 6-6 reaches exactly 250, which ends the game and
		// saves zero scores.
		openWith(new int[]{23}, new int[]{66}, new int[]{});
		dialog().findViewById(R.id.nextHandButton).performClick();
		assertEquals("You won!\n\nYour score: 250\n\nOpponent's score: 40\n\n\n", dialogText(R.id.endGameText));
		assertTrue(savedGame().startsWith("<my_score>0</my_score>\n<opp_score>0</opp_score>\n"));

		dialog().findViewById(R.id.playAgainButton).performClick();
		assertTrue(frames(1).contains("Your score: 0"));
		assertEquals(7, list("myHand").size());
	}

	@Test
	public void theGameGoesOnBelow250AndNamesTheLoserOrATie() throws Exception {
		save("<my_score>230</my_score>\n<opp_score>0</opp_score>\n<my_turn>true</my_turn>\n");
		openWith(new int[]{23}, new int[]{66}, new int[]{});
		dialog().findViewById(R.id.nextHandButton).performClick();
		// 230 + 15 = 245 stays below 250, so play goes on to the next hand.
		assertTrue(frames(1).contains("Your score: 245"));

		save("<my_score>0</my_score>\n<opp_score>260</opp_score>\n<my_turn>true</my_turn>\n");
		openWith(new int[]{23}, new int[]{66}, new int[]{});
		dialog().findViewById(R.id.nextHandButton).performClick();
		assertEquals("You lost!\n\nYour score: 15\n\nOpponent's score: 260\n\n\n", dialogText(R.id.endGameText));

		save("<my_score>235</my_score>\n<opp_score>250</opp_score>\n<my_turn>true</my_turn>\n");
		openWith(new int[]{23}, new int[]{66}, new int[]{});
		dialog().findViewById(R.id.nextHandButton).performClick();
		// 235 + 15 makes 250, level with the opponent's 250.
		assertTrue(dialogText(R.id.endGameText).startsWith("Tie game!"));
	}
}
