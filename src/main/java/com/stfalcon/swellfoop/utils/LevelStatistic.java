/*
 * Keeps the set of finished levels in one instance shared by the whole app, and persists it as
 * text through GameApp preferences. Levels are named by the strings in LEVELS but stored as their
 * zero-based positions, one per line. completeLevel records a level in memory and in preferences,
 * then reloads from preferences. getCompletedLevels exposes what the last load produced.
 */
package com.stfalcon.swellfoop.utils;

import android.content.Context;

import com.stfalcon.swellfoop.GameApp;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class LevelStatistic {
    /**
     * Level names in play order; a name's index here is the id that gets stored.
     */
    private static final String[] LEVELS = new String[]{"first", "second", "third", "fourth", "five"};
    private final int levelCount;
    private Context context;
    private ArrayList<String> completedLevels;
    private static LevelStatistic self;

    public static LevelStatistic getInstance(Context context) {
        if (self == null) {
            self = new LevelStatistic(context);
        }
        return self;
    }

    private LevelStatistic(Context context) {
        self = this;
        // Only the application context is kept, so the shared instance does not hold on to the
        // caller's activity.
        this.context = context.getApplicationContext();
        levelCount = LEVELS.length;
        downloadCompletedLevels();
    }

    public void completeLevel(String levelName) {
        int levelID = getLevelPosition(levelName);

        String completedLevelsFromPrefs = GameApp.getInstance().getCompletedLevelsFromPrefs(context);

        if (!completedLevels.contains(String.valueOf(levelID))) {
            completedLevels.add(String.valueOf(levelID));

            ArrayList<String> fromPrefs = parsePrefsToStringArrayList(completedLevelsFromPrefs);

            String toPrefs = parseStringArrayListToPrefs(fromPrefs, levelName);

            GameApp.getInstance().saveCompletedLevelsToPrefs(context, toPrefs);
        }
        downloadCompletedLevels();
    }

    public void downloadCompletedLevels() {
        String completedLevelsFromPrefs = GameApp.getInstance().getCompletedLevelsFromPrefs(context);
        // Empty stored text leaves an empty list; otherwise the parsed list replaces it.
        completedLevels = new ArrayList<String>(levelCount);
        if (!completedLevelsFromPrefs.equals("")) {
            completedLevels = parsePrefsToStringArrayList(completedLevelsFromPrefs);
        }
    }

    private ArrayList<String> parsePrefsToStringArrayList(String prefString) {
        ArrayList<String> result = new ArrayList<String>();
        // Spaces and newlines both count as separators when reading.
        StringTokenizer st = new StringTokenizer(prefString, " \n");
        while (st.hasMoreTokens()) {
            String stringLevelId = st.nextToken();
            if (!stringLevelId.equals("")) {
                result.add(stringLevelId);
            }
        }
        return result;
    }

    /**
     * Adds the level's position if absent, then writes every entry followed by a newline.
     */
    private String parseStringArrayListToPrefs(ArrayList<String> fromPrefs, String level) {
        String result = "";
        if (!fromPrefs.contains(String.valueOf(getLevelPosition(level)))) {
            fromPrefs.add(String.valueOf(getLevelPosition(level)));
        }

        for (String stringToPrefs : fromPrefs) {
            result += stringToPrefs + "\n";
        }

        return result;
    }

    /**
     * Each reload assigns a new list, so a reference kept from before does not see later changes.
     */
    public ArrayList<String> getCompletedLevels() {
        return completedLevels;
    }

    /**
     * A name not in LEVELS falls back to 0, the first level.
     */
    private static int getLevelPosition(String level) {
        for (int i = 0, iMax = LEVELS.length; i < iMax; i++) {
            if (level.equals(LEVELS[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Positions outside 0 to 4 throw ArrayIndexOutOfBoundsException.
     */
    public static String getLevelNameByPos(int levelPos) {
        return LEVELS[levelPos];
    }
}
