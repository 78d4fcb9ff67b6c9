package com.stfalcon.swellfoop;

import com.stfalcon.swellfoop.views.LevelsActivity;

import java.util.Random;

/**
 * The board of one level and its rules. Cells are indexed [column][row], row 0 at the top, and
 * hold a colour from 0 or EMPTY.
 */
public class Game {
    public static final int COLUMNS = 10;
    public static final int ROWS = 10;
    public static final int EMPTY = -1;
    private static final int TRAINING_LEVEL = 0;

    private final int level;
    private final int[][] cells;
    private int score;

    /**
     * A new board of level + 2 colours chosen at random, so the training board has two.
     */
    public Game(int level) {
        this(level, randomCells(level + 2));
    }

    public Game(int level, int[][] cells) {
        this.level = level;
        this.cells = cells;
    }

    private static int[][] randomCells(int colours) {
        Random random = new Random();
        int[][] cells = new int[COLUMNS][ROWS];
        for (int x = 0; x < COLUMNS; x++) {
            for (int y = 0; y < ROWS; y++) {
                cells[x][y] = random.nextInt(colours);
            }
        }
        return cells;
    }

    public static boolean isItTrainingLevel(int level) {
        return level == TRAINING_LEVEL;
    }

    /**
     * The last level is the last row of the star thresholds.
     */
    public static boolean isItLastLevel(int level) {
        return level == LevelsActivity.recordConst.length;
    }

    public int getCell(int x, int y) {
        return cells[x][y];
    }

    public int getScore() {
        return score;
    }

    /**
     * Removes the group of the tapped bubble if it holds two or more and adds (n - 2)² to the
     * score. Returns whether anything was removed.
     */
    public boolean tap(int x, int y) {
        if (cells[x][y] == EMPTY || !hasSameNeighbour(x, y)) {
            return false;
        }
        int removed = removeGroup(x, y, cells[x][y]);
        score += (removed - 2) * (removed - 2);
        collapse();
        return true;
    }

    private int removeGroup(int x, int y, int colour) {
        if (x < 0 || x >= COLUMNS || y < 0 || y >= ROWS || cells[x][y] != colour) {
            return 0;
        }
        cells[x][y] = EMPTY;
        return 1 + removeGroup(x - 1, y, colour) + removeGroup(x + 1, y, colour)
                + removeGroup(x, y - 1, colour) + removeGroup(x, y + 1, colour);
    }

    /**
     * Bubbles fall into the gaps below them, then emptied columns close up from the right.
     */
    private void collapse() {
        int column = 0;
        for (int x = 0; x < COLUMNS; x++) {
            int row = ROWS - 1;
            for (int y = ROWS - 1; y >= 0; y--) {
                if (cells[x][y] != EMPTY) {
                    cells[column][row--] = cells[x][y];
                }
            }
            if (row < ROWS - 1) {
                while (row >= 0) {
                    cells[column][row--] = EMPTY;
                }
                column++;
            }
        }
        for (; column < COLUMNS; column++) {
            for (int y = 0; y < ROWS; y++) {
                cells[column][y] = EMPTY;
            }
        }
    }

    private boolean hasSameNeighbour(int x, int y) {
        int colour = cells[x][y];
        return (x + 1 < COLUMNS && cells[x + 1][y] == colour) || (y + 1 < ROWS && cells[x][y + 1] == colour)
                || (x > 0 && cells[x - 1][y] == colour) || (y > 0 && cells[x][y - 1] == colour);
    }

    /**
     * Whether a group of two or more is left.
     */
    public boolean hasMoves() {
        for (int x = 0; x < COLUMNS; x++) {
            for (int y = 0; y < ROWS; y++) {
                if (cells[x][y] != EMPTY && hasSameNeighbour(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The training board is always won; a level is won at its one-star score.
     */
    public boolean isWon() {
        return isItTrainingLevel(level) || score >= LevelsActivity.recordConst[level - 1][2];
    }
}
