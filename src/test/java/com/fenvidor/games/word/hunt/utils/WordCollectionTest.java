/*
 * Checks WordCollection against the bundled level data: the puzzle number shown to the player
 * counts from 1 across all levels and groups, group, level and puzzle ids follow their list
 * positions, and an unknown asset gives an empty list.
 */
package com.fenvidor.games.word.hunt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WordCollectionTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void puzzleNumberCountsAcrossLevelsAndGroups() {
        // These counts fix the level sizes: level 0 of group 0 has three puzzles and level 1 two,
        // so (0, 1, 1) is 5, (1, 0, 0) is 6 and (1, 0, 1) is 7.
        assertEquals(1, WordCollection.getCurrentInnerLevelCount(context, 0, 0, 0));
        assertEquals(5, WordCollection.getCurrentInnerLevelCount(context, 0, 1, 1));
        assertEquals(7, WordCollection.getCurrentInnerLevelCount(context, 1, 0, 1));
        assertEquals(10, WordCollection.getCurrentInnerLevelCount(context, 1, 1, 2));
    }

    @Test
    public void levelDataGetsIdsFromOrderAndAMissingFileIsEmpty() {
        assertEquals(1, WordCollection.getCurrentlyPlayingMainLevel(context, 1).getId());
        assertEquals(1, WordCollection.getLevels(context).get(1).getLevels().get(1).getId());
        assertEquals(2, WordCollection.getPuzzleData(context, "level_1_1").get(2).getId());
        // An unknown asset name gives an empty list rather than an exception.
        assertTrue(WordCollection.getPuzzleData(context, "no_such_level").isEmpty());
    }
}
