/*
 * Robolectric tests of settings and sound: the background player across the launcher's lifecycle
 * and its sound box, the effect of phone call states, the vibrate and music boxes as seen on the
 * game board, and the rewarded video button. musicPlaying reads the real player's state from
 * PlayMusic's private mediaPlayer field by reflection.
 */
package com.fenvidor.games.word.hunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.fenvidor.games.word.hunt.prefs.Preferences;
import com.fenvidor.games.word.hunt.utils.PlayMusic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        GameTest.tellHostAboutSound(context, R.raw.bgm);
        GameTest.tellHostAboutSound(context, R.raw.btn_click);
    }

    private static boolean musicPlaying() {
        // Runs pending main-looper tasks before the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The field is read by name, so renaming mediaPlayer in PlayMusic breaks this helper.
        MediaPlayer player = ReflectionHelpers.getField(PlayMusic.getInstance(), "mediaPlayer");
        return player.isPlaying();
    }

    @Test
    public void launcherPlaysTheMusicLeavingPausesItAndSoundOffKeepsItSilent() {
        ActivityController<LevelActivity> launcher = Robolectric.buildActivity(LevelActivity.class).setup();
        // setup runs onResume, which plays the player.
        assertTrue(musicPlaying());

        launcher.pause();
        assertFalse(musicPlaying());
        launcher.resume();
        assertTrue(musicPlaying());

        // Unchecking sound pauses at once; the test expects silence even after a pause and resume,
        // and SOUND stored as false.
        launcher.get().findViewById(R.id.soundCheck).performClick();
        assertFalse(musicPlaying());
        launcher.pause().resume();
        assertFalse(musicPlaying());
        assertFalse(Preferences.getBoolean(context, "SOUND", true));
    }

    @Test
    public void ringingPhonePausesTheMusicAndAnIdleLineResumesIt() {
        Robolectric.setupActivity(LevelActivity.class);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Only the call state changes; the test expects the player to react to ringing and idle
        // with no lifecycle call on any screen.
        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(musicPlaying());
        shadowOf(telephonyManager).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(musicPlaying());
    }

    @Test
    public void vibrateAndClickBoxesOnTheLauncherTakeEffectOnTheBoard() {
        Activity launcher = Robolectric.setupActivity(LevelActivity.class);
        MainActivity game = GameTest.openPuzzle(launcher, 0, 0, 0);
        // Records each MediaPlayer created from here on, which counts click sounds; the background
        // player was created before this listener was set.
        final List<MediaPlayer> clicks = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                clicks.add(player);
            }
        });
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        View board = GameTest.board(game);
        // With vibrate and music off, a press and a drag from letter 0 to letter 1 make no
        // vibration and no click player.
        GameTest.touch(board, MotionEvent.ACTION_DOWN, "TAC", 0);
        GameTest.touch(board, MotionEvent.ACTION_MOVE, "TAC", 1);
        GameTest.touch(board, MotionEvent.ACTION_UP, "TAC", 1);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(0, clicks.size());

        // Both boxes start unchecked, so one click each turns vibrate and music on; the already
        // open board is expected to follow without being recreated.
        launcher.findViewById(R.id.vibrateCheck).performClick();
        launcher.findViewById(R.id.musicCheck).performClick();
        GameTest.touch(board, MotionEvent.ACTION_DOWN, "TAC", 2);
        GameTest.touch(board, MotionEvent.ACTION_MOVE, "TAC", 0);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Two touches make two click players, and the first has reached END, the state after
        // release.
        assertEquals(2, clicks.size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(clicks.get(0)).getState());
    }

    @Test
    public void rewardedVideoSavesDoubleCoinsAndHidesItsButton() {
        Activity launcher = Robolectric.setupActivity(LevelActivity.class);
        MainActivity game = GameTest.openPuzzle(launcher, 0, 0, 0);
        View videoBtn = game.findViewById(R.id.videoBtn);
        assertEquals(View.VISIBLE, videoBtn.getVisibility());

        // After the click and an idle of the main looper, the test expects doublecoins stored, the
        // button hidden and a toast naming onRewarded.
        videoBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Preferences.getBoolean(context, "doublecoins", false));
        assertEquals(View.GONE, videoBtn.getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("onRewarded"));
        // A newly opened game reads doublecoins in onCreate and starts with the button hidden.
        assertEquals(View.GONE, GameTest.openPuzzle(launcher, 0, 0, 0).findViewById(R.id.videoBtn).getVisibility());
    }
}
