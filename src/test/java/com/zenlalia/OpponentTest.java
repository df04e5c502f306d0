/*
 * Checks the opponent's turn. After 79 frames it is still thinking and nothing is played; on the
 * 80th it moves. It picks a scoring tile, draws from the bone pile until it can play, or passes
 * when the pile is empty.
 */
package com.zenlalia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The opponent's turn, run by the Board after its thinking delay. */
public class OpponentTest extends GameDriver {

	@Test
	public void opponentPlaysItsBestScoringTileAfterTheThinkingDelay() throws Exception {
		openWith(new int[]{12, 66}, new int[]{23, 24, 55}, new int[]{0});
		assertTrue(frames(79).contains("Opponent is thinking…"));
		assertEquals(1, board().playedDominoes.size());
		frames(1);
		// 2-4 on the open 2 leaves 1 + 4 = 5; 2-3 would leave 4.
		assertArrayEquals(new int[]{12, 24}, ids(board().playedDominoes));
		assertEquals("Your opponent scored 5", ShadowToast.getTextOfLatestToast());
		String frame = frames(1);
		assertTrue(frame.contains("Opponent's score: 5"));
		assertTrue(frame.contains("Your turn"));
	}

	@Test
	public void opponentDrawsUntilItCanPlayOrPassesWhenThePileIsEmpty() throws Exception {
		// The 5-5 fits neither the 1 nor the 2, so the opponent draws the 3-3 and 3-4, which do
		// not fit, then the 2-6, which it plays. The 4-4 stays in the pile.
		openWith(new int[]{12, 11, 66}, new int[]{55}, new int[]{33, 34, 26, 44});
		frames(80);
		assertArrayEquals(new int[]{12, 26}, ids(board().playedDominoes));
		assertArrayEquals(new int[]{55, 33, 34}, ids(list("oppHand")));
		assertArrayEquals(new int[]{44}, ids(list("bonePile")));

		set("bonePile", tiles());
		// The 1-1 on the 1 leaves ends 1 and 6, which none of the 5-5, 3-3 or 3-4 matches.
		playOn(11, 12);
		frames(80);
		assertEquals("Your opponent passed", ShadowToast.getTextOfLatestToast());
		assertEquals(3, list("oppHand").size());
		assertEquals(true, get("myTurn"));
	}

	@Test
	public void opponentPlaysTheLastBoneItDraws() throws Exception {
		// The 2-3 is the pile's only tile; once drawn it is played at once, leaving the hand as
		// dealt.
		openWith(new int[]{12, 0, 44}, new int[]{55, 66, 56}, new int[]{23});
		frames(80);
		assertArrayEquals(new int[]{12, 23}, ids(board().playedDominoes));
		assertArrayEquals(new int[]{55, 66, 56}, ids(list("oppHand")));
		assertFalse("Your opponent passed".equals(ShadowToast.getTextOfLatestToast()));
	}
}
