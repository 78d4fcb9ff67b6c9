/*
 * Checks the score table: a level's local records listed highest first, and the sign-in flow with
 * the games service. That flow runs from submitting the queued scores and showing the
 * leaderboards, through signing out, to disconnecting when the screen is destroyed.
 */
package com.stfalcon.swellfoop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.games.GamesClient;
import com.stfalcon.swellfoop.utils.MyGameProgress;
import com.stfalcon.swellfoop.views.ScoreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

public class ScoreActivityTest extends AppTest {
    /**
     * The action of the intent that shows the leaderboards.
     */
    private static final String LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

    private void click(ScoreActivity score, int viewId) {
        score.findViewById(viewId).performClick();
        // Runs the work posted to the main thread, so the click's effects are in place before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ownRecordsAreListedHighestFirst() {
        app.saveCompletedLevelsToPrefs(context, "0\n");
        // The records are stored out of order: 50, 300, 120.
        app.saveRecordsToPrefs(context, "50;01.12 10:00\n300;02.12 11:00\n120;03.12 12:00\n", 1);
        ScoreActivity score = start(ScoreActivity.class, levelIntent(ScoreActivity.class, 1, 0));
        ListView list = (ListView) score.findViewById(R.id.lvRecords);
        assertEquals(3, list.getAdapter().getCount());
        String[] scores = {"300", "120", "50"};
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Places are numbered from 1, with a trailing dot.
            assertEquals((i + 1) + ".", ((TextView) row.findViewById(R.id.tv_place)).getText().toString());
            assertEquals(scores[i], ((TextView) row.findViewById(R.id.tv_score)).getText().toString());
        }
        // Each date stays with its score after sorting.
        assertEquals("02.12 11:00", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void signingInSubmitsQueuedScoresAndOpensTheLeaderboardsOnce() {
        // Level 2's top score and a level 3 score queued in the progress store both reach the
        // leaderboard intent below, while level 1 has neither.
        app.saveLevelTopScoreToPrefs(context, 2, 160);
        MyGameProgress.getInstance(context).addUserScore(3, 75);
        ScoreActivity score = start(ScoreActivity.class, new Intent(context, ScoreActivity.class));
        click(score, R.id.btn_google_plus);
        // Without a connection, the button first shows the sign-in panel.
        assertEquals(View.VISIBLE, score.findViewById(R.id.ll_connect_to_gplus).getVisibility());
        click(score, R.id.sign_in_button);
        assertEquals(LEADERBOARDS, shadowOf(score).getNextStartedActivity().getAction());
        // Signing in opens the leaderboards once and not again.
        assertNull(shadowOf(score).getNextStartedActivity());

        click(score, R.id.btn_google_plus);
        // Once signed in, the same button opens the leaderboards directly.
        Intent leaderboards = shadowOf(score).getNextStartedActivity();
        // Scores travel as long extras keyed by each level's name string.
        assertEquals(160, leaderboards.getLongExtra(context.getString(R.string.level2), 0));
        assertEquals(75, leaderboards.getLongExtra(context.getString(R.string.level3), 0));
        assertFalse(leaderboards.hasExtra(context.getString(R.string.level1)));

        // Signing out swaps the sign-in and sign-out buttons back.
        click(score, R.id.sign_out_button);
        assertEquals(View.VISIBLE, score.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(View.GONE, score.findViewById(R.id.sign_out_button).getVisibility());
    }

    @Test
    public void leavingTheScoreTableAfterSigningInDisconnectsItsGamesClient() throws Exception {
        ActivityController<ScoreActivity> controller = Robolectric.buildActivity(ScoreActivity.class,
                new Intent(context, ScoreActivity.class)).setup();
        click(controller.get(), R.id.btn_google_plus);
        click(controller.get(), R.id.sign_in_button);
        // The client is private, so it is read by reflection.
        Field field = ScoreActivity.class.getDeclaredField("mGamesClient");
        field.setAccessible(true);
        GamesClient gamesClient = (GamesClient) field.get(controller.get());
        assertTrue(gamesClient.isConnected());
        // Destroying the screen is expected to disconnect the client.
        controller.pause().stop().destroy();
        assertFalse(gamesClient.isConnected());
    }
}
