/*
 * Robolectric tests of the two list screens: the launcher's nested lists of groups and levels, the
 * lock state of each level, and the intents that tapping an open level or puzzle starts. The
 * static helpers reach rows by adapter position and are reused by GameTest and SettingsTest. With
 * no stored progress, only the first level of the first group is expected to open.
 */
package com.fenvidor.games.word.hunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenvidor.games.word.hunt.beans.MainLevel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LevelListTest {

    @Before
    public void setUp() {
        // The launcher creates and plays the background player, so its sound must be registered
        // first.
        GameTest.tellHostAboutSound(RuntimeEnvironment.getApplication(), R.raw.bgm);
    }

    static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so pending
        // main-looper work is run first.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View levelItem(Activity launcher, int group, int level) {
        // Each group row holds its own levelList, so a level is found through its group row and
        // then its position in that row.
        View groupView = item((RecyclerView) launcher.findViewById(R.id.mainLevelList), group);
        return item((RecyclerView) groupView.findViewById(R.id.levelList), level);
    }

    static Intent openLevel(Activity launcher, int group, int level) {
        levelItem(launcher, group, level).findViewById(R.id.lockImg).performClick();
        // Returns null when the click started nothing, which is how a locked level shows.
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void launcherListsEveryGroupWithOnlyTheFirstLevelUnlocked() {
        Activity launcher = Robolectric.setupActivity(LevelActivity.class);
        RecyclerView groups = (RecyclerView) launcher.findViewById(R.id.mainLevelList);

        // Two groups, the second titled Explorer.
        assertEquals(2, groups.getAdapter().getItemCount());
        assertEquals("Explorer", ((TextView) item(groups, 1).findViewById(R.id.levelTitle)).getText().toString());
        View level = levelItem(launcher, 1, 1);
        assertEquals("Level 4", ((TextView) level.findViewById(R.id.levelTitle)).getText().toString());
        assertEquals("Word master", ((TextView) level.findViewById(R.id.subTitle)).getText().toString());

        // Having a click listener stands for being unlocked: with no stored progress only group 0,
        // level 0 has one.
        assertTrue(levelItem(launcher, 0, 0).findViewById(R.id.lockImg).hasOnClickListeners());
        assertFalse(levelItem(launcher, 0, 1).findViewById(R.id.lockImg).hasOnClickListeners());
        assertFalse(levelItem(launcher, 1, 0).findViewById(R.id.lockImg).hasOnClickListeners());
    }

    @Test
    @Config(qualifiers = "small")
    public void smallScreenShowsTheUnlockImageOnAnUnlockedLevel() {
        // The small qualifier runs this test with a small screen configuration; backgrounds are
        // checked by the resource they were created from.
        Activity launcher = Robolectric.setupActivity(LevelActivity.class);
        assertEquals(R.mipmap.unlock, shadowOf(levelItem(launcher, 0, 0).findViewById(R.id.lockImg).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.lock, shadowOf(levelItem(launcher, 0, 1).findViewById(R.id.lockImg).getBackground()).getCreatedFromResId());
    }

    @Test
    public void unlockedLevelOpensItsPuzzlesAndLockedOneOpensNothing() {
        Activity launcher = Robolectric.setupActivity(LevelActivity.class);
        // A locked level starts no activity.
        assertNull(openLevel(launcher, 0, 1));

        Intent intent = openLevel(launcher, 0, 0);
        assertEquals(SubLevelActivity.class.getName(), intent.getComponent().getClassName());
        // The level index and the group as JSON are the extras SubLevelActivity reads.
        assertEquals(0, intent.getIntExtra("CURRENT_SELECTED_LEVEL_INDEX", -1));
        MainLevel mainLevel = new Gson().fromJson(intent.getStringExtra("EXTRA_MAIN_LEVEL_DATA"), MainLevel.class);
        assertEquals("Beginner", mainLevel.getTitle());

        Activity puzzles = Robolectric.buildActivity(SubLevelActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) puzzles.findViewById(R.id.subLevelList);
        // Level 0 of group 0 has three puzzles; the second shows its letters OGD and is locked.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("OGD", ((TextView) item(list, 1).findViewById(R.id.subLevelName)).getText().toString());
        assertFalse(item(list, 1).findViewById(R.id.sublockImg).hasOnClickListeners());

        // Opening puzzle 0 must carry the four extras MainActivity.onCreate reads: both indices,
        // the group and the puzzle list.
        item(list, 0).findViewById(R.id.sublockImg).performClick();
        Intent game = shadowOf(puzzles).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(0, game.getIntExtra("CURRENT_SELECTED_LEVEL_INDEX", -1));
        assertEquals(0, game.getIntExtra("CURRENT_SELECTED_INNER_LEVEL_INDEX", -1));
        assertEquals("Beginner", new Gson().fromJson(game.getStringExtra("EXTRA_MAIN_LEVEL_DATA"), MainLevel.class).getTitle());
        // The puzzle list is checked as raw JSON text, by the first puzzle's puzzleString.
        assertTrue(game.getStringExtra("EXTRA_SUB_LEVEL_LIST").contains("\"puzzleString\":\"TAC\""));
    }
}
