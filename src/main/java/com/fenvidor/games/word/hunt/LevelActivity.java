/*
 * Launcher screen that lists the level groups, binds the sound, music and vibrate check boxes to
 * stored preferences, and drives the shared background player through this activity's lifecycle.
 * onCreate wires the list and the boxes and creates the player. onResume rebuilds the list from
 * the level data and plays the player, onPause pauses it and onDestroy releases it, so playback
 * follows whether this screen is in front.
 */
package com.fenvidor.games.word.hunt;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.fenvidor.games.word.hunt.adapter.MainLevelAdapter;
import com.fenvidor.games.word.hunt.prefs.Preferences;
import com.fenvidor.games.word.hunt.utils.PlayMusic;
import com.fenvidor.games.word.hunt.utils.WordCollection;

public class LevelActivity extends Activity {

    /**
     * Kept as a field because onResume sets a new adapter on it each time the screen returns.
     */
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);

        recyclerView = (RecyclerView) findViewById(R.id.mainLevelList);
        // A RecyclerView with no layout manager lays out no rows, so this must be set before an
        // adapter can show anything.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The third argument is the value shown while nothing is stored for the key: sound starts
        // on, music and vibrate start off.
        bindSetting(R.id.soundCheck, "SOUND", true);
        bindSetting(R.id.musicCheck, "MUSIC", false);
        bindSetting(R.id.vibrateCheck, "VIBRATE", false);

        // Created once per activity instance, before the first onResume calls playPlayer;
        // onDestroy releases it.
        PlayMusic.getInstance().createPlayer();
    }

    // a check box that shows and saves its preference; the background music follows SOUND at once
    private void bindSetting(int checkBoxId, final String key, boolean defaultValue) {
        CheckBox checkBox = (CheckBox) findViewById(checkBoxId);
        // The stored value is applied before the listener is attached, so setting the initial
        // state does not fire onCheckedChanged and write the preference back.
        checkBox.setChecked(Preferences.getBoolean(this, key, defaultValue));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Preferences.saveBoolean(LevelActivity.this, key, isChecked);
                // Of the three keys, only SOUND acts on the player here; MUSIC and VIBRATE are
                // just stored.
                if (key.equals("SOUND")) {
                    if (isChecked) {
                        PlayMusic.getInstance().playPlayer();
                    } else {
                        PlayMusic.getInstance().pausePlayer();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // bound again so that progress saved by the game shows on return
        recyclerView.setAdapter(new MainLevelAdapter(this, WordCollection.getLevels(this)));
        // Plays on every return to this screen, so coming back from the puzzle list or the game
        // brings the music back.
        PlayMusic.getInstance().playPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayMusic.getInstance().pausePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayMusic.getInstance().releasePlayer();
    }
}
