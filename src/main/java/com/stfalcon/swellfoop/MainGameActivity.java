/*
 * Runs one level on screen. onCreate wires up the labels and a board view drawn in code, and
 * newGame builds a random Game for the current level. Each touch lifted from the board goes
 * through onBubbleTapped into Game.tap, and the screen is then redrawn. When a tap leaves no group
 * of two, the win or lose screen is started for a result, and onActivityResult then moves the
 * level on or rebuilds the board.
 */
package com.stfalcon.swellfoop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.stfalcon.swellfoop.views.LoseActivity;
import com.stfalcon.swellfoop.views.TrackedActivity;
import com.stfalcon.swellfoop.views.WinActivity;

/**
 * The game screen: the board of one level, its score, and the win or lose screen at its end.
 */
public class MainGameActivity extends TrackedActivity {
    private static final int REQUEST_WIN = 1;
    private static final int REQUEST_LOSE = 2;
    /**
     * One plain colour for each bubble colour: blue, green, orange, purple, ruby, white, yellow.
     */
    private static final int[] BUBBLE_COLOURS = {0xFF2E86DE, 0xFF27AE60, 0xFFE67E22, 0xFF8E44AD,
            0xFFC0392B, 0xFFECF0F1, 0xFFF1C40F};
    private static MainGameActivity self;
    private int level;
    /**
     * Package-visible because the screen tests swap in boards of their own, and BoardView reads it
     * on every draw.
     */
    Game game;
    private TextView tvLevel;
    private TextView tvScore;
    private BoardView boardView;

    /**
     * The running game screen, so that the win and lose screens can close it.
     */
    public static MainGameActivity getInstance() {
        return self;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        setContentView(R.layout.activity_main);
        // Level 0 is the training board, which is also what a missing extra gives.
        level = getIntent().getIntExtra("level", 0);
        Typeface typeface = GameApp.getInstance().getTypeface(this);
        tvLevel = (TextView) findViewById(R.id.tvLevel);
        tvLevel.setTypeface(typeface);
        tvScore = (TextView) findViewById(R.id.tvScore);
        tvScore.setTypeface(typeface);
        boardView = new BoardView(this);
        ((LinearLayout) findViewById(R.id.ll_game)).addView(boardView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        newGame();
    }

    private void newGame() {
        // A board of level + 2 colours: level 5 gives seven, matching the seven entries of
        // BUBBLE_COLOURS that onDraw indexes.
        game = new Game(level);
        tvLevel.setText(getString(R.string.tv_level) + " " + level);
        updateBoard();
    }

    private void updateBoard() {
        tvScore.setText(String.valueOf(game.getScore()));
        // invalidate only schedules a redraw, and onDraw then reads the changed cells.
        boardView.invalidate();
    }

    private void onBubbleTapped(int x, int y) {
        // A tap on an empty cell or on a lone bubble changes nothing, so there is nothing to
        // redraw.
        if (!game.tap(x, y)) {
            return;
        }
        updateBoard();
        // The end of the game is checked after every removal, and play goes on while any group is
        // left.
        if (!game.hasMoves()) {
            boolean won = game.isWon();
            Intent intent = new Intent(this, won ? WinActivity.class : LoseActivity.class);
            intent.putExtra("level", level);
            intent.putExtra("score", game.getScore());
            startActivityForResult(intent, won ? REQUEST_WIN : REQUEST_LOSE);
        }
    }

    /**
     * From the win screen RESULT_OK starts the next level and RESULT_CANCELED the same level again;
     * from the lose screen RESULT_OK starts the same level again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WIN) {
            if (resultCode == RESULT_OK) {
                // Only the win screen's OK result moves the level on, and the board rebuilt below
                // uses the new number.
                level++;
            }
            newGame();
        } else if (requestCode == REQUEST_LOSE && resultCode == RESULT_OK) {
            newGame();
        }
    }

    /**
     * Draws the board, one cell for each bubble, and plays the bubble a touch lifts from.
     */
    private class BoardView extends View {
        /**
         * One paint is reused for every bubble, and only its colour changes between them.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BoardView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellWidth = getWidth() / (float) Game.COLUMNS;
            float cellHeight = getHeight() / (float) Game.ROWS;
            // Half of the shorter side, so circles fit cells that are not square: a 1000 by 800
            // view gives 100 by 80 cells and a radius of 40.
            float radius = Math.min(cellWidth, cellHeight) / 2;
            for (int x = 0; x < Game.COLUMNS; x++) {
                for (int y = 0; y < Game.ROWS; y++) {
                    if (game.getCell(x, y) != Game.EMPTY) {
                        paint.setColor(BUBBLE_COLOURS[game.getCell(x, y)]);
                        canvas.drawCircle((x + 0.5f) * cellWidth, (y + 0.5f) * cellHeight, radius, paint);
                    }
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Acting on the lift rather than on the press means each touch taps at most once.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Scales a pixel to a column, e.g. x = 250 on a 1000-pixel-wide view gives column
                // 2.
                int x = (int) (event.getX() * Game.COLUMNS / getWidth());
                int y = (int) (event.getY() * Game.ROWS / getHeight());
                // A lift at or beyond the view's edge can scale out of range (x equal to the width
                // gives 10), so those cells are dropped.
                if (x >= 0 && x < Game.COLUMNS && y >= 0 && y < Game.ROWS) {
                    onBubbleTapped(x, y);
                }
            }
            // Consuming every event, ACTION_DOWN included, is what keeps the later ACTION_UP
            // coming to this view.
            return true;
        }
    }
}
