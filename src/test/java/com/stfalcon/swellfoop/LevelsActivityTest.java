/*
 * Checks the launcher's level list: which tiles open a game, the star image, the score-table
 * button, the first-run path through the training board, and the analytics reports.
 */
package com.stfalcon.swellfoop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.stfalcon.swellfoop.views.LevelsActivity;
import com.stfalcon.swellfoop.views.ScoreActivity;
import com.stfalcon.swellfoop.views.WinActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class LevelsActivityTest extends AppTest {

    /**
     * Returns the activity the click started, or null when it started none.
     */
    private Intent click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void levelListUnlocksCompletedLevelsAndTheNextOne() throws Exception {
        app.setIsFirstTimeToPrefs(context);
        // Levels 0 and 1 are completed, and level 2 has a top score of 160.
        app.saveCompletedLevelsToPrefs(context, "0\n1\n");
        app.saveLevelTopScoreToPrefs(context, 2, 160);
        Activity levels = launch();
        assertTrue(levels instanceof LevelsActivity);
        assertFalse(levels.isFinishing());

        ImageView stars = (ImageView) levels.findViewById(R.id.ivLevel2);
        // A top score of 160 on level 2 is expected to show two stars.
        assertEquals(R.drawable.level_stars_two, shadowOf(stars.getDrawable()).getCreatedFromResId());
        assertEquals(ScoreActivity.class.getName(), click(levels, R.id.btn_score_table).getComponent().getClassName());
        // Level 4 is expected to stay locked, while levels 1 to 3 open.
        assertNull(click(levels, R.id.ll_level4));
        int[] tiles = {R.id.ll_level1, R.id.ll_level2, R.id.ll_level3};
        for (int level = 1; level <= 3; level++) {
            Intent game = click(levels, tiles[level - 1]);
            assertEquals(MainGameActivity.class.getName(), game.getComponent().getClassName());
            assertEquals(level, game.getIntExtra("level", -1));
        }
    }

    @Test
    public void scoreTableButtonIsDisabledWithNothingCompleted() throws Exception {
        app.setIsFirstTimeToPrefs(context);
        // With no level completed, the score-table button is disabled.
        assertFalse(launch().findViewById(R.id.btn_score_table).isEnabled());
    }

    @Test
    public void firstRunPlaysTheTrainingBoardUntilItsFirstWin() throws Exception {
        // The first-run flag is still at its default of true, so the launcher finishes and starts
        // the training board.
        Activity launcher = launch();
        assertTrue(launcher.isFinishing());
        Intent training = shadowOf(launcher).getNextStartedActivity();
        assertEquals(0, training.getIntExtra("level", -1));

        // The training board is always won, so playing it to the end reaches the win screen.
        Intent end = playToEnd(start(MainGameActivity.class, training));
        assertEquals(WinActivity.class.getName(), end.getComponent().getClassName());
        start(WinActivity.class, end);
        // Opening that win screen clears the first-run flag.
        assertFalse(app.getIsFirstTimeFromPrefs(context));
        Activity levels = launch();
        assertFalse(levels.isFinishing());
        // On the second launch the list stays open and starts nothing.
        assertNull(shadowOf(levels).getNextStartedActivity());
    }

    @Test
    public void screensReportStartAndStopToTheTracker() {
        app.setIsFirstTimeToPrefs(context);
        Robolectric.buildActivity(LevelsActivity.class).setup().pause().stop();
        // The tracker's start and stop reports show up in the log under the EasyTracker tag.
        String log = ShadowLog.getLogsForTag("EasyTracker").toString();
        assertTrue(log, log.contains("start LevelsActivity") && log.contains("stop LevelsActivity"));
    }
}
