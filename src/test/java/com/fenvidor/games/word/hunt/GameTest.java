/*
 * Robolectric tests that drive the real screens end to end: open the launcher, tap through a level
 * and a puzzle, swipe letters on the board, then check the found words, the level number and the
 * stored progress. The static helpers are shared with LevelListTest and SettingsTest. Touches are
 * placed on a circle of one third of the board's smaller side around its centre, one letter per
 * equal step of angle from 0. Progress is seeded and checked through the same three preference
 * keys MainActivity uses.
 */
package com.fenvidor.games.word.hunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.games.word.hunt.prefs.Preferences;
import com.fenvidor.games.word.hunt.views.CookiePlateView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private final Context context = RuntimeEnvironment.getApplication();

    // the host is told about the app's sounds, as a device would have them
    static void tellHostAboutSound(Context context, int rawId) {
        // Registers an empty MediaInfo for the raw resource's URI; ShadowMediaPlayer throws on a
        // data source it has no info or exception for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context,
                Uri.parse("android.resource://" + context.getPackageName() + "/" + rawId)), new ShadowMediaPlayer.MediaInfo());
    }

    @Before
    public void setUp() {
        // bgm is the background player's sound and btn_click the click sound that SettingsTest
        // counts.
        tellHostAboutSound(context, R.raw.bgm);
        tellHostAboutSound(context, R.raw.btn_click);
    }

    /**
     * Seeds the stored unlocked position so a test can start from any puzzle.
     */
    private void saveProgress(int mainLevel, int level, int subLevel) {
        Preferences.saveInt(context, "CURRENT_UNLOCKED_MAIN_LEVEL", mainLevel);
        Preferences.saveInt(context, "CURRENT_UNLOCKED_LEVEL", level);
        Preferences.saveInt(context, "CURRENT_UNLOCKED_SUB_LEVEL", subLevel);
    }

    private void assertProgress(int mainLevel, int level, int subLevel) {
        // A default of -1 makes a missing key fail the assertion instead of reading as 0.
        assertEquals(mainLevel, Preferences.getInt(context, "CURRENT_UNLOCKED_MAIN_LEVEL", -1));
        assertEquals(level, Preferences.getInt(context, "CURRENT_UNLOCKED_LEVEL", -1));
        assertEquals(subLevel, Preferences.getInt(context, "CURRENT_UNLOCKED_SUB_LEVEL", -1));
    }

    // launcher, puzzle list and game screen, joined by the intents their buttons start
    static MainActivity openPuzzle(Activity launcher, int group, int level, int puzzle) {
        // Goes through the launcher row and then the puzzle row's sublockImg click, so the extras
        // are the ones the app itself builds.
        Activity puzzles = Robolectric.buildActivity(SubLevelActivity.class, LevelListTest.openLevel(launcher, group, level)).setup().get();
        LevelListTest.item((RecyclerView) puzzles.findViewById(R.id.subLevelList), puzzle).findViewById(R.id.sublockImg).performClick();
        // getNextStartedActivity returns the intent the click started; building MainActivity from
        // it follows the real navigation.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(puzzles).getNextStartedActivity()).setup().get();
    }

    static View board(MainActivity game) {
        // Runs queued main-looper tasks first so the board is settled before it is touched.
        shadowOf(Looper.getMainLooper()).idle();
        // The board is the only child MainActivity.onCreate adds to plateContainer.
        return ((ViewGroup) game.findViewById(R.id.plateContainer)).getChildAt(0);
    }

    static void touch(View board, int action, String letters, int index) {
        // On a 300 by 300 board the radius is 100, so with three letters index 0 lands at (250,
        // 150) and index 1, at 120 degrees, at about (100, 237).
        float radius = (int) (Math.min(board.getWidth(), board.getHeight()) / 3);
        double angle = index * 2.0 * Math.PI / letters.length();
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                (float) (board.getWidth() / 2 + radius * Math.cos(angle)), (float) (board.getHeight() / 2 + radius * Math.sin(angle)), 0));
    }

    // swipes across the board's letters in the order of the word, then lifts the finger
    static void swipe(MainActivity game, String letters, String word) {
        View board = board(game);
        // Used letters are replaced by '-', so a letter that appears twice maps to two spots: for
        // LPAPE and APPLE the first P takes index 1 and the second index 3.
        StringBuilder unused = new StringBuilder(letters);
        for (int i = 0; i < word.length(); i++) {
            // indexOf gives -1 for a letter not left on the board, and setCharAt then throws, so a
            // word may use only the letters available.
            int index = unused.indexOf(String.valueOf(word.charAt(i)));
            unused.setCharAt(index, '-');
            // The first letter is a press and each later one a drag, so the whole word is one
            // gesture.
            touch(board, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, letters, index);
        }
        // Lifting the finger ends the gesture; the tests expect the word to be checked and the
        // current word cleared after it.
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void swipeAcrossTheLettersFindsAnAnswerAndNothingElse() {
        // Group 0, level 0, puzzle 0 is the very first puzzle, hence Level 1.
        MainActivity game = openPuzzle(Robolectric.setupActivity(LevelActivity.class), 0, 0, 0);
        assertEquals("Level 1", text(game, R.id.levelNumber));

        // TCA uses the right letters but is not an answer, so nothing is listed.
        swipe(game, "TAC", "TCA");
        assertEquals("", text(game, R.id.foundWords));
        swipe(game, "TAC", "CAT");
        assertEquals("CAT", text(game, R.id.foundWords));
        // The current word is cleared after each check, found or not.
        assertEquals("", text(game, R.id.currentWord));
        // A second CAT is a repeat and is not listed twice.
        swipe(game, "TAC", "CAT");
        assertEquals("CAT", text(game, R.id.foundWords));
    }

    @Test
    public void boardMadeFromALayoutDrawsAndTakesTouches() {
        // Uses the two-argument constructor that layout inflation calls; a null AttributeSet is
        // enough here.
        CookiePlateView board = new CookiePlateView(context, null);
        board.initWithPuzzle("TAC");
        board.layout(0, 0, 300, 300);
        shadowOf(Looper.getMainLooper()).idle();
        touch(board, MotionEvent.ACTION_DOWN, "TAC", 0);
        // There is no assertion: the test passes when layout, touch and drawing run without
        // throwing.
        board.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void solvingALevelsLastPuzzleUnlocksAndPlaysTheNextLevel() {
        // Puzzle 2 is the last of level 0, so solving it should unlock level 1.
        saveProgress(0, 0, 2);
        ActivityController<LevelActivity> launcher = Robolectric.buildActivity(LevelActivity.class).setup();
        MainActivity game = openPuzzle(launcher.get(), 0, 0, 2);
        swipe(game, "ARTE", "RATE");
        swipe(game, "ARTE", "TEAR");
        swipe(game, "ARTE", "EAT");

        // Progress moves to level 1, puzzle 0, and the same screen goes on with it as Level 4,
        // after the three puzzles of level 0.
        assertProgress(0, 1, 0);
        assertEquals("Level 4", text(game, R.id.levelNumber));
        assertEquals("", text(game, R.id.foundWords));
        swipe(game, "NTE", "TEN");
        assertEquals("TEN", text(game, R.id.foundWords));

        // Pausing and resuming the launcher rebinds its list, which must now show level 1 as open.
        launcher.pause().resume();
        assertTrue(LevelListTest.levelItem(launcher.get(), 0, 1).findViewById(R.id.lockImg).hasOnClickListeners());
    }

    @Test
    public void aGroupsLastPuzzleLeadsToTheNextGroupAndTheVeryLastFinishes() {
        saveProgress(0, 1, 1);
        MainActivity game = openPuzzle(Robolectric.setupActivity(LevelActivity.class), 0, 1, 1);
        // Level 1, puzzle 1 is the last puzzle of group 0, so these four words lead into group 1.
        for (String word : new String[]{"STOP", "POST", "SPOT", "TOP"}) {
            swipe(game, "PTSO", word);
        }
        // Group 1, level 0, puzzle 0 is the sixth puzzle overall, hence Level 6.
        assertProgress(1, 0, 0);
        assertEquals("Level 6", text(game, R.id.levelNumber));

        // (1, 1, 2) is the last puzzle of the last group.
        saveProgress(1, 1, 2);
        game = openPuzzle(Robolectric.setupActivity(LevelActivity.class), 1, 1, 2);
        for (String word : new String[]{"APPLE", "LEAP", "PALE"}) {
            swipe(game, "LPAPE", word);
        }
        // Solving it finishes the activity and leaves progress unchanged, because playNextPuzzle
        // returns before saveProgress.
        assertTrue(game.isFinishing());
        assertProgress(1, 1, 2);
    }

    @Test
    public void replayingAnEarlierPuzzleLeavesTheProgressWhereItWas() {
        // Stored progress already stands at level 1, beyond the replayed first puzzle.
        saveProgress(0, 1, 0);
        MainActivity game = openPuzzle(Robolectric.setupActivity(LevelActivity.class), 0, 0, 0);
        swipe(game, "TAC", "CAT");
        swipe(game, "TAC", "ACT");

        // The game still moves on to Level 2, but (0, 0, 1) is not beyond (0, 1, 0), so nothing is
        // saved.
        assertEquals("Level 2", text(game, R.id.levelNumber));
        assertProgress(0, 1, 0);
    }
}
