package com.zenlalia;

import static com.zenlalia.GameDriver.tiles;
import static org.junit.Assert.assertArrayEquals;

import java.util.List;

import org.junit.Test;

/** The rules behind Player.move, the opponent's choice. */
public class PlayerTest {
	private final Player player = new Player();

	@Test
	public void leadsTheHighestMultipleOfFiveElseTheFirstTile() {
		assertArrayEquals(new int[]{46, -1}, player.move(tiles(12, 23, 46, 55), tiles(), 0));
		assertArrayEquals(new int[]{12, -1}, player.move(tiles(12, 0, 34), tiles(), 0));
	}

	@Test
	public void picksTheBestMultipleOfFiveOverAllFourEnds() {
		// A spinner 3-3 whose east and west are covered: only its north and south ends are open.
		Domino spinner = new Domino(33);
		spinner.setEndE(-1);
		spinner.setEndW(-1);
		spinner.setEndN(3);
		spinner.setEndS(3);
		// 3-0 leaves 8 - 3 + 0 = 5, 3-5 leaves 8 - 3 + 5 = 10
		assertArrayEquals(new int[]{35, 33}, player.move(tiles(3, 35), List.of(spinner), 8));
		spinner.setEndN(-1);
		assertArrayEquals(new int[]{35, 33}, player.move(tiles(3, 35), List.of(spinner), 8));
	}

	@Test
	public void countsADoubleTwice() {
		// On 1-2 (total 3), 2-2 leaves 3 - 2 + 4 = 5; 2-6 leaves 7 and is found last.
		assertArrayEquals(new int[]{22, 12}, player.move(tiles(22, 26), tiles(12), 3));
	}

	@Test
	public void withoutAScoreAnyLegalTileElseNoMove() {
		assertArrayEquals(new int[]{23, 12}, player.move(tiles(44, 23), tiles(12), 3));
		assertArrayEquals(new int[]{-1, -1}, player.move(tiles(44, 55), tiles(12), 3));
	}

	@Test
	public void aTileAlreadyPlayedIsNeverTheMove() {
		// 1-3 with its east end covered: its -1 would meet the open -1 ends of 1-2 and "score" 5.
		Domino played = new Domino(13);
		played.setEndE(-1);
		assertArrayEquals(new int[]{-1, -1}, player.move(List.of(played), tiles(12), 3));
	}
}
