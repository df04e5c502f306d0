/*
 * Drives the Board through GameDriver. Each test reaches the player's turn and lays a known deal
 * into the Board's fields. It then sends touches and checks the next drawn frame, the latest toast
 * and the Board's lists. A play hands the turn to the opponent, so tests set myTurn back to true
 * before the player moves again.
 */
package com.zenlalia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The player's moves on the table: play, score, draw and look through a large hand. */
public class BoardTest extends GameDriver {

	@Test
	public void aTileDropsOnTheLineOnlyWhereItIsLegal() throws Exception {
		launchToMyTurn();
		deal(new int[]{12, 0, 11}, new int[]{34}, new int[]{});
		// Dropped with its corner at (200,30), away from the line, the 1-2 is drawn back in its
		// rack slot: slot 0 sits at x = 0 * 60 + 20 = 20, and nothing is played.
		drag(12, 200, 30);
		assertTrue(frames(1).contains("domino_12 at (20,280)"));
		assertTrue(board().playedDominoes.isEmpty());

		drag(12, 200, 150);
		String frame = frames(1);
		// The opening tile is drawn where the Board places it, (215,145), not at the drop point.
		assertTrue(frame.contains("domino_12 at (215,145)"));
		assertTrue(frame.contains("Opponent is thinking…"));
		assertEquals(2, list("myHand").size());

		set("myTurn", true);
		// The 0-0 matches neither open end, 1 nor 2, so no glow is drawn. Releasing at (286,216),
		// the point the move reached, sends it back to slot 1 at x = 1 * 60 + 20 = 80.
		pickUpAndMove(0, 216, 146);
		assertFalse(frames(1).contains("green_glow"));
		touch(MotionEvent.ACTION_UP, 286, 216);
		assertTrue(frames(1).contains("domino_00 at (80,280)"));

		pickUpAndMove(11, 216, 146);
		// The 1-1 matches the open 1, so the horizontal glow marks where it would land, and
		// releasing plays it after the 1-2.
		assertTrue(frames(1).contains("green_glow_horiz at (205,135)"));
		touch(MotionEvent.ACTION_UP, 286, 216);
		assertArrayEquals(new int[]{12, 11}, ids(board().playedDominoes));
	}

	@Test
	public void aMultipleOfFiveOnTheOpenEndsScoresForTheMover() throws Exception {
		openWith(new int[]{23, 66}, new int[]{34}, new int[]{});
		frames(1);
		assertEquals("You scored 5", ShadowToast.getTextOfLatestToast());
		assertTrue(frames(1).contains("Your score: 5"));
	}

	@Test
	public void theSpinnerCountsHalfWhenItOpensAndTakesFourSides() throws Exception {
		openWith(new int[]{55, 5, 45, 15, 66}, new int[]{34}, new int[]{});
		frames(1);
		assertEquals("You scored 10", ShadowToast.getTextOfLatestToast());

		// 0 on one side, the spinner's 10 on the other
		set("myTurn", true);
		playOn(5, 55);
		assertEquals(20, get("myScore"));

		// 0 + 4 = 4 scores nothing; then the north end: 0 + 4 + 1 = 5
		set("myTurn", true);
		playOn(45, 55);
		assertEquals(20, get("myScore"));
		set("myTurn", true);
		playOn(15, 55);
		assertEquals(25, get("myScore"));
	}

	@Test
	public void theBonePileGivesATileOnlyWhenThereIsNoPlay() throws Exception {
		launchToMyTurn();
		// Holding the 6-6 gives a play on the empty line, so the tap on the bone pile at (450,25)
		// is refused and the hand stays at 7.
		deal(new int[]{66, 0, 11, 22, 33, 44, 55}, new int[]{16}, new int[]{13, 24});
		tap(450, 25);
		frames(1);
		assertEquals("You have a play, so you may not draw", ShadowToast.getTextOfLatestToast());
		assertEquals(7, list("myHand").size());

		drag(66, 200, 150);
		set("myTurn", true);
		// None of 0-0 through 5-5 matches the 6-6, so this tap draws the 1-3 into the slot the 6-6
		// left free.
		tap(450, 25);
		assertTrue(frames(1).contains("domino_13 at (20,280)"));

		// The eighth tile waits offscreen, and with the pile empty and no play the turn passes.
		tap(450, 25);
		String frame = frames(1);
		assertTrue(frame.contains("\n8\n"));
		assertTrue(frame.contains("\n0\nBone pile"));
		assertTrue(frame.contains("domino_24 at (-200,280)"));
		assertTrue(frame.contains("Opponent is thinking…"));
	}

	@Test
	public void theArrowRotatesALargeHandIntoView() throws Exception {
		launchToMyTurn();
		// Eight tiles overflow the seven slots, so the arrow is drawn. After the first tap the 0-6
		// is in slot 0 and the 0-0 in slot 1. After the second the 1-1 leads, the 0-6 follows and
		// the 0-5 is pushed offscreen.
		deal(new int[]{0, 1, 2, 3, 4, 5, 6, 11}, new int[]{34}, new int[]{});
		assertTrue(frames(1).contains("arrow_next at (440,276)"));
		tap(460, 300);
		String frame = frames(1);
		assertTrue(frame.contains("domino_06 at (20,280)"));
		assertTrue(frame.contains("domino_00 at (80,280)"));
		tap(460, 300);
		frame = frames(1);
		assertTrue(frame.contains("domino_11 at (20,280)"));
		assertTrue(frame.contains("domino_06 at (80,280)"));
		assertTrue(frame.contains("domino_05 at (-200,280)"));
	}
}
