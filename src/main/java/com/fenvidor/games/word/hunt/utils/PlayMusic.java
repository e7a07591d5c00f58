/*
 * Keeps one looping background-music MediaPlayer for the whole app process and lets any code drive
 * it by broadcasting a state command. The public create, play, pause and release methods only post
 * a local broadcast. The receiver registered in onCreate is the sole place that touches the
 * player, so changes happen in the order the commands were sent. A phone-state listener sends the
 * same commands, pausing on an incoming ring and playing again when the line is idle. Playing
 * needs a created player and the SOUND preference, which defaults to true.
 */
package com.fenvidor.games.word.hunt.utils;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.fenvidor.games.word.hunt.R;
import com.fenvidor.games.word.hunt.prefs.Preferences;

public class PlayMusic extends Application {

    public static final String ACTION_HANDLE_PLAYER_STATE = "ACTION_HANDLE_PLAYER_STATE";
    public static final String EXTRA_PLAYER_STATE = "EXTRA_PLAYER_STATE";
    public static final String EXTRA_CREATE_PLAYER = "EXTRA_CREATE_PLAYER";
    public static final String EXTRA_RELEASE_PLAYER = "EXTRA_RELEASE_PLAYER";
    public static final String EXTRA_PAUSE_PLAYER = "EXTRA_PAUSE_PLAYER";
    public static final String EXTRA_PLAY_PLAYER = "EXTRA_PLAY_PLAYER";
    /**
     * Set in onCreate, so it stays null until the Application object has been created.
     */
    private static PlayMusic instance;
    /**
     * Owned by the receiver: a create command builds it and a release sets it back to null, so
     * each other command checks it for null first.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Kept so onTerminate can remove the call-state listener that onCreate registered.
     */
    private TelephonyManager mgr;

    public static PlayMusic getInstance() {
        return instance;
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null && intent.getAction().equals(ACTION_HANDLE_PLAYER_STATE)) {
                // The value of EXTRA_PLAYER_STATE picks the command; any other string matches no
                // case and does nothing.
                switch (intent.getStringExtra(EXTRA_PLAYER_STATE)) {
                    case EXTRA_CREATE_PLAYER:
                        // Repeated create commands reuse the existing player instead of building a
                        // second one.
                        if (mediaPlayer == null) {
                            mediaPlayer = MediaPlayer.create(PlayMusic.this, R.raw.bgm);
                        }
                        mediaPlayer.setLooping(true);
                        break;
                    case EXTRA_RELEASE_PLAYER:
                        if (mediaPlayer != null) {
                            // Stops only when playing, then releases and nulls the field so a
                            // later create builds a fresh player.
                            if (mediaPlayer.isPlaying())
                                mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        break;
                    case EXTRA_PAUSE_PLAYER:
                        if (mediaPlayer != null && mediaPlayer.isPlaying())
                            mediaPlayer.pause();
                        break;
                    case EXTRA_PLAY_PLAYER:
                        // Play is skipped when the stored SOUND flag is false, and with no stored
                        // value it counts as on. A play before any create does nothing because the
                        // player is still null.
                        if (Preferences.getBoolean(PlayMusic.this, "SOUND", true)) {
                            if (mediaPlayer != null)
                                mediaPlayer.start();
                        }
                        break;
                }
            }
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the extra dex files before onCreate or any other code loads classes from them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Registered once for the process; every command sent through LocalBroadcastManager is
        // delivered here on the main thread.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter(ACTION_HANDLE_PLAYER_STATE));

        // Pause the music while the phone rings and resume it once the line is idle again
        final PhoneStateListener phoneStateListener = new PhoneStateListener() {
            public void onCallStateChanged(int state, String incomingNumber) {

                // Off-hook is ignored, so music paused at the ring stays paused for the whole call
                // and only a return to idle sends play.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    pausePlayer();
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    playPlayer();
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };

        mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // getSystemService can return null on devices without telephony, and then no call handling
        // is set up.
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    public void onTerminate() {
        // Wrapping the cleanup means a failure in any step still lets super.onTerminate run.
        try {
            releasePlayer();
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
            if (mgr != null) {
                mgr.listen(null, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onTerminate();
    }

    /**
     * Like the other three senders, this only queues a command; the player changes when the
     * receiver handles it, not before this method returns.
     */
    public void createPlayer() {
        Intent intent = new Intent(ACTION_HANDLE_PLAYER_STATE);
        intent.putExtra(EXTRA_PLAYER_STATE, EXTRA_CREATE_PLAYER);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void playPlayer() {
        Intent intent = new Intent(ACTION_HANDLE_PLAYER_STATE);
        intent.putExtra(EXTRA_PLAYER_STATE, EXTRA_PLAY_PLAYER);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void pausePlayer() {
        Intent intent = new Intent(ACTION_HANDLE_PLAYER_STATE);
        intent.putExtra(EXTRA_PLAYER_STATE, EXTRA_PAUSE_PLAYER);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void releasePlayer() {
        Intent intent = new Intent(ACTION_HANDLE_PLAYER_STATE);
        intent.putExtra(EXTRA_PLAYER_STATE, EXTRA_RELEASE_PLAYER);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
