/*
 * Checks Game's rules on small hand-laid boards: which taps remove bubbles, how the score grows,
 * how cells fall and columns close up, and when a level counts as won.
 */
package com.stfalcon.swellfoop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameTest extends AppTest {

    @Test
    public void aGroupOfTwoOrMoreIsRemovedForItsScoreALoneBubbleIsNot() {
        // Rows 8 and 9: the 1 at (1, 8) is alone, and the three 0s touch.
        Game game = new Game(1, board("01", "00"));
        assertTrue(game.hasMoves());
        assertFalse(game.tap(1, 8));
        assertEquals(0, game.getScore());
        assertTrue(game.tap(0, 9));
        // (3 - 2)² for a group of three; the lone 1 is left, so the game is over.
        assertEquals(1, game.getScore());
        assertEquals(1, game.getCell(0, 9));
        assertFalse(game.hasMoves());
    }

    @Test
    public void bubblesFallAndEmptiedColumnsCloseUpFromTheRight() {
        // Rows 8 and 9 read 1 0 3 over 0 0 4. Tapping the middle 0 removes three cells, the 1
        // falls to (0, 9), column 1 empties and column 2 slides left into it.
        Game game = new Game(1, board("103", "004"));
        game.tap(1, 9);
        assertEquals(1, game.getCell(0, 9));
        assertEquals(Game.EMPTY, game.getCell(0, 8));
        assertEquals(3, game.getCell(1, 8));
        assertEquals(4, game.getCell(1, 9));
        assertEquals(Game.EMPTY, game.getCell(2, 9));
    }

    @Test
    public void aLevelIsWonFromItsOneStarScoreAndTheTrainingBoardAlways() {
        String[] rows = {"00", "00", "00", "00", "00", "00", "00", "00", "000", "000"};
        // 22 connected 0s give 20² = 400. With row 8 cut to two cells, 21 give 19² = 361, so level
        // 1's one-star score lies between 362 and 400.
        Game won = new Game(1, board(rows));
        won.tap(0, 0);
        assertEquals(400, won.getScore());
        assertTrue(won.isWon());
        rows[8] = "00";
        Game lost = new Game(1, board(rows));
        lost.tap(0, 0);
        assertEquals(361, lost.getScore());
        assertFalse(lost.isWon());
        // No moves and no score, yet the training level is won.
        assertTrue(new Game(0, board("01")).isWon());
        assertTrue(Game.isItTrainingLevel(0) && !Game.isItTrainingLevel(1));
        assertTrue(Game.isItLastLevel(5) && !Game.isItLastLevel(4));
    }

    @Test
    public void aNewBoardIsFullWithLevelPlusTwoColours() {
        // Levels 0 to 5 may draw only the colours 0 to level + 1.
        for (int level = 0; level <= 5; level++) {
            Game game = new Game(level);
            for (int x = 0; x < Game.COLUMNS; x++) {
                for (int y = 0; y < Game.ROWS; y++) {
                    assertTrue(game.getCell(x, y) >= 0 && game.getCell(x, y) < level + 2);
                }
            }
        }
    }
}
