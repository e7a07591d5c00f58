/*
 * Checks ScreenDensity's text and image scaling of a size of 10 under a 400 dpi configuration,
 * expecting exactly 32.5 and 47.5.
 */
package com.fenvidor.games.word.hunt.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ScreenDensityTest {

    @Test
    @Config(qualifiers = "400dpi")
    public void a400DpiScreenScalesBetweenItsNeighbours() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        assertEquals(32.5F, ScreenDensity.getDensityText(10, activity), 0F);
        assertEquals(47.5F, ScreenDensity.getDensityImage(10, activity), 0F);
    }
}
