/*
 * Drives MainGameActivity through whole games and its end screens. A test either plays a random
 * level by tapping until an end screen starts, or lays out a board that one tap finishes. It then
 * opens the chosen win or lose screen from the game's intent, presses one of its buttons and feeds
 * the screen's result back to the game. The asserts read the level and score labels and check
 * whether the Game object was replaced.
 */
package com.stfalcon.swellfoop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.stfalcon.swellfoop.views.LevelsActivity;
import com.stfalcon.swellfoop.views.LoseActivity;
import com.stfalcon.swellfoop.views.WinActivity;

import org.junit.Test;

public class GameScreenTest extends AppTest {
    /**
     * A full board of one colour: one tap removes all 100 bubbles for 98² = 9604 points and leaves
     * no move, which the tests expect to win levels 2 and 5.
     */
    private static final String[] ONE_COLOUR = {"0000000000", "0000000000", "0000000000", "0000000000",
            "0000000000", "0000000000", "0000000000", "0000000000", "0000000000", "0000000000"};

    private String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    private MainGameActivity game(int level) {
        return start(MainGameActivity.class, levelIntent(MainGameActivity.class, level, 0));
    }

    /** Lays out the board of the running game, taps it once to its end, and opens its end screen. */
    private <T extends Activity> T end(MainGameActivity game, int level, Class<T> screen, String... rows) {
        // The board helper pads missing rows at the top, so the bottom-left cell (0, 9) holds a
        // bubble in every layout used here.
        game.game = new Game(level, board(rows));
        tap(game, 0, 9);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The shadow only records the started intent, so the end screen is built from it here.
        return start(screen, intent);
    }

    /** Presses a button of the end screen and hands its result back to the game, as Android does. */
    private void press(MainGameActivity game, Activity screen, int buttonId) {
        screen.findViewById(buttonId).performClick();
        // The game's for-result request is needed so that receiveResult can match it to its
        // request code.
        Intent request = shadowOf(game).getNextStartedActivityForResult().intent;
        shadowOf(game).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void aLevelIsPlayedUntilNoGroupIsLeft() throws Exception {
        // Clears the first-run flag, so the launcher shows the level list instead of the training
        // board.
        app.setIsFirstTimeToPrefs(context);
        Activity levels = launch();
        levels.findViewById(R.id.ll_level1).performClick();
        MainGameActivity game = start(MainGameActivity.class, shadowOf(levels).getNextStartedActivity());
        assertEquals("Level 1", text(game, R.id.tvLevel));
        Intent end = playToEnd(game);
        int score = end.getIntExtra("score", -1);
        assertEquals(text(game, R.id.tvScore), String.valueOf(score));
        assertEquals(1, end.getIntExtra("level", -1));
        // Level 1 uses the first row of thresholds, the same value isWon compares against.
        Class<?> screen = score >= LevelsActivity.recordConst[0][2] ? WinActivity.class : LoseActivity.class;
        assertEquals(screen.getName(), end.getComponent().getClassName());
    }

    @Test
    public void winButtonsStartTheSameLevelAgainOrTheNextOne() {
        MainGameActivity game = game(2);
        Game won = game.game;
        press(game, end(game, 2, WinActivity.class, ONE_COLOUR), R.id.btn_play_again);
        assertEquals("Level 2", text(game, R.id.tvLevel));
        assertEquals("0", text(game, R.id.tvScore));
        // Playing again must build a new Game, not just relabel the old one.
        assertNotSame(won, game.game);
        // Next level moves from 2 to 3.
        press(game, end(game, 2, WinActivity.class, ONE_COLOUR), R.id.btn_next_level);
        assertEquals("Level 3", text(game, R.id.tvLevel));
        assertEquals("0", text(game, R.id.tvScore));
    }

    @Test
    public void afterTheLastLevelNextLevelOpensTheLevelList() {
        // Level 5 is the last level, so next level has no level to go on to.
        MainGameActivity game = game(5);
        WinActivity win = end(game, 5, WinActivity.class, ONE_COLOUR);
        win.findViewById(R.id.btn_next_level).performClick();
        assertTrue(game.isFinishing());
        assertEquals(LevelsActivity.class.getName(), shadowOf(win).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loseButtonsTryAgainOrSelectALevel() {
        MainGameActivity game = game(1);
        Game lost = game.game;
        // The bottom pair of 0s scores (2 - 2)² = 0 and leaves nothing, which the test expects to
        // lose level 1.
        press(game, end(game, 1, LoseActivity.class, "00"), R.id.btn_try_again);
        assertEquals("Level 1", text(game, R.id.tvLevel));
        assertEquals("0", text(game, R.id.tvScore));
        assertNotSame(lost, game.game);

        LoseActivity lose = end(game, 1, LoseActivity.class, "00");
        lose.findViewById(R.id.btn_select_level).performClick();
        assertTrue(game.isFinishing());
        assertEquals(LevelsActivity.class.getName(), shadowOf(lose).getNextStartedActivity().getComponent().getClassName());
    }
}
