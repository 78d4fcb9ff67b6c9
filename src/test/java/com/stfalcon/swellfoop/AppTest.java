package com.stfalcon.swellfoop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.stfalcon.swellfoop.utils.LevelStatistic;
import com.stfalcon.swellfoop.utils.MyGameProgress;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Shared steps of the job tests: a new app state for each test, the launcher, and a user's taps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Context context;
    protected GameApp app;

    @Before
    public void newAppState() throws Exception {
        // Robolectric keeps static fields between tests: the singletons start again with this app.
        for (Class<?> singleton : new Class<?>[]{LevelStatistic.class, MyGameProgress.class}) {
            Field self = singleton.getDeclaredField("self");
            self.setAccessible(true);
            self.set(null, null);
        }
        context = RuntimeEnvironment.getApplication();
        app = GameApp.getInstance();
    }

    /** Starts the activity that the manifest names for MAIN / LAUNCHER, from that intent. */
    protected Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        return start(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent);
    }

    protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected Intent levelIntent(Class<?> activityClass, int level, int score) {
        return new Intent(context, activityClass).putExtra("level", level).putExtra("score", score);
    }

    /** A user's touch on the bubble at column x, row y of the game's board. */
    protected void tap(MainGameActivity game, int x, int y) {
        View board = ((ViewGroup) game.findViewById(R.id.ll_game)).getChildAt(0);
        float px = (x + 0.5f) * board.getWidth() / Game.COLUMNS;
        float py = (y + 0.5f) * board.getHeight() / Game.ROWS;
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, px, py, 0));
    }

    /** Taps every bubble, again and again, until the game starts its win or lose screen. */
    protected Intent playToEnd(MainGameActivity game) {
        for (int pass = 0; pass < Game.COLUMNS * Game.ROWS; pass++) {
            for (int x = 0; x < Game.COLUMNS; x++) {
                for (int y = 0; y < Game.ROWS; y++) {
                    tap(game, x, y);
                    Intent next = shadowOf(game).getNextStartedActivity();
                    if (next != null) {
                        return next;
                    }
                }
            }
        }
        throw new AssertionError("the game did not end");
    }

    /** A board laid out by rows, top first: a digit is a bubble's colour, '.' an empty cell. */
    protected static int[][] board(String... rows) {
        int[][] cells = new int[Game.COLUMNS][Game.ROWS];
        for (int y = 0; y < Game.ROWS; y++) {
            String row = y < Game.ROWS - rows.length ? "" : rows[y - (Game.ROWS - rows.length)];
            for (int x = 0; x < Game.COLUMNS; x++) {
                cells[x][y] = x < row.length() && row.charAt(x) != '.' ? row.charAt(x) - '0' : Game.EMPTY;
            }
        }
        return cells;
    }
}
