/*
 * Holds a shared list of level scores. On first use it loads the stored top score for each of
 * levels 1 to 5. addUserScore then appends further entries, so one level can appear more than
 * once.
 */
package com.stfalcon.swellfoop.utils;

import android.content.Context;

import com.stfalcon.swellfoop.GameApp;
import com.stfalcon.swellfoop.entity.ScoreItem;

import java.util.ArrayList;

public class MyGameProgress {

    private final ArrayList<ScoreItem> scoreItemArrayList;
    private static MyGameProgress self;

    public static MyGameProgress getInstance(Context context) {
        if (self == null) {
            self = new MyGameProgress(context);
        }
        return self;
    }

    private MyGameProgress(Context context) {
        self = this;
        scoreItemArrayList = new ArrayList<ScoreItem>(0);
        for (int i=1; i<6; i++){
            int score = GameApp.getInstance().getLevelTopScoreFromPrefs(context,i);
            ScoreItem item = new ScoreItem(i,score);
            scoreItemArrayList.add(item);
        }
    }

    public void addUserScore(int level, int score) {
        ScoreItem item = new ScoreItem(level,score);
        scoreItemArrayList.add(item);
    }

    /**
     * Returns the list itself, in insertion order.
     */
    public ArrayList<ScoreItem> getScoreToSave() {
        return scoreItemArrayList;
    }
}
