/*
 * Keeps app-wide state for the other screens: a static instance set in onCreate, plus readers and
 * writers over one private preferences file. That file holds the completed levels, the first-run
 * flag, each level's top score and each level's record list. Records are stored as one string, so
 * the record methods parse it into RecordItem lists, change or sort them, and write it back. The
 * typeface is built once and cached, and the interstitial ad starts loading in onCreate, so
 * showAds can show it only once that load has finished.
 */
package com.stfalcon.swellfoop;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.google.android.gms.ads.InterstitialAd;
import com.stfalcon.swellfoop.entity.RecordItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.StringTokenizer;

/**
 * The application: saved progress, top scores and records in the shared preferences, the typeface
 * of every screen and the interstitial ad.
 */
public class GameApp extends Application {
    private static final String PREFS_NAME = "swellfoop";
    private static final String COMPLETED_LEVELS = "completed_levels";
    private static final String LEVEL_TOP_SCORE = "level_top_score_";
    private static final String RECORDS = "records_";
    private static final String IS_FIRST_TIME = "is_first_time";
    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static GameApp self;
    private Typeface typeface;
    private InterstitialAd interstitialAd;

    public static GameApp getInstance() {
        return self;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        self = this;
        interstitialAd = new InterstitialAd(this);
        // The ad unit id comes from a string resource and is set before the first loadAd call.
        interstitialAd.setAdUnitId(getString(R.string.admob_publisher_id));
        loadAds();
    }

    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getCompletedLevelsFromPrefs(Context context) {
        // Returned as saved, and an empty string when nothing has been saved yet.
        return getPrefs(context).getString(COMPLETED_LEVELS, "");
    }

    public void saveCompletedLevelsToPrefs(Context context, String completedLevels) {
        getPrefs(context).edit().putString(COMPLETED_LEVELS, completedLevels).commit();
    }

    public int getLevelTopScoreFromPrefs(Context context, int level) {
        // The key is the prefix plus the level number, e.g. level 3 reads level_top_score_3, and a
        // level with nothing saved reads 0.
        return getPrefs(context).getInt(LEVEL_TOP_SCORE + level, 0);
    }

    /**
     * Keeps the higher of the stored and the given score.
     */
    public void saveLevelTopScoreToPrefs(Context context, int level, int score) {
        // Only a strictly higher score is written: with 120 stored, both 90 and 120 write nothing.
        if (score > getLevelTopScoreFromPrefs(context, level)) {
            getPrefs(context).edit().putInt(LEVEL_TOP_SCORE + level, score).commit();
        }
    }

    public boolean getIsFirstTimeFromPrefs(Context context) {
        // Reads true until setIsFirstTimeToPrefs stores false, and nothing here sets it back to
        // true.
        return getPrefs(context).getBoolean(IS_FIRST_TIME, true);
    }

    public void setIsFirstTimeToPrefs(Context context) {
        getPrefs(context).edit().putBoolean(IS_FIRST_TIME, false).commit();
    }

    public String getRecordsFromPrefs(Context context, int level) {
        return getPrefs(context).getString(RECORDS + level, "");
    }

    public void saveRecordsToPrefs(Context context, String records, int level) {
        getPrefs(context).edit().putString(RECORDS + level, records).commit();
    }

    /**
     * Records are stored one per line, as the score and the date separated by ";". For example,
     * [160 at "16.12 19:05"] becomes "160;16.12 19:05\n".
     */
    public String parseRecordsArrayListToString(ArrayList<RecordItem> records) {
        String result = "";
        for (RecordItem record : records) {
            // Every record, the last one included, ends in a newline, which is the separator the
            // reverse parse splits on.
            result += record.score + ";" + record.date + "\n";
        }
        return result;
    }

    public ArrayList<RecordItem> parseRecordsPrefsToArrayList(String prefString) {
        ArrayList<RecordItem> result = new ArrayList<RecordItem>();
        // StringTokenizer skips empty tokens, so an empty string gives an empty list and a
        // trailing newline adds no record.
        StringTokenizer st = new StringTokenizer(prefString, "\n");
        while (st.hasMoreTokens()) {
            // The limit of 2 splits only at the first semicolon, so a date that contains one stays
            // whole in record[1].
            String[] record = st.nextToken().split(";", 2);
            result.add(new RecordItem(Integer.parseInt(record[0]), record[1]));
        }
        return result;
    }

    /**
     * The new record takes the place of the lowest one if its score is higher.
     */
    public void tryToAddRecord(Context context, RecordItem recordItem, int level) {
        ArrayList<RecordItem> records = parseRecordsPrefsToArrayList(getRecordsFromPrefs(context, level));
        // The scan keeps the earliest of equal lowest scores, because only a strictly lower score
        // moves the index.
        int lowest = 0;
        for (int i = 1; i < records.size(); i++) {
            if (records.get(i).score < records.get(lowest).score) {
                lowest = i;
            }
        }
        // A record is only ever replaced in place, so the list keeps the length of the stored
        // string, and an equal score is not stored. E.g. with scores 100 down to 10, a new 55
        // replaces the 10.
        if (recordItem.score > records.get(lowest).score) {
            records.set(lowest, recordItem);
            saveRecordsToPrefs(context, parseRecordsArrayListToString(records), level);
        }
    }

    /**
     * The level's records, highest score first.
     */
    public ArrayList<RecordItem> getSortedRecords(Context context, int level) {
        ArrayList<RecordItem> records = parseRecordsPrefsToArrayList(getRecordsFromPrefs(context, level));
        Collections.sort(records, new Comparator<RecordItem>() {
            @Override
            public int compare(RecordItem first, RecordItem second) {
                // A positive result when the second score is larger gives descending order, and
                // Collections.sort is stable, so equal scores keep their stored order.
                return second.score - first.score;
            }
        });
        return records;
    }

    /**
     * No font file ships with the game, so every screen shares one system family.
     */
    public Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.create("sans-serif-condensed", Typeface.BOLD);
        }
        return typeface;
    }

    public void loadAds() {
        interstitialAd.loadAd();
    }

    public void showAds() {
        // Does nothing while the ad has not finished loading.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
