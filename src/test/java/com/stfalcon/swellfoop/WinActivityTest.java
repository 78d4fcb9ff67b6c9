/*
 * Runs WinActivity under Robolectric with a level number and score, and checks what a won level
 * leaves behind: stored records, completed levels, top score, star image, the new-record row and
 * the queue of scores to save. It also checks both outcomes of the share button. The helpers
 * start, levelIntent, app and context are inherited from AppTest.
 */
package com.stfalcon.swellfoop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;

import com.stfalcon.swellfoop.entity.RecordItem;
import com.stfalcon.swellfoop.entity.ScoreItem;
import com.stfalcon.swellfoop.utils.LevelStatistic;
import com.stfalcon.swellfoop.utils.MyGameProgress;
import com.stfalcon.swellfoop.views.WinActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WinActivityTest extends AppTest {

    @Test
    public void aWonLevelIsKeptInRecordsProgressAndTopScore() {
        // This is the first result for level 2, with a score of 160. It should be stored once, set
        // the top score and show the new-record row.
        WinActivity win = start(WinActivity.class, levelIntent(WinActivity.class, 2, 160));
        ArrayList<RecordItem> records = app.parseRecordsPrefsToArrayList(app.getRecordsFromPrefs(context, 2));
        assertEquals(1, records.size());
        assertEquals(160, records.get(0).score);
        String today = new SimpleDateFormat("dd.MM").format(new Date());
        // The record date must begin with today's day and month followed by a space. The date is
        // also the failure message.
        assertTrue(records.get(0).date, records.get(0).date.startsWith(today + " "));
        // Winning level 2 is expected to add "1" to the completed levels.
        assertTrue(LevelStatistic.getInstance(context).getCompletedLevels().contains("1"));
        assertEquals(160, app.getLevelTopScoreFromPrefs(context, 2));
        ImageView stars = (ImageView) win.findViewById(R.id.stars_in_win_activity_image_view);
        assertEquals(R.drawable.win_stars_two, shadowOf(stars.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, win.findViewById(R.id.ll_new_record).getVisibility());
        boolean queued = false;
        // The save queue may hold other items, so the loop only needs one entry that matches level
        // 2 with 160.
        for (ScoreItem item : MyGameProgress.getInstance(context).getScoreToSave()) {
            queued |= item.level == 2 && item.score == 160;
        }
        assertTrue(queued);

        // A lower score on the same level adds a second record, keeps 160 as the top score and
        // hides the new-record row.
        win = start(WinActivity.class, levelIntent(WinActivity.class, 2, 120));
        assertEquals(160, app.getLevelTopScoreFromPrefs(context, 2));
        assertEquals(2, app.getSortedRecords(context, 2).size());
        assertEquals(View.GONE, win.findViewById(R.id.ll_new_record).getVisibility());
    }

    @Test
    public void aNewRecordIsSharedWithTheLevelNameAndScore() {
        PackageInfo plus = new PackageInfo();
        plus.packageName = "com.google.android.apps.plus";
        // With the social app's package registered, the share button is expected to start a send
        // intent instead of a dialog.
        shadowOf(context.getPackageManager()).installPackage(plus);
        WinActivity win = start(WinActivity.class, levelIntent(WinActivity.class, 2, 160));
        win.findViewById(R.id.btn_gplus).performClick();
        Intent share = shadowOf(win).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(context.getString(R.string.second)) && text.contains("160"));
    }

    @Test
    public void withoutTheSocialAppADialogOffersItsStorePage() {
        WinActivity win = start(WinActivity.class, levelIntent(WinActivity.class, 2, 160));
        // No social app is installed here, so the click opens a dialog.
        win.findViewById(R.id.btn_gplus).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rate_dialog_positive_button).performClick();
        Intent store = shadowOf(win).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.google.android.apps.plus", store.getDataString());
    }
}
