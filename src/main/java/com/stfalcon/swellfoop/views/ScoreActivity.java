/*
 * Shows a score screen with two modes: a local records list split into five level tabs, and a
 * Google Play Games panel for signing in and opening leaderboards. onCreate builds a GamesClient
 * and reads the level and score extras. Each onResume unlocks tabs for completed levels, then
 * fills the list for the requested level, capped at the completed-level count. Clicks switch
 * modes, sign in or out, or reload the list for one tab. When the games client connects, it opens
 * the leaderboards once after a user-started sign-in and submits pending scores from
 * MyGameProgress through saveProgress.
 */
package com.stfalcon.swellfoop.views;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.OnSignOutCompleteListener;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.stfalcon.swellfoop.GameApp;
import com.stfalcon.swellfoop.R;
import com.stfalcon.swellfoop.entity.RecordItem;
import com.stfalcon.swellfoop.entity.ScoreItem;
import com.stfalcon.swellfoop.utils.LevelStatistic;
import com.stfalcon.swellfoop.utils.MyGameProgress;
import com.stfalcon.swellfoop.utils.RecordsAdapter;

import java.util.ArrayList;

public class ScoreActivity extends BaseGameActivity implements View.OnClickListener, OnSignOutCompleteListener,GooglePlayServicesClient.ConnectionCallbacks,GooglePlayServicesClient.OnConnectionFailedListener {

    private LinearLayout linearLayoutTitle;
    private LinearLayout linearLayoutTab;
    private LinearLayout linearLayoutConnectToGplus;

    private LinearLayout linearLayoutButton1;
    private LinearLayout linearLayoutButton2;
    private LinearLayout linearLayoutButton3;
    private LinearLayout linearLayoutButton4;
    private LinearLayout linearLayoutButton5;

    private TextView tvLevel1;
    private TextView tvLevel2;
    private TextView tvLevel3;
    private TextView tvLevel4;
    private TextView tvLevel5;

    private TextView tvLevelNumber1;
    private TextView tvLevelNumber2;
    private TextView tvLevelNumber3;
    private TextView tvLevelNumber4;
    private TextView tvLevelNumber5;

    private View tabDivider1;
    private View tabDivider2;
    private View tabDivider3;
    private View tabDivider4;
    private View tabDivider5;

    private ListView listView;
    private Button btnMyRatings;
    private Button btnGooglePlus;

    /**
     * Recomputed by setCompletedLevels on every onResume, and used there to cap which tab is shown
     * first.
     */
    private int completedLevelsCount;
    /**
     * Built in onCreate with this activity as both connection and failure listener; connected from
     * sign-in, click and saveProgress paths and disconnected in onDestroy.
     */
    private GamesClient mGamesClient;

    private boolean mExplicitSignOut = false;
    /**
     * Tracks the current mode: true while the Google panel is shown, false while the local list is
     * shown.
     */
    private boolean googleScores = false;
    /**
     * Set when the user presses sign-in; onConnected opens the leaderboards once and clears it, so
     * later reconnects do not reopen them.
     */
    private boolean firstSignIn = false;
    /**
     * Tab requested by the caller through the "level" extra, defaulting to 1.
     */
    private int level = 0;
    private int score;
    /**
     * Checked at the end of initViews; when true the screen opens in Google panel mode.
     */
    boolean gplus = false;

    public ScoreActivity() {
        // Asks the base game activity to set up its games client.
        super(BaseGameActivity.CLIENT_GAMES);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        // The three arguments are the context, the connection callbacks and the failure listener,
        // so onConnected and onConnectionFailed below receive this client's events.
        final GamesClient.Builder gcBuilder = new GamesClient.Builder(this, this, this);
        // Games popups from this client appear centered horizontally at the top of the screen.
        gcBuilder.setGravityForPopups(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        mGamesClient = gcBuilder.create();
        level = getIntent().getIntExtra("level", 1);
        score = getIntent().getIntExtra("score", 0);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.sign_in_button).setOnClickListener(this);
        findViewById(R.id.sign_out_button).setOnClickListener(this);

        // One shared font from the application object is applied to every label and button below.
        Typeface typeface = GameApp.getInstance().getTypeface(this);

        TextView tvPlace = (TextView) findViewById(R.id.tv_place);
        tvPlace.setTypeface(typeface);
        TextView tvPlayer = (TextView) findViewById(R.id.tv_player);
        tvPlayer.setTypeface(typeface);
        TextView tvScore = (TextView) findViewById(R.id.tv_score);
        tvScore.setTypeface(typeface);

        linearLayoutTitle = (LinearLayout) findViewById(R.id.ll_title);
        linearLayoutTab = (LinearLayout) findViewById(R.id.tab_level);
        linearLayoutConnectToGplus = (LinearLayout) findViewById(R.id.ll_connect_to_gplus);

        listView = (ListView) findViewById(R.id.lvRecords);

        linearLayoutButton1 = (LinearLayout) findViewById(R.id.ll_btn_level1);
        linearLayoutButton2 = (LinearLayout) findViewById(R.id.ll_btn_level2);
        linearLayoutButton3 = (LinearLayout) findViewById(R.id.ll_btn_level3);
        linearLayoutButton4 = (LinearLayout) findViewById(R.id.ll_btn_level4);
        linearLayoutButton5 = (LinearLayout) findViewById(R.id.ll_btn_level5);

        tvLevel1 = (TextView) findViewById(R.id.tv_level_1);
        tvLevel2 = (TextView) findViewById(R.id.tv_level_2);
        tvLevel3 = (TextView) findViewById(R.id.tv_level_3);
        tvLevel4 = (TextView) findViewById(R.id.tv_level_4);
        tvLevel5 = (TextView) findViewById(R.id.tv_level_5);

        tvLevelNumber1 = (TextView) findViewById(R.id.tv_level_number_1);
        tvLevelNumber2 = (TextView) findViewById(R.id.tv_level_number_2);
        tvLevelNumber3 = (TextView) findViewById(R.id.tv_level_number_3);
        tvLevelNumber4 = (TextView) findViewById(R.id.tv_level_number_4);
        tvLevelNumber5 = (TextView) findViewById(R.id.tv_level_number_5);

        TextView text_in = (TextView) findViewById(R.id.text_in);
        Button sign_in_button = (Button) findViewById(R.id.sign_in_button);

        text_in.setTypeface(typeface);
        sign_in_button.setTypeface(typeface);

        tvLevel1.setTypeface(typeface);
        tvLevel2.setTypeface(typeface);
        tvLevel3.setTypeface(typeface);
        tvLevel4.setTypeface(typeface);
        tvLevel5.setTypeface(typeface);

        tvLevelNumber1.setTypeface(typeface);
        tvLevelNumber2.setTypeface(typeface);
        tvLevelNumber3.setTypeface(typeface);
        tvLevelNumber4.setTypeface(typeface);
        tvLevelNumber5.setTypeface(typeface);

        tabDivider1 = findViewById(R.id.tab_divider_1);
        tabDivider2 = findViewById(R.id.tab_divider_2);
        tabDivider3 = findViewById(R.id.tab_divider_3);
        tabDivider4 = findViewById(R.id.tab_divider_4);
        tabDivider5 = findViewById(R.id.tab_divider_5);

        btnMyRatings = (Button) findViewById(R.id.btn_my_ratings);
        btnMyRatings.setTypeface(typeface);
        btnMyRatings.setOnClickListener(this);

        btnGooglePlus = (Button) findViewById(R.id.btn_google_plus);
        btnGooglePlus.setTypeface(typeface);
        btnGooglePlus.setOnClickListener(this);

        EasyTracker.getInstance(this);

        if (gplus){
            eventGooglePlus();
        }
    }

    /**
     * Reads completed levels as numeric strings and unlocks the tab after each one. Example:
     * completed ["1","2"] gives a count of 2 and unlocks tabs 2 and 3. A non-numeric entry makes
     * Integer.valueOf throw NumberFormatException.
     */
    private void setCompletedLevels() {
        ArrayList<String> completedLevels = LevelStatistic.getInstance(this).getCompletedLevels();
        completedLevelsCount = completedLevels.size();
        if (completedLevelsCount != 0) {
            // each completed level unlocks the tab of the following one
            for (int i = 0; i < completedLevelsCount; i++) {
                setLevel(Integer.valueOf(completedLevels.get(i)) + 1);
            }
        }
    }

    /**
     * The layout returned by getLevelLayout is discarded; only its side effects of enabling clicks
     * and whitening text matter.
     */
    private void setLevel(int levelNumber) {
        getLevelLayout(levelNumber);
    }

    /**
     * Enables clicks and white text on one tab. Any number outside 1 to 4, such as 0 or 6, falls
     * to the default branch and affects tab 5. For example, completing level 5 calls this with 6,
     * which re-enables tab 5.
     */
    private LinearLayout getLevelLayout(int numb) {
        LinearLayout levelLayout;
        switch (numb) {
            case 1:
                levelLayout = linearLayoutButton1;
                levelLayout.setOnClickListener(this);
                tvLevelNumber1.setTextColor(getResources().getColor(R.color.white));
                tvLevel1.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                levelLayout = linearLayoutButton2;
                levelLayout.setOnClickListener(this);
                tvLevelNumber2.setTextColor(getResources().getColor(R.color.white));
                tvLevel2.setTextColor(getResources().getColor(R.color.white));
                break;
            case 3:
                levelLayout = linearLayoutButton3;
                levelLayout.setOnClickListener(this);
                tvLevelNumber3.setTextColor(getResources().getColor(R.color.white));
                tvLevel3.setTextColor(getResources().getColor(R.color.white));
                break;
            case 4:
                levelLayout = linearLayoutButton4;
                levelLayout.setOnClickListener(this);
                tvLevelNumber4.setTextColor(getResources().getColor(R.color.white));
                tvLevel4.setTextColor(getResources().getColor(R.color.white));
                break;
            case 5:
            default:
                levelLayout = linearLayoutButton5;
                levelLayout.setOnClickListener(this);
                tvLevelNumber5.setTextColor(getResources().getColor(R.color.white));
                tvLevel5.setTextColor(getResources().getColor(R.color.white));
                break;
        }
        return levelLayout;
    }

    @Override
    protected void onStart() {
        // Analytics run only when the boolean resource allows it; tracking starts before
        // super.onStart and stops after super.onStop.
        if (getResources().getBoolean(R.bool.analytics_enabled)) {
            EasyTracker.getInstance(this).activityStart(this);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (getResources().getBoolean(R.bool.analytics_enabled)) {
            EasyTracker.getInstance(this).activityStop(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases this activity's own games client after the base class has finished its
        // teardown.
        mGamesClient.disconnect();
    }

    /**
     * Shows the records for one level. A level of 0 or less does nothing, so the list keeps
     * whatever it showed before. Each call builds a new adapter from the records sorted for that
     * level and reapplies the divider color and height.
     */
    private void updateScore(int level) {
        if (level > 0) {
            // Only marks the chosen tab; callers hide the other dividers first.
            visibleTabDivider(level);
            ArrayList<RecordItem> list = GameApp.getInstance().getSortedRecords(this, level);
            RecordsAdapter adapter = new RecordsAdapter(this, list);
            listView.setAdapter(adapter);
            ColorDrawable divider = new ColorDrawable(getResources().getColor(R.color.score_divider));
            listView.setDivider(divider);
            listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider_height));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called before each updateScore so exactly one tab divider stays visible.
     */
    private void invisibleAllTabDividers() {
        tabDivider1.setVisibility(View.INVISIBLE);
        tabDivider2.setVisibility(View.INVISIBLE);
        tabDivider3.setVisibility(View.INVISIBLE);
        tabDivider4.setVisibility(View.INVISIBLE);
        tabDivider5.setVisibility(View.INVISIBLE);
    }

    /**
     * Values outside 1 to 5 leave every divider hidden.
     */
    private void visibleTabDivider(int level) {
        switch (level) {
            case 1:
                tabDivider1.setVisibility(View.VISIBLE);
                break;
            case 2:
                tabDivider2.setVisibility(View.VISIBLE);
                break;
            case 3:
                tabDivider3.setVisibility(View.VISIBLE);
                break;
            case 4:
                tabDivider4.setVisibility(View.VISIBLE);
                break;
            case 5:
                tabDivider5.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Switches to the local list: the Google panel is removed and the title, list and tab row are
     * shown, with button colors swapped.
     */
    private void eventMyRating() {
        googleScores = false;
        btnGooglePlus.setTextColor(getResources().getColor(R.color.deactive_button));
        btnMyRatings.setTextColor(getResources().getColor(R.color.active_button));
        linearLayoutConnectToGplus.setVisibility(View.GONE);
        linearLayoutTitle.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        linearLayoutTab.setVisibility(View.VISIBLE);
    }

    private void eventGooglePlus() {
        googleScores = true;
        btnGooglePlus.setTextColor(getResources().getColor(R.color.active_button));
        btnMyRatings.setTextColor(getResources().getColor(R.color.deactive_button));
        linearLayoutConnectToGplus.setVisibility(View.VISIBLE);
        linearLayoutTitle.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        // INVISIBLE keeps the tab row's space in the layout, unlike the GONE used for the title
        // and list.
        linearLayoutTab.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Unlocking runs first because it sets completedLevelsCount, which the cap below needs;
        // dividers are cleared before updateScore marks one.
        setCompletedLevels();
        invisibleAllTabDividers();

        // Example: a requested level of 4 with 2 completed shows level 2. With none completed the
        // call becomes updateScore(0), which leaves the list unchanged.
        if (level>completedLevelsCount){
            updateScore(completedLevelsCount);
        }
        else {
            updateScore(level);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_my_ratings:
                eventMyRating();
                break;
            case R.id.btn_google_plus:
                // When signed in, the leaderboards open at once if the client is connected;
                // otherwise it connects. Because firstSignIn stays false on that path, the
                // leaderboards open only on a later press. Either way the screen returns to the
                // local list.
                if (isSignedIn()) {
                    if (mGamesClient.isConnected()) {
                        startActivityForResult(mGamesClient.getAllLeaderboardsIntent(), 1);
                    } else {
                        mGamesClient.connect();
                    }
                    eventMyRating();
                } else {
                    eventGooglePlus();
                }
                break;
            case R.id.sign_in_button:
                // The flag is read when the client connects after sign-in succeeds, so it only
                // needs to be set before that asynchronous callback arrives.
                beginUserInitiatedSignIn();
                firstSignIn = true;
                break;
            case R.id.sign_out_button:
                mExplicitSignOut = true;
                // The buttons are swapped right away rather than in onSignOutComplete.
                mGamesClient.signOut(this);
                findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
                findViewById(R.id.sign_out_button).setVisibility(View.GONE);
                break;
            // Each tab click clears all dividers and then loads that level. Only tabs given a
            // listener by getLevelLayout can trigger these cases.
            case R.id.ll_btn_level1:
                invisibleAllTabDividers();
                updateScore(1);
                break;
            case R.id.ll_btn_level2:
                invisibleAllTabDividers();
                updateScore(2);
                break;
            case R.id.ll_btn_level3:
                invisibleAllTabDividers();
                updateScore(3);
                break;
            case R.id.ll_btn_level4:
                invisibleAllTabDividers();
                updateScore(4);
                break;
            case R.id.ll_btn_level5:
                invisibleAllTabDividers();
                updateScore(5);
                break;
        }
    }

    @Override
    public void onSignInFailed() {
        // On failure only the sign-in button is offered, so the user can retry.
        findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
        findViewById(R.id.sign_out_button).setVisibility(View.GONE);
    }

    @Override
    public void onSignInSucceeded() {
        // Sign-in success connects this activity's client; onConnected then runs asynchronously
        // and may open the leaderboards and submit pending scores.
        mGamesClient.connect();
        eventMyRating();
    }

    /**
     * Submits one score to the leaderboard whose id is the string resource for that level. Levels
     * outside 1 to 5 are skipped without notice. When not connected, nothing is submitted in this
     * call; it only starts a connection, after which onConnected resubmits the pending list.
     */
    public void saveProgress(int level, int prog) {
        if (mGamesClient.isConnected()) {
            switch (level) {
                case 1:
                    mGamesClient.submitScore(getString(R.string.level1), prog);
                    break;
                case 2:
                    mGamesClient.submitScore(getString(R.string.level2), prog);
                    break;
                case 3:
                    mGamesClient.submitScore(getString(R.string.level3), prog);
                    break;
                case 4:
                    mGamesClient.submitScore(getString(R.string.level4), prog);
                    break;
                case 5:
                    mGamesClient.submitScore(getString(R.string.level5), prog);
                    break;
            }
        } else {
            mGamesClient.connect();
        }
    }

    /**
     * Nothing to do here because the sign-in and sign-out buttons were already swapped when
     * sign-out was clicked.
     */
    @Override
    public void onSignOutComplete() {

    }

    @Override
    public void onConnected(Bundle bundle) {

        // Opens the leaderboards only for the connection that follows a user-pressed sign-in.
        if (firstSignIn) {
            startActivityForResult(mGamesClient.getAllLeaderboardsIntent(), 1);
            firstSignIn = false;
        }

        // Pending scores come from MyGameProgress. Only entries with a positive score are sent;
        // the list itself is not cleared here, so the same entries are sent again on each
        // connection.
        ArrayList<ScoreItem> scoreList = MyGameProgress.getInstance(this).getScoreToSave();
        if (scoreList.size()>0) {
            for (ScoreItem scoreItem : scoreList) {
                if (scoreItem.score>0){
                    saveProgress(scoreItem.level, scoreItem.score);
                }
            }
        }
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
