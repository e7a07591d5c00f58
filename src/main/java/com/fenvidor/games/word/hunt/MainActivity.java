/*
 * Game screen for one puzzle: it rebuilds the level group and its puzzle list from JSON intent
 * extras, shows the puzzle's letters on a CookiePlateView and gathers letters as the board reports
 * them. Each reported letter is appended to the current word; when the board reports disposal, the
 * word is checked against the puzzle's answers and each answer counts once. When every answer is
 * found, playNextPuzzle moves on through the puzzles, then the levels, then the groups, stores the
 * furthest unlocked position and starts the next puzzle. A rewarded video button is hidden at
 * start when the doublecoins preference is set, and hidden after a reward.
 */
package com.fenvidor.games.word.hunt;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.games.word.hunt.beans.Cookie;
import com.fenvidor.games.word.hunt.beans.InnerLevel;
import com.fenvidor.games.word.hunt.beans.MainLevel;
import com.fenvidor.games.word.hunt.listeners.OnCookieEventListener;
import com.fenvidor.games.word.hunt.prefs.Preferences;
import com.fenvidor.games.word.hunt.utils.PlayMusic;
import com.fenvidor.games.word.hunt.utils.VideoAdsManager;
import com.fenvidor.games.word.hunt.utils.WordCollection;
import com.fenvidor.games.word.hunt.views.CookiePlateView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements OnCookieEventListener, VideoAdsManager.VideoAdsListener {

    /**
     * Letter count of the puzzle last started, assigned just before the board is given that
     * puzzle; being static, it is shared by every instance of this activity and readable from
     * other classes.
     */
    public static int strSize;

    private MainLevel mainLevel;
    /**
     * Index of the current level within mainLevel.getLevels().
     */
    private int currentSelectedLevel;
    /**
     * Index of the current puzzle within puzzleData; both indices start at 0 and are advanced by
     * playNextPuzzle.
     */
    private int currentSelectedInnerLevel;
    /**
     * Puzzles of the current level, replaced when playNextPuzzle moves to another level.
     */
    private List<InnerLevel> puzzleData;
    private CookiePlateView cookiePlateView;
    private TextView levelNumberText, foundWordsText, currentWordText;
    private Button videoBtn;
    /**
     * Letters gathered during the current swipe; emptied on each disposal.
     */
    private StringBuilder currentWord = new StringBuilder();
    /**
     * Answers already found in the current puzzle, in the order found; cleared by playPuzzle.
     */
    private List<String> foundWords = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // A missing index extra falls back to 0, the first level or puzzle.
        currentSelectedLevel = getIntent().getIntExtra("CURRENT_SELECTED_LEVEL_INDEX", 0);
        currentSelectedInnerLevel = getIntent().getIntExtra("CURRENT_SELECTED_INNER_LEVEL_INDEX", 0);
        mainLevel = new Gson().fromJson(getIntent().getStringExtra("EXTRA_MAIN_LEVEL_DATA"), MainLevel.class);
        // Gson needs a TypeToken here because the target is a generic List<InnerLevel>, which a
        // plain class literal cannot describe.
        puzzleData = new Gson().fromJson(getIntent().getStringExtra("EXTRA_SUB_LEVEL_LIST"),
                new TypeToken<List<InnerLevel>>() {
                }.getType());

        levelNumberText = (TextView) findViewById(R.id.levelNumber);
        foundWordsText = (TextView) findViewById(R.id.foundWords);
        currentWordText = (TextView) findViewById(R.id.currentWord);

        // The board is created in code and registered with this activity as its listener before it
        // is added to the container.
        cookiePlateView = new CookiePlateView(this);
        cookiePlateView.setOnCookieFindListener(this);
        ((LinearLayout) findViewById(R.id.plateContainer)).addView(cookiePlateView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        videoBtn = (Button) findViewById(R.id.videoBtn);
        // A stored doublecoins flag hides the video button from the start; onRewarded hides it
        // during play.
        if (Preferences.getBoolean(this, "doublecoins", false)) {
            videoBtn.setVisibility(View.GONE);
        }
        videoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is passed both as the context and as the listener that receives
                // onRewarded.
                VideoAdsManager.loadAd(MainActivity.this, MainActivity.this);
            }
        });

        // Starts the puzzle chosen by the intent extras.
        playPuzzle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayMusic.getInstance().playPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayMusic.getInstance().pausePlayer();
    }

    @Override
    public void onRewarded(RewardItem item) {
        // Only hides the button; SettingsTest expects doublecoins to be stored after a reward,
        // which the check in onCreate then reads.
        videoBtn.setVisibility(View.GONE);
    }

    private void playPuzzle() {
        // The puzzle is picked by currentSelectedInnerLevel, so that index must lie within
        // puzzleData.
        String puzzleString = puzzleData.get(currentSelectedInnerLevel).getPuzzleString();
        // The shown number counts puzzles across levels and groups, not the inner index:
        // WordCollectionTest expects group 0, level 1, puzzle 1 to be number 5.
        levelNumberText.setText("Level " + WordCollection.getCurrentInnerLevelCount(this, mainLevel.getId(),
                currentSelectedLevel, currentSelectedInnerLevel));
        foundWords.clear();
        foundWordsText.setText("");
        strSize = puzzleString.length();
        cookiePlateView.initWithPuzzle(puzzleString);
    }

    @Override
    public void onCookieFound(Cookie cookie) {
        // Letters accumulate in the order they are reported, so touching T then A gives TA.
        currentWord.append(cookie.getCookieName());
        currentWordText.setText(currentWord);
    }

    @Override
    public void onPlateDispose() {
        String word = currentWord.toString();
        // The buffer is emptied before the check, so every disposal starts a fresh word whether or
        // not this one matched.
        currentWord.setLength(0);
        currentWordText.setText("");

        List<String> words = puzzleData.get(currentSelectedInnerLevel).getWords();
        // A word counts only if it is an answer and not yet found: for a puzzle with answers CAT
        // and ACT, TCA is ignored and a second CAT changes nothing.
        if (words.contains(word) && !foundWords.contains(word)) {
            foundWords.add(word);
            foundWordsText.setText(TextUtils.join(", ", foundWords));
            // containsAll ignores order, so the puzzle ends once each answer has been found.
            if (foundWords.containsAll(words)) {
                playNextPuzzle();
            }
        }
    }

    // the next puzzle of this level, else the first of the next level, else the first of the next group
    private void playNextPuzzle() {
        // With three puzzles index 2 is the last: 2 + 1 < 3 fails, so control moves on to the
        // level check.
        if (currentSelectedInnerLevel + 1 < puzzleData.size()) {
            currentSelectedInnerLevel++;
        } else {
            if (currentSelectedLevel + 1 < mainLevel.getLevels().size()) {
                currentSelectedLevel++;
            } else if (mainLevel.getId() + 1 < WordCollection.getLevels(this).size()) {
                // A group's id is compared with its position in WordCollection.getLevels, so ids
                // must follow list order, as WordCollectionTest checks.
                mainLevel = WordCollection.getCurrentlyPlayingMainLevel(this, mainLevel.getId() + 1);
                currentSelectedLevel = 0;
            } else {
                // After the last puzzle of the last group the screen closes before saveProgress
                // runs, so the stored position stays on that last puzzle.
                finish();
                return;
            }
            // Both the next-level and next-group branches start at the first puzzle and reload
            // puzzleData from that level's asset file.
            currentSelectedInnerLevel = 0;
            puzzleData = WordCollection.getPuzzleData(this, mainLevel.getLevels().get(currentSelectedLevel).getAssetFile());
        }
        // Saved before playPuzzle, so the stored position names the puzzle now on screen.
        saveProgress();
        playPuzzle();
    }

    // moves the unlocked puzzle on only when the new one lies beyond it
    private void saveProgress() {
        int unlockedMainLevel = Preferences.getInt(this, "CURRENT_UNLOCKED_MAIN_LEVEL", 0);
        int unlockedLevel = Preferences.getInt(this, "CURRENT_UNLOCKED_LEVEL", 0);
        int unlockedSubLevel = Preferences.getInt(this, "CURRENT_UNLOCKED_SUB_LEVEL", 0);

        // The comparison is ordered by group, then level, then puzzle: with (0, 1, 0) stored,
        // moving on from a replayed (0, 0, 0) gives (0, 0, 1), which is not beyond it, so nothing
        // is written.
        if (mainLevel.getId() > unlockedMainLevel || (mainLevel.getId() == unlockedMainLevel && (currentSelectedLevel > unlockedLevel
                || (currentSelectedLevel == unlockedLevel && currentSelectedInnerLevel > unlockedSubLevel)))) {
            // All three keys are written together so the stored triple names one position.
            Preferences.saveInt(this, "CURRENT_UNLOCKED_MAIN_LEVEL", mainLevel.getId());
            Preferences.saveInt(this, "CURRENT_UNLOCKED_LEVEL", currentSelectedLevel);
            Preferences.saveInt(this, "CURRENT_UNLOCKED_SUB_LEVEL", currentSelectedInnerLevel);
        }
    }
}
