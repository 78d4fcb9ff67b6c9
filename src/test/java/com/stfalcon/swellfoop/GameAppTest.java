/*
 * Checks GameApp's record and top-score storage against its preferences: the round trip of the
 * record string, the replacement of the lowest record, and the rule that keeps the higher top
 * score.
 */
package com.stfalcon.swellfoop;

import static org.junit.Assert.assertEquals;

import com.stfalcon.swellfoop.entity.RecordItem;

import org.junit.Test;

import java.util.ArrayList;

public class GameAppTest extends AppTest {

    /**
     * Joins the scores with spaces, so a whole list can be compared as one string.
     */
    private String scores(ArrayList<RecordItem> records) {
        String result = "";
        for (RecordItem record : records) {
            result += record.score + " ";
        }
        return result.trim();
    }

    @Test
    public void recordsSurviveTheRoundTripWithTheirDates() {
        ArrayList<RecordItem> records = new ArrayList<RecordItem>();
        records.add(new RecordItem(160, "16.12 19:05"));
        records.add(new RecordItem(0, "01.01 00:00"));
        // Writes the list in the stored format and parses it back.
        ArrayList<RecordItem> back = app.parseRecordsPrefsToArrayList(app.parseRecordsArrayListToString(records));
        assertEquals("160 0", scores(back));
        assertEquals("16.12 19:05", back.get(0).date);
        assertEquals("01.01 00:00", back.get(1).date);
    }

    @Test
    public void aFullRecordListTakesOnlyAHigherScoreInPlaceOfItsLowest() {
        ArrayList<RecordItem> records = new ArrayList<RecordItem>();
        // Ten records, from 100 down to 10.
        for (int score = 100; score >= 10; score -= 10) {
            records.add(new RecordItem(score, "16.12 19:05"));
        }
        app.saveRecordsToPrefs(context, app.parseRecordsArrayListToString(records), 1);
        // 5 is below the lowest score, 10, so nothing is saved.
        app.tryToAddRecord(context, new RecordItem(5, "16.12 19:06"), 1);
        assertEquals("100 90 80 70 60 50 40 30 20 10", scores(app.getSortedRecords(context, 1)));
        // 55 beats 10 and takes its place, and after sorting it sits between 60 and 50.
        app.tryToAddRecord(context, new RecordItem(55, "16.12 19:07"), 1);
        assertEquals("100 90 80 70 60 55 50 40 30 20", scores(app.getSortedRecords(context, 1)));
    }

    @Test
    public void aLowerScoreNeverReplacesTheTopScore() {
        app.saveLevelTopScoreToPrefs(context, 3, 120);
        app.saveLevelTopScoreToPrefs(context, 3, 90);
        assertEquals(120, app.getLevelTopScoreFromPrefs(context, 3));
    }
}
