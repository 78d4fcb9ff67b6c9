/*
 * Shows the screen after a level is won: it reads the level and score from the launching intent,
 * updates the stored results, picks a star image and routes the player onward. onCreate reads the
 * extras and then calls initViews, which does all the setup. In a scored level, a score above the
 * stored top score shows the new-record block and the share button and connects the PlusClient;
 * the score is then added to the per-level records and saved. Button clicks return to the game
 * through setResult and finish, open the score or level screens, or build a share intent. The
 * PlusClient built in initViews is disconnected in onDestroy, and analytics tracking is tied to
 * onStart and onStop.
 */
package com.stfalcon.swellfoop.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.appstate.OnSignOutCompleteListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusShare;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.stfalcon.swellfoop.Game;
import com.stfalcon.swellfoop.GameApp;
import com.stfalcon.swellfoop.MainGameActivity;
import com.stfalcon.swellfoop.R;
import com.stfalcon.swellfoop.entity.RecordItem;
import com.stfalcon.swellfoop.utils.LevelStatistic;
import com.stfalcon.swellfoop.utils.MyGameProgress;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WinActivity extends BaseGameActivity implements View.OnClickListener, OnSignOutCompleteListener,
        GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener,
        PlusClient.OnPeopleLoadedListener {

    /**
     * Holds this activity so the anonymous click listeners and the PlusShare builder can reach it.
     */
    private Context context;
    /**
     * Used as a 1-based level number: star thresholds and level statistics both index with level -
     * 1.
     */
    private int level;
    private int score;
    private ImageView imageViewStars;
    private PlusClient mPlusClient;

    public WinActivity() {
        super(4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_win);
        context = this;
        //получение информации о уровне и текущем количестве очков
        Intent intent = getIntent();
        // A missing extra gives 0 for both level and score.
        level = intent.getIntExtra("level", 0);
        score = intent.getIntExtra("score", 0);

        //убрать опросник с рейтингом
        boolean isItFirstTime = GameApp.getInstance().getIsFirstTimeFromPrefs(this);
        // The preference write happens only while getIsFirstTimeFromPrefs still reports true.
        if (isItFirstTime)
            GameApp.getInstance().setIsFirstTimeToPrefs(this);


        // Must run after level and score are read, because initViews uses both.
        initViews();
    }

    private void initViews() {
        // This one typeface is applied to every label and button here, and again in the install
        // dialog.
        Typeface typeface = GameApp.getInstance().getTypeface(this);
        //tv_score
        TextView tvScoreLabel = (TextView) findViewById(R.id.tv_score_label);
        tvScoreLabel.setTypeface(typeface);
        TextView tvScore = (TextView) findViewById(R.id.tv_score);
        tvScore.setText(String.valueOf(score));
        tvScore.setTypeface(typeface);
        //tv_you_win
        TextView tvYouWin = (TextView) findViewById(R.id.tv_you_win);
        tvYouWin.setTypeface(typeface);
        //tv_level
        TextView tvLevel = (TextView) findViewById(R.id.tv_level);
        tvLevel.setText(getString(R.string.tv_level) + " " + String.valueOf(level));
        tvLevel.setTypeface(typeface);
        //tv_bubble(надпись в пузыре)
        TextView tvNewRecord = (TextView) findViewById(R.id.tv_bubble);
        tvNewRecord.setTypeface(typeface);
        //btn_play_again
        Button btnPlayAgain = (Button) findViewById(R.id.btn_play_again);
        btnPlayAgain.setTypeface(typeface);
        btnPlayAgain.setOnClickListener(this);
        //btn_score_table
        Button btnScoreTable = (Button) findViewById(R.id.btn_score_table);
        btnScoreTable.setOnClickListener(this);
        btnScoreTable.setTypeface(typeface);
        //btn_gplus
        final Button btnGPlus = (Button) findViewById(R.id.btn_gplus);
        btnGPlus.setOnClickListener(this);
        btnGPlus.setTypeface(typeface);
        //btn_next_level
        Button btnNextLevel = (Button) findViewById(R.id.btn_next_level);
        btnNextLevel.setTypeface(typeface);
        imageViewStars = (ImageView) findViewById(R.id.stars_in_win_activity_image_view);

        //ll_new_record
        final LinearLayout llNewRecord = (LinearLayout) findViewById(R.id.ll_new_record);

        // The activity serves as the context and as both connection listeners, and the requested
        // scopes are plus.login and plus.me. Every callback registered here lands in one of the
        // empty methods below.
        mPlusClient = new PlusClient.Builder(this, this, this)
                .setScopes("https://www.googleapis.com/auth/plus.login", "https://www.googleapis.com/auth/plus.me")
                .build();
        mPlusClient.registerConnectionCallbacks(this);
        mPlusClient.registerConnectionFailedListener(this);

        //ветвление на игровой режим или тренировачный
        if (Game.isItTrainingLevel(level)) {
            // Training levels hide the replay and score-table buttons and always show the
            // new-record block. They also skip the record lists, the statistics and the top-score
            // save.
            btnPlayAgain.setVisibility(View.GONE);
            btnScoreTable.setVisibility(View.GONE);
            llNewRecord.setVisibility(View.VISIBLE);
            tvLevel.setVisibility(View.INVISIBLE);
        } else {
            //маначало игрового режима
            //получение текущего рекорда
            int record = GameApp.getInstance().getLevelTopScoreFromPrefs(this, level);
            //подключение к сервису авторизации Google
            if (score > record) {
                // The record is read before saveLevelTopScoreToPrefs below, so the comparison uses
                // the previously stored value. With a record of 1200, a score of 1500 shows the
                // block and the share button, but 1200 does not, because the check is strict. Only
                // this branch connects the PlusClient.
                llNewRecord.setVisibility(View.VISIBLE);
                mPlusClient.connect();
                btnGPlus.setVisibility(View.VISIBLE);
            }
            // Runs for every scored win, whether or not it beats the record.
            addToRecords(this, level, score);
            //отправка информации типа уровень пройден на сервис аналитики
            LevelStatistic.getInstance(this).completeLevel(LevelStatistic.getLevelNameByPos(level - 1));
            // Writes this score as the level's top score, after the comparison above has already
            // used the old value.
            GameApp.getInstance().saveLevelTopScoreToPrefs(this, level, score);
        }

        //отображение картинки со звездами
        setImageViewWinStars(level);
        //изменение текста на кнопке перехода на следующий уровень
        //в случае прохождения игры
        if (Game.isItLastLevel(level)) btnNextLevel.setText(R.string.btn_select_level);
        // The listener is attached after the possible text change; on the last level this button
        // leads to level selection instead of the next level.
        btnNextLevel.setOnClickListener(this);
    }

    /**
     * Row level - 1 of recordConst holds three thresholds, checked at index 0, 1 and 2, and the
     * first one reached wins. With a row of 3000, 2000, 1000, a score of 2500 fails index 0,
     * passes index 1 and shows two stars. Training levels match before the array is indexed.
     */
    private void setImageViewWinStars(int level) {
        //если набрано на 3 звезды или уровень - тренировочный
        if (Game.isItTrainingLevel(level) || score >= LevelsActivity.recordConst[level-1][0])
            imageViewStars.setImageResource(R.drawable.win_stars_three);
        else {
            // Reached only for scored levels whose score is below the three-star threshold.
            if (score >= LevelsActivity.recordConst[level-1][1])
                imageViewStars.setImageResource(R.drawable.win_stars_two);
            else if (score >= LevelsActivity.recordConst[level-1][2])
                imageViewStars.setImageResource(R.drawable.win_stars_one);
            else
                imageViewStars.setImageResource(R.drawable.win_stars_empty);
        }
    }

    /**
     * First adds the score to MyGameProgress, then updates the per-level record list kept in
     * preferences as a string. The context parameter is used only for saveRecordsToPrefs; the
     * other calls pass this.
     */
    private void addToRecords(Context context, int level, int score) {
        MyGameProgress.getInstance(this).addUserScore(level, score);

        //новый рекорд в режиме уровней пишется в шаред преференс в случае его установки
        String userLevelsFromPrefs = GameApp.getInstance().getRecordsFromPrefs(this, level);
        ArrayList<RecordItem> arrayList = GameApp.getInstance().parseRecordsPrefsToArrayList(userLevelsFromPrefs);
        Date date = new Date(System.currentTimeMillis());
        // Day, month, hour and minute with no year, for example "05.03 14:07".
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM HH:mm");
        String stringDate = dateFormat.format(date);
        //если записей меньше 10, то можно добавлять без проверок
        if (arrayList.size() < 10) {
            // Below ten entries the new item is simply appended, with no ranking or trimming. A
            // list of 9 becomes 10, so the next win takes the other branch.
            RecordItem recordItem = new RecordItem(score, stringDate);
            arrayList.add(recordItem);
            //переводим массив обратно в строку для записи в преференсы
            String parsedRecords = GameApp.getInstance().parseRecordsArrayListToString(arrayList);
            GameApp.getInstance().saveRecordsToPrefs(context, parsedRecords, level);
        } else {
            //пытаемся добавлять рекорд в таблицу ренигов
            RecordItem recordItem = new RecordItem(score, stringDate);
            // With ten or more entries, tryToAddRecord decides whether and where the item is
            // stored.
            GameApp.getInstance().tryToAddRecord(this, recordItem, level);

        }
    }

    @Override
    public void onClick(View v) {
        // Each navigation button shows an ad and then calls loadAds before leaving.
        switch (v.getId()) {
            default:
                break;
            case R.id.btn_score_table: {
                GameApp.getInstance().showAds();
                GameApp.getInstance().loadAds();
                Intent intent = new Intent(this, ScoreActivity.class);
                intent.putExtra("level", level);
                startActivity(intent);
                break;
            }
            case R.id.btn_play_again: {
                GameApp.getInstance().showAds();
                GameApp.getInstance().loadAds();
                Intent intent_try_again = new Intent(this, MainGameActivity.class);
                // The caller receives RESULT_CANCELED for a replay; the intent carries no extras.
                setResult(RESULT_CANCELED, intent_try_again);
                finish();
                break;
            }
            case R.id.btn_next_level: {
                GameApp.getInstance().showAds();
                GameApp.getInstance().loadAds();
                if (Game.isItLastLevel(level)) {
                    // The game activity is finished through its static instance before
                    // LevelsActivity opens, and then this screen finishes too.
                    MainGameActivity.getInstance().finish();
                    Intent intent = new Intent(this, LevelsActivity.class);
                    startActivity(intent);
                    finish();
                } else if (Game.isItTrainingLevel(level)) {
                    // A training level gives the same result as play again.
                    Intent intent_try_again = new Intent(this, MainGameActivity.class);
                    setResult(RESULT_CANCELED, intent_try_again);
                    finish();
                } else {
                    Intent intent_next_level = new Intent(this, MainGameActivity.class);
                    // RESULT_OK is the result returned for the next level.
                    setResult(RESULT_OK, intent_next_level);
                    finish();
                }
                break;
            }
            case R.id.btn_gplus:

                // Shares to Google+ only when the app is installed; otherwise a dialog offers to
                // install it.
                if (isGooglePlusInstalled()) {
                    // The text joins the record phrase, the level's ordinal name, the word for
                    // levels, the score and a challenge phrase; the content URL is the game's
                    // store page.
                    Intent shareIntent = new PlusShare.Builder(context)
                            .setType("text/plain")
                            .setText(getString(R.string.i_have_new_record) + " " + getLevelName(level)
                                    + " " + getString(R.string.levels) + " " + score + " " + getString(R.string.can_you))
                            .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.stfalcon.swellfoop"))
                            .getIntent();

                    // Request code 0 is used, and this activity defines no onActivityResult.
                    startActivityForResult(shareIntent, 0);
                } else {
                    // Reuses the rate_me_dialog layout, replacing its title, content and button
                    // texts.
                    final Dialog alert = new Dialog(this);
                    View root = getLayoutInflater().inflate(R.layout.rate_me_dialog, null);
                    Button buttonNegative = (Button) root.findViewById(R.id.rate_dialog_negative_button);
                    Button buttonPositive = (Button) root.findViewById(R.id.rate_dialog_positive_button);

                    // The window is transparent, so only the inflated layout's own background
                    // shows around the dialog.
                    alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    Typeface typeface = GameApp.getInstance().getTypeface(this);

                    TextView textViewTitle = (TextView) root.findViewById(R.id.rate_dialog_title_text_view);
                    TextView textViewContent = (TextView) root.findViewById(R.id.rate_dialog_content_text_view);

                    textViewTitle.setText(getString(R.string.title_dialog_google));
                    textViewContent.setText(getString(R.string.text_dialog_google));

                    buttonPositive.setText(getString(R.string.install_google));
                    buttonNegative.setText(getString(R.string.cancel_install));

                    buttonNegative.setTypeface(typeface);
                    buttonPositive.setTypeface(typeface);
                    textViewTitle.setTypeface(typeface);
                    textViewContent.setTypeface(typeface);

                    alert.setContentView(root);
                    buttonPositive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the Google+ store listing through an ACTION_VIEW intent, then
                            // cancels the dialog.
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=com.google.android.apps.plus")));
                            alert.cancel();
                        }
                    });
                    buttonNegative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert.cancel();
                        }
                    });
                    alert.show();
                }
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException when the package is absent, which is turned
     * into false.
     */
    public boolean isGooglePlusInstalled() {
        boolean installed;
        try {
            getPackageManager().getApplicationInfo("com.google.android.apps.plus", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Levels 1 to 5 map to ordinal strings. Any other value, including 0 or 6, falls to default
     * and gets the same string as level 1.
     */
    private String getLevelName(int level) {
        String levelName;
        switch (level) {
            default:
                levelName = getResources().getString(R.string.first);
                break;
            case 1:
                levelName = getResources().getString(R.string.first);
                break;
            case 2:
                levelName = getResources().getString(R.string.second);
                break;
            case 3:
                levelName = getResources().getString(R.string.third);
                break;
            case 4:
                levelName = getResources().getString(R.string.fourth);
                break;
            case 5:
                levelName = getResources().getString(R.string.fifth);
                break;
        }
        return levelName;
    }

    /**
     * Back presses are ignored, so this screen can only be left through its buttons.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * This sign-out callback and the sign-in, connection and people callbacks below it take no
     * action; the implemented interfaces and BaseGameActivity require them.
     */
    @Override
    public void onSignOutComplete() {

    }

    @Override
    public void onSignInSucceeded() {

    }

    @Override
    public void onSignInFailed() {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onPeopleLoaded(ConnectionResult status, PersonBuffer personBuffer, String nextPageToken) {

    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    protected void onStart() {
        // Tracking starts only when the analytics_enabled resource is true.
        super.onStart();
        // Tracking starts and stops only when analytics are enabled.
        if (getResources().getBoolean(R.bool.analytics_enabled))
            EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Checks the same flag as onStart, so every tracking start is paired with a stop.
        if (getResources().getBoolean(R.bool.analytics_enabled))
            EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPlusClient is always built in initViews during onCreate, so it is set here. It is
        // disconnected whether or not connect was called.
        mPlusClient.disconnect();
    }

}
