/*
 * Level selection screen for five levels. The views are looked up once in onCreate. Each time the
 * screen resumes, the completed level ids from LevelStatistic decide which level rows are opened,
 * and the next unfinished row is opened too. Opening a row gives it a selectable background, white
 * text, a star picture derived from the stored top score, and a click that starts MainGameActivity
 * for that level. The score table button is enabled only once some level is complete, and a first
 * run skips this screen and goes straight into the game.
 */
package com.stfalcon.swellfoop.views;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.stfalcon.swellfoop.GameApp;
import com.stfalcon.swellfoop.MainGameActivity;
import com.stfalcon.swellfoop.R;
import com.stfalcon.swellfoop.utils.LevelStatistic;

import java.util.ArrayList;

public class LevelsActivity extends TrackedActivity implements View.OnClickListener {
    /**
     * Star thresholds per level: the row index is the level minus 1, and the columns are for
     * three, two and one star. Example: level 2 with a top score of 160 fails 200 and passes 150,
     * so it shows two stars.
     */
    public static final int[][] recordConst = {{800, 600, 400}, {200, 150, 100}, {150, 100, 75}, {100, 75, 50}, {75, 50, 25}};
    private TextView tvLevel1;
    private TextView tvLevel2;
    private TextView tvLevel3;
    private TextView tvLevel4;
    private TextView tvLevel5;
    private ImageView ivLevel1;
    private ImageView ivLevel2;
    private ImageView ivLevel3;
    private ImageView ivLevel4;
    private ImageView ivLevel5;
    private Button btnScoreTable;
    private LinearLayout llLevel1;
    private LinearLayout llLevel2;
    private LinearLayout llLevel3;
    private LinearLayout llLevel4;
    private LinearLayout llLevel5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels);
        initViews();
    }

    /**
     * Every level row starts with this activity as its listener, and onClick ignores rows until
     * setLevel replaces that listener.
     */
    private void initViews() {
        Typeface typeface = GameApp.getInstance().getTypeface(this);

        TextView tvSwellFoop = (TextView) findViewById(R.id.tv_swell_foop);
        tvSwellFoop.setTypeface(typeface);

        tvLevel1 = (TextView) findViewById(R.id.tv_level1);
        tvLevel1.setTypeface(typeface);

        tvLevel2 = (TextView) findViewById(R.id.tv_level2);
        tvLevel2.setTypeface(typeface);

        tvLevel3 = (TextView) findViewById(R.id.tv_level3);
        tvLevel3.setTypeface(typeface);

        tvLevel4 = (TextView) findViewById(R.id.tv_level4);
        tvLevel4.setTypeface(typeface);

        tvLevel5 = (TextView) findViewById(R.id.tv_level5);
        tvLevel5.setTypeface(typeface);

        ivLevel1 = (ImageView) findViewById(R.id.ivLevel1);
        ivLevel2 = (ImageView) findViewById(R.id.ivLevel2);
        ivLevel3 = (ImageView) findViewById(R.id.ivLevel3);
        ivLevel4 = (ImageView) findViewById(R.id.ivLevel4);
        ivLevel5 = (ImageView) findViewById(R.id.ivLevel5);

        btnScoreTable = (Button) findViewById(R.id.btn_score_table);
        btnScoreTable.setTypeface(typeface);
        btnScoreTable.setOnClickListener(this);

        llLevel1 = (LinearLayout) findViewById(R.id.ll_level1);
        llLevel1.setOnClickListener(this);

        llLevel2 = (LinearLayout) findViewById(R.id.ll_level2);
        llLevel2.setOnClickListener(this);

        llLevel3 = (LinearLayout) findViewById(R.id.ll_level3);
        llLevel3.setOnClickListener(this);

        llLevel4 = (LinearLayout) findViewById(R.id.ll_level4);
        llLevel4.setOnClickListener(this);

        llLevel5 = (LinearLayout) findViewById(R.id.ll_level5);
        llLevel5.setOnClickListener(this);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // On a first run the game starts with level 0, below the 1 to 5 the rows pass, and this
        // screen closes.
        if (GameApp.getInstance().getIsFirstTimeFromPrefs(this)) {
            Intent intent = new Intent(this, MainGameActivity.class);
            intent.putExtra("level", 0);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ids are zero-based positions stored as strings, hence the plus one. Example: ids 0 and 1
        // open levels 1 and 2, then a count of 2 also opens level 3.
        final ArrayList<String> completedLevels = LevelStatistic.getInstance(this).getCompletedLevels();
        int completedLevelsCount = completedLevels.size();
        for (String completedLevel : completedLevels) {
            setLevel(Integer.valueOf(completedLevel) + 1);
        }
        if (completedLevelsCount > 0) {
            btnScoreTable.setEnabled(true);
        } else {
            btnScoreTable.setEnabled(false);
        }
        // At 5 completed levels there is no next level to open.
        if (completedLevelsCount < 5) {
            setLevel(completedLevelsCount + 1);
        }
    }

    /**
     * Takes a 1-based level number and overrides the listener that initViews set for that row.
     */
    private void setLevel(int levelNumber) {

        getLevelLayout(levelNumber).setBackgroundResource(R.drawable.button_state_selector);
        getLevelLayout(levelNumber).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LevelsActivity.this, MainGameActivity.class);
                // The 1-based number goes to the game, and this screen finishes rather than
                // staying on the back stack.
                intent.putExtra("level", levelNumber);
                startActivity(intent);
                finish();
            }
        });

        getLevelTextView(levelNumber).setTextColor(getResources().getColor(R.color.white));
        setLevelImageView(levelNumber);
    }

    private void setLevelImageView(int level) {
        ImageView tempImageView = getLevelImageView(level);
        // The top score is read per level from preferences; a score below the one-star threshold
        // shows the empty picture.
        int maxScore = GameApp.getInstance().getLevelTopScoreFromPrefs(this, level);
        if (maxScore >= recordConst[level - 1][0]) {
            tempImageView.setImageResource(R.drawable.level_stars_three);
        } else if (maxScore >= recordConst[level - 1][1]) {
            tempImageView.setImageResource(R.drawable.level_stars_two);
        } else if (maxScore >= recordConst[level - 1][2]) {
            tempImageView.setImageResource(R.drawable.level_stars_one);
        } else {
            tempImageView.setImageResource(R.drawable.level_stars_empty);
        }
    }

    /**
     * Numbers 1 to 4 map to their own view; any other number, including 5, gets the fifth.
     */
    private TextView getLevelTextView(int numb) {
        TextView tempView = tvLevel5;
        switch (numb) {
            case 1: {
                tempView = tvLevel1;
                break;
            }
            case 2: {
                tempView = tvLevel2;
                break;
            }
            case 3: {
                tempView = tvLevel3;
                break;
            }
            case 4: {
                tempView = tvLevel4;
                break;
            }
        }
        return tempView;
    }

    /**
     * Uses the same mapping as getLevelTextView.
     */
    private ImageView getLevelImageView(int numb) {
        ImageView tempView = ivLevel5;
        switch (numb) {
            case 1: {
                tempView = ivLevel1;
                break;
            }
            case 2: {
                tempView = ivLevel2;
                break;
            }
            case 3: {
                tempView = ivLevel3;
                break;
            }
            case 4: {
                tempView = ivLevel4;
                break;
            }
        }
        return tempView;
    }

    /**
     * Uses the same mapping as getLevelTextView.
     */
    private LinearLayout getLevelLayout(int numb) {
        LinearLayout tempView = llLevel5;
        switch (numb) {
            case 1: {
                tempView = llLevel1;
                break;
            }
            case 2: {
                tempView = llLevel2;
                break;
            }
            case 3: {
                tempView = llLevel3;
                break;
            }
            case 4: {
                tempView = llLevel4;
                break;
            }
        }
        return tempView;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the score table button acts here; clicks on level rows that still use this listener
        // do nothing.
        switch (v.getId()) {
            case R.id.btn_score_table: {
                Intent intent = new Intent(this, ScoreActivity.class);
                startActivity(intent);
                break;
            }
        }
    }
}
