/*
 * Screen shown after a lost game, displaying the level and score passed in the intent extras. Its
 * buttons open the score table for that level, or hand a result back and close so the level can be
 * retried, or close the running game and this screen and open the level list. Each click first
 * shows an ad and loads the next one, and the back key is ignored.
 */
package com.stfalcon.swellfoop.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.stfalcon.swellfoop.GameApp;
import com.stfalcon.swellfoop.MainGameActivity;
import com.stfalcon.swellfoop.R;

public class LoseActivity extends TrackedActivity implements View.OnClickListener {
    private int level;
    private int score;
    private RelativeLayout scoreLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lose);
        Intent intent = getIntent();
        // Missing extras default to 0 for both level and score.
        level = intent.getIntExtra("level", 0);
        score = intent.getIntExtra("score", 0);
        initViews();
    }

    private void initViews() {
        Typeface typeface = GameApp.getInstance().getTypeface(this);

        scoreLayout = (RelativeLayout) findViewById(R.id.rl_scores);

        TextView tvScoreLabel = (TextView) findViewById(R.id.tv_score_label);
        tvScoreLabel.setTypeface(typeface);

        TextView tvScore = (TextView) findViewById(R.id.tv_score);
        tvScore.setText(String.valueOf(score));
        tvScore.setTypeface(typeface);

        TextView tvLevel = (TextView) findViewById(R.id.tv_level);
        tvLevel.setText(getString(R.string.tv_level) + " " + String.valueOf(level));
        tvLevel.setTypeface(typeface);

        TextView tvYouLose = (TextView) findViewById(R.id.tv_you_lose);
        tvYouLose.setTypeface(typeface);

        Button btnTryAgain = (Button) findViewById(R.id.btn_try_again);
        btnTryAgain.setTypeface(typeface);
        btnTryAgain.setOnClickListener(this);

        Button btnScoreTable = (Button) findViewById(R.id.btn_score_table);
        btnScoreTable.setOnClickListener(this);
        btnScoreTable.setTypeface(typeface);

        Button btnSelectLevel = (Button) findViewById(R.id.btn_select_level);
        btnSelectLevel.setTypeface(typeface);
        btnSelectLevel.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {}

    @Override
    public void onClick(View v) {
        // Runs for every click before the switch, so each button shows an ad and loads the next
        // one.
        GameApp.getInstance().showAds();
        GameApp.getInstance().loadAds();
        switch (v.getId()) {
            case R.id.btn_score_table: {
                Intent intent = new Intent(this, ScoreActivity.class);
                // Passes the level on in the same "level" extra.
                intent.putExtra("level", level);
                startActivity(intent);
                break;
            }
            case R.id.btn_try_again: {
                Intent intent_try_again = new Intent(this, MainGameActivity.class);
                // The result intent carries no extras; whoever started this screen for a result
                // receives only RESULT_OK once it finishes.
                setResult(Activity.RESULT_OK, intent_try_again);
                finish();
                break;
            }
            case R.id.btn_select_level: {
                // Closes the running game, reached through MainGameActivity.getInstance(), before
                // opening a fresh level list.
                MainGameActivity.getInstance().finish();
                Intent intent = new Intent(this, LevelsActivity.class);
                startActivity(intent);
                finish();
                break;
            }
        }
    }

    @Override
    protected void onStart() {
        // Tracking starts and stops only when the analytics flag in resources is set.
        if (getResources().getBoolean(R.bool.analytics_enabled)) {
            EasyTracker.getInstance(this).activityStart(this);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Mirrors onStart, but reports the stop after super.onStop instead of before the super
        // call.
        if (getResources().getBoolean(R.bool.analytics_enabled)) {
            EasyTracker.getInstance(this).activityStop(this);
        }
    }
}
